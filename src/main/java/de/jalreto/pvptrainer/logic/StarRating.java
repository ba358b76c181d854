package de.jalreto.pvptrainer.logic;

/**
 * Pure star-rating maths.
 *
 * <ul>
 *   <li>not passed → 0★</li>
 *   <li>pass, quota under highQuota → 1★</li>
 *   <li>pass, quota at highQuota or above, damage over lowDamage → 2★</li>
 *   <li>pass, quota at highQuota or above and damage ≤ lowDamage → 3★</li>
 * </ul>
 */
public final class StarRating {
    private StarRating() {}

    /**
     * @param passed      whether the run passed
     * @param quota       the achieved quota
     * @param highQuota   bar for 2★/3★
     * @param takenDamage total damage taken this run
     * @param lowDamage   damage threshold for 3★
     */
    public static int stars(boolean passed, double quota, double highQuota, float takenDamage, float lowDamage) {
        if (!passed) return 0;
        // The 1e-9 slack lets a quota equal to highQuota, give or take rounding error, still count
        // as reaching it.
        if (quota + 1e-9 < highQuota) return 1;
        // Damage exactly at lowDamage still earns 3★.
        return takenDamage <= lowDamage ? 3 : 2;
    }
}
