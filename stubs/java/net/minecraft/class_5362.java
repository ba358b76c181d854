// Stand-in for Minecraft's ExplosionBehavior (intermediary class_5362).
package net.minecraft;

/** net.minecraft.world.explosion.ExplosionBehavior: which blocks an explosion may break. */
public class class_5362 {
    /** canDestroyBlock: bedrock, barriers and obsidian hold. */
    public boolean canDestroyBlock(class_1937 world, class_2338 pos, class_2680 state, float power) {
        return !(state.method_27852(class_2246.field_9987) || state.method_27852(class_2246.field_10499)
                || state.method_27852(class_2246.field_10540) || state.method_27852(class_2246.field_22423));
    }

    /** shouldDamage. */
    public boolean shouldDamage(class_1297 entity) { return true; }
}
