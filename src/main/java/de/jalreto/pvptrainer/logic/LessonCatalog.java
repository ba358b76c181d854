/*
 * Defines the fixed set of lessons as LessonDef entries whose lambdas read the CombatStats
 * counters that Session fills during practice and exam. Session caps practiceProgress at the
 * practice target. It also compares quota with passQuota and requires extra to hold before a
 * lesson counts as passed, while highQuota feeds the star rating. get turns a 1-based lesson
 * number into a list index.
 */
package de.jalreto.pvptrainer.logic;

import java.util.List;

/**
 * Der Katalog aller 12 Lektionen mit ihren Übungszielen und Quoten.
 */
public final class LessonCatalog {

    /**
     * Must match the number of entries in ALL, because get bounds-checks against it.
     * PlayerProgress treats lesson COUNT as the one that unlocks rank fights.
     */
    public static final int COUNT = 12;

    /** Überlebensziel der Strafe-Lektion in Sekunden. */
    public static final int STRAFE_SECONDS = 20;
    /** Treffer, nach denen die Strafe-Übung neu beginnt. */
    public static final int STRAFE_MAX_HITS = 4;

    /**
     * Position in the list must equal number - 1 because get reads ALL.get(number - 1). Lesson 4
     * counts seconds as bestSurvivalTicks / 20, so 400 ticks reach the 20-second target. Lesson 7
     * scores min(1, maxCombo / 4.0), so a best combo of 2 gives 0.5 and fails the pass quota of 1,
     * while 4 gives 1. Lesson 6 divides hits by max(hits, swings), which keeps the divisor from
     * falling below hits.
     */
    private static final List<LessonDef> ALL = List.of(
            // 1 – volle Schläge
            new LessonDef(1, "full_hit", 5, s -> s.fullHits,
                    s -> CombatStats.ratio(s.fullHits, s.hits), 0.7, 0.85,
                    s -> s.hits > 0, 1, 1, "tip.full_hit"),
            // 2 – kritische Schläge
            new LessonDef(2, "critical", 5, s -> s.crits,
                    s -> CombatStats.ratio(s.crits, s.hits), 0.4, 0.6,
                    s -> s.hits > 0, 1, 1, "tip.critical"),
            // 3 – Sprint-Reset
            new LessonDef(3, "sprint_reset", 5, s -> s.sprintResets,
                    s -> CombatStats.ratio(s.sprintResets, s.hits), 0.0, 0.5,
                    s -> s.bestKnockbackStreak >= 3, 2, 1, "tip.sprint_reset"),
            // 4 – Strafe und Überleben
            new LessonDef(4, "strafing", STRAFE_SECONDS, s -> s.bestSurvivalTicks / 20,
                    s -> CombatStats.ratio(s.botSwings - s.botSwingsReached, s.botSwings), 0.5, 0.7,
                    s -> true, 2, 1, "tip.strafing"),
            // 5 – Reichweite
            new LessonDef(5, "reach", 5, s -> s.reachHits,
                    s -> CombatStats.ratio(s.reachHits, s.hits), 0.5, 0.7,
                    s -> s.hits > 0, 3, 1, "tip.reach"),
            // 6 – bewegte Ziele treffen
            new LessonDef(6, "aim", 8, s -> s.movingHits,
                    s -> CombatStats.ratio(s.hits, Math.max(s.hits, s.swings)), 0.6, 0.8,
                    s -> s.hits > 0, 3, 1, "tip.aim"),
            // 7 – Combokette
            new LessonDef(7, "combo", 3, s -> s.combo.max(),
                    s -> Math.min(1, s.combo.max() / 4.0), 1, 1,
                    s -> s.combo.max() >= 4, 3, 1, "tip.combo"),
            // 8 – blocken
            new LessonDef(8, "blocking", 5, s -> s.blocks,
                    s -> CombatStats.ratio(s.blocks, s.botSwingsReached), 0.4, 0.6,
                    s -> true, 3, 1, "tip.blocking"),
            // 9 – Schild brechen
            new LessonDef(9, "shield_break", 3, s -> s.shieldBreaks,
                    s -> Math.min(1, s.shieldBreaks / 2.0), 1, 1,
                    s -> s.shieldBreaks >= 2, 4, 1, "tip.shield_break"),
            // 10 – sicher heilen
            new LessonDef(10, "healing", 1, s -> s.safeHeals,
                    s -> s.safeHeals > 0 ? 1 : 0.0, 1, 1,
                    s -> s.safeHeals >= 1, 4, 1, "tip.healing"),
            // 11 – Schwungschlag gegen zwei Gegner
            new LessonDef(11, "sweep", 3, s -> s.sweepDoubles,
                    s -> s.positionTicks == 0 ? 1
                            : 1 - CombatStats.ratio(s.betweenTicks, s.positionTicks), 0.7, 0.9,
                    s -> true, 2, 2, "tip.sweep"),
            // 12 – Rüstung und Tränke
            new LessonDef(12, "armor_potions", 2, s -> s.potions.size(),
                    s -> CombatStats.ratio(s.fullHits, s.hits), 0.5, 0.75,
                    s -> !s.potions.isEmpty(), 5, 1, "tip.armor_potions")
    );

    private LessonCatalog() {
    }

    /**
     * The list comes from List.of, so it is unmodifiable and callers cannot reorder or replace
     * lessons.
     */
    public static List<LessonDef> all() {
        return ALL;
    }

    /**
     * Numbers outside 1..COUNT throw IllegalArgumentException. get(3), for example, returns
     * ALL.get(2), the sprint_reset entry.
     */
    public static LessonDef get(int number) {
        if (number < 1 || number > COUNT) {
            throw new IllegalArgumentException("lesson " + number);
        }
        return ALL.get(number - 1);
    }
}
