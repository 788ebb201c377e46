/**
 * Abstract base for automated play routines: each subclass supplies run, and the shared helpers
 * move the character between maps and zones, pick targets, cast skills, pick up ground items and
 * deal with death. A call to act runs one tick of combat. It either keeps the focused mob or
 * player or picks a new one through chooseTarget, scanTargets, findFreePlayer or
 * findNearestPlayer, steers away from spots that isOccupied or nearHostile flag, may revive a
 * party member, then casts mainSkill or a substitute skill at a target list it builds. Static
 * state is shared by every bot: monsterTargets and playerTargets are fed from outside through
 * addTarget and trackPlayer, while selectedMonsters and selectedPlayers hold the last attack's
 * targets for updateRoute. Call reset before act, because reset sets mainSkill, the state and the
 * point and zone indexes that act and scanTargets read.
 */
public abstract class Bot {
   /**
    * When true, party rules apply: only the configured leader changes zones, targets must lie
    * within 1000 of the first party member, and the leader announces zone changes in chat.
    */
   public boolean active;
   /**
    * Set to -1 by reset. In chooseTarget a stationary bot in state 157, 158 or 159 takes the first
    * boss it finds; with no target at all it switches to the map's start state.
    */
   public int state;
   /**
    * Zone the bot last moved to; goTo only walks to its x, y spot while TileMap.zoneId equals it.
    */
   public int spawnZone;
   /**
    * Stationary bots get rank mask -1 from rankMask and use the rank, y, x ordering in
    * chooseTarget instead of the scoring.
    */
   public boolean stationary;
   /**
    * Character position recorded after each successful setTarget move; chooseTarget sets both to
    * -1 when a stationary bot finds nothing.
    */
   public int lastX;
   public int lastY;
   /**
    * Position act walks back to after a dodge that yields no new target; filled by setTarget and
    * scanTargets, and used only when both are positive.
    */
   private int prevX;
   private int prevY;
   /**
    * mapId, mapTime and startTime are snapshots taken by reset.
    */
   public int mapId;
   public long mapTime;
   public long startTime;
   public Bot nextBot;
   /** The zone, spot and map name a bot works at; zone -1 lets it choose. */
   public int zoneId = -1;
   public int targetX = -1;
   public int targetY = -1;
   public String mapName;
   /** Any zone of the map will do. */
   public boolean anyZone;
   /** Never go back to heal. */
   public boolean neverHeal;
   /**
    * Copied from the character by reset.
    */
   public static boolean hasCharm;
   /**
    * Skill act casts when it does not pick a substitute; reset takes it from skill slot 0 when
    * AutoConfig.useSlots is set, otherwise from the current skill.
    */
   public static Skill mainSkill;
   public static boolean acted;
   /**
    * Ranked mobs gathered by addTarget; isOccupied drops entries that are dead, have status 0 or
    * rank 0.
    */
   public static ObjectList monsterTargets = new ObjectList();
   /**
    * Players that trackPlayer has seen with pkType 3 or dueling this character; nearHostile keeps
    * the bot 300 away from them.
    */
   private static ObjectList playerTargets = new ObjectList();
   public static int pickDelay;
   /**
    * awaitingRevive and reviveTime give fight a 200 ms window to wait for a party member to revive
    * the character.
    */
   private static boolean awaitingRevive = false;
   private static long reviveTime = -1L;
   /**
    * Rebuilt by act before every attack and read by updateRoute to draw the targets; monsters come
    * before players.
    */
   public static ObjectList selectedMonsters = new ObjectList();
   public static ObjectList selectedPlayers = new ObjectList();
   /**
    * Set after each cast attempt in act. More than 5000 ms without one makes act pick a new
    * target, and chooseTarget changes zone only after 100 ms.
    */
   protected long lastTargetTime = 0L;
   /**
    * Limits attackPlayer moves in act to one per 1500 ms.
    */
   protected long lastSwitchTime = 0L;
   /**
    * act uses item 257 at most once per 5000 ms.
    */
   protected long lastBuffTime = 0L;
   /**
    * Set when act switches the PK type to 3 for a listed enemy; once no enemy remains, act sets
    * the PK type back to 0 and clears it.
    */
   protected boolean needsSkillSwap = false;
   /**
    * Ground items seekSpawn plans to walk to, refilled on every call.
    */
   private static ObjectList spawnCandidates = new ObjectList();
   /**
    * Time of the last zone change or failed zone-change check, written by moveToZone and nextZone.
    */
   private static long lastMoveTime = 0L;

   /**
    * Each subclass's routine; it drives the helpers below.
    */
   public abstract void run();

   /**
    * Ends the running bot; with revive, a dead character first goes back to life.
    */
   public static void finish(boolean revive) {
      // fight(false) skips the wait for a party reviver and revives at once, using gold or a
      // return to the village.
      if (revive && isSelfIgnored()) {
         fight(false);
      }
      BotRunner.getInstance().stop();
   }

   /**
    * Waits while a revive or map change is under way, at most 10 s; with report it says so.
    */
   protected static void waitBusy(boolean report) {
      if (report) {
         GameScreen.showInfo("...");
      }
      long start = System.currentTimeMillis();
      // AutoState.busy is set by fight while it revives or returns. The loop polls every 100 ms
      // and gives up after 10000 ms even if still busy.
      while (AutoState.busy && System.currentTimeMillis() - start < 10000L) {
         pause(100L);
      }
   }

   /**
    * Adds a mob to monsterTargets only once its rank is known. Bosses are always added. A non-boss
    * needs a status other than 0, a rank other than 3 and a max HP different from its template HP.
    * Rank 0 mobs then get a rank from their max HP: with a template HP of 500, a max HP of 5000
    * gives rank 1 and 50000 gives rank 2. Any other max HP drops the mob.
    */
   public static void addTarget(Mob mob) {
      if (mob.isBoss || mob.status != 0 && mob.rank != 3 && mob.maxHp != mob.getTemplate().hp) {
         // A max HP of ten times the template HP marks rank 1, a hundred times marks rank 2.
         if (!mob.isBoss && mob.rank == 0) {
            if (mob.maxHp == mob.getTemplate().hp * 10) {
               mob.rank = 1;
            } else {
               // Template 89 gets rank 2 whatever its max HP.
               if (mob.maxHp != mob.getTemplate().hp * 100 && mob.templateId != 89) {
                  return;
               }

               mob.rank = 2;
            }
         }

         // A mob already in the list is not added a second time.
         if (!monsterTargets.contains(mob)) {
            monsterTargets.addElement(mob);
         }

      }
   }

   public static void removeTarget(Mob mob) {
      monsterTargets.removeElement(mob);
   }

   public static void clearTargets() {
      monsterTargets.removeAllElements();
   }

   /**
    * Keeps playerTargets in step with each player's hostility. A tracked player who is no longer
    * pkType 3 and no longer dueling this character is removed, and an untracked one who is becomes
    * tracked. The alert plays only when a newly tracked player is within 300 on both axes. The own
    * character is ignored.
    */
   public static void trackPlayer(Char player) {
      if (player != Char.getMyChar()) {
         if (playerTargets.contains(player)) {
            if (player.pkType == 3 || player.duelTargetId == Char.getMyChar().charId) {
               return;
            }

            playerTargets.removeElement(player);
         } else if (player.pkType == 3 || player.duelTargetId == Char.getMyChar().charId) {
            playerTargets.addElement(player);
            if (AutoState.alertOnHostile && MathUtil.abs(Char.getMyChar().x - player.x) <= 300 && MathUtil.abs(Char.getMyChar().y - player.y) <= 300) {
               AutoState.playAlert();
            }
         }

      }
   }

   public static void clearPlayers() {
      playerTargets.removeAllElements();
   }

