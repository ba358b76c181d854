/*
 * Holds combat counters as public mutable fields with no logic of their own, along with a set of
 * strings and a ComboTracker. ratio turns any two counters into a rate.
 */
package de.jalreto.pvptrainer.logic;

import java.util.HashSet;
import java.util.Set;

/**
 * Combat counters plus a combo tracker.
 */
public final class CombatStats {
    public int hits;
    public int fullHits;
    public int crits;
    public int sprintResets;
    public int reachHits;
    public int movingHits;
    public int swings;
    public int knockbackStreak;
    public int bestKnockbackStreak;
    public int blocks;
    public int botSwings;
    public int botSwingsReached;
    public int hitsTaken;
    public float damageTaken;
    public int shieldBreaks;
    public int safeHeals;
    public int sweepDoubles;
    public int betweenTicks;
    public int positionTicks;
    public int ticks;
    public int survivalTicks;
    public int bestSurvivalTicks;
    public int hitsTakenInRun;
    public final Set<String> potions = new HashSet<>();
    public final ComboTracker combo = new ComboTracker();

    /**
     * Returns 0.0 for a zero or negative denominator instead of dividing. So ratio(3, 4) is 0.75,
     * while ratio(3, 0) is 0.0.
     */
    public static double ratio(int numerator, int denominator) {
        return denominator <= 0 ? 0.0 : (double) numerator / denominator;
    }
}
