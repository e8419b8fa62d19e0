/*
 * Drives an enemy of types 7 to 9 through a per-frame state machine. update animates the enemy,
 * then lets tickHurtAndCooldown pause the AI while it is hurt or stunned. Otherwise it picks idle,
 * roaming, chasing or attacking from box-shaped range tests around the enemy, its home point and
 * the target. moveTo walks routes and counts moveTicks so a blocked or overlong route is dropped.
 * Hits arrive through checkHit or checkHitWithStun, which share takeDamage for death, gold and a
 * drop chosen by pickDropItem, and draw layers hurt, stun, health-bar and label overlays on the
 * sprite.
 */
package unnamed;

public class Enemy extends GameObject {
	/**
	 * States used: 0 idle, 1 roaming or heading home, 2 chasing, 3 attacking or recovering from a
	 * hit, 4 dead; only takeDamage sets 4.
	 */
	private byte state = 0;
	/**
	 * Frames of stun left: set by checkHitWithStun, counted down in tickHurtAndCooldown, and while
	 * above zero the AI pauses and effect 12 is drawn.
	 */
	private int cooldown = 0;
	/**
	 * Range fields are full box widths: each test compares the distance on each axis with half the
	 * value, so 200 reaches targets under 100 px away on both x and y.
	 */
	private short attackRange = 200;
	/**
	 * Sizes only the home box in isAtHome; 150 means under 75 px from home on each axis.
	 */
	private short detectRange = 150;
	/**
	 * Box around home, not around the enemy, used by isTargetNearHome.
	 */
	private short returnRange = 200;
	/**
	 * Box for isTargetInReach; type 9 uses it as the long arm of a cross.
	 */
	private short meleeRange = 30;
	private GameObject target = null;
	private static int shotCounter = 0;
	private String label = null;
	/**
	 * level, hp and reward are filled in by initByType.
	 */
	public int level = 0;
	public int hp = 0;
	public int reward = 0;
	/**
	 * Given to the superclass as animFrameCounts; the first four entries are 3 and the rest 1.
	 */
	private static int[] frameCounts = new int[]{3, 3, 3, 3, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
	/**
	 * Spawn point the enemy returns to when it stops chasing.
	 */
	private int homeX;
	private int homeY;
	private short moveTicks = 0;
	/**
	 * Limit on moveTicks in moveTo before the enemy gives up its route.
	 */
	private short giveUpTicks = 800;

	/**
	 * type must be set before initByType reads it, and home is taken from the spawn position.
	 */
	public Enemy(byte type, int x, int y) {
		this.type = type;
		GameUtil.log("enemy Type:" + this.type);
		super.x = x;
		this.y = y;
		this.homeX = super.x;
		this.homeY = this.y;
		this.initByType();
	}

	/**
	 * The guard tests the current state, not newState. Every accepted change clears moveTicks.
	 */
	private void setState(byte newState) {
		if (this.state >= 0 && this.state <= 4) {
			this.state = newState;
			this.resetMoveTicks();
		}
	}

	/**
	 * Only types 7 to 9 are set up; any other type keeps level, hp and reward at 0 and no target.
	 * With level 3, hp becomes 300 and reward 5 + 15 = 20.
	 */
	public void initByType() {
		if (type >= 7 && type <= 9) {
			super.animFrameCounts = frameCounts;
			super.sprites = SpriteSheet.sprites;
			super.frames = SpriteSheet.framesOf(type);
			this.state = 0;
			// Starts on a random one of animation sets 0 to 3.
			setAnimation(GameUtil.random(4));
			this.level = GameData.levelDifficulty[GameWorld.currentStage][type - 7];
			switch(type) {
			case 7:
				super.scale = 2;
				super.width = 24;
				super.height = 38;
				if (GameWorld.currentStage == 4) {
					this.label = GameData.names[7];
				}
				break;
			case 8:
				super.scale = 2;
				super.width = 20;
				super.height = 42;
				if (GameWorld.currentStage == 2) {
					this.label = GameData.names[6];
				} else if (GameWorld.currentStage == 14) {
					this.label = GameData.names[8];
				}
				break;
			case 9:
				super.scale = 2;
				// For type 9, ranges grow with level: level 10 gives attackRange 320 and
				// meleeRange 220, while detectRange and returnRange shrink to 60 and 120.
				this.attackRange = (short) (300 + this.level * 2);
				this.detectRange = 60;
				this.returnRange = 120;
				this.meleeRange = (short) (200 + this.level * 2);
				super.width = 24;
				super.height = 50;
				if (GameWorld.currentStage == 28) {
					this.label = GameData.names[9];
				}
			}

			this.hp = this.level * 100;
			this.reward = 5 + this.level * 5;
			this.target = GameWorld.player;
		}
	}

	public final boolean isAtHome() {
		return Math.abs(super.x - this.homeX) < this.detectRange / 2 && Math.abs(super.y - this.homeY) < this.detectRange / 2;
	}

	private boolean isTargetInAttackRange() {
		if (!this.hasLiveTarget()) {
			return false;
		} else {
			return Math.abs(super.x - this.target.x) < this.attackRange / 2 && Math.abs(super.y - this.target.y) < this.attackRange / 2;
		}
	}

	/**
	 * Each test here and below returns false without a live target, so a dead or inactive target
	 * makes chasing enemies fall back to state 1.
	 */
	private boolean isTargetInReach() {
		if (!this.hasLiveTarget()) {
			return false;
		} else if (type != 9) {
			return Math.abs(super.x - this.target.x) < this.meleeRange / 2 && Math.abs(super.y - this.target.y) < this.meleeRange / 2;
		} else {
			// Type 9 reaches along a cross: width / 2 on one axis and meleeRange / 2 on the other.
			// With width 24 and meleeRange 220, a target 100 px straight up counts, but one 20 px
			// aside and 100 px up does not.
			return Math.abs(super.x - this.target.x) < super.width / 2 && Math.abs(super.y - this.target.y) < this.meleeRange / 2 || Math.abs(super.x - this.target.x) < this.meleeRange / 2 && Math.abs(super.y - this.target.y) < super.width / 2;
		}
	}

	/**
	 * Lets a chase continue while the target stays near home, even after it leaves attack range.
	 */
	private boolean isTargetNearHome() {
		if (!this.hasLiveTarget()) {
			return false;
		} else {
			return Math.abs(this.homeX - this.target.x) < this.returnRange / 2 && Math.abs(this.homeY - this.target.y) < this.returnRange / 2;
		}
	}

	private boolean hasLiveTarget() {
		return target != null && this.target.active && !this.target.isDead();
	}

	/**
	 * Returns false only when inactive; a dead enemy keeps returning true until its death
	 * animation finishes, then deactivates.
	 */
	public boolean update() {
		if (!super.active) {
			return false;
		} else {
			boolean animationDone = this.animate();
			if (this.isDead()) {
				if (animationDone) {
					super.active = false;
				}

				return true;
			} else {
				if (!this.tickHurtAndCooldown(animationDone)) {
					switch(this.state) {
					case 0:
						// Idle: each finished idle animation has a 50 in 100 chance to start
						// roaming.
						if (this.isTargetInAttackRange()) {
							this.setState((byte)2);
							this.lookAt(this.target.x, this.target.y);
							setAnimation(4 + super.direction);
						} else if (animationDone && GameUtil.random(100) < 50) {
							this.setState((byte)1);
							setAnimation(4 + GameUtil.random(4));
						}
						break;
					case 1:
						if (this.isTargetInAttackRange()) {
							this.setState((byte)2);
							this.lookAt(this.target.x, this.target.y);
							setAnimation(4 + super.direction);
						} else if (!this.isAtHome()) {
							this.moveTo(this.homeX, this.homeY);
						} else {
							this.stepPath();
							if (animationDone && GameUtil.random(100) < 20) {
								this.setState((byte)0);
								setAnimation(GameUtil.random(4));
							}
						}
						break;
					case 2:
						if (this.isTargetInReach()) {
							this.setState((byte)3);
							setAnimation(16 + super.direction);
						} else if (!this.isTargetInAttackRange() && !this.isTargetNearHome()) {
							this.setState((byte)1);
							setAnimation(4 + super.direction);
						} else {
							this.moveTo(this.target.x, this.target.y);
						}
						break;
					case 3:
						if (this.isTargetInReach()) {
							// emitHitbox runs on every frame in reach; it decides itself which
							// animation frame deals damage.
							if (this.hasPlayedThrough(this.target)) {
								this.setState((byte)2);
								setAnimation(16 + super.direction);
							}

							this.emitHitbox();
						} else if (this.isTargetInAttackRange()) {
							this.setState((byte)2);
							setAnimation(4 + super.direction);
						} else if (!this.isTargetNearHome()) {
							this.setState((byte)1);
							setAnimation(4 + super.direction);
						}
					}
				}

				return true;
			}
		}
	}

	/**
	 * Becomes true only after a successful step is counted, since every state change zeroes
	 * moveTicks.
	 */
	private boolean isMoving() {
		return this.moveTicks != 0;
	}

	private void resetMoveTicks() {
		this.moveTicks = 0;
	}

	/**
	 * moveTicks counts moves since the last state change. Being blocked resets it and the path;
	 * past giveUpTicks (800) the enemy gives up.
	 */
	private void moveTo(int targetX, int targetY) {
		// With no direct move and no route underway, the enemy just turns to face the goal.
		if (!this.canMoveTo(targetX, targetY) && !this.isMoving()) {
			this.lookAt(targetX, targetY);
			setAnimation(4 + super.direction);
		}

		if (this.stepPath()) {
			++this.moveTicks;
			this.turnToGoal();
			setAnimation(4 + super.direction);
		} else if (this.isMoving()) {
			++this.moveTicks;
			if (this.isBlocked()) {
				this.resetMoveTicks();
				this.resetPath();
				setAnimation(4 + super.direction);
			} else {
				if (this.moveTicks > this.giveUpTicks) {
					this.resetMoveTicks();
					this.giveUp();
					setAnimation(4 + super.direction);
				}

			}
		}
	}

	/**
	 * Counts cooldown down once per frame. Returns true, pausing the AI, while hurt or while
	 * cooldown remains.
	 */
	public final boolean tickHurtAndCooldown(boolean animationDone) {
		// The decrement comes before the test, so a cooldown of 3 on an unhurt enemy pauses the AI
		// for two frames and the third frame runs it.
		if (this.cooldown > 0) {
			--this.cooldown;
		}

		if (this.isHurt()) {
			if (animationDone) {
				// When the hurt animation ends, an unstunned enemy goes back to state 3 at once,
				// while a stunned one stands facing its direction.
				if (this.cooldown == 0) {
					this.setState((byte)3);
					setAnimation(4 + super.direction);
				} else {
					setAnimation(0 + super.direction);
				}
			} else {
				this.aimAt(this.target);
				if (this.isWithin(setAnimation(super.direction), 5)) {
					this.holdSteps(5);
				}
			}

			return true;
		} else {
			return this.cooldown != 0;
		}
	}

	private void emitHitbox() {
		// Only attack animation sets 16 to 19 produce hits.
		if (super.animSet >= 16 && super.animSet <= 19) {
			if (type == 9) {
				if (super.animFrame == 5) {
					// shotCounter is static, so the every-second-time alternation is shared by
					// all type 9 enemies.
					++shotCounter;
					if (shotCounter % 2 == 0) {
						// The spawn point moves with facing: above the head for 0, beside the body
						// at y - 32 for 2 and 3.
						switch(super.direction) {
						case 0:
							GameWorld.spawnParticle(super.direction, super.x, super.y - super.height, this.level);
							return;
						case 1:
							GameWorld.spawnParticle(super.direction, super.x + 4, super.y + 1, this.level);
							return;
						case 2:
							GameWorld.spawnParticle(super.direction, super.x - super.width / 4, super.y - 32, this.level);
							return;
						case 3:
							GameWorld.spawnParticle(super.direction, super.x + super.width / 4, super.y - 32, this.level);
							return;
						default:
							break;
						}
					}
				}

			} else if (super.animSet <= super.frames.length) {
				// frame[0] picks a sprite whose entries 3 and 4 give hitbox size, and frame[1] and
				// frame[2] its centre offset. A 20 x 10 box at offset (12, -20) on an enemy at
				// (100, 200) lands at (102, 175).
				short[][] animFrames = super.frames[super.animSet];
				if (super.animFrame < animFrames.length) {
					short[] frame = animFrames[super.animFrame];
					// sprite kind 14 marks an attack hitbox
					if (super.sprites[frame[0]][0] == 14) {
						short hitWidth = super.sprites[frame[0]][3];
						short hitHeight = super.sprites[frame[0]][4];
						short offsetX = frame[1];
						short offsetY = frame[2];
						int hitX = super.x + offsetX - hitWidth / 2;
						int hitY = super.y + offsetY - hitHeight / 2;
						if (this.target != null) {
							((Player)this.target).hit(hitX, hitY, hitWidth, hitHeight, this);
						}

					}
				}
			}
		}
	}

	/**
	 * No hit lands while isHurt() is true, so each hurt animation absorbs only one hit.
	 */
	public final boolean canBeHit() {
		return super.active && !this.isHurt() && this.hp > 0;
	}

	/**
	 * Damage below 5 is raised to 5. The body box spans x ± width / 2 and from y - height up to y,
	 * so y is the enemy's base.
	 */
	public final void checkHit(int hitX, int hitY, int hitWidth, int hitHeight, int damage) {
		if (this.canBeHit()) {
			if (damage < 5) {
				damage = 5;
			}

			// A killing hit is handled inside takeDamage; only survivors switch to state 3 with
			// hurt sets 8 to 11.
			if (GameUtil.overlaps(super.x - super.width / 2, super.y - super.height, super.width, super.height, hitX, hitY, hitWidth, hitHeight) && !this.takeDamage(damage)) {
				this.setState((byte)3);
				setAnimation(8 + super.direction);
			}
		}
	}

	/**
	 * Returns true when the hit kills. hp is clamped to 0, then gold of 2 * level, the drop and
	 * the death sound follow.
	 */
	private boolean takeDamage(int damage) {
		this.hp -= damage;
		if (this.hp <= 0) {
			this.hp = 0;
			this.setState((byte)4);
			setAnimation(12 + super.direction);
			int gold = 2 * this.level;
			Player.stats[7] += gold;
			Messages.show("获得" + gold + "金");
			int dropId;
			// Only item ids above 0 are spawned, through the projectile pool in
			// GameWorld.spawnBullet.
			if ((dropId = this.pickDropItem()) > 0) {
				GameWorld.spawnBullet(dropId, super.x, super.y);
			}

			Player.addGold(2 * this.level);
			Sound.playDeath(type);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns an item id or -1. More luck in Player.stats[0] enlarges the part of random(100 +
	 * luck) that lets a drop proceed.
	 */
	public final int pickDropItem() {
		int luck = Player.stats[0];
		if (GameUtil.random(100 + luck) > luck) {
			return -1;
		} else {
			int roll = GameUtil.random(1000);
			int innerSpread = 0;
			int outerSpread = 0;
			int i = 0;

			// The first dropTable row whose threshold in column 0 exceeds the roll supplies
			// outerSpread, and the row before it supplies innerSpread. If no row matches,
			// outerSpread stays 0 and both bands come out empty whenever the last spread is
			// positive.
			while(i < GameData.dropTable.length) {
				if (roll < GameData.dropTable[i][0]) {
					outerSpread = GameData.dropTable[i][1];
					break;
				}

				innerSpread = GameData.dropTable[i][1];
				++i;
			}

			// Two level bands either side of the enemy's level: level 10 with spreads 2 and 5
			// accepts item levels 5 to 8 and 12 to 15.
			int lowerMax = this.level - innerSpread;
			int lowerMin = this.level - outerSpread;
			int upperMin = this.level + innerSpread;
			int upperMax = this.level + outerSpread;
			roll = GameUtil.random(1000);
			String quality;
			// Out of random(1000), 700 values give the first quality string, 250 the second and 50
			// the third.
			if (roll < 700) {
				quality = "白";
			} else if (roll < 950) {
				quality = "蓝";
			} else {
				quality = "金";
			}

			int matches = 0;

			// Two passes with the same test: the first counts matching ids, the second returns the
			// pick-th one, so a pick below matches is always found.
			for(int id = 0; id < 730; ++id) {
				int itemLevel;
				String itemQuality;
				if ((itemLevel = MapTiles.getNumber(id, (byte)16)) >= 0 && (itemQuality = MapTiles.getText(id, (byte)10)) != null && itemQuality.equals(quality) && (itemLevel >= lowerMin && itemLevel <= lowerMax || itemLevel >= upperMin && itemLevel <= upperMax) && MapTiles.isFree(id)) {
					++matches;
				}
			}

			if (matches > 0) {
				int pick = GameUtil.random(matches);

				for(int id = 0; id < 730; ++id) {
					int itemLevel;
					String itemQuality;
					if ((itemLevel = MapTiles.getNumber(id, (byte)16)) >= 0 && (itemQuality = MapTiles.getText(id, (byte)10)) != null && itemQuality.equals(quality) && (itemLevel >= lowerMin && itemLevel <= lowerMax || itemLevel >= upperMin && itemLevel <= upperMax) && MapTiles.isFree(id) && pick-- == 0) {
						return id;
					}
				}
			}

			return -1;
		}
	}

	/**
	 * Like checkHit, but a surviving enemy also gets cooldown, which pauses its AI in
	 * tickHurtAndCooldown and shows effect 12 in draw.
	 */
	public final void checkHitWithStun(int hitX, int hitY, int hitWidth, int hitHeight, int damage, int cooldown) {
		if (this.canBeHit()) {
			if (damage < 5) {
				damage = 5;
			}

			if (GameUtil.overlaps(super.x - super.width / 2, super.y - super.height, super.width, super.height, hitX, hitY, hitWidth, hitHeight) && !this.takeDamage(damage)) {
				this.setState((byte)3);
				setAnimation(8 + super.direction);
				this.cooldown = cooldown;
			}
		}
	}

	public final void draw() {
		if (super.active) {
			super.draw();
			if (this.isHurt()) {
				SpriteSheet.drawFrame(super.x - Level.scrollX, super.y - super.height / 2 - Level.offsetY, 14, super.direction, super.animFrame % SpriteSheet.effectFrames[14][super.direction].length);
			}

			if (this.hp > 0 && (this.isHurt() || this.cooldown > 0)) {
				int colorIndex;
				// Each colour covers 3000 / length hp, and higher hp picks a later colour. With
				// three colours, 2500 hp gives index 2 over a full bar in colour 1, plus 500 %
				// 1000 → 10 of 20 px.
				if ((colorIndex = this.hp * GameData.healthBarColors.length / 3000) >= GameData.healthBarColors.length) {
					colorIndex = GameData.healthBarColors.length - 1;
				}

				if (colorIndex > 0) {
					Painter.fillBar(super.x - 10 - Level.scrollX, super.y - super.height - 3 - Level.offsetY, 20, 3, GameData.healthBarColors[colorIndex - 1]);
				}

				Painter.fillBar(super.x - 10 - Level.scrollX, super.y - super.height - 3 - Level.offsetY, this.hp % (3000 / GameData.healthBarColors.length) * 20 / (3000 / GameData.healthBarColors.length), 3, GameData.healthBarColors[colorIndex]);
			}

			if (this.label != null) {
				Painter.drawString(this.label, super.x - Level.scrollX, super.y - Level.offsetY - 50 - Hud.lineHeight / 2, 2, 16118000);
			}

			// The stun effect frame cycles with the remaining cooldown.
			if (this.cooldown > 0 && !this.isDead()) {
				SpriteSheet.drawFrame(super.x - Level.scrollX, super.y - super.height - Level.offsetY, 12, 0, this.cooldown % SpriteSheet.effectFrames[12][0].length);
			}

		}
	}
}
