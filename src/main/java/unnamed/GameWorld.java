/*
 * Keeps the whole level as static state and drives it frame by frame. setMapData starts a load
 * that update spreads over thirty frames, one runLoadingStep per frame keyed on frameCounter, and
 * step 30 clears mapData to end it. After that, update advances nearby map objects, the monsters
 * (including the player), particles and pooled bullets. It then records a y-keyed draw order that
 * render walks. releaseResources and destroy drop the lists so the next load rebuilds them.
 */
package unnamed;

import com.MainMidlet;

public final class GameWorld implements GameData {
    /**
     * Survives releaseResources; only destroy clears it, and loadLevel also appends it to
     * monsters.
     */
    public static GameObject player = null;
    /**
     * Spawned characters plus the player, updated each frame unless a sound event freezes them.
     */
    public static ObjectList monsters = null;
    /**
     * Every map object taken from tile bits 8 to 15; only those near the view are updated, through
     * visibleObjects.
     */
    private static ObjectList mapObjects = null;
    /**
     * Pool reused by spawnBullet; it grows when every entry is active, and enemy item drops go
     * through it too.
     */
    private static ObjectList bullets = null;
    public static ObjectList visibleObjects = null;
    public static ObjectList sortedObjects = null;
    /**
     * Fixed pool of 50 created in loadLevel and recycled by sortObjects and spawnParticle.
     */
    public static ObjectList particles = null;
    /**
     * Each row holds a sortedObjects index and that object's y; at most 300 objects are ordered.
     */
    private static int[][] drawOrder = new int[300][2];
    public static int currentStage = 0;
    public static short[] mapData = null;
    /**
     * Reset to 0 by setMapData; during loading it doubles as the step number.
     */
    public static int frameCounter = 0;
    public static int loadingSteps = 30;
    public static boolean inTransition = false;
    public static boolean showingDialog = false;

    /**
     * Each step runs on the frame whose counter equals it, so the order is fixed. Resources are
     * released at 3 before tiles load at 6, Level receives the map at 9, loadLevel at 18 reads
     * Level.tiles and mapData, and resetLevel at 27 places the player. Unlisted numbers do
     * nothing.
     */
    public static final void runLoadingStep(int step) {
        switch(step) {
            case 1:
                GameUtil.init();
                // mapData[0] is the stage index; entries 1 and 2 are the player's tile column and
                // row, read at steps 18 and 27.
                currentStage = mapData[0];
            case 2:
            case 4:
            case 5:
            case 7:
            case 8:
            case 10:
            case 11:
            case 13:
            case 14:
            case 16:
            case 17:
            case 22:
            case 23:
            case 25:
            case 26:
            case 28:
            default:
                break;
            case 3:
                releaseResources();
                break;
            case 6:
                MapTiles.load();
                break;
            case 9:
                Level.setData(mapData);
                break;
            case 12:
                SpriteSheet.load();
                break;
            case 15:
                SpriteSheet.unload();
                break;
            case 18:
                loadLevel();
                break;
            case 19:
                Menu.reset();
                break;
            case 20:
                Sound.stop();
                break;
            case 21:
                SpriteSheet.reset();
                break;
            case 24:
                GameMode.init();
                break;
            case 27:
                resetLevel();
                break;
            case 29:
                Sound.play((short)currentStage);
                break;
            case 30:
                // Nulling mapData is what stops update from running further steps.
                mapData = null;
                Messages.show("进入" + stages[currentStage], 30);
                GameUtil.changeMode(1, -1);
        }

    }

    /**
     * Clears and then nulls every list except player, so the next loadLevel allocates fresh ones;
     * System.gc only requests a collection.
     */
    private static void releaseResources() {
        if (sortedObjects != null) {
            sortedObjects.clear();
            sortedObjects = null;
        }

        if (visibleObjects != null) {
            visibleObjects.clear();
            visibleObjects = null;
        }

        if (monsters != null) {
            monsters.clear();
            monsters = null;
        }

        if (mapObjects != null) {
            mapObjects.clear();
            mapObjects = null;
        }

        if (bullets != null) {
            bullets.clear();
            bullets = null;
        }

        if (particles != null) {
            particles.clear();
            particles = null;
        }

        SpriteSheet.release();
        Messages.clear();
        System.gc();
    }

    /**
     * Also drops the player, so the next loadLevel creates a new one.
     */
    public static final void destroy() {
        releaseResources();
        player = null;
        System.gc();
    }

    private static void resetLevel() {
        Player.reset();
        if (mapData != null) {
            // A tile index becomes a pixel position as index * 16 + 8, the tile centre: column 3
            // maps to 56.
            player.setPosition(mapData[1] << 4 | 8, mapData[2] << 4 | 8);
        }

        inTransition = false;
        Hud.setMode(-1, 2);
        showingDialog = false;
        Menu.open = false;
        Menu.paused = false;
    }