   /**
    * Prepares the bot for a fresh run; act and scanTargets depend on the values set here.
    */
   public void reset() {
      this.state = -1;
      this.spawnZone = -1;
      this.stationary = false;
      this.nextBot = null;
      this.mapId = Char.getMyChar().mapId;
      this.mapTime = Char.getMyChar().mapTime;
      this.startTime = System.currentTimeMillis();
      this.active = false;
      // pointIndex -1 makes the first act with points call scanTargets and return, and zoneIndex 0
      // restarts the zone list.
      AutoConfig.pointIndex = -1;
      AutoConfig.zoneIndex = 0;
      hasCharm = Char.getMyChar().hasCharm;
      mainSkill = Char.getMyChar().currentSkill;
      mainSkill = AutoConfig.useSlots ? GameScreen.skillSlots[0] : Char.getMyChar().currentSkill;
      this.markActed();
   }

   /**
    * Clears the acted flag and stamps the time in AutoConfig.lastActionTime.
    */
   public void markActed() {
      acted = false;
      AutoConfig.lastActionTime = System.currentTimeMillis();
   }

   /**
    * True for a dead character (hp 0 or less) or one in state 14 or 5. Such players are skipped as
    * targets, and fight is only used by finish when the own character matches.
    */
   protected static boolean isIgnored(Char player) {
      return !(player.hp > 0 && player.state != 14 && player.state != 5);
   }

   protected static boolean isSelfIgnored() {
      return isIgnored(Char.getMyChar());
   }

   /**
    * An interrupt ends the sleep early and is swallowed.
    */
   public static void pause(long millis) {
      try {
         Thread.sleep(millis);
      } catch (InterruptedException e) {
      }

   }

   /**
    * Gets to targetMap, then to a zone, then near the spot x, y. Zone -1 lets the bot choose a
    * zone, a zone of 0 or more is entered directly, and -2 (used by healOrReturn) leaves the zone
    * unchanged.
    */
   protected final void goTo(int targetMap, int zone, int x, int y) {
      // Leaving maps 139 to 148 for another map goes through stepAside.
      if (targetMap >= 139 && targetMap <= 148 || TileMap.mapId < 139 || TileMap.mapId > 148) {
         if (TileMap.mapId != targetMap) {
            // When the map change fails the method returns; villages and schools get an extra 100
            // ms pause first.
            if (!TileMap.goToMap(targetMap)) {
               if (TileMap.isVillage(targetMap) || TileMap.isSchool(targetMap)) {
                  try {
                     Thread.sleep(100L);
                  } catch (InterruptedException e) {
                     return;
                  }
               }

               return;
            }

            if (zone >= -1 && TileMap.zoneId != zone) {
               try {
                  Thread.sleep(100L);
               } catch (InterruptedException e) {
               }
            } else {
               try {
                  Thread.sleep(100L);
               } catch (InterruptedException e) {
               }
            }
         }

         if (zone == -1) {
            // With a zone list, the first listed zone becomes spawnZone and the index restarts at
            // 0. Otherwise nextZone(-1) picks a zone, starting its search at zone 0.
            if (AutoConfig.useZoneList) {
               int[] zones = AutoConfig.zoneList;
               AutoConfig.zoneIndex = 0;
               this.moveToZone(this.spawnZone = zones[0]);
            } else {
               this.nextZone(zone);
            }
         } else if (zone >= 0) {
            this.moveToZone(zone);
         }

         // The walk happens only when both coordinates are positive and differ from the
         // character's own x and y.
         if (TileMap.zoneId == this.spawnZone && x > 0 && y > 0 && Char.getMyChar().x != x && Char.getMyChar().y != y) {
            if (!(this instanceof EventBot) && !(this instanceof RaidBot)) {
               // Other bots walk through setTarget to the mob findTargetAt finds nearest the spot,
               // so they arrive focused on it; event and raid bots walk straight to the spot.
               this.setTarget(findTargetAt(x, y));
            } else {
               Char.moveTo(x, y);
            }

         }
      } else {
         stepAside();
      }
   }

   /**
    * Moves away from the current spot. Without item 37 or 35 it walks 400 sideways from NPC 13
    * when that NPC is within 400 on both axes, then asks for the zone list. With either item it
    * drops to TileMap.floorY.
    */
   public static void stepAside() {
      Char me = Char.getMyChar();
      Char npc;
      if (!Char.hasItem(37) && !Char.hasItem(35)) {
         if ((npc = GameScreen.findNpc(13)) != null && Math.abs(npc.x - me.x) <= 400 && Math.abs(npc.y - me.y) <= 400) {
            // The side is chosen to keep x positive: an NPC at x 300 sends the character to 700,
            // one at 900 sends it to 500.
            Char.moveTo(npc.x > 400 ? npc.x - 400 : npc.x + 400, npc.y);
         }

         Service.getInstance().requestZoneList();
      } else {
         Char.moveTo(me.x, TileMap.floorY);
      }

      long start = System.currentTimeMillis();

      while(me.hp > 0 && System.currentTimeMillis() - start < 0L) {
         try {
            Thread.sleep(0L);
         } catch (InterruptedException e) {
         }
      }

   }

   /**
    * Brings a dead character back. With checkRevive, a living party member of class 6 other than
    * the character first gets 200 ms to revive it.
    */
   protected static void fight(boolean checkRevive) {
      Char me = Char.getMyChar();
      if (checkRevive) {
         // During the wait, calls return at once. The first call after 200 ms clears the flag and
         // goes on to revive: a call at 0 ms starts the wait, one at 150 ms returns, and one at
         // 250 ms revives.
         if (awaitingRevive) {
            if (System.currentTimeMillis() - reviveTime < 200L) {
               return;
            }

            awaitingRevive = false;
         } else if (Char.autoRevive && GameScreen.party.size() > 0) {
            for(int i = 0; i < GameScreen.party.size(); ++i) {
               PartyMember member;
               if ((member = (PartyMember)GameScreen.party.elementAt(i)).charId != me.charId && member.character != null && member.character.hp > 0 && member.character.classInfo.id == 6) {
                  GameScreen.showInfo("Ch\u1edd h\u1ed3i sinh!");
                  reviveTime = System.currentTimeMillis();
                  awaitingRevive = true;
                  return;
               }
            }
         }
      }

      try {
         Thread.sleep(50L);
      } catch (InterruptedException e) {
      }

      // The tracked mobs belong to the map being left, so they are dropped before reviving.
      monsterTargets.removeAllElements();
      acted = false;
      // busy stays true for the whole revive or return, which is what waitBusy waits on.
      AutoState.busy = true;
      // Gold is used only when the option is on and the character has some; otherwise it returns
      // to the village and waits for that map to load.
      if (AutoConfig.reviveWithGold && Char.getMyChar().gold > 0) {
         Service.getInstance().reviveWithGold();
      } else {
         Service.getInstance().returnToVillage();
         TileMap.waitLoaded();
      }

      AutoState.busy = false;

      try {
         Thread.sleep(50L);
      } catch (InterruptedException e) {
      }

   }

   /**
    * Changes to zone through NPC 13 when it is present and not in state 15, walking to it first if
    * it is more than 22 away on either axis. Without that NPC the change works only on maps 99,
    * 103 and 134 to 137, and only with item 37 or 35, whose bag index is sent with the request. It
    * does nothing when the character is already in the zone.
    */
   protected static void moveToZone(int zone) {
      if (TileMap.zoneId != zone) {
         Char npc = GameScreen.findNpc(13);
         int itemIndex = -1;
         if (npc != null && npc.state != 15) {
            if (Math.abs(npc.x - Char.getMyChar().x) > 22 || Math.abs(npc.y - Char.getMyChar().y) > 22) {
               Char.moveTo(npc.x, npc.y);
               try {
                  Thread.sleep(0L);
               } catch (InterruptedException e) {
               }
            }
         } else {
            if (TileMap.mapId != 99 && TileMap.mapId != 103 && TileMap.mapId != 134 && TileMap.mapId != 135 && TileMap.mapId != 136 && TileMap.mapId != 137) {
               return;
            }

            if ((itemIndex = Char.getItemIndex(37)) < 0 && (itemIndex = Char.getItemIndex(35)) < 0) {
               return;
            }
         }

         if (System.currentTimeMillis() - lastMoveTime < 0L) {
            return;
         }

         // The map load is awaited before lastMoveTime is stamped, so the stamp marks the arrival.
         Service.getInstance().changeZone(zone, itemIndex);
         TileMap.waitLoaded();
         lastMoveTime = System.currentTimeMillis();

         try {
            Thread.sleep(0L);
         } catch (InterruptedException e) {
         }

      }
   }

