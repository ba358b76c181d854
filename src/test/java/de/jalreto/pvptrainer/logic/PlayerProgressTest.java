/*
 * Tests for per-player progress: lessons unlocking in order, each lesson record keeping attempts
 * and best values, the rank ladder with its win and loss counts, the gate for rank fights, and the
 * lesson catalog's bounds and quotas. Fields such as lessons, rank, wins and losses are set
 * directly to simulate old or hand-edited saved data.
 */
package de.jalreto.pvptrainer.logic;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class PlayerProgressTest {

    @Test
    void lessonsUnlockInOrderAfterAPass() {
        PlayerProgress p = new PlayerProgress();
        // Lesson 1 starts open, and so does number 0.
        assertTrue(p.isUnlocked(1) && p.isUnlocked(0));
        assertFalse(p.isUnlocked(2));
        // Zero stars counts as a failed attempt.
        p.recordLesson(1, 0, 30);
        assertFalse(p.isUnlocked(2), "a failed attempt unlocks nothing");
        p.recordLesson(1, 1, 30);
        assertTrue(p.isUnlocked(2));
        assertFalse(p.isUnlocked(3));
        // a null lesson map (as read from an old file) reads as empty and is recreated on record
        p.lessons = null;
        assertFalse(p.isUnlocked(2));
        p.recordLesson(1, 2, 10);
        assertTrue(p.isUnlocked(2));
    }

    /** stars, best time, best quota, attempts */
    private static void assertRec(int[] want, PlayerProgress.LessonRecord r) {
        assertArrayEquals(want, new int[]{r.stars, r.bestTimeSeconds, r.bestQuotaPct, r.attempts});
    }

    @Test
    void recordingCountsAttemptsAndKeepsTheBest() {
        PlayerProgress p = new PlayerProgress();
        // The arguments are lesson, stars, seconds and quota percent, the same order in which
        // assertRec reads stars and quota back.
        p.recordLesson(5, 0, 12, 90);
        PlayerProgress.LessonRecord r = p.lesson(5);
        assertRec(new int[]{0, 0, -1, 1}, r); // a failure only counts
        p.recordLesson(5, 1, 50, 60);
        assertRec(new int[]{1, 50, 60, 2}, r); // the first pass sets the time although 0 < 50
        p.recordLesson(5, 5, 70, -1);
        assertRec(new int[]{3, 50, 60, 3}, r); // capped stars, slower time and -1 quota ignored
        p.recordLesson(5, 1, 40, 55);
        assertRec(new int[]{3, 40, 60, 4}, r); // stars never drop, lower quota ignored
        // A failure after passes only raises the attempt count, even with a faster time and a
        // higher quota.
        p.recordLesson(5, 0, 1, 99);
        assertRec(new int[]{3, 40, 60, 5}, r);
        assertEquals(0, p.stars(6));
        assertNull(p.lesson(6), "reading never creates a record");
    }

    @Test
    void rankLadderClimbsOneStepPerWinAndStopsAtChampion() {
        PlayerProgress p = new PlayerProgress();
        assertNull(p.currentRank());
        // A lost fight leaves the rank unset, yet it still counts, as the final loss count of 1
        // shows.
        p.recordRankFight(false);
        assertNull(p.rank);
        // Each win climbs exactly one step, and fightRank always names the rank that the next win
        // will grant.
        for (Rank expected : Rank.values()) {
            assertEquals(expected, p.fightRank());
            p.recordRankFight(true);
            assertEquals(expected, p.currentRank());
        }
        assertNull(p.nextRank());
        assertEquals(Rank.CHAMPION, p.fightRank(), "a champion keeps fighting for champion");
        p.recordRankFight(true);
        assertEquals(Rank.CHAMPION, p.currentRank());
        // One win for each rank plus the extra champion win; the single loss came before the loop.
        assertEquals(Rank.values().length + 1, p.wins);
        assertEquals(1, p.losses);
        p.rank = "Gold"; // keys are case-sensitive: an unknown key is no rank
        assertNull(p.currentRank());
        // An unknown rank key falls back to fighting for the first rank.
        assertEquals(Rank.BRONZE, p.fightRank());
    }

    @Test
    void ranksUnlockOnlyWithTheLastLessonPassed() {
        PlayerProgress p = new PlayerProgress();
        // Every lesson but the last is passed with 3 stars, and the last one fails.
        for (int n = 1; n < LessonCatalog.COUNT; n++) p.recordLesson(n, 3, 10);
        p.recordLesson(LessonCatalog.COUNT, 0, 10);
        assertFalse(p.ranksUnlocked());
        p.recordLesson(LessonCatalog.COUNT, 1, 10);
        assertTrue(p.ranksUnlocked());
    }

    @Test
    void catalogIsOrderedBoundedAndQuotasStayInRange() {
        assertThrows(IllegalArgumentException.class, () -> LessonCatalog.get(0));
        assertThrows(IllegalArgumentException.class, () -> LessonCatalog.get(LessonCatalog.COUNT + 1));
        for (LessonDef l : LessonCatalog.all()) {
            // Even empty stats must yield a quota within 0 to 1.
            double q = l.quota().applyAsDouble(new CombatStats());
            assertTrue(q >= 0 && q <= 1 && l.passQuota() <= l.highQuota(), "lesson " + l.number());
        }
        CombatStats s = new CombatStats();
        s.hits = 10;
        s.swings = 4; // fewer tracked swings than hits must not push lesson 6 above 1
        assertEquals(1.0, LessonCatalog.get(6).quota().applyAsDouble(s));
        s.bestKnockbackStreak = 2;
        // Lesson 3's extra condition needs a knockback streak of at least 3.
        assertFalse(LessonCatalog.get(3).extra().test(s));
        s.bestKnockbackStreak = 3;
        assertTrue(LessonCatalog.get(3).extra().test(s));
    }
}
