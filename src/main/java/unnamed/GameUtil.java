package unnamed;

import java.util.Random;

public final class GameUtil {
    private static Random random = new Random();
    /** 1 while the keys steer the player. */
    public static int mode;
    /** Keys held and keys pressed since the player last looked, one bit per game action (key 1: bit 0). */
    public static int keys;
    public static int pressed;

    public static void log(String text) {
        System.out.println(text);
    }

    /** 0 to n - 1. */
    public static int random(int n) {
        return random.nextInt(n);
    }

    /** Loading starts with the keys off. */
    public static void init() {
        random = new Random(System.currentTimeMillis());
        mode = 0;
        keys = 0;
        pressed = 0;
    }

    public static void changeMode(int newMode, int selected) {
        mode = newMode;
        Hud.selected = selected;
    }

    public static boolean overlaps(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
    }

    /** Sorts the first count rows ascending by column, keeping the order of equal rows. */
    public static void sortOrder(int[][] rows, int column, int count) {
        for (int i = 1; i < count; ++i) {
            int[] row = rows[i];
            int j = i;
            for (; j > 0 && rows[j - 1][column] > row[column]; --j) {
                rows[j] = rows[j - 1];
            }
            rows[j] = row;
        }
    }

    public static int textWidth(String text) {
        return Painter.font().stringWidth(text);
    }

    public static void drawText(String text, int x, int y, int color, int style) {
        Painter.drawString(text, x, y, style, color);
    }
}
