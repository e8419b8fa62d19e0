package unnamed;

/** The tiled map, 16 px a tile, and the view onto it. */
public final class Level implements GameData {
    /** Low 8 bits: ground (1 a wall); bits 8–15: map object type + 1; bits 16–23: monster type + 1. */
    public static int[][] tiles;
    public static int scrollX;
    public static int scrollY;
    public static int offsetY;

    /** The stage's data for GameWorld.setMapData: [stage, playerCol, playerRow, columns, one layout char a cell...]. */
    public static short[] dataFor(int stage) {
        int columns = map[0].length();
        short[] data = new short[4 + columns * map.length];
        data[0] = (short) stage;
        data[3] = (short) columns;
        for (int row = 0; row < map.length; ++row) {
            for (int col = 0; col < columns; ++col) {
                char cell = map[row].charAt(col);
                if (cell == 'P') {
                    data[1] = (short) col;
                    data[2] = (short) row;
                }
                data[4 + row * columns + col] = (short) cell;
            }
        }
        return data;
    }

    /** '#' a wall, '7'–'9' a monster of that type, 'a'–'f' a map object of type 1–6. */
    public static void setData(short[] data) {
        int columns = data[3];
        tiles = new int[(data.length - 4) / columns][columns];
        for (int i = 4; i < data.length; ++i) {
            int cell = data[i];
            tiles[(i - 4) / columns][(i - 4) % columns] = cell == '#' ? 1 : cell >= '7' && cell <= '9' ? cell - '0' + 1 << 16
                    : cell >= 'a' && cell <= 'f' ? cell - 'a' + 2 << 8 : 0;
        }
    }

    /** True for a wall or a point off the map. */
    public static boolean blocks(int x, int y) {
        int col = x >> 4;
        int row = y >> 4;
        return row < 0 || col < 0 || row >= tiles.length || col >= tiles[0].length || (tiles[row][col] & 255) != 0;
    }

    /** Centres the view on (x, y) within the map; true when the view moved. */
    public static boolean scrollTo(int x, int y) {
        int newX = Math.max(0, Math.min(x - Hud.width / 2, tiles[0].length * 16 - Hud.width));
        int newY = Math.max(0, Math.min(y - Hud.height / 2, tiles.length * 16 - Hud.height));
        boolean moved = newX != scrollX || newY != scrollY;
        scrollX = newX;
        scrollY = offsetY = newY;
        return moved;
    }

    /**
     * The stage is cleared when no enemy is left alive: the next stage follows, and after the last
     * the game is complete.
     */
    public static void update() {
        for (int i = 0; i < GameWorld.monsters.size; ++i) {
            GameObject monster = (GameObject) GameWorld.monsters.get(i);
            if (monster != GameWorld.player && monster.active) {
                return;
            }
        }
        if (GameWorld.currentStage + 1 < stages.length) {
            GameWorld.inTransition = true;
        } else if (!GameWorld.showingDialog) {
            GameWorld.showingDialog = true;
            Messages.show("恭喜通关", 60);
            Hud.setMode(-1, 0);
        }
    }

    public static void draw() {
        Painter.fillRect(0, 0, Hud.width, Hud.height, 0x2e5a1c);
        for (int row = scrollY >> 4; row < tiles.length && row <= scrollY + Hud.height >> 4; ++row) {
            for (int col = scrollX >> 4; col < tiles[row].length && col <= scrollX + Hud.width >> 4; ++col) {
                if ((tiles[row][col] & 255) != 0) {
                    Painter.fillRect((col << 4) - scrollX, (row << 4) - offsetY, 16, 16, 0x707070);
                }
            }
        }
    }
}