   /**
    * Picks and enters another zone. It acts only when the bot is not in party mode, no leader name
    * is set, or this character is the leader.
    */
   protected final void nextZone(int zone) {
      if (!this.active || AutoConfig.leaderName == null || Char.getMyChar().name.equals(AutoConfig.leaderName)) {
         GameScreen screen = GameScreen.getInstance();
         Char npc = GameScreen.findNpc(13);
         int itemIndex = -1;
         if (npc != null && npc.state != 15) {
            if (Math.abs(npc.x - Char.getMyChar().x) > 22 || Math.abs(npc.y - Char.getMyChar().y) > 22) {
               Char.moveTo(npc.x, npc.y);
               try {
                  Thread.sleep(0L);
               } catch (InterruptedException e) {
               }
            }
         } else {
            // When no change is possible here, the current zone becomes spawnZone so that goTo
            // still walks to its spot.
            if (TileMap.mapId != 99 && TileMap.mapId != 103 && TileMap.mapId != 134 && TileMap.mapId != 135 && TileMap.mapId != 136 && TileMap.mapId != 137) {
               this.spawnZone = TileMap.zoneId;
               lastMoveTime = System.currentTimeMillis();
               return;
            }

            if ((itemIndex = Char.getItemIndex(37)) < 0 && (itemIndex = Char.getItemIndex(35)) < 0) {
               this.spawnZone = TileMap.zoneId;
               lastMoveTime = System.currentTimeMillis();
               return;
            }
         }

         if (System.currentTimeMillis() - lastMoveTime < 0L) {
            return;
         }

         // zonePlayerCounts is read only after the fresh zone list has arrived.
         Service.getInstance().requestZoneList();
         AutoState.waitZoneList();
         int next = -1;
         // An out-of-range zone wraps around: -1 becomes the last zone, so the search starts at
         // zone 0.
         if (zone < 0) {
            zone = screen.zonePlayerCounts.length - 1;
         } else if (zone >= screen.zonePlayerCounts.length) {
            zone = 0;
         }

         if (this instanceof BossHuntBot) {
            // Boss hunters jump to the next multiple of five: with 30 zones, zone 7 gives 10 and
            // zone 27 gives 0.
            next = (zone / 5 + 1) * 5 % screen.zonePlayerCounts.length;
         } else if (!Char.attackNormal) {
            next = (zone + 1) % screen.zonePlayerCounts.length;
         } else {
            // Pick the zone with the fewest players.
            int fewest = -1;
            // Visits every other zone once, from zone + 1 and wrapping; on a tie the zone met
            // first stays. Counts 5, 2, 9, 2 from zone 0 give zone 1.
            int candidate = (zone + 1) % screen.zonePlayerCounts.length;

            while(candidate != zone) {
               if (fewest == -1 || screen.zonePlayerCounts[candidate] < fewest) {
                  next = candidate;
                  fewest = screen.zonePlayerCounts[candidate];
               }

               candidate = (candidate + 1) % screen.zonePlayerCounts.length;
            }
         }

         Service.getInstance().changeZone(next, itemIndex);
         this.spawnZone = next;
         TileMap.waitLoaded();
         // The leader sends a chat line naming the new zone number.
         if (this.leaderHere()) {
            Service.getInstance().chat("khu " + next);
         }

         lastMoveTime = System.currentTimeMillis();

         try {
            Thread.sleep(0L);
         } catch (InterruptedException e) {
         }

      }
   }

   /**
    * Template 202 with status 8 never matches; a negative templateId matches any other mob.
    */
   private static boolean matchesTemplate(Mob mob, int templateId) {
      if (mob.templateId == 202 && mob.status == 8 || templateId >= 0 && mob.templateId != templateId) {
         return false;
      } else {
         return true;
      }
   }

   /**
    * A true result lets the rank through: a negative mask allows every rank,
    * otherwise the bit for the rank must be set (rank 0 is 1, rank 1 is 2, rank 2 is 4, rank 3 is
    * 8). Mask 3 allows ranks 0 and 1 and refuses rank 2. A rank outside 0 to 3 is refused whenever
    * the mask is not negative.
    */
   private static boolean isRankAllowed(int rank, int mask) {
      return !(mask >= 0 && (rank != 0 || (mask & 1) <= 0) && (rank != 1 || (mask & 2) <= 0) && (rank != 2 || (mask & 4) <= 0) && (rank != 3 || (mask & 8) <= 0));
   }

   /**
    * Stationary bots get -1, which isRankAllowed treats as every rank. Otherwise normal is 1,
    * elite 2 and boss 4, e.g. normal and boss give 5. Bit 8 for rank 3 is never set here.
    */
   public final int rankMask(boolean normal, boolean elite, boolean boss) {
      if (this.stationary) {
         return -1;
      } else {
         int mask = 0;
         if (normal) {
            mask = 1;
         }

         if (elite) {
            mask |= 2;
         }

         if (boss) {
            mask |= 4;
         }

         return mask;
      }
   }

   /**
    * The other character must not be in state 14, 5 or 15. It is an enemy when either side has
    * pkType 3, both have pkType 1, one has 4 and the other 5, or a duel or fight target links the
    * two. act repeats this test inline without the 4 and 5 pairing.
    */
   protected static boolean isEnemyOf(Char me, Char other) {
      return other.state != 14 && other.state != 5 && other.state != 15 && (other.pkType == 3 || me.pkType == 3 || other.pkType == 1 && me.pkType == 1 || other.pkType == 5 && me.pkType == 4 || other.pkType == 4 && me.pkType == 5 || me.duelTargetId >= 0 && me.duelTargetId == other.charId || me.fightTargetId >= 0 && me.fightTargetId == other.charId || other.duelTargetId >= 0 && other.duelTargetId == me.charId);
   }

   /**
    * Walks to the mob's spawn point (xFirst, yFirst) instead of its current spot and focuses it.
    * After a failed move the focus is cleared.
    */
   protected final void setTarget(Mob mob) {
      if (mob != null) {
         int targetX = mob.xFirst;
         int targetY = mob.yFirst;
         Char me = Char.getMyChar();
         // Some spawn points on maps 35 and 37 are reached from a nearby spot.
         if (TileMap.mapId == 35) {
            if (mob.xFirst == 1428 && mob.yFirst == 528) {
               targetX = 1452;
               targetY = 552;
            } else if (mob.xFirst == 1284 && mob.yFirst == 528) {
               targetX = 1308;
               targetY = 552;
            } else if (mob.xFirst == 1836 && mob.yFirst == 648) {
               targetX = 1812;
               targetY = 672;
            }
         } else if (TileMap.mapId == 37) {
            // Spawn points (876 or 900, 408) go to (900, 432), (828 or 852, 360) go to (852, 384),
            // (924 or 876, 624) go to (924, 648), and (732, 600) or (756, 576) go to (756, 600).
            if (mob.xFirst != 876 && mob.xFirst != 900 || mob.yFirst != 408) {
               if (mob.xFirst != 828 && mob.xFirst != 852 || mob.yFirst != 360) {
                  if (mob.xFirst != 924 && mob.xFirst != 876 || mob.yFirst != 624) {
                     if (mob.xFirst == 732 && mob.yFirst == 600 || mob.xFirst == 756 && mob.yFirst == 576) {
                        targetX = 756;
                        targetY = 600;
                     }
                  } else {
                     targetX = 924;
                     targetY = 648;
                  }
               } else {
                  targetX = 852;
                  targetY = 384;
               }
            } else {
               targetX = 900;
               targetY = 432;
            }
         }

         if (Char.tryMoveTo(targetX, targetY)) {
            // The old last position shifts into prev, so prev is where the bot was before this
            // move.
            this.prevX = this.lastX;
            this.prevY = this.lastY;
            this.lastX = me.x;
            this.lastY = me.y;
            me.mobFocus = mob;

            try {
               Thread.sleep(5L);
            } catch (InterruptedException e) {
            }
         } else {
            me.mobFocus = null;
         }
      }
   }

