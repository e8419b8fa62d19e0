package unnamed;

import java.util.Hashtable;

/**
 * The frame tables. There is no art: each sprite row is drawn as a filled rectangle of its size.
 */
public final class SpriteSheet {
    /** Frames per set group (idle, walk, hurt, death, attack); type 9's attack has 7. */
    private static final int[] LENGTHS = {2, 4, 4, 6, 5};
    /** Rows {kind, x, y, width, height}: 0 a body frame, 1 an attack hitbox (kind 14), 2–4 the hurt flash, 5 a stun star. */
    public static short[][] sprites;
    /** effectFrames[effect][direction] lists frames {spriteRow, offsetX, offsetY}; effects 12 (stun) and 14 (hurt). */
    public static short[][][][] effectFrames;
    private static Hashtable frameSets = new Hashtable();

    public static void load() {
        sprites = new short[][] {{0, 0, 0, 0, 0}, {14, 0, 0, 16, 16}, {1, 0, 0, 4, 4}, {1, 0, 0, 8, 8}, {1, 0, 0, 12, 12}, {2, 0, 0, 4, 4}};
        short[][] hurt = {{2, 0, 0}, {3, 0, 0}, {4, 0, 0}};
        short[][] stun = {{5, -6, 0}, {5, 0, -3}, {5, 6, 0}, {5, 0, 3}};
        effectFrames = new short[15][][][];
        effectFrames[12] = new short[][][] {stun, stun, stun, stun};
        effectFrames[14] = new short[][][] {hurt, hurt, hurt, hurt};
    }

    /** Drops the frame sets of the last stage's types. */
    public static void unload() {
        frameSets.clear();
    }

    /** Points a player kept from the last stage at the tables loaded for this one. */
    public static void reset() {
        if (GameWorld.player != null) {
            GameWorld.player.sprites = sprites;
            GameWorld.player.frames = framesOf((byte) 0);
        }
    }

    public static void release() {
        sprites = null;
        effectFrames = null;
    }

    /**
     * frames[set][frame] = {spriteRow, offsetX, offsetY}. The inner attack frames of the player
     * and of types 7 and 8 carry the hitbox, one tile in front.
     */
    public static short[][][] framesOf(byte type) {
        short[][][] sets = (short[][][]) frameSets.get(new Integer(type));
        if (sets == null) {
            sets = new short[20][][];
            for (int set = 0; set < 20; ++set) {
                int length = set >= 16 && type == 9 ? 7 : LENGTHS[set / 4];
                int dir = set & 3;
                sets[set] = new short[length][];
                for (int f = 0; f < length; ++f) {
                    sets[set][f] = set >= 16 && type != 9 && f > 0 && f < length - 1
                            ? new short[] {1, (short) (dir < 2 ? 0 : dir * 32 - 80), (short) (dir < 2 ? dir * 32 - 24 : -8)}
                            : new short[] {0, 0, 0};
                }
            }
            frameSets.put(new Integer(type), sets);
        }
        return sets;
    }

    /** Draws frame `frame` of an effect centred at (x, y). */
    public static void drawFrame(int x, int y, int effect, int direction, int frame) {
        short[] cell = effectFrames[effect][direction][frame];
        short[] sprite = sprites[cell[0]];
        Painter.fillRect(x + cell[1] - sprite[3] / 2, y + cell[2] - sprite[4] / 2, sprite[3], sprite[4], sprite[0] == 1 ? 0xffffff : 0xffff40);
    }
}
