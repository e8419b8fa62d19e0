package unnamed;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The item table, items.txt: one item a line, its id the line's number (line 0 names the
 * columns), fields split by commas. Field 0 is the name, 10 the quality, 16 the level.
 */
public final class MapTiles {
    private static String[][] items;
    private static Hashtable taken = new Hashtable();

    public static void load() {
        if (items != null) {
            return;
        }
        Vector lines = new Vector();
        try {
            Reader in = new InputStreamReader(MapTiles.class.getResourceAsStream("/unnamed/items.txt"), "UTF-8");
            StringBuffer line = new StringBuffer();
            for (int c = in.read(); c >= 0; c = in.read()) {
                if (c == '\n') {
                    lines.addElement(line.toString());
                    line.setLength(0);
                } else if (c != '\r') {
                    line.append((char) c);
                }
            }
            in.close();
        } catch (Exception e) {
            GameUtil.log("items.txt: " + e);
        }
        items = new String[lines.size()][];
        for (int id = 0; id < items.length; ++id) {
            String line = (String) lines.elementAt(id);
            Vector fields = new Vector();
            for (int start = 0, comma; start <= line.length(); start = comma + 1) {
                comma = line.indexOf(',', start);
                if (comma < 0) {
                    comma = line.length();
                }
                fields.addElement(line.substring(start, comma));
            }
            items[id] = new String[fields.size()];
            fields.copyInto(items[id]);
        }
    }

    /** The field as a number; -1 when the item or the number is missing. */
    public static int getNumber(int id, byte field) {
        try {
            return Integer.parseInt(getText(id, field));
        } catch (Exception e) {
            return -1;
        }
    }

    /** The field's text; null when the item or the field is missing. */
    public static String getText(int id, byte field) {
        return id < 0 || id >= items.length || field >= items[id].length || items[id][field].length() == 0 ? null : items[id][field];
    }

    /** False once the player has picked the item up. */
    public static boolean isFree(int id) {
        return !taken.containsKey(new Integer(id));
    }

    public static void take(int id) {
        taken.put(new Integer(id), Boolean.TRUE);
    }
}
