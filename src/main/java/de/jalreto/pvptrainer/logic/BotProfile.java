package de.jalreto.pvptrainer.logic;

/**
 * Scales the bot's skill to the player's level (1..10).
 */
public record BotProfile(
    int level,
    int reactionTicks,
    float aimErrorDeg,
    float minCharge,
    float critRate,
    float wtapRate,
    float strafeRate,
    float shieldRate,
    boolean usesAxe,
    float eatBelowHp,
    double reach
) {
    public static final int MAX_LEVEL = 10;

    public boolean usesShield() {
        return shieldRate > 0;
    }

    public static BotProfile forLevel(int level) {
        // Levels outside 1..MAX_LEVEL are clamped, e.g. 0 becomes 1 and 15 becomes 10.
        int l = Math.max(1, Math.min(MAX_LEVEL, level));
        // Level 1 gives 0, level 10 gives 1, and level 5 gives 4/9 ≈ 0.444.
        float t = (l - 1) / (float) (MAX_LEVEL - 1); // 0..1
        // Example at level 5: the reaction time is round(10 - 7 * 0.444) = 7 ticks. Shield, axe
        // and eating all start at level 4, and crit and W-tap at level 3.
        return new BotProfile(
            l,
            Math.round(lerp(10, 3, t)),            // reaction delay in ticks
            lerp(22f, 3f, t),                      // aim error in degrees
            lerp(0.60f, 0.95f, t),                 // minimum charge before attacking
            l <= 2 ? 0f : lerp(0.05f, 0.60f, t),   // critical-hit rate
            l <= 2 ? 0f : lerp(0.05f, 0.70f, t),   // W-tap rate
            lerp(0.10f, 0.70f, t),                 // strafing rate
            l < 4 ? 0f : lerp(0.15f, 0.60f, t),    // shield rate
            l >= 4,                                // axe from level 4
            l < 4 ? 0f : 8f,                       // eat below 8 health (4 hearts)
            AttackMath.REACH                       // sword reach
        );
    }

    private static float lerp(float from, float to, float t) {
        return from + (to - from) * t;
    }
}