    /**
     * Reuses lists that still exist, or creates them with fixed starting capacities; particles are
     * pre-filled inactive, or deactivated when reused.
     */
    private static void loadLevel() {
        if (monsters == null) {
            monsters = new ObjectList(100);
        } else {
            monsters.clear();
        }

        if (mapObjects == null) {
            mapObjects = new ObjectList(660);
        } else {
            mapObjects.clear();
        }

        if (visibleObjects == null) {
            visibleObjects = new ObjectList(300);
        } else {
            visibleObjects.clear();
        }

        if (sortedObjects == null) {
            sortedObjects = new ObjectList(500);
        } else {
            sortedObjects.clear();
        }

        if (bullets == null) {
            bullets = new ObjectList(30);
        } else {
            bullets.clear();
        }

        if (particles == null) {
            particles = new ObjectList(50);

            for(int i = 0; i < 50; ++i) {
                particles.add(new Particle((byte)0, 0, 0));
            }
        } else {
            for(int i = 0; i < particles.size; ++i) {
                ((Particle)particles.get(i)).active = false;
            }
        }

        if (player == null) {
            player = GameObject.create(true, (byte)0, mapData[1] << 4 | 8, mapData[2] << 4 | 8);
        }

        for(int row = 0; row < Level.tiles.length; ++row) {
            for(int col = 0; col < Level.tiles[row].length; ++col) {
                int tile = Level.tiles[row][col];
                int kind;
                // bits 8-15 hold a map object type + 1
                if ((kind = (tile & 65280) >> 8) > 0) {
                    mapObjects.add(GameObject.create(false, (byte)(kind - 1), col << 4 | 8, row << 4 | 8));
                }

                // bits 16-23 hold a monster type + 1; type 0 is skipped here
                GameObject monster;
                if ((kind = (tile & 16711680) >> 16) > 0 && kind - 1 != 0
                        && (monster = GameObject.create(true, (byte)(kind - 1), col << 4 | 8, row << 4 | 8)) != null) {
                    monsters.add(monster);
                }
            }
        }

        // With the player in monsters, the monster loop in update drives it.
        if (!monsters.contains(player)) {
            monsters.add(player);
        }

        // Needs mapObjects filled first, since it picks from them by the current scroll.
        refreshVisible();
    }

    public static final void setMapData(short[] data) {
        frameCounter = 0;
        mapData = data;
    }

    /**
     * Reuses the first inactive projectile. Calls made while bullets is null are ignored.
     */
    public static final void spawnBullet(int id, int x, int y) {
        if (bullets == null) {
            return;
        }

        boolean found = false;

        for(int i = 0; i < bullets.size; ++i) {
            Projectile bullet;
            if (!(bullet = (Projectile)bullets.get(i)).active) {
                bullet.launch(id, x, y);
                found = true;
                break;
            }
        }

        if (!found) {
            bullets.add(new Projectile(id, x, y));
        }
    }

    /**
     * While mapData is set, a frame only advances loading. The frame that runs step 30 nulls
     * mapData and so goes on into a full game frame.
     */
    public static final void update() {
        ++frameCounter;
        boolean freezeMonsters = false;
        if (mapData != null) {
            runLoadingStep(frameCounter);
        }

        if (mapData != null) {
            return;
        } else {
            if (showingDialog) {
                if (!player.active) {
                    // When the player is inactive, the answer either restores the player, or
                    // saves, tears the world down and switches to screen 5.
                    boolean confirmed = Dialog.getInstance().show(MainMidlet.midlet, 0, Config.mode, "YXBY10 " + Config.version + " IF5", buttons[8]);
                    if (confirmed) {
                        ((Player)player).restore();
                    } else {
                        ((Player)player).save();
                        Menu.close();
                        destroy();
                        MainMidlet.midlet.switchScreen(5);
                        return;
                    }
                } else if (Hud.selected != -1) {
                    destroy();
                    MainMidlet.midlet.switchScreen(5);
                    return;
                }
            }

            if (Messages.isShowing()) {
                Hud.update();
            }

            // A pending sound event freezes monsters and particles for this frame, while map
            // objects and bullets still update.
            if (Sound.hasEvent()) {
                freezeMonsters = true;
                Hud.update();
            }

            if (!inTransition && player.active) {
                // HUD selections 6 and 5 change the game mode and skip the rest of the frame.
                if (Hud.selected == 6) {
                    GameMode.setState(0);
                    Hud.update();
                    return;
                }

                if (Hud.selected == 5) {
                    GameMode.setState(15);
                    Hud.update();
                    return;
                }
            }

            if (inTransition) {
                GameMode.transition();
            } else {
                // visibleObjects is rebuilt only when scrollTo reports a change.
                if (Level.scrollTo(player.x, player.y)) {
                    refreshVisible();
                }

                Level.update();

                int i;
                for(i = 0; i < visibleObjects.size; ++i) {
                    ((GameObject)visibleObjects.get(i)).update();
                }

                if (!freezeMonsters) {
                    for(i = 0; i < monsters.size; ++i) {
                        ((GameObject)monsters.get(i)).update();
                    }

                    for(i = 0; i < particles.size; ++i) {
                        GameObject particle;
                        if ((particle = (GameObject)particles.get(i)).active) {
                            particle.update();
                        }
                    }
                }

                for(i = 0; i < bullets.size; ++i) {
                    GameObject bullet;
                    if ((bullet = (GameObject)bullets.get(i)).active) {
                        bullet.update();
                    }
                }

                sortObjects();
                int count = 0;

                for(int j = 0; j < sortedObjects.size; ++j) {
                    GameObject object = (GameObject)sortedObjects.get(j);
                    // Objects past the 300 rows of drawOrder stay unordered and are not drawn by
                    // render.
                    if (count >= drawOrder.length) {
                        System.out.println("need more order room");
                        break;
                    }

                    if (count >= 200) {
                        System.out.println("=================all objs:" + sortedObjects.size + "=================");
                    }

                    drawOrder[count][0] = count;
                    drawOrder[count][1] = object.y;
                    ++count;
                }

                // Sorts the rows on column 1, the y value, which sets the sequence render draws
                // in.
                GameUtil.sortOrder(drawOrder, 1, count);
            }
        }
    }

