/**
 * A monster. xFirst and yFirst are its spawn point. Status 0 is dead, 1 dying; rank 0 normal, 1
 * elite, 2 boss-like, 3 event.
 */
public final class Mob {
	public int mobId;
	public int templateId;
	public boolean frozen, weakened, marked, burning, slowed;
	public int level;
	public int hp, maxHp;
	public int exp;
	public int x, y, xFirst, yFirst;
	public int status;
	public int rank;
	public boolean isBoss;
	public boolean opened;
	private MobTemplate template;

	public Mob(short mobId, boolean frozen, boolean weakened, boolean marked, boolean burning, boolean slowed,
			int templateId, int level, int hp, int maxHp, int exp, short x, short y, byte status, byte rank,
			boolean opened, boolean isBoss) {
		this.mobId = mobId;
		this.frozen = frozen;
		this.weakened = weakened;
		this.marked = marked;
		this.burning = burning;
		this.slowed = slowed;
		this.templateId = templateId;
		this.level = level;
		this.hp = hp;
		this.maxHp = maxHp;
		this.exp = exp;
		// x and xFirst, and y and yFirst, start out equal, so the spawn point is still on record
		// after x and y change.
		this.x = this.xFirst = x;
		this.y = this.yFirst = y;
		this.status = status;
		this.rank = rank;
		this.opened = opened;
		this.isBoss = isBoss;
		// The first mob built for a templateId sets the shared template's hp to its own maxHp.
		// Later mobs with that id get the same template, unchanged.
		this.template = MobTemplate.get(templateId, maxHp);
	}

	public final MobTemplate getTemplate() {
		return template;
	}

	public final void paint(GameGraphics g) {
		if (status == 0) {
			return;
		}
		// Screen position is world position minus the camera, e.g. x 300 with cameraX 250 draws at
		// 50.
		int sx = x - GameScreen.cameraX;
		int sy = y - GameScreen.cameraY;
		g.setColor(isBoss ? 0xFF4040 : 0xC06020);
		g.fillRect(sx - 10, sy - 20, 20, 20);
		g.setColor(0xFF0000);
		// The bar is hp's share of 20 pixels: hp 50 of maxHp 200 gives 5, and maxHp 0 gives a
		// zero-wide bar.
		g.fillRect(sx - 10, sy - 25, maxHp > 0 ? 20 * hp / maxHp : 0, 3);
	}
}
