/*
 * Loads a skill's effect animation data and plays it. Data comes from the shared EffectStore
 * cache, from a bundled "/effdata/<skillId>" resource, or is requested from EffectStore. parse
 * turns that binary data into source rectangles, frame groups with bottom and top layers, a
 * playback sequence and byte tables. On each tick, update moves through the sequence in the way
 * set by timeMode, and timed modes can pause for duration ms after a full pass. paintBottom and
 * paintTop draw the current group's two layers from the skill's image, and they call load again
 * until data is present.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class SkillEffectData {
    /**
     * One FrameLayers per group; update picks the current group through the entries in sequence.
     */
    public ObjectList groups;
    /**
     * Source rectangles in the skill image, indexed by each FramePart's rectIndex.
     */
    public Bounds[] frames;
    public byte[][] rawTables;
    /**
     * Group indices played in order; each is read as a short and narrowed to a byte.
     */
    public byte[] sequence;
    private byte groupIndex;
    private byte sequenceIndex;
    private boolean loaded;
    public short skillId;
    /**
     * 0 from the default constructor; the other constructor sets 1 for endTime 0, 3 for endTime -1
     * and 2 for any other endTime.
     */
    private byte timeMode;
    public byte[] params;
    /**
     * Compared with the current time only in mode 2, to decide when the effect is finished.
     */
    public long endTime;
    /**
     * Absolute time in ms after which update ends a pause.
     */
    private long resumeTime;
    /**
     * Length in ms of the pause after each full pass in modes 2 and 3; zero or less means no
     * pause.
     */
    public int duration;
    public boolean finished;
    private boolean suspended;
    public int baseSize;
    /**
     * Largest absolute offsetY over all elements of all groups.
     */
    public int maxSize;

    /**
     * skillId and timeMode stay 0, so update loops the sequence and sets finished each time it
     * wraps.
     */
    public SkillEffectData() {
        this.groups = new ObjectList();
        new ObjectList();
        this.rawTables = new byte[4][];
        new ObjectList();
        this.loaded = false;
        this.skillId = 0;
        this.timeMode = 0;
        this.params = new byte[4];
        new ObjectList();
        this.finished = false;
    }

    /**
     * Cache key and resource name both use skillId in decimal; for example, 12 gives key "12" and
     * resource "/effdata/12".
     */
    private void load() {
        try {
            SkillEffectData cached = (SkillEffectData) EffectStore.effectDataCache.get(new StringBuffer().append(this.skillId).toString());
            if (cached != null) {
                // A cached entry that is not yet loaded copies nothing, so loaded stays false and
                // the next paint call tries again.
                if (cached != null && cached.loaded) {
                    // Arrays and lists are shared by reference with the cached instance.
                    this.groups = cached.groups;
                    this.frames = cached.frames;
                    this.baseSize = cached.baseSize;
                    this.maxSize = cached.maxSize;
                    this.sequence = cached.sequence;
                    this.params = cached.params;
                    this.rawTables = cached.rawTables;
                    this.loaded = cached.loaded;
                }
            } else {
                DataInputStream is = ResourceUtil.openResource(new StringBuffer("/effdata/").append(this.skillId).toString());
                if (is != null) {
                    byte[] data = new byte[(short) is.available()];
                    is.read(data, 0, data.length);
                    is.close();
                    parse(data);
                } else {
                    // With no bundled resource, the data is requested and loaded stays false, so
                    // later paint calls retry.
                    EffectStore.requestEffectData(this.skillId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while opening or reading the resource also falls back to requesting the
            // data.
            EffectStore.requestEffectData(this.skillId);
        }
    }

    /**
     * Layout: a signed frame count, then per frame one ignored byte and four unsigned bytes for
     * Bounds. Next come a short group count, and per group a byte element count. Each element has
     * short, short and byte for FramePart, then flip and layer bytes.
     */
    public final void parse(byte[] data) {
        if (data == null) {
            return;
        }
        DataInputStream dis = null;
        try {
            this.groups.removeAllElements();
            this.frames = null;
            dis = new DataInputStream(new ByteArrayInputStream(data));
            byte frameCount = dis.readByte();
            this.frames = new Bounds[frameCount];
            for (int i = 0; i < frameCount; i++) {
                // Each frame entry starts with a byte that is skipped.
                dis.readUnsignedByte();
                this.frames[i] = new Bounds(dis.readUnsignedByte(), dis.readUnsignedByte(), dis.readUnsignedByte(), dis.readUnsignedByte());
            }
            int maxOffsetY = 0;
            int numGroups = dis.readShort();
            for (int g = 0; g < numGroups; g++) {
                byte numElements = dis.readByte();
                ObjectList bottomList = new ObjectList();
                ObjectList topList = new ObjectList();
                for (int e = 0; e < numElements; e++) {
                    FramePart elem = new FramePart(dis.readShort(), dis.readShort(), dis.readByte());
                    elem.flip = dis.readByte();
                    elem.layer = dis.readByte();
                    // Layer 0 goes to the bottom list and any other value to the top list.
                    if (elem.layer == 0) {
                        bottomList.addElement(elem);
                    } else {
                        topList.addElement(elem);
                    }
                    if (maxOffsetY < MathUtil.abs(elem.offsetY)) {
                        maxOffsetY = MathUtil.abs(elem.offsetY);
                    }
                }
                this.groups.addElement(new FrameLayers(bottomList, topList));
            }
            // With a frame count of 0 this throws, the catch below swallows it, and loaded stays
            // false.
            this.baseSize = this.frames[0].width;
            this.maxSize = (short) maxOffsetY;
            short seqCount = (short) dis.readUnsignedByte();
            this.sequence = new byte[seqCount];
            for (int i2 = 0; i2 < seqCount; i2++) {
                this.sequence[i2] = (byte) dis.readShort();
            }
            // One byte here is read and discarded.
            dis.readByte();
            // Three length-prefixed tables fill rawTables[0], [1] and [3], while rawTables[2]
            // stays null.
            byte tableSize = dis.readByte();
            this.rawTables[0] = new byte[tableSize];
            for (int i3 = 0; i3 < tableSize; i3++) {
                this.rawTables[0][i3] = dis.readByte();
            }
            byte paramSize = dis.readByte();
            this.rawTables[1] = new byte[paramSize];
            for (int i4 = 0; i4 < paramSize; i4++) {
                this.rawTables[1][i4] = dis.readByte();
            }
            byte extraSize = dis.readByte();
            this.rawTables[3] = new byte[extraSize];
            for (int i5 = 0; i5 < extraSize; i5++) {
                this.rawTables[3][i5] = dis.readByte();
            }
            // Set before the trailing bytes are read, so data that ends here still counts as
            // loaded and keeps the length-derived params.
            this.loaded = true;
            try {
                // Defaults derived from table lengths; for example, a 10-byte first table gives
                // params[0] = 3. The three trailing bytes, when present, overwrite them.
                this.params[0] = (byte) (this.rawTables[0].length - 7);
                this.params[1] = (byte) (this.rawTables[1].length - 7);
                this.params[2] = (byte) (this.rawTables[3].length - 7);
                this.params[3] = (byte) (this.rawTables[3].length - 7);
            } catch (Exception e2) {
            }
            this.params[0] = dis.readByte();
            this.params[1] = dis.readByte();
            this.params[2] = dis.readByte();
            this.params[3] = this.params[2];
            try {
                dis.close();
            } catch (Exception e3) {
            }
        } catch (Exception e4) {
            try {
                dis.close();
            } catch (Exception e5) {
            }
        } catch (Throwable th) {
            try {
                dis.close();
            } catch (Exception e6) {
            }
            throw th;
        }
    }

    public SkillEffectData(short skillId, long endTime, int duration) {
        this.groups = new ObjectList();
        new ObjectList();
        this.rawTables = new byte[4][];
        new ObjectList();
        this.loaded = false;
        this.skillId = 0;
        this.timeMode = 0;
        this.params = new byte[4];
        new ObjectList();
        this.finished = false;
        this.skillId = skillId;
        this.endTime = endTime;
        this.duration = duration;
        // load runs before timeMode is chosen.
        load();
        if (endTime == -1) {
            this.timeMode = (byte) 3;
        } else if (endTime == 0) {
            this.timeMode = (byte) 1;
        } else {
            this.timeMode = (byte) 2;
        }
    }

    /**
     * Returns false on the call that triggers load even if load succeeds, so drawing starts on the
     * next call.
     */
    private boolean isLoaded() {
        if (this.loaded) {
            return true;
        }
        load();
        return false;
    }

    /**
     * Draws each bottom-layer element of the current group at x + offsetX, y + offsetY; nothing is
     * drawn while suspended or before data is loaded.
     */
    public final void paintBottom(GameGraphics g, int x, int y) {
        try {
            if (!isLoaded() || this.suspended || this.groupIndex >= this.groups.size()) {
                return;
            }
            ObjectList layer = ((FrameLayers) this.groups.elementAt(this.groupIndex)).bottom;
            for (int i = 0; i < layer.size(); i++) {
                FramePart element = (FramePart) layer.elementAt(i);
                Bounds frame = this.frames[element.rectIndex];
                CachedImage skillImage = EffectStore.getEffectImage(this.skillId);
                if (skillImage != null && skillImage.image != null) {
                    short drawX = element.offsetX;
                    int width = frame.width;
                    int height = frame.height;
                    short imgX = frame.x;
                    short imgY = frame.y;
                    // A rectangle origin beyond the image edge resets to 0. The extent is then
                    // trimmed to fit: with image width 64, x 50 and width 20, the width becomes
                    // 14.
                    if (imgX > skillImage.image.getWidth()) {
                        imgX = 0;
                    }
                    if (imgY > skillImage.image.getHeight()) {
                        imgY = 0;
                    }
                    if (imgX + width > skillImage.image.getWidth()) {
                        width = skillImage.image.getWidth() - imgX;
                    }
                    if (imgY + height > skillImage.image.getHeight()) {
                        height = skillImage.image.getHeight() - imgY;
                    }
                    // flip 1 selects transform 2 and any other value selects 0.
                    g.drawRegion(skillImage.image, imgX, imgY, width, height, element.flip == 1 ? 2 : 0, drawX + x, element.offsetY + y, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.err.println(new StringBuffer("Err DataSkillEff  paintBottomEff:").append(this.skillId).toString());
        }
    }

    /**
     * Same clipping and placement as paintBottom, applied to the group's top list.
     */
    public final void paintTop(GameGraphics g, int x, int y) {
        try {
            if (!isLoaded() || this.suspended || this.groupIndex >= this.groups.size()) {
                return;
            }
            ObjectList layer = ((FrameLayers) this.groups.elementAt(this.groupIndex)).top;
            for (int i = 0; i < layer.size(); i++) {
                FramePart element = (FramePart) layer.elementAt(i);
                Bounds frame = this.frames[element.rectIndex];
                CachedImage skillImage = EffectStore.getEffectImage(this.skillId);
                if (skillImage != null && skillImage.image != null) {
                    short drawX = element.offsetX;
                    int width = frame.width;
                    int height = frame.height;
                    short imgX = frame.x;
                    short imgY = frame.y;
                    if (imgX > skillImage.image.getWidth()) {
                        imgX = 0;
                    }
                    if (imgY > skillImage.image.getHeight()) {
                        imgY = 0;
                    }
                    if (imgX + width > skillImage.image.getWidth()) {
                        width = skillImage.image.getWidth() - imgX;
                    }
                    if (imgY + height > skillImage.image.getHeight()) {
                        height = skillImage.image.getHeight() - imgY;
                    }
                    g.drawRegion(skillImage.image, imgX, imgY, width, height, element.flip == 1 ? 2 : 0, drawX + x, element.offsetY + y, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.err.println(new StringBuffer("Err DataSkillEff  paintBottomEff:").append(this.skillId).toString());
        }
    }

    /**
     * Only a positive duration can start a pause; for example, duration 500 sets resumeTime to now
     * + 500.
     */
    private void setSuspended(boolean value) {
        if (this.duration <= 0) {
            this.suspended = false;
            return;
        }
        this.suspended = value;
        if (this.suspended) {
            this.resumeTime = System.currentTimeMillis() + ((long) this.duration);
        }
    }

    public final void update() {
        // Without groups, for example before loading, nothing advances.
        if (this.groups.size() <= 0) {
            return;
        }
        try {
            // The index is incremented before it is read, so sequence[0] is shown only after a
            // wrap. With length 4, the index runs 1, 2, 3, then wraps to 0.
            if (!this.suspended) {
                switch (this.timeMode) {
                    case 0:
                        this.sequenceIndex++;
                        if (this.sequenceIndex >= this.sequence.length) {
                            this.finished = true;
                            this.sequenceIndex = 0;
                        }
                        this.groupIndex = this.sequence[this.sequenceIndex];
                        return;
                    case 1:
                        this.sequenceIndex++;
                        if (this.sequenceIndex >= this.sequence.length) {
                            this.sequenceIndex = 0;
                            this.finished = true;
                        }
                        this.groupIndex = this.sequence[this.sequenceIndex];
                        return;
                    case 2:
                        // Timed effect: finished once the last entry is reached after the end time.
                        this.sequenceIndex++;
                        // With length 4, finished is set only when index 3 is reached after
                        // endTime has passed; the wrap then pauses for duration.
                        if (this.sequenceIndex == ((byte) (this.sequence.length - 1)) && this.endTime - System.currentTimeMillis() < 0) {
                            this.finished = true;
                        }
                        if (this.sequenceIndex >= this.sequence.length) {
                            this.sequenceIndex = 0;
                            setSuspended(true);
                        }
                        this.groupIndex = this.sequence[this.sequenceIndex];
                        return;
                    // Loops indefinitely with a pause after each pass and never sets finished.
                    case 3:
                        this.sequenceIndex++;
                        if (this.sequenceIndex >= this.sequence.length) {
                            this.sequenceIndex = 0;
                            setSuspended(true);
                        }
                        this.groupIndex = this.sequence[this.sequenceIndex];
                        return;
                    default:
                        return;
                }
            } else if (this.resumeTime - System.currentTimeMillis() < 0) {
                setSuspended(false);
            }
        } catch (Exception e) {
        }
    }
}
