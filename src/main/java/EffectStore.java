/**
 * Skill effect data and images: data parsed from the server is kept by skill id, images load
 * from /eff/&lt;id&gt;.png.
 */
public final class EffectStore {
	/**
	 * Keyed by the skill id as a String, while images and requested use Integer keys.
	 */
	public static SyncHashtable effectDataCache = new SyncHashtable();
	private static final SyncHashtable images = new SyncHashtable();
	private static final SyncHashtable requested = new SyncHashtable();

	public static CachedImage getEffectImage(short skillId) {
		CachedImage img = (CachedImage) images.get(new Integer(skillId));
		if (img == null) {
			// A CachedImage is stored even when its image is null, so each file is read only once
			// per id.
			img = new CachedImage(GameCanvas.loadImage("/eff/" + skillId + ".png"));
			images.put(new Integer(skillId), img);
		}
		return img;
	}

	/** Asks the server once for the data of the skill. */
	public static void requestEffectData(short skillId) {
		if (requested.get(new Integer(skillId)) == null) {
			// Marked before the request goes out, so a second call while the answer is pending
			// sends nothing.
			requested.put(new Integer(skillId), Boolean.TRUE);
			Service.getInstance().requestEffectData(skillId);
		}
	}

	/** Keeps the data the server sent; effects of the skill load it on their next paint. */
	public static void store(short skillId, byte[] data) {
		SkillEffectData parsed = new SkillEffectData();
		parsed.skillId = skillId;
		parsed.parse(data);
		// Replaces any earlier data stored for the same skill.
		effectDataCache.put(String.valueOf(skillId), parsed);
	}
}
