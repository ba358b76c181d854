// Stand-in for Minecraft's Item (intermediary class_1792).
package net.minecraft;

/** net.minecraft.item.Item: a kind of item with its stack size and durability. */
public class class_1792 {
    private final int maxCount;
    private final int maxDamage;

    public class_1792(int maxCount, int maxDamage) {
        this.maxCount = maxCount;
        this.maxDamage = maxDamage;
    }

    public int getMaxCount() { return maxCount; }
    public int getMaxDamage() { return maxDamage; }

    /** This item's id in the item registry. */
    public class_2960 id() { return class_7923.field_41178.method_10221(this); }

    /** getBonusAttackDamage(target, baseDamage, source): extra damage the item adds (none by default). */
    public float method_58403(class_1297 target, float baseDamage, class_1282 source) { return 0f; }

    /** postHit(stack, target, attacker): after a hit landed; true when the hit counts for the item. */
    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) { return true; }

    /** postDamageEntity(stack, target, attacker): wears the item after a hit. */
    public void method_59978(class_1799 stack, class_1309 target, class_1309 attacker) {
        if (stack.method_7963()) stack.method_7974(stack.getDamage() + 1);
    }

    @Override public String toString() {
        class_2960 id = id();
        return id == null ? "unregistered_item" : id.method_12832();
    }
}
