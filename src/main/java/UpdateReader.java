public final class UpdateReader {
    /**
     * Reads one update chosen by a leading code byte. Unknown codes and any read failure are
     * dropped silently, and the rest of the message is left unread.
     */
    public static void read(Class_FR request) {
        try {
            byte code = request.ninja_AD.readByte();

            switch (code) {
                case 0:
                    try {
                        int mapId = request.ninja_AD.readInt();

                        // The current map is reused when its id matches. Otherwise the map is
                        // looked up, and if none is found the remaining fields are skipped.
                        Class_AO map = Class_AO.ninja_AG().ninja_AQ != mapId
                                ? Class_FX.ninja_AE(mapId)
                                : Class_AO.ninja_AG();
                        if (map == null) {
                            return;
                        }

                        // There are always five slots. A negative type id leaves its slot null and
                        // reads no more fields for it. A failure partway through keeps the slots
                        // already filled.
                        map.ninja_DC = new Class_CP[5];
                        int i = 0;
                        while (i < map.ninja_DC.length) {
                            short typeId = request.ninja_AD.readShort();
                            if (typeId >= 0) {
                                map.ninja_DC[i] = new Class_CP();
                                map.ninja_DC[i].ninja_AD = i;
                                map.ninja_DC[i].ninja_AN = 51;
                                map.ninja_DC[i].ninja_AA = Class_BR.ninja_AA(typeId);
                                map.ninja_DC[i].ninja_AI = request.ninja_AD.readByte();
                                map.ninja_DC[i].ninja_AF = request.ninja_AD.readLong();
                                map.ninja_DC[i].ninja_AH = request.ninja_AD.readByte();

                                // The count is a signed byte, so values above 127 arrive negative
                                // and add no entries.
                                int gemCount = request.ninja_AD.readByte();

                                map.ninja_DC[i].ninja_AB = new Class_EX();
                                int gi = 0;
                                while (gi < gemCount) {
                                    Class_EX vec = map.ninja_DC[i].ninja_AB;
                                    int gemType = request.ninja_AD.readUnsignedByte();
                                    // The unsigned type byte is read before the int. Swapping
                                    // these reads would misalign the stream.
                                    vec.addElement(new Class_FP(gemType, request.ninja_AD.readInt()));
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
                        int mapId = request.ninja_AD.readInt();

                        Class_AO map = Class_AO.ninja_AG().ninja_AQ != mapId
                                ? Class_FX.ninja_AE(mapId)
                                : Class_AO.ninja_AG();
                        if (map == null) {
                            return;
                        }

                        short chestId = request.ninja_AD.readShort();
                        byte opened = request.ninja_AD.readByte();
                        // A zero or negative id removes the chest.
                        if (chestId <= 0) {
                            map.ninja_DQ = null;
                        } else {
                            short x = (short) map.ninja_AJ;
                            // The chest is placed 40 below map.ninja_AK, at map.ninja_AJ.
                            short y = (short) (map.ninja_AK - 40);
                            boolean haveKey = opened != 0;
                            map.ninja_DQ = new Class_AK(
                                    (short) -1, false, false, false, false, false,
                                    chestId, 1, 0, 0, 0, x, y, (byte) 4, (byte) 0, haveKey, false);
                            map.ninja_DQ.ninja_AG = 5;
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