   /**
    * Walks under the player at the floor height below it and focuses it; used by act when a listed
    * enemy is out of skill range.
    */
   protected static void attackPlayer(Char player) {
      if (player != null) {
         Char me = Char.getMyChar();
         Char.moveTo(player.x, TileMap.findFloorY(player.x, player.y));
         me.charFocus = player;

         try {
            Thread.sleep(10L);
         } catch (InterruptedException e) {
         }

      }
   }

   /**
    * Turns the selected monsters and players into the character's attackTargets, monsters first,
    * each with the skill effect at index template.id - 1. With two or more targets it also starts
    * a ChainEffect from the first target to the others. When both lists are empty nothing changes.
    */
   public static void updateRoute(SkillTemplate template) {
      if (selectedMonsters.size() > 0 || selectedPlayers.size() > 0) {
         SkillTarget[] targets = new SkillTarget[selectedMonsters.size() + selectedPlayers.size()];
         int i = 0;

         // The loop fills the monster slots; once i passes them, the players fill the slots after
         // the monsters.
         while(true) {
            if (i >= selectedMonsters.size()) {
               for(i = 0; i < selectedPlayers.size(); ++i) {
                  targets[i + selectedMonsters.size()] = new SkillTarget();
                  targets[i + selectedMonsters.size()].effect = GameScreen.skillEffects[template.id - 1];
                  targets[i + selectedMonsters.size()].character = (Char)selectedPlayers.elementAt(i);
               }

               if (targets.length > 1) {
                  Position origin = new Position();
                  if (targets[0].mob != null) {
                     origin = new Position(targets[0].mob.x, targets[0].mob.y);
                  } else if (targets[0].character != null) {
                     origin = new Position(targets[0].character.x, targets[0].character.y);
                  }

                  ObjectList points = new ObjectList();

                  // The break after j reaches 6 limits the chain to targets 1 to 6, at most six
                  // points.
                  for(int j = 1; j < targets.length; ++j) {
                     if (targets[j].mob != null) {
                        points.addElement(new Position(targets[j].mob.x, targets[j].mob.y));
                     } else if (targets[j].character != null) {
                        points.addElement(new Position(targets[j].character.x, targets[j].character.y));
                     }

                     if (j > 5) {
                        break;
                     }
                  }

                  ChainEffect.start(points, origin, Char.getMyChar().getEffectColor());
               }

               Char.getMyChar().attackTargets = targets;
               return;
            }

            targets[i] = new SkillTarget();
            targets[i].effect = GameScreen.skillEffects[template.id - 1];
            targets[i].mob = (Mob)selectedMonsters.elementAt(i);
            ++i;
         }
      }
   }

   /**
    * True when party mode is on and the first party member is this character; it decides who
    * announces zone changes.
    */
   private boolean leaderHere() {
      return this.active && GameScreen.party.size() > 0 && ((PartyMember)GameScreen.party.firstElement()).charId == Char.getMyChar().charId;
   }

   /**
    * True when party mode is on and someone else leads the party.
    */
   protected final boolean leaderAway() {
      return this.active && GameScreen.party.size() > 0 && ((PartyMember)GameScreen.party.firstElement()).charId != Char.getMyChar().charId;
   }

   /**
    * Moves to the next zone. With a zone list the index wraps: list 3, 7, 9 at index 2 goes to
    * index 0 and zone 3, which the leader announces. Without a list nextZone chooses, starting
    * from the current zone.
    */
   private void cycleSpawn() {
      if (AutoConfig.useZoneList) {
         this.moveToZone(this.spawnZone = AutoConfig.zoneList[AutoConfig.zoneIndex = (AutoConfig.zoneIndex + 1) % AutoConfig.zoneList.length]);
         if (this.leaderHere()) {
            Service.getInstance().chat("khu " + this.spawnZone);
         }
      } else {
         this.nextZone(TileMap.zoneId);
      }

   }

   /**
    * True when a tracked ranked mob that the mask does not allow has its spawn point within 200
    * horizontally and 100 vertically of x, y. A mask of 4 or more never avoids anything. For masks
    * 0 to 3 bosses and rank 2 are always avoided, and rank 1 is avoided unless bit 2 is set. Mask
    * -1 avoids only rank 3. With mask 1, an elite spawned at (500, 300) blocks (650, 350) but not
    * (710, 300).
    */
   private boolean isOccupied(int mask, int x, int y) {
      if (mask >= 4) {
         return false;
      } else {
         for(int i = 0; i < monsterTargets.size(); ++i) {
            Mob tracked;
            if ((tracked = (Mob)monsterTargets.elementAt(i)).rank != 0 && tracked.hp > 0 && tracked.status != 0) {
               boolean avoid;
               if (tracked.rank == 3) {
                  // Rank 3 mobs are avoided by every bot except boss hunters and event bots.
                  avoid = !(this instanceof BossHuntBot) && !(this instanceof EventBot);
               } else if (tracked.isBoss && (mask & 6) != 6 || tracked.rank == 1 && (mask & 2) == 0 || tracked.rank == 2 && (mask & 4) == 0) {
                  avoid = true;
               } else {
                  avoid = false;
               }

               if (avoid && MathUtil.abs(x - tracked.xFirst) <= 200 && MathUtil.abs(y - tracked.yFirst) <= 100) {
                  return true;
               }
            } else {
               // Entries with rank 0, no HP or status 0 are pruned here, and i steps back so the
               // element shifted into this slot is not skipped.
               monsterTargets.removeElement(tracked);
               --i;
            }
         }

         return false;
      }
   }

   /**
    * True when avoidPlayers is on, the bot is not a boss hunter, and a living tracked hostile
    * player is within 300 of x, y on both axes.
    */
   private boolean nearHostile(int x, int y) {
      if (Char.avoidPlayers && !(this instanceof BossHuntBot)) {
         for(int i = 0; i < playerTargets.size(); ++i) {
            Char player;
            if (!isIgnored(player = (Char)playerTargets.elementAt(i)) && MathUtil.abs(x - player.x) <= 300 && MathUtil.abs(y - player.y) <= 300) {
               return true;
            }
         }

         return false;
      } else {
         return false;
      }
   }

   /**
    * Returns the mob nearest to x, y inside the character's attack box, or null. The box reaches
    * attack width + 10 to each side. It reaches attack height above, plus 40 for classes 0, 1, 3
    * and 5, and attack height below, capped at 30. With width 60 at x 500 the box runs from 430 to
    * 570.
    */
   protected static Mob findTargetAt(int x, int y) {
      Mob nearest = null;
      Char me;
      int left = x - (me = Char.getMyChar()).getAttackWidth() - 10;
      int right = x + me.getAttackWidth() + 10;
      int top = y - me.getAttackHeight() - (me.classInfo.id == 0 || me.classInfo.id == 1 || me.classInfo.id == 3 || me.classInfo.id == 5 ? 40 : 0);
      int bottom;
      if ((bottom = y + me.getAttackHeight()) > y + 30) {
         bottom = y + 30;
      }

      int nearestDistance = -1;

      for(int i = 0; i < GameScreen.mobs.size(); ++i) {
         Mob mob = (Mob)GameScreen.mobs.elementAt(i);
         int dx = Math.abs(x - mob.x);
         int dy = Math.abs(y - mob.y);
         // Distance is the larger of the two axis gaps; on a tie the earlier mob in the list
         // stays.
         int distance = dx > dy ? dx : dy;
         // Mobs with status 0 or 1 are never chosen.
         if (left <= mob.x && mob.x <= right && top <= mob.y && mob.y <= bottom && mob.status != 0 && mob.status != 1 && (nearestDistance == -1 || distance < nearestDistance)) {
            nearestDistance = distance;
            nearest = mob;
         }
      }

      return nearest;
   }

