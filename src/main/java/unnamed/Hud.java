package unnamed;

/** The screen's size, and hp, gold and the soft-key labels over the game. */
public final class Hud implements GameData {
    public static int width = 176;
    public static int height = 220;
    public static int lineHeight = 16;
    /** The soft key pressed: 5 left, 6 right, -1 none. */
    public static int selected = -1;
    /** The soft-key labels are buttons[labels] and buttons[labels + 1]. */
    private static int labels = 2;

    public static void setMode(int select, int labelPair) {
        selected = select;
        labels = labelPair;
    }

    public static void update() {
        Messages.update();
        Sound.step();
        selected = -1;
    }

    public static void draw() {
        Painter.drawString("生命 " + Player.stats[1] + "/" + Player.stats[2], width / 4, 2, 2, 0xffffff);
        Painter.drawString("金 " + Player.stats[7], width * 3 / 4, 2, 2, 0xffd700);
        Painter.drawString(buttons[labels], width / 8, height - lineHeight - 2, 2, 0xffffff);
        Painter.drawString(buttons[labels + 1], width * 7 / 8, height - lineHeight - 2, 2, 0xffffff);
    }
}
