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
                        int charId = request.reader.readInt();

                        // The player's own character is used when its id matches. Otherwise the
                        // character is looked up, and if none is found the remaining fields are skipped.
                        Char character = Char.getMyChar().charId != charId
                                ? GameScreen.findChar(charId)
                                : Char.getMyChar();
                        if (character == null) {
                            return;
                        }

                        // There are always five slots. A negative template id leaves its slot null and
                        // reads no more fields for it. A failure partway through keeps the slots
                        // already filled.
                        character.ninja_DC = new Item[5];
                        int i = 0;
                        while (i < character.ninja_DC.length) {
                            short templateId = request.reader.readShort();
                            if (templateId >= 0) {
                                character.ninja_DC[i] = new Item();
                                character.ninja_DC[i].slotIndex = i;
                                character.ninja_DC[i].kind = 51;
                                character.ninja_DC[i].info = ItemTemplate.get(templateId);
                                character.ninja_DC[i].level = request.reader.readByte();
                                character.ninja_DC[i].expireTime = request.reader.readLong();
                                character.ninja_DC[i].upgradeLevel = request.reader.readByte();

                                // The count is a signed byte, so values above 127 arrive negative
                                // and add no entries.
                                int gemCount = request.reader.readByte();

                                character.ninja_DC[i].effects = new ObjectList();
                                int gi = 0;
                                while (gi < gemCount) {
                                    ObjectList options = character.ninja_DC[i].effects;
                                    int gemType = request.reader.readUnsignedByte();
                                    // The unsigned type byte is read before the int. Swapping
                                    // these reads would misalign the stream.
                                    options.addElement(new ItemOption(gemType, request.reader.readInt()));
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
                        int charId = request.reader.readInt();

                        Char character = Char.getMyChar().charId != charId
                                ? GameScreen.findChar(charId)
                                : Char.getMyChar();
                        if (character == null) {
                            return;
                        }

                        short chestId = request.reader.readShort();
                        byte opened = request.reader.readByte();
                        // A zero or negative id removes the chest.
                        if (chestId <= 0) {
                            character.chest = null;
                        } else {
                            short x = (short) character.x;
                            // The chest is placed 40 above character.y, at character.x.
                            short y = (short) (character.y - 40);
                            boolean haveKey = opened != 0;
                            character.chest = new Mob(
                                    (short) -1, false, false, false, false, false,
                                    chestId, 1, 0, 0, 0, x, y, (byte) 4, (byte) 0, haveKey, false);
                            character.chest.status = 5;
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