   /**
    * Cycles through the configured points starting at pointIndex. It stops at the first point that
    * has a mob in reach, where neither the point nor the mob is occupied and no hostile player is
    * near the point. It returns only once some point yields a target. Each completed pass over the
    * points may first change zone.
    */
   protected final void scanTargets(int mask, boolean canChangeZone) {
      // An out-of-range index, such as the -1 set by reset, restarts at point 0.
      if (AutoConfig.pointIndex < 0 || AutoConfig.pointIndex >= AutoConfig.pointXs.size()) {
         AutoConfig.pointIndex = 0;
      }

      while(true) {
         int pointX = (Integer)AutoConfig.pointXs.elementAt(AutoConfig.pointIndex);
         int pointY = (Integer)AutoConfig.pointYs.elementAt(AutoConfig.pointIndex);
         Mob mob = findTargetAt(pointX, pointY);
         if (!this.isOccupied(mask, pointX, pointY) && !this.nearHostile(pointX, pointY) && mob != null && !this.isOccupied(mask, mob.x, mob.y)) {
            this.prevX = Char.getMyChar().x;
            this.prevY = Char.getMyChar().y;
            Char.moveTo(pointX, pointY);
            Char.getMyChar().mobFocus = mob;
            // Besides the local focus, the server is told which mob is selected.
            Service.getInstance().selectMob(mob.mobId);

            try {
               Thread.sleep(10L);
            } catch (InterruptedException e) {
            }

            return;
         }

         if (++AutoConfig.pointIndex == AutoConfig.pointXs.size()) {
            AutoConfig.pointIndex = 0;
            if (Char.autoChangeZone && canChangeZone) {
               this.cycleSpawn();
            }
         }
      }
   }

   /**
    * Picks the best mob and walks to it, or returns null. With configured points it scans them and
    * returns the mob nearest the character's new position. Candidates must be alive, have a status
    * other than 0 or 1, match the template and rank mask, and be unoccupied with no hostile near.
    * In party mode they must also lie within 1000 of the leader when the leader is someone else.
    */
   protected Mob chooseTarget(Char me, int templateId, int mask, Char leader, boolean canChangeZone) {
      if (AutoConfig.usePoints && AutoConfig.pointXs.size() > 0) {
         this.scanTargets(mask, canChangeZone);
         return findTargetAt(me.x, me.y);
      } else {
         int mobMask = mask;
         int mobTemplate = templateId;
         int myY = me.y;
         int myX = me.x;
         Bot bot = this;
         // Stationary bots order by rank, then y, then x; the others by score, then distance.
         int bestDistance = -1;
         int bestX = -1;
         int bestScore = -1;
         Mob best = null;
         ObjectList mobs = GameScreen.mobs;

         for(int i = 0; i < mobs.size(); ++i) {
            Mob mob;
            if ((mob = (Mob)mobs.elementAt(i)) != null && mob.hp > 0 && mob.status != 0 && mob.status != 1 && matchesTemplate(mob, mobTemplate) && isRankAllowed(mob.rank, mobMask) && (leader == null || leader.charId == Char.getMyChar().charId || MathUtil.distance(mob.xFirst, mob.yFirst, leader.x, leader.y) <= 1000) && !bot.isOccupied(mobMask, mob.x, mob.y) && !bot.nearHostile(mob.x, mob.y)) {
               if (bot.stationary) {
                  // Stationary bots in states 157 to 159 take the first boss found and stop
                  // searching.
                  if (bot.state != 157 && bot.state != 158 && bot.state != 159) {
                     if (bestDistance == -1 || mob.rank < bestScore || mob.yFirst < bestDistance || mob.yFirst == bestDistance && mob.xFirst < bestX) {
                        bestScore = mob.rank;
                        bestDistance = mob.yFirst;
                        bestX = mob.xFirst;
                        best = mob;
                     }
                  } else if (mob.isBoss) {
                     best = mob;
                     break;
                  }
               } else if (AutoConfig.huntRadius == -1 || MathUtil.distance(AutoConfig.huntX, AutoConfig.huntY, mob.xFirst, mob.yFirst) <= AutoConfig.huntRadius) {
                  ObjectList all = mobs;
                  Mob candidate;
                  int nearby = 0;
                  candidate = mob;

                  for(int j = 0; j < all.size(); ++j) {
                     Mob other;
                     // Counts matching mobs, the candidate included, within 100 horizontally and
                     // 50 vertically of it; act hits the same box around its main target.
                     if ((other = (Mob)all.elementAt(j)) != null && other.hp > 0 && other.status != 0 && other.status != 1 && matchesTemplate(other, mobTemplate) && isRankAllowed(other.rank, mobMask) && MathUtil.abs(other.x - candidate.x) <= 100 && MathUtil.abs(other.y - candidate.y) <= 50) {
                        ++nearby;
                     }
                  }

                  int capped = nearby;
                  if (mainSkill != null && capped > mainSkill.maxTargets) {
                     capped = mainSkill.maxTargets;
                  }

                  // Rank first, then how many mobs one cast can reach.
                  int score = candidate.rank << 4 | capped & 15;
                  int distance;
                  // The distance tie-break measures from the leader when someone else leads, so
                  // members stay close to the leader.
                  if (leader != null && leader.charId != Char.getMyChar().charId) {
                     distance = MathUtil.distance(leader.x, leader.y, mob.xFirst, mob.yFirst);
                  } else {
                     distance = MathUtil.distance(myX, myY, mob.xFirst, mob.yFirst);
                  }

                  if (score > bestScore || score == bestScore && distance < bestDistance) {
                     bestScore = score;
                     bestDistance = distance;
                     best = mob;
                  }
               }
            }
         }

         if (best != null) {
            this.setTarget(best);
            return best;
         } else {
            // The bot only looks elsewhere when no pickable item is in reach, and only after 100
            // ms without a cast.
            if (System.currentTimeMillis() - this.lastTargetTime > 100L && !this.hasReachableSpawn()) {
               int startState;
               if (this.stationary) {
                  // A stationary bot goes back to the map's start state when there is one (0 or
                  // more) and forgets its last position.
                  if ((startState = TileMap.getStartState(TileMap.mapId)) >= 0) {
                     this.state = startState;
                  }

                  this.lastX = this.lastY = -1;

                  try {
                     Thread.sleep(5L);
                  } catch (InterruptedException e) {
                  }
               } else if (canChangeZone && Char.autoChangeZone) {
                  this.cycleSpawn();
               }
            }

            return null;
         }
      }
   }

   /**
    * Returns the first player in the scene who is alive, unoccupied, away from hostiles, not
    * protected, on the enemy list, and either has pkType 1, duels this character, or faces a
    * character below level 15. Returns null if none qualifies.
    */
   protected final Char findFreePlayer(Char me, int mask) {
      for(int i = 0; i < GameScreen.chars.size(); ++i) {
         Char player;
         if ((player = (Char)GameScreen.chars.elementAt(i)) != null && !isIgnored(player) && !this.isOccupied(mask, player.x, player.y) && !this.nearHostile(player.x, player.y) && !AutoConfig.isProtected(player.name) && EnemyList.contains(player.name) && (player.pkType == 1 || player.duelTargetId == me.charId || me.level < 15)) {
            return player;
         }
      }

      return null;
   }

