package unnamed;

/** The open panel (the menu or the status), which pauses the world. */
public final class Menu {
    public static boolean open;
    public static boolean paused;
    /** The menu entry chosen: 0 继续游戏, 1 返回主菜单. */
    public static int cursor;

    public static void reset() {
        cursor = 0;
        close();
    }

    public static void close() {
        open = false;
        paused = false;
        Hud.setMode(-1, 2);
    }
}
