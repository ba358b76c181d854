// Stand-in for Minecraft's HungerManager (intermediary class_1702).
package net.minecraft;

/** net.minecraft.entity.player.HungerManager: food level, saturation and exhaustion. */
public class class_1702 {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;
    /** exhaustion (private, reached through the mod's accessor mixin). */
    private float field_7752;

    /** getFoodLevel. */
    public int method_7586() { return foodLevel; }
    /** setFoodLevel. */
    public void method_7580(int food) { this.foodLevel = food; }
    /** getSaturationLevel. */
    public float method_7589() { return saturationLevel; }
    /** setSaturationLevel. */
    public void method_7581(float s) { this.saturationLevel = s; }
    /** addExhaustion. */
    public void addExhaustion(float e) { this.field_7752 = Math.min(field_7752 + e, 40.0F); }
    /** Exhaustion, for the game's own bookkeeping. */
    public float exhaustion() { return field_7752; }
    /** eat(nutrition, saturationModifier). */
    public void eat(int nutrition, float saturationModifier) {
        foodLevel = Math.min(foodLevel + nutrition, 20);
        saturationLevel = Math.min(saturationLevel + nutrition * saturationModifier * 2.0F, foodLevel);
    }

    /** Once per tick: exhaustion uses up saturation, then food. */
    public void update() {
        if (field_7752 > 4.0F) {
            field_7752 -= 4.0F;
            if (saturationLevel > 0) saturationLevel = Math.max(saturationLevel - 1.0F, 0);
            else foodLevel = Math.max(foodLevel - 1, 0);
        }
    }
}