   /**
    * Finds the nearest living, unprotected enemy, by isEnemyOf, inside the attack box around from.
    * The extra 40 for classes 0, 1, 3 and 5 applies both above and below, and the lower edge has
    * no 30 cap. The result, null included, becomes from.charFocus.
    */
   protected static Char findNearestPlayer(Char from) {
      Char owner = from;
      int centerY = from.y;
      int centerX = from.x;
      Char nearest = null;
      Char me;
      int left = centerX - (me = Char.getMyChar()).getAttackWidth() - 10;
      int right = centerX + me.getAttackWidth() + 10;
      int top = centerY - me.getAttackHeight() - (me.classInfo.id == 0 || me.classInfo.id == 1 || me.classInfo.id == 3 || me.classInfo.id == 5 ? 40 : 0);
      int bottom = centerY + me.getAttackHeight() + (me.classInfo.id == 0 || me.classInfo.id == 1 || me.classInfo.id == 3 || me.classInfo.id == 5 ? 40 : 0);
      int nearestDistance = -1;

      for(int i = 0; i < GameScreen.chars.size(); ++i) {
         Char player = (Char)GameScreen.chars.elementAt(i);
         int dx = Math.abs(centerX - player.x);
         int dy = Math.abs(centerY - player.y);
         int distance = dx > dy ? dx : dy;
         if (left <= player.x && player.x <= right && top <= player.y && player.y <= bottom && !isIgnored(player) && isEnemyOf(me, player) && !AutoConfig.isProtected(player.name) && (nearestDistance == -1 || distance < nearestDistance)) {
            nearestDistance = distance;
            nearest = player;
         }
      }

      owner.charFocus = nearest;
      return nearest;
   }

