/*
 * Unit tests of the rules Bot shares with every bot, run without a connection: which mobs are
 * tracked and with what rank, when another character counts as an enemy, the bits of the rank
 * mask, and picking the nearest live mob around a point. They set static game state such as
 * Char.getMyChar, GameScreen.mobs and Bot's target list directly, and put some of it back
 * afterwards.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The rules of Bot that every bot rests on: tracked mobs and players, hostility, rank masks and
 * the target box.
 */
public class BotRulesTest {
	/**
	 * Only id, template, hp, maxHp, boss flag and position vary; every other constructor argument
	 * is the same for all mobs here.
	 */
	private static Mob mob(int id, int template, int hp, int maxHp, boolean boss, int x, int y) {
		return new Mob((short) id, false, false, false, false, false, template, 1, hp, maxHp, 0, (short) x, (short) y,
				(byte) 5, (byte) 0, false, boss);
	}

	@Test
	public void trackedMobsTakeTheirRankFromTheirHp() {
		// The target list is static, so it is cleared first to keep other tests' entries out of
		// the count.
		Bot.clearTargets();
		MobTemplate.get(501, 100);
		Mob elite = mob(1, 501, 1000, 1000, false, 0, 0);
		Mob boss = mob(2, 501, 10000, 10000, false, 0, 0);
		Mob odd = mob(3, 501, 700, 700, false, 0, 0);
		Mob normal = mob(4, 501, 100, 100, false, 0, 0);
		Bot.addTarget(elite);
		Bot.addTarget(boss);
		Bot.addTarget(odd);
		Bot.addTarget(normal);
		// Adding elite a second time checks duplicates; with odd at 700 hp and normal at 100 hp
		// left out, the list ends with elite and boss only.
		Bot.addTarget(elite);
		assertEquals(1, elite.rank);
		assertEquals(2, boss.rank);
		assertEquals(2, Bot.monsterTargets.size());
	}

	@Test
	public void hostilityFollowsPkTypesDuelsAndStates() {
		Char me = Char.getMyChar();
		me.pkType = 0;
		me.duelTargetId = -1;
		Char other = new Char();
		other.charId = 77;
		other.pkType = 3;
		assertTrue(Bot.isEnemyOf(me, other));
		// State 14 makes even a player of pk type 3 not an enemy.
		other.state = 14;
		assertFalse(Bot.isEnemyOf(me, other));
		other.state = 0;
		other.pkType = 0;
		assertFalse(Bot.isEnemyOf(me, other));
		// A duel target is hostile whatever its pkType.
		me.duelTargetId = 77;
		assertTrue(Bot.isEnemyOf(me, other));
		// Cleared again because the same character object is shared with the other tests.
		me.duelTargetId = -1;
	}

	@Test
	public void rankMaskAllowsTheChosenKindsAndStationaryBotsEverything() {
		Bot bot = new Bot() {
			public void run() {
			}
		};
		// Expected masks: 5 with the first and third kinds, 2 with the second alone, and -1, every
		// bit, once the bot is stationary.
		assertEquals(5, bot.rankMask(true, false, true));
		assertEquals(2, bot.rankMask(false, true, false));
		bot.stationary = true;
		assertEquals(-1, bot.rankMask(true, false, false));
	}

	@Test
	public void targetBoxPicksTheNearestLiveMob() {
		Char me = Char.getMyChar();
		me.currentSkill = null;
		me.classInfo = new CharClass(2);
		GameScreen.mobs = new ObjectList();
		Mob far = mob(10, 502, 50, 50, false, 530, 500);
		Mob near = mob(11, 502, 50, 50, false, 510, 500);
		Mob dead = mob(12, 502, 0, 50, false, 501, 500);
		dead.status = 0;
		Mob outside = mob(13, 502, 50, 50, false, 700, 500);
		GameScreen.mobs.addElement(far);
		GameScreen.mobs.addElement(near);
		GameScreen.mobs.addElement(dead);
		GameScreen.mobs.addElement(outside);
		// near at 10 pixels beats far at 30; dead, though closest, is skipped for status 0;
		// outside at 200 is beyond the box.
		assertSame(near, Bot.findTargetAt(500, 500));
		GameScreen.mobs.removeElement(near);
		GameScreen.mobs.removeElement(far);
		// Only dead and outside remain, neither can be picked, so nothing is found.
		assertEquals(null, Bot.findTargetAt(500, 500));
		// Reset so later tests start with no mobs.
		GameScreen.mobs = new ObjectList();
	}
}
