package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

/**
 * The player, steered by GameUtil's key bits while GameUtil.mode is 1: arrows walk, FIRE strikes
 * the tile in front, key 1 a stunning blow.
 */
public final class Player extends GameObject {
    private static final int[] FRAME_COUNTS = {3, 3, 3, 3, 2, 2, 2, 2, 2, 2, 2, 2, 3, 3, 3, 3, 1, 1, 1, 1};
    private static final int[] WALK_KEYS = {Canvas.UP, Canvas.DOWN, Canvas.LEFT, Canvas.RIGHT};
    /** 0 luck, 1 hp, 2 most hp, 3 attack, 7 gold; 4–6 are not used. */
    public static int[] stats = {30, 100, 100, 50, 0, 0, 0, 0};
    /** Gold won on this stage; reset starts it again. */
    public static int gold;
    private int stunWait;

    public Player(int x, int y) {
        this.x = x;
        this.y = y;
        this.width = 16;
        this.height = 32;
        this.speed = 3;
        this.color = 0x3070ff;
        this.animFrameCounts = FRAME_COUNTS;
        this.sprites = SpriteSheet.sprites;
        this.frames = SpriteSheet.framesOf((byte) 0);
        this.setAnimation(1);
    }

    public static void addGold(int amount) {
        gold += amount;
    }

    /** A stage starts with full hp, no stage gold and no keys held. */
    public static void reset() {
        stats[1] = stats[2];
        gold = 0;
        GameUtil.keys = 0;
    }

    public boolean update() {
        if (!this.active) {
            return false;
        }
        boolean animationDone = this.animate();
        if (this.isDead()) {
            if (animationDone) {
                this.active = false;
                GameWorld.showingDialog = true;
            }
            return true;
        }
        if (this.stunWait > 0) {
            --this.stunWait;
        }
        // A blow taken or struck plays through before the keys count again.
        if (this.isHurt() || this.animSet >= 16) {
            if (!animationDone) {
                return true;
            }
            this.setAnimation(this.direction);
        }
        int keys = GameUtil.mode == 1 ? GameUtil.keys | GameUtil.pressed : 0;
        GameUtil.pressed = 0;
        if ((keys & 1 << Canvas.FIRE) != 0) {
            this.strike(Player.stats[3], 0);
            return true;
        }
        if ((keys & 1) != 0 && this.stunWait == 0) {
            this.stunWait = 60;
            this.strike(Player.stats[3] / 2, 45);
            return true;
        }
        for (int dir = 0; dir < 4; ++dir) {
            if ((keys & 1 << WALK_KEYS[dir]) != 0) {
                this.setAnimation(4 + dir);
                this.tryStep(dir);
                return true;
            }
        }
        this.setAnimation(this.direction);
        return true;
    }

    /** Swings at the hitbox of the swing's first hitbox frame; a stun above 0 makes it a stunning blow. */
    private void strike(int damage, int stun) {
        this.setAnimation(16 + this.direction);
        short[] frame = this.frames[this.animSet][1];
        short[] box = this.sprites[frame[0]];
        int hitX = this.x + frame[1] - box[3] / 2;
        int hitY = this.y + frame[2] - box[4] / 2;
        for (int i = 0; i < GameWorld.monsters.size; ++i) {
            Object monster = GameWorld.monsters.get(i);
            if (monster instanceof Enemy) {
                if (stun > 0) {
                    ((Enemy) monster).checkHitWithStun(hitX, hitY, box[3], box[4], damage, stun);
                } else {
                    ((Enemy) monster).checkHit(hitX, hitY, box[3], box[4], damage);
                }
            }
        }
    }

    /** Takes 3 hp per level of the attacker when the box meets the body; true when it did. */
    public boolean hit(int hitX, int hitY, int hitWidth, int hitHeight, GameObject attacker) {
        if (!this.active || this.isDead() || this.isHurt()
                || !GameUtil.overlaps(this.x - this.width / 2, this.y - this.height, this.width, this.height, hitX, hitY, hitWidth, hitHeight)) {
            return false;
        }
        stats[1] -= 3 * (attacker instanceof Enemy ? ((Enemy) attacker).level : ((Particle) attacker).level);
        if (stats[1] <= 0) {
            stats[1] = 0;
            this.setAnimation(12 + this.direction);
        } else {
            this.setAnimation(8 + this.direction);
        }
        return true;
    }

    /** The revive: full hp, back in play. */
    public void restore() {
        stats[1] = stats[2];
        this.active = true;
        this.setAnimation(this.direction);
        GameWorld.showingDialog = false;
    }

    /** Stores the stage and the stats in the record store "save". */
    public void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(GameWorld.currentStage);
            for (int i = 0; i < stats.length; ++i) {
                out.writeInt(stats[i]);
            }
            byte[] record = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore("save", true);
            if (store.getNumRecords() == 0) {
                store.addRecord(record, 0, record.length);
            } else {
                store.setRecord(1, record, 0, record.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            GameUtil.log("save failed: " + e);
        }
    }

    /** Reads the save into the stats and returns its stage; 0 when there is none. */
    public static int load() {
        try {
            RecordStore store = RecordStore.openRecordStore("save", false);
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
            store.closeRecordStore();
            int stage = in.readInt();
            for (int i = 0; i < stats.length; ++i) {
                stats[i] = in.readInt();
            }
            return stage;
        } catch (Exception e) {
            return 0;
        }
    }
}
