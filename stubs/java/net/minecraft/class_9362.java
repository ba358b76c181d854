// Stand-in for Minecraft's MaceItem (intermediary class_9362).
package net.minecraft;

/** net.minecraft.item.MaceItem: smash attacks add damage by fall distance. */
public class class_9362 extends class_1792 {
    public class_9362(int maxCount, int maxDamage) { super(maxCount, maxDamage); }

    /** shouldDealAdditionalDamage(attacker): falling more than 1.5 blocks. */
    public static boolean method_58659(class_1309 attacker) {
        return attacker.field_6017 > 1.5F;
    }

    /**
     * getBonusAttackDamage: 4 per block for the first 3, 2 per block up to 8, then 1 per block; density
     * adds 0.5 per block and level.
     */
    @Override public float method_58403(class_1297 target, float baseDamage, class_1282 source) {
        if (!(source.method_5526() instanceof class_1309 attacker) || !method_58659(attacker)) return 0f;
        float fall = (float) attacker.field_6017;
        float bonus = fall <= 3 ? 4 * fall : fall <= 8 ? 12 + 2 * (fall - 3) : 22 + (fall - 8);
        return bonus + 0.5F * fall * attacker.method_6047().enchantmentLevel("density");
    }
}
