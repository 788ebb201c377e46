public final class UpdateReader {
    /**
     * Reads one update chosen by a leading code byte. Unknown codes and any read failure are
     * dropped silently, and the rest of the message is left unread.
     */
    public static void read(Message request) {
        try {
            byte code = request.reader.readByte();

            switch (code) {
                case 0:
                    try {
                        int mapId = request.reader.readInt();

                        // The current map is reused when its id matches. Otherwise the map is
                        // looked up, and if none is found the remaining fields are skipped.
                        Char map = Char.getMyChar().charId != mapId
                                ? GameScreen.findChar(mapId)
                                : Char.getMyChar();
                        if (map == null) {
                            return;
                        }

                        // There are always five slots. A negative type id leaves its slot null and
                        // reads no more fields for it. A failure partway through keeps the slots
                        // already filled.
                        map.ninja_DC = new Item[5];
                        int i = 0;
                        while (i < map.ninja_DC.length) {
                            short typeId = request.reader.readShort();
                            if (typeId >= 0) {
                                map.ninja_DC[i] = new Item();
                                map.ninja_DC[i].slotIndex = i;
                                map.ninja_DC[i].kind = 51;
                                map.ninja_DC[i].info = ItemTemplate.get(typeId);
                                map.ninja_DC[i].level = request.reader.readByte();
                                map.ninja_DC[i].expireTime = request.reader.readLong();
                                map.ninja_DC[i].upgradeLevel = request.reader.readByte();

                                // The count is a signed byte, so values above 127 arrive negative
                                // and add no entries.
                                int gemCount = request.reader.readByte();

                                map.ninja_DC[i].effects = new ObjectList();
                                int gi = 0;
                                while (gi < gemCount) {
                                    ObjectList vec = map.ninja_DC[i].effects;
                                    int gemType = request.reader.readUnsignedByte();
                                    // The unsigned type byte is read before the int. Swapping
                                    // these reads would misalign the stream.
                                    vec.addElement(new ItemOption(gemType, request.reader.readInt()));
                                    gi++;
                                }
                            }
                            i++;
                        }
                        return;
                    } catch (Exception e) {
                        return;
                    }
                case 1:
                    try {
                        int mapId = request.reader.readInt();

                        Char map = Char.getMyChar().charId != mapId
                                ? GameScreen.findChar(mapId)
                                : Char.getMyChar();
                        if (map == null) {
                            return;
                        }

                        short chestId = request.reader.readShort();
                        byte opened = request.reader.readByte();
                        // A zero or negative id removes the chest.
                        if (chestId <= 0) {
                            map.chest = null;
                        } else {
                            short x = (short) map.x;
                            // The chest is placed 40 below map.y, at map.x.
                            short y = (short) (map.y - 40);
                            boolean haveKey = opened != 0;
                            map.chest = new Mob(
                                    (short) -1, false, false, false, false, false,
                                    chestId, 1, 0, 0, 0, x, y, (byte) 4, (byte) 0, haveKey, false);
                            map.chest.status = 5;
                        }
                        return;
                    } catch (Exception e) {
                        return;
                    }
                default:
                    break;
            }
        } catch (Exception e) {
            return;
        }
    }
}