   /**
    * Runs one combat tick and does nothing while isHealing is true. Its steps are: choose a player
    * enemy in PK mode, dodge, pick a mob, revive a party member, prefer ranked mobs, choose a
    * skill, then cast at an enemy player, at a mob, or as a buff.
    */
   protected final void act(int templateId, int mask) {
      AutoConfig.update();
      Char me = Char.getMyChar();
      if (!isHealing()) {
         Char leader = this.active && GameScreen.party.size() > 0 ? ((PartyMember)GameScreen.party.firstElement()).character : null;
         // Zone changes are allowed outside party mode, without a leader name, or for the leader
         // once AutoState reports the party ready.
         boolean canChangeZone = !this.active || AutoConfig.leaderName == null || me.name.equals(AutoConfig.leaderName) && AutoState.isLeaderReady();
         Mob mob = me.mobFocus;
         Char enemy = me.charFocus;
         // In PK mode the focused player is replaced when missing, protected, or neither listed
         // nor an enemy. A free listed player comes first, then the nearest enemy in reach.
         if (AutoConfig.pkMode && (enemy == null || AutoConfig.isProtected(enemy.name) || !EnemyList.contains(enemy.name) && !isEnemyOf(me, enemy)) && (enemy = this.findFreePlayer(me, mask)) == null) {
            enemy = findNearestPlayer(me);
         }

         boolean listed = enemy != null && EnemyList.contains(enemy.name);
         if (enemy == null && this.needsSkillSwap) {
            Service.getInstance().changePk(0);
            this.needsSkillSwap = false;
         }

         // The item is used only when findItem returns one whose id really is 257; the timer
         // restarts either way.
         if (AutoConfig.pkMode && me.level >= 5 && System.currentTimeMillis() - this.lastBuffTime > 5000L) {
            Item item;
            if ((item = Char.findItem(257)) != null && item.info.id == 257) {
               Service.getInstance().useItem(item.slotIndex);
            }

            this.lastBuffTime = System.currentTimeMillis();
         }

         // pointIndex is negative only after reset, so the first tick with points just scans and
         // returns.
         if (AutoConfig.usePoints && AutoConfig.pointXs.size() > 0 && AutoConfig.pointIndex < 0) {
            this.scanTargets(mask, canChangeZone);
            return;
         }

         boolean dodged = false;
         // The character, its spot or its mob is near a forbidden ranked mob or a hostile player.
         // After 500 ms and a notice it changes zone when allowed and ends the tick; otherwise it
         // drops the mob and remembers the dodge.
         if (this.isOccupied(mask, me.x, me.y) || this.nearHostile(me.x, me.y) || mob != null && this.isOccupied(mask, mob.x, mob.y)) {
            try {
               Thread.sleep(500L);
            } catch (InterruptedException e) {
            }

            GameScreen.showInfo("N\u00e9");
            boolean changed = false;
            if (Char.autoChangeZone && canChangeZone) {
               this.cycleSpawn();
               changed = true;
            }

            if (changed) {
               return;
            }

            dodged = true;
            mob = null;
         }

         // A new target is chosen when the current one is gone, no longer matches, or has not been
         // hit for 5000 ms.
         if (mob == null || mob.status == 0 || !matchesTemplate(mob, templateId) || !isRankAllowed(mob.rank, mask) || System.currentTimeMillis() - this.lastTargetTime > 5000L) {
            mob = this.chooseTarget(me, templateId, mask, leader, canChangeZone);
         }

         if (mob == null && dodged && this.prevX > 0 && this.prevY > 0) {
            Char.moveTo(this.prevX, this.prevY);
         }

         // Class 6 revives a dead party member with its type 4 skill.
         if (Char.autoRevive && GameScreen.party.size() > 0 && me.classInfo.id == 6 && me.hp > 0) {
            // Only the first type 4 skill counts: when it is cooling down the search stops there.
            for(int i = 0; i < me.skills.size(); ++i) {
               Skill reviveSkill;
               if ((reviveSkill = (Skill)me.skills.elementAt(i)) != null && reviveSkill.template.type == 4) {
                  if (!reviveSkill.isCoolingDown()) {
                     for(int j = 0; j < GameScreen.party.size(); ++j) {
                        PartyMember member;
                        if ((member = (PartyMember)GameScreen.party.elementAt(j)).charId != me.charId && member.character != null && member.character.hp <= 0) {
                           Char dead = member.character;
                           // The character walks over only when farther than 50 on either axis,
                           // then waits 500 ms before asking for the revive.
                           if (Math.abs(me.x - dead.x) > 50 || Math.abs(me.y - dead.y) > 50) {
                              Char.moveTo(dead.x, dead.y);
                           }

                           try {
                              Thread.sleep(500L);
                           } catch (InterruptedException e) {
                           }

                           Service.getInstance().reviveMember(member.charId);
                           reviveSkill.lastUse = System.currentTimeMillis();
                           reviveSkill.cannotUse = true;
                           me.setSkillPaint(GameScreen.skillPaints[reviveSkill.template.id], 0);

                           try {
                              Thread.sleep(100L);
                           } catch (InterruptedException e) {
                           }

                           return;
                        }
                     }
                  }
                  break;
               }
            }
         }

         // When the mask wants elites or bosses and the target is missing or normal, the first
         // tracked rank 1 mob (elite bit) or rank 2 mob (boss bit) that passes the usual checks
         // takes its place.
         if (Char.preferElites && !this.stationary && (mob == null || mob.rank == 0 && (mask & 6) != 0)) {
            boolean elites = (mask & 2) != 0;
            boolean bosses = (mask & 4) != 0;

            for(int i = 0; i < monsterTargets.size(); ++i) {
               Mob tracked;
               if ((tracked = (Mob)monsterTargets.elementAt(i)).hp > 0 && tracked.status != 0 && tracked.status != 1 && !this.isOccupied(mask, tracked.x, tracked.y) && !this.nearHostile(tracked.x, tracked.y) && matchesTemplate(tracked, templateId) && (elites && tracked.rank == 1 || bosses && tracked.rank == 2)) {
                  mob = tracked;
                  this.setTarget(tracked);
                  break;
               }
            }
         }

         if (mainSkill != null) {
            Skill skill;
            // A substitute is sought only while mainSkill cools down and buffs are enabled, or for
            // a BuffBot. Each skill is eligible once its cooldown is within 300 ms of ending.
            if ((skill = mainSkill).isCoolingDown() && (Char.useBuffs || this instanceof BuffBot)) {
               for(int i = 0; i < me.skills.size(); ++i) {
                  Skill other;
                  if ((other = (Skill)me.skills.elementAt(i)) != null && System.currentTimeMillis() - other.lastUse >= other.cooldown - 300L) {
                     selectSkill: {
                        if (other.template.type == 2) {
                           // A buff is used only while none of its effects has two or more seconds left.
                           if ((me.mount == null && Char.useMountSkills || other.template.id < 67 || other.template.id > 72) && (Char.useHaste || other.template.id != 31) && (other.template.id != 15 || !Char.limitByHp || me.hp < me.maxHp * Char.hpLimitPercent / 100 && me.hasCharm) && (other.template.id != 6 || me.hasCharm)) {
                              int nowSeconds = (int)(System.currentTimeMillis() / 1000L);
                              int k = 0;

                              while(true) {
                                 if (k >= me.effects.size()) {
                                    break selectSkill;
                                 }

                                 Effect effect;
                                 if ((effect = (Effect)me.effects.elementAt(k)) != null && (effect.template.id == other.template.effectId || other.template.id == 58 && effect.template.type == 7) && effect.duration - (nowSeconds - effect.startTime) >= 2) {
                                    break;
                                 }

                                 ++k;
                              }
                           }

                           continue;
                        }

                        // Against a normal mob above half HP, a type 3 skill is taken unless it is
                        // skill 4, which is taken only when HP limiting is on and HP is under the
                        // limit. Otherwise only skills 7, 16, 25, 34 and 43 qualify, and only with
                        // a mob that is not a normal mob under half HP. Skills 7 and 16 need it
                        // not frozen, 25 and 34 need it weakened, and 43 needs it marked.
                        if (other.template.type == 3 && mob != null && mob.rank == 0 && mob.hp > mob.maxHp / 2 ? other.template.id == 4 && (!Char.limitByHp || me.hp >= me.maxHp * Char.hpLimitPercent / 100) : other.template.id != 7 && other.template.id != 16 && other.template.id != 25 && other.template.id != 34 && other.template.id != 43 || mob == null || mob.rank == 0 && mob.hp < mob.maxHp / 2 || (other.template.id == 7 || other.template.id == 16) && mob.frozen || (other.template.id == 25 || other.template.id == 34) && !mob.weakened || other.template.id == 43 && !mob.marked) {
                           continue;
                        }
                     }

                     // The substitute replaces mainSkill for this tick only.
                     skill = other;

                     try {
                        Thread.sleep(100L);
                     } catch (InterruptedException e) {
                     }

                     break;
                  }
               }
            }

            // A buff is cast on the character itself once its cooldown has passed; otherwise it is
            // flagged as unusable.
            if (skill.template.type == 2) {
               if (System.currentTimeMillis() - skill.lastUse >= skill.cooldown) {
                  skill.lastUse = System.currentTimeMillis();
                  Service.getInstance().selectSkill(skill.template.id);
                  Service.getInstance().useBuffSkill();
                  if (!AutoConfig.hideSkillPaint) {
                     me.setSkillPaint(GameScreen.skillPaints[skill.template.id], 0);
                  }
               } else {
                  skill.cannotUse = true;
               }
            } else if (AutoConfig.pkMode && enemy != null && !isIgnored(enemy) && (listed || isEnemyOf(me, enemy))) {
               if (listed) {
                  // For skill types 1 and 3 the character closes in when the listed enemy is more
                  // than range + 30 away, at most once per 1500 ms.
                  if ((skill.template.type == 1 || skill.template.type == 3) && (MathUtil.abs(me.x - enemy.x) > skill.rangeX + 30 || MathUtil.abs(me.y - enemy.y) > skill.rangeY + 30) && System.currentTimeMillis() - this.lastSwitchTime > 1500L) {
                     attackPlayer(enemy);
                     this.lastSwitchTime = System.currentTimeMillis();
                  }

                  // Attacking a listed enemy who is neither in PK type 3 nor dueling this
                  // character needs PK type 3, so it is switched on and flagged for reverting.
                  if (enemy.duelTargetId != me.charId && enemy.pkType != 3) {
                     this.needsSkillSwap = true;
                     Service.getInstance().changePk(3);
                  }
               }

               int rangeX = skill.rangeX;
               int rangeY = skill.rangeY;
               // The enemy comes first, then other hostile unprotected players, then allowed mobs,
               // all within the skill range around the enemy. The total stops at maxTargets: with
               // rangeX 80 and the enemy at x 400, that is x 320 to 480.
               selectedMonsters.removeAllElements();
               selectedPlayers.removeAllElements();
               selectedPlayers.addElement(enemy);

               for(int i = 0; i < GameScreen.chars.size() && selectedMonsters.size() + selectedPlayers.size() < skill.maxTargets; ++i) {
                  Char player;
                  if ((player = (Char)GameScreen.chars.elementAt(i)).hp > 0 && player.state != 14 && player.state != 5 && player.state != 15 && !player.equals(enemy) && (player.pkType == 3 || me.pkType == 3 || player.pkType == 1 && me.pkType == 1 || me.duelTargetId >= 0 && me.duelTargetId == player.charId || me.fightTargetId >= 0 && me.fightTargetId == player.charId || player.duelTargetId == me.charId) && !AutoConfig.isProtected(player.name) && enemy.x - rangeX <= player.x && player.x <= enemy.x + rangeX && enemy.y - rangeY <= player.y && player.y <= enemy.y + rangeY) {
                     selectedPlayers.addElement(player);
                  }
               }

               for(int i = 0; i < GameScreen.mobs.size() && selectedMonsters.size() + selectedPlayers.size() < skill.maxTargets; ++i) {
                  Mob near;
                  if ((near = (Mob)GameScreen.mobs.elementAt(i)).status != 0 && near.status != 1 && enemy.x - rangeX <= near.x && near.x <= enemy.x + rangeX && enemy.y - rangeY <= near.y && near.y <= enemy.y + rangeY && isRankAllowed(near.rank, mask) && (templateId == -1 || near.templateId == templateId)) {
                     selectedMonsters.addElement(near);
                  }
               }

               if (System.currentTimeMillis() - skill.lastUse >= skill.cooldown) {
                  skill.lastUse = System.currentTimeMillis();
                  Service.getInstance().selectSkill(skill.template.id);
                  Service.getInstance().attack(selectedMonsters, selectedPlayers, 2);
                  if (!AutoConfig.hideSkillPaint) {
                     me.setSkillPaint(GameScreen.skillPaints[skill.template.id], 0);
                  }
               } else {
                  skill.cannotUse = true;
               }
            } else {
               // Without a valid mob the tick ends before lastTargetTime is stamped.
               if (mob == null || templateId != -1 && mob.templateId != templateId || !isRankAllowed(mob.rank, mask)) {
                  return;
               }

               // Skill types 1 and 3 need the mob's spawn point within range + 30; otherwise the
               // focus is dropped and another target is chosen next tick.
               if ((skill.template.type == 1 || skill.template.type == 3) && (MathUtil.abs(me.x - mob.xFirst) > skill.rangeX + 30 || MathUtil.abs(me.y - mob.yFirst) > skill.rangeY + 30)) {
                  me.mobFocus = null;
                  return;
               }

               int rangeX = skill.rangeX;
               int rangeY = skill.rangeY;
               selectedMonsters.removeAllElements();
               selectedPlayers.removeAllElements();
               selectedMonsters.addElement(mob);

               // Extra mobs must have spawn points within 100 horizontally and 50 vertically of
               // the main mob's, the same box chooseTarget counts. Hostile players are then taken
               // around the mob's current position within skill range.
               for(int i = 0; i < GameScreen.mobs.size() && selectedMonsters.size() + selectedPlayers.size() < skill.maxTargets; ++i) {
                  Mob near;
                  if ((near = (Mob)GameScreen.mobs.elementAt(i)).status != 0 && near.status != 1 && !near.equals(mob) && mob.xFirst - 100 <= near.xFirst && near.xFirst <= mob.xFirst + 100 && mob.yFirst - 50 <= near.yFirst && near.yFirst <= mob.yFirst + 50 && isRankAllowed(near.rank, mask) && (templateId == -1 || near.templateId == templateId)) {
                     selectedMonsters.addElement(near);
                  }
               }

               for(int i = 0; i < GameScreen.chars.size() && selectedMonsters.size() + selectedPlayers.size() < skill.maxTargets; ++i) {
                  Char player;
                  if ((player = (Char)GameScreen.chars.elementAt(i)).hp > 0 && player.state != 14 && player.state != 5 && player.state != 15 && (player.pkType == 3 || me.pkType == 3 || player.pkType == 1 && me.pkType == 1 || me.duelTargetId >= 0 && me.duelTargetId == player.charId || me.fightTargetId >= 0 && me.fightTargetId == player.charId || player.duelTargetId == me.charId) && !AutoConfig.isProtected(player.name) && mob.x - rangeX <= player.x && player.x <= mob.x + rangeX && mob.y - rangeY <= player.y && player.y <= mob.y + rangeY) {
                     selectedPlayers.addElement(player);
                  }
               }

               if (System.currentTimeMillis() - skill.lastUse >= skill.cooldown) {
                  skill.lastUse = System.currentTimeMillis();
                  Service.getInstance().selectSkill(skill.template.id);
                  Service.getInstance().attack(selectedMonsters, selectedPlayers, 1);
                  if (!AutoConfig.hideSkillPaint) {
                     me.setSkillPaint(GameScreen.skillPaints[skill.template.id], 0);
                  }
               } else {
                  skill.cannotUse = true;
               }
            }

            // Stamped after every cast attempt, even one refused for cooldown.
            this.lastTargetTime = System.currentTimeMillis();
         }

      }
   }

