package de.jalreto.pvptrainer.logic;

/**
 * The attack-modifier formulas as pure, testable functions, following
 * Minecraft's player attack behavior.
 */
public final class AttackMath {
    private AttackMath() {}

    /** Weapon attack speed in attacks per second (the generic.attack_speed attribute). */
    public static final float SWORD_ATTACK_SPEED = 1.6f; // 12.5-tick cooldown
    public static final float AXE_ATTACK_SPEED = 1.0f;   // 20-tick cooldown

    public static float cooldownTicks(float attackSpeed) {
        // Example: sword 1.6 gives 12.5 ticks, and axe 1.0 gives 20 ticks.
        return 20.0f / attackSpeed;
    }

    /** getCooldownProgress: +0.5f so a fully played cooldown reads as full. Clamped [0,1]. */
    public static float charge(int ticksSinceAttack, float attackSpeed) {
        // Sword examples: 12 ticks gives 12.5/12.5 = 1.0, and 0 ticks gives 0.5/12.5 = 0.04.
        float progress = (ticksSinceAttack + 0.5f) / cooldownTicks(attackSpeed);
        return Math.max(0.0f, Math.min(1.0f, progress));
    }

    /** Vanilla: a minimum damage multiplier plus a quadratic ramp over the progress. */
    public static float damageMultiplier(float charge) {
        // Example: charge 0 gives 0.2, charge 0.5 gives 0.4, and charge 1 gives 1.0.
        return 0.2f + charge * charge * 0.8f;
    }

    /** Final damage after charging and an optional critical hit (x1.5). */
    public static float damage(float baseDamage, float charge, boolean crit) {
        float scaled = baseDamage * damageMultiplier(charge);
        // Example: base 7 at full charge with a crit gives 7 * 1.0 * 1.5 = 10.5.
        return crit ? scaled * 1.5f : scaled;
    }

    /** Sprint knockback bonus only when the attack is strong enough (progress > 0.9). */
    public static float extraKnockback(boolean sprinting, float charge) {
        // Strictly greater than 0.9, so a charge of exactly 0.9 gets no bonus.
        return sprinting && charge > FULL_THRESHOLD ? 0.5f : 0.0f;
    }

    public static final float FULL_THRESHOLD = 0.9f;
    public static final double REACH = 3.0;
    public static final float BASE_KNOCKBACK = 0.4f;

    /** Sweep only runs on a fully charged, non-crit sword attack without sprint knockback while on the ground. */
    public static boolean canSweep(boolean full, boolean crit, boolean sprintKnockback,
                                   boolean onGround, boolean holdingSword) {
        return full && !crit && !sprintKnockback && onGround && holdingSword;
    }
}
