/*
 * Unit tests that pin the pure combat rules: star grading, crit checks with the reason a crit
 * fails, full, sprint-reset and reach hits, attack charge and damage math, sweep eligibility, and
 * the combo and sprint trackers. Inputs come either from the HitInfo builder or from direct calls
 * to static helpers. The expected values are exact, so moving a threshold or reordering checks
 * makes a test fail.
 */
package de.jalreto.pvptrainer.logic;

import static de.jalreto.pvptrainer.logic.AttackMath.*;
import static de.jalreto.pvptrainer.logic.HitClassifier.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CombatRulesTest {

    @Test
    void starRatingSteps() {
        // A false first argument gives 0 stars even with a value of 1.0 against the 0.8 bar.
        assertEquals(0, StarRating.stars(false, 1.0, 0.8, 0f, 10f));
        // 0.79 misses the 0.8 bar, so a passing run that falls short of it still earns 1 star.
        assertEquals(1, StarRating.stars(true, 0.79, 0.8, 0f, 10f));
        // A value short of 0.8 by only 1e-12 still earns 3 stars when the last two floats are
        // equal, so the comparison tolerates rounding error.
        assertEquals(3, StarRating.stars(true, 0.8 - 1e-12, 0.8, 10f, 10f));
        // 0.9 clears 0.8, but 10.5 over 10 drops the grade to 2 stars.
        assertEquals(2, StarRating.stars(true, 0.9, 0.8, 10.5f, 10f));
    }

    private static HitInfo.Builder hit() {
        return HitInfo.builder();
    }

    /** A jump hit that is a valid crit; each case below spoils exactly one condition. */
    private static HitInfo.Builder jumpCrit() {
        // The builder's defaults must leave every hindrance flag off, because the first assertion
        // of the crit test depends on this hit passing.
        return hit().charge(1f).onGround(false).fallDistance(0.5);
    }

    /**
     * Builds the hit and returns the key of the condition that stopped the crit.
     */
    private static String why(HitInfo.Builder b) {
        return critFailReason(b.build());
    }

    @Test
    void critNeedsChargeAirFallAndNoHindranceFirstReasonWins() {
        assertTrue(isCrit(jumpCrit().build()));
        // A charge of 0.9 already fails the crit, though the next test counts it as a full hit.
        assertEquals("no_crit_charge", why(jumpCrit().charge(0.9f)));
        // A bare builder hit fails on ground.
        assertEquals("no_crit_ground", why(hit()));
        // Grounded and sprinting together report ground, so ground is checked before sprint.
        assertEquals("no_crit_ground", why(jumpCrit().onGround(true).sprinting(true)));
        assertEquals("no_crit_sprint", why(jumpCrit().sprinting(true)));
        assertEquals("no_crit_water", why(jumpCrit().inWater(true)));
        // Climbing and riding share the water reason.
        assertEquals("no_crit_water", why(jumpCrit().climbing(true)));
        assertEquals("no_crit_water", why(jumpCrit().riding(true)));
        assertEquals("no_crit_blind", why(jumpCrit().blind(true)));
        // A fall distance of zero reports rising, so the fall distance must be positive.
        assertEquals("no_crit_rising", why(jumpCrit().fallDistance(0)));
    }

    @Test
    void fullSprintResetAndReachHits() {
        // The full-hit threshold lies between 0.89 and 0.9.
        assertTrue(isFull(hit().charge(0.9f).build()));
        assertFalse(isFull(hit().charge(0.89f).build()));
        HitInfo.Builder sprint = hit().sprinting(true).newSprint(true);
        assertTrue(isSprintReset(sprint.build()));
        // A sprint reset also needs charge; 0.5 is too little.
        assertFalse(isSprintReset(sprint.charge(0.5f).build()));
        // Sprinting alone and a new sprint alone both fail, so a reset needs both flags.
        assertFalse(isSprintReset(hit().sprinting(true).build()));
        assertFalse(isSprintReset(hit().newSprint(true).build()));
        assertFalse(isReachHit(hit().build()));
        // At 0.1 charge and a distance equal to REACH_MIN, the hit still counts as a reach hit, so
        // the bound is inclusive.
        assertTrue(isReachHit(hit().charge(0.1f).distance(REACH_MIN).build()));
        assertEquals(90, percent(0.9f));
        // 0.875 gives 88, so percent rounds to the nearest whole number and does not truncate.
        assertEquals(88, percent(0.875f));
    }

    @Test
    void attackMathFollowsVanillaAndSweepRules() {
        // At sword speed, 12 ticks reach full charge, while 0 ticks leave 0.04 rather than zero.
        assertEquals(1.0f, charge(12, SWORD_ATTACK_SPEED), 1e-6);
        assertEquals(0.04f, charge(0, SWORD_ATTACK_SPEED), 1e-6);
        // Tick counts outside the range clamp to 1 and 0.
        assertEquals(1.0f, charge(100, AXE_ATTACK_SPEED));
        assertEquals(0.0f, charge(-50, AXE_ATTACK_SPEED));
        assertEquals(0.2f, damageMultiplier(0f), 1e-6);
        // 7 at full charge with the crit flag gives 7 × 1.5 = 10.5.
        assertEquals(10.5f, damage(7f, 1f, true), 1e-5);
        // 2.8 is 0.4 of 7, which matches 0.2 + 0.8 × 0.5².
        assertEquals(2.8f, damage(7f, 0.5f, false), 1e-5);
        // Extra knockback needs the flag and a charge above 0.9; exactly 0.9 gives none.
        assertEquals(0.5f, extraKnockback(true, 0.91f));
        assertEquals(0f, extraKnockback(true, 0.9f));
        assertEquals(0f, extraKnockback(false, 1f));
        // sweep: only a full, non-crit, grounded sword hit without sprint knockback
        assertTrue(canSweep(true, false, false, true, true));
        // Each call flips exactly one argument of the passing call above, so all five conditions
        // are required.
        assertFalse(canSweep(false, false, false, true, true)
                || canSweep(true, true, false, true, true)
                || canSweep(true, false, true, true, true)
                || canSweep(true, false, false, false, true)
                || canSweep(true, false, false, true, false));
    }

    @Test
    void comboResetsOnATakenHitButKeepsItsBest() {
        ComboTracker c = new ComboTracker();
        c.onLanded();
        c.onLanded();
        c.onLanded();
        // A taken hit zeroes the running streak, but the best of 3 is kept.
        c.onTakenHit();
        c.onLanded();
        assertEquals(1, c.current());
        assertEquals(3, c.max());
    }

    @Test
    void sprintHitIsFreshOnlyAfterASeenStop() {
        SprintTracker t = new SprintTracker();
        assertTrue(t.onHit(true), "the first sprinting hit is fresh");
        t.tick(true);
        assertFalse(t.onHit(true), "no stop seen since the last hit");
        // A non-sprinting tick records a stop, which the next sprinting hit uses up.
        t.tick(false);
        t.tick(true);
        assertTrue(t.onHit(true));
        t.tick(false);
        assertFalse(t.onHit(false), "a non-sprinting hit is never fresh");
        t.tick(true);
        assertFalse(t.onHit(true), "the non-sprinting hit used up the stop");
    }
}
