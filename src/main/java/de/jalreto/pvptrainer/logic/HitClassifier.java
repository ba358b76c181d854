package de.jalreto.pvptrainer.logic;

/**
 * Klassifiziert einen Treffer allein anhand der Kampfgrößen in {@link HitInfo}.
 */
public final class HitClassifier {

    /** Mindestdistanz für einen Reichweitentreffer in Blöcken. */
    public static final double REACH_MIN = 2.7;

    /**
     * This class only holds static rules and is never instantiated.
     */
    private HitClassifier() {
    }

    /**
     * Ganzer Schlag: Ladung mindestens 90 %.
     */
    public static boolean isFull(HitInfo h) {
        return h.charge() >= AttackMath.FULL_THRESHOLD;
    }

    /**
     * Kritischer Treffer, wenn kein Ausschlussgrund vorliegt.
     */
    public static boolean isCrit(HitInfo h) {
        return critFailReason(h) == null;
    }

    /**
     * Der Grund, warum der Treffer kein Krit war, als Schlüssel – sonst {@code null}.
     */
    public static String critFailReason(HitInfo h) {
        // The checks run in a fixed order and the first one that fails wins. A hit that is both on
        // the ground and sprinting reports no_crit_ground.
        if (h.charge() <= AttackMath.FULL_THRESHOLD) {
            return "no_crit_charge";
        }
        if (h.onGround()) {
            return "no_crit_ground";
        }
        if (h.sprinting()) {
            return "no_crit_sprint";
        }
        // Climbing and riding share the water key.
        if (h.inWater() || h.climbing() || h.riding()) {
            return "no_crit_water";
        }
        if (h.blind()) {
            return "no_crit_blind";
        }
        // A fall distance of zero, as when standing still or rising, counts as rising.
        if (h.fallDistance() <= 0) {
            return "no_crit_rising";
        }
        return null;
    }

    /**
     * Voller Treffer aus einem frisch begonnenen Sprint.
     */
    public static boolean isSprintReset(HitInfo h) {
        return h.sprinting() && h.newSprint() && isFull(h);
    }

    /**
     * Treffer aus weiter Distanz (Lektion 5) – unabhängig von der Ladung.
     */
    public static boolean isReachHit(HitInfo h) {
        // The builder's default distance of 2.5 is below this limit, so a default hit is never a
        // reach hit.
        return h.distance() >= REACH_MIN;
    }

    /**
     * Ladung als runder Prozentsatz: "0,9" → "90".
     */
    public static int percent(float charge) {
        // For example, 0.9 gives 90 and 0.875 gives 88, because half values round up.
        return Math.round(charge * 100f);
    }
}