    /**
     * The margins are 30 px left and right, 20 above and 80 below the view, so objects whose y
     * lies up to 80 px below the bottom edge still count.
     */
    public static final void refreshVisible() {
        visibleObjects.clear();

        for(int i = 0; i < mapObjects.size; ++i) {
            GameObject object;
            if (!(object = (GameObject)mapObjects.get(i)).isMonster && object.x >= Level.scrollX - 30 && object.x <= Level.scrollX + Hud.width + 30 && object.y >= Level.scrollY - 20 && object.y <= Level.scrollY + Hud.height + 80) {
                visibleObjects.add(object);
            }
        }

    }

    /**
     * Adds the draw list in a fixed order: nearby map objects, visible monsters, the player if
     * still missing, visible bullets, then active particles.
     */
    public static final void sortObjects() {
        sortedObjects.clear();

        int i;
        GameObject object;
        for(i = 0; i < visibleObjects.size; ++i) {
            object = (GameObject)visibleObjects.get(i);
            sortedObjects.add(object);
        }

        for(i = 0; i < monsters.size; ++i) {
            if ((object = (GameObject)monsters.get(i)).isMonster && object.isVisible()) {
                sortedObjects.add(object);
            }
        }

        if (player != null && !sortedObjects.contains(player)) {
            sortedObjects.add(player);
        }

        for(i = 0; i < bullets.size; ++i) {
            if ((object = (GameObject)bullets.get(i)).isVisible()) {
                sortedObjects.add(object);
            }
        }

        for(i = 0; i < particles.size; ++i) {
            if ((object = (GameObject)particles.get(i)).active) {
                if (object.isVisible()) {
                    sortedObjects.add(object);
                } else {
                    // Particles that leave the view are deactivated here, which returns them to
                    // the pool used by spawnParticle.
                    object.active = false;
                }
            }
        }

    }

    /**
     * Takes the first inactive particle; when all are active the request is dropped.
     */
    public static final void spawnParticle(byte direction, int x, int y, int level) {
        for(int i = 0; i < particles.size; ++i) {
            Particle particle;
            if (!(particle = (Particle)particles.get(i)).active) {
                particle.spawn(direction, x, y, level);
                return;
            }
        }

    }

    /**
     * During loading only the progress bar draws. Otherwise objects draw in drawOrder sequence,
     * skipping indexes outside sortedObjects, and the HUD and messages go on top.
     */
    public static final void render() {
        if (mapData != null) {
            // During loading, frameCounter against loadingSteps (30, the last step) gives the
            // progress.
            Painter.drawProgress(frameCounter, loadingSteps);
        } else {
            int index;
            if (inTransition) {
                GameMode.renderTransition();
            } else {
                Level.draw();
                if (sortedObjects != null) {
                    for(int i = 0; i < sortedObjects.size && i < drawOrder.length; ++i) {
                        if ((index = drawOrder[i][0]) < sortedObjects.size) {
                            GameObject object;
                            if ((object = (GameObject)sortedObjects.get(index)) != null) {
                                object.draw();
                            }
                        }
                    }
                }

                GameMode.renderGame();
            }

            Hud.draw();
            Messages.draw();
        }
    }
}