   /**
    * True when a non-skipped ground item is worth fetching. It counts if it is item 218 for class
    * 1, of type 19, or picked by the config with more than two free slots or a task item already
    * held. It must lie within pickupRange, where a negative range means any distance, and have no
    * hostile near its start point. Boss hunters and noPickup always get false, which lets
    * chooseTarget change zone.
    */
   protected boolean hasReachableSpawn() {
      if (!(this instanceof BossHuntBot) && !AutoConfig.noPickup) {
         Char me = Char.getMyChar();
         int range = AutoConfig.pickupRange < 0 ? -1 : AutoConfig.pickupRange;

         for(int i = 0; i < GameScreen.itemMaps.size(); ++i) {
            ItemMap item;
            if (!(item = (ItemMap)GameScreen.itemMaps.elementAt(i)).skipped && (me.classInfo.id == 1 && item.template.id == 218 || item.template.type == 19 || AutoConfig.shouldPick(item.template) && (Char.freeSlots() > 2 || item.template.isTask && Char.hasItem(item.template.id))) && (range < 0 || MathUtil.distance(me.x, me.y, item.x, item.y) < range) && !this.nearHostile(item.xStart, item.yStart)) {
               return true;
            }
         }

         return false;
      } else {
         return false;
      }
   }

   /**
    * Collects pickable items, itemId always included, that are in range and away from forbidden
    * mobs and hostiles, then fetches them one by one. It then waits 500 ms, walks back to the
    * start and restores the mob focus.
    */
   protected final void seekSpawn(int itemId) {
      if (!AutoConfig.noPickup) {
         Char me = Char.getMyChar();
         if (!isHealing()) {
            spawnCandidates.removeAllElements();
            int mask = this.rankMask(Char.attackNormal, Char.attackElite, Char.attackBoss);

            for(int i = 0; i < GameScreen.itemMaps.size(); ++i) {
               ItemMap item;
               if (!(item = (ItemMap)GameScreen.itemMaps.elementAt(i)).skipped && (me.classInfo.id == 1 && item.template.id == 218 || (AutoConfig.shouldPick(item.template) || item.template.id == itemId) && (Char.freeSlots() > 2 || item.template.type == 19 || item.template.isTask && Char.hasItem(item.template.id))) && !this.isOccupied(mask, item.x, item.y) && !this.nearHostile(item.x, item.y) && (AutoConfig.pickupRange < 0 || MathUtil.distance(me.x, me.y, item.x, item.y) < AutoConfig.pickupRange)) {
                  spawnCandidates.addElement(item);
               }
            }

            if (spawnCandidates.size() > 0) {
               int startX = me.x;
               int startY = me.y;
               Mob focus = me.mobFocus;
               int i = 0;

               candidates:
               while(i < spawnCandidates.size()) {
                  try {
                     Thread.sleep(1L);
                  } catch (InterruptedException e) {
                  }

                  ItemMap item;
                  Char.moveTo((item = (ItemMap)spawnCandidates.elementAt(i)).x, TileMap.findFloorY(item.x, item.y));
                  me.itemFocus = item;
                  int attempt = 0;

                  // Up to four pick attempts; a picked or given-up item is marked as skipped.
                  while(true) {
                     // A pickup wait that fails four times marks the item skipped. A successful
                     // wait, status 2 or an existing skip also marks it and moves to the next
                     // item.
                     if (attempt < 4 && item.status != 2 && !item.skipped) {
                        Service.getInstance().pickItem(item.itemMapId);
                        if (!AutoState.waitPickup()) {
                           if (!this.nearHostile(me.x, me.y) && me.hp > 0) {
                              ++attempt;
                              continue;
                           }

                           // A hostile nearby or death ends the whole pickup run, not just this
                           // item.
                           break;
                        }
                     }

                     item.skipped = true;
                     item.skipTime = System.currentTimeMillis();
                     ++i;
                     continue candidates;
                  }

                  break;
               }

               try {
                  Thread.sleep(500L);
               } catch (InterruptedException e) {
               }

               Char.moveTo(startX, startY);
               me.mobFocus = focus;
            }

         }
      }
   }

   /**
    * Off map 22, goTo heads there with zone -2, so the zone stays as it is. On map 22 a mounted
    * character uses the first ready skill from 67 to 72, then opens menu 12 and panel 12, 3,
    * waiting for each reply; without a mount nothing happens.
    */
   protected final void healOrReturn() {
      if (TileMap.mapId != 22) {
         this.goTo(22, -2, -1, -1);
      } else {
         Char me;
         if ((me = Char.getMyChar()).mount == null) {
            return;
         }

         for(int i = 0; i < me.skills.size(); ++i) {
            Skill skill;
            if ((skill = (Skill)me.skills.elementAt(i)) != null && !skill.isCoolingDown() && skill.template.id >= 67 && skill.template.id <= 72) {
               Service.getInstance().selectSkill(skill.template.id);
               Service.getInstance().useBuffSkill();
               AutoState.waitResponse();
               break;
            }
         }

         GameScreen.openMenu(12);
         Service.getInstance().openMenuPanel(12, 3);
         AutoState.waitResponse();
      }

   }

   /**
    * True while the character has the charm, is below max HP and carries an effect of type 12; act
    * and seekSpawn pause during that time.
    */
   protected static boolean isHealing() {
      Char me;
      if ((me = Char.getMyChar()).hasCharm && me.hp < me.maxHp) {
         for(int i = 0; i < me.effects.size(); ++i) {
            Effect effect;
            if ((effect = (Effect)me.effects.elementAt(i)) != null && effect.template.type == 12) {
               return true;
            }
         }
      }

      return false;
   }

   public String toString() {
      return "";
   }
}
