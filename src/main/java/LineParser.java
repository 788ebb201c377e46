/**
 * Turns comma-separated lines into display text in output, which each parse call first empties.
 * Every non-blank trimmed line is split on commas. Field 1, read as an int from 0 to 5, picks a
 * prefix of "c0", "c1" or "c2" and a label from Texts.lineLabels, which are joined with
 * TextUtils.format of field 2, lineLabels[0] and field 3. Types 0 and 4 put no space after field
 * 0, and other types keep field 0 as it is. A line with missing fields or an unparsable type is
 * skipped. Example: "Bow,2,500,3" becomes "c2Bow " + lineLabels[3] + " " + formatted 500 + " " +
 * lineLabels[0] + " 3".
 */
public final class LineParser {
	public int id, count;
	public int min, max;
	public String name = "";
	public int first;
	public Item[] items;
	public int second;
	public int index;
	public int speed;
	public String text1 = "", text2 = "";
	public String output = "";
	public String text3 = "";
	public int delay;
	public int duration;

	public final void parse(final String input) {
		final String[] lines = TextUtils.split(input, "\n");
		output = "";
		String line;
		try {
			for (int i = 0; i < lines.length; i++) {
				line = lines[i].trim();
				if (!line.equals("")) {
					try {
						final String[] fields = TextUtils.split(line, ",");
						final int type = Integer.parseInt(fields[1]);
						String text = fields[0];
						if (type == 0)
							text = new StringBuffer().append("c0").append(text).append(Texts.lineLabels[1]).append(" ")
									.append(TextUtils.format(fields[2])).append(" ")
									.append(Texts.lineLabels[0]).append(" ").append(fields[3]).toString();
						else if (type == 1)
							text = new StringBuffer().append("c1").append(text).append(" ").append(Texts.lineLabels[2])
									.append(" ").append(TextUtils.format(fields[2])).append(" ")
									.append(Texts.lineLabels[0]).append(" ").append(fields[3]).toString();
						else if (type == 2)
							text = new StringBuffer().append("c2").append(text).append(" ").append(Texts.lineLabels[3])
									.append(" ").append(TextUtils.format(fields[2])).append(" ")
									.append(Texts.lineLabels[0]).append(" ").append(fields[3]).toString();

						else if (type == 3)
							text = new StringBuffer().append("c1").append(text).append(" ").append(Texts.lineLabels[4])
									.append(" ").append(TextUtils.format(fields[2])).append(" ")
									.append(Texts.lineLabels[0]).append(" ").append(fields[3]).toString();
						else if (type == 4)
							text = new StringBuffer().append("c1").append(text).append(Texts.lineLabels[5]).append(" ")
									.append(TextUtils.format(fields[2])).append(" ").append(Texts.lineLabels[0])
									.append(" ").append(fields[3]).toString();
						else if (type == 5)
							text = new StringBuffer().append("c2").append(text).append(" ").append(Texts.lineLabels[6])
									.append(" ").append(TextUtils.format(fields[2])).append(" ")
									.append(Texts.lineLabels[0]).append(" ").append(fields[3]).toString();

						output = new StringBuffer().append(output).append(text).append("\n").toString();
					} catch (Exception e1) {
					}
				}
			}
		} catch (Exception e) {
		}
	}

	public LineParser() {
		new ObjectList();
	}
}
