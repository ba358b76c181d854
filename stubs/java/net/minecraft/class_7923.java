// Stand-in for Minecraft's Registries (intermediary class_7923).
package net.minecraft;

import com.mojang.serialization.Lifecycle;

/** net.minecraft.registry.Registries: the static registries the code uses. */
public final class class_7923 {
    /** ENTITY_TYPE. */
    public static final class_7922<class_1299<?>> field_41177 =
            new class_2370<>(class_7924.field_41266, Lifecycle.stable(), class_2960.method_60656("pig"));
    /** ITEM (defaulted to minecraft:air). */
    public static final class_7922<class_1792> field_41178 =
            new class_2370<>(class_7924.ITEM, Lifecycle.stable(), class_2960.method_60656("air"));
    /** POTION. */
    public static final class_2378<class_1842> field_41179 = new class_2370<>(class_7924.POTION, Lifecycle.stable());
    public static final class_7922<class_2248> BLOCK =
            new class_2370<>(class_7924.BLOCK, Lifecycle.stable(), class_2960.method_60656("air"));
    public static final class_2378<class_1291> STATUS_EFFECT = new class_2370<>(class_7924.STATUS_EFFECT, Lifecycle.stable());
    public static final class_2378<class_3414> SOUND_EVENT = new class_2370<>(class_7924.SOUND_EVENT, Lifecycle.stable());
    public static final class_2378<class_1320> ATTRIBUTE = new class_2370<>(class_7924.ATTRIBUTE, Lifecycle.stable());
    public static final class_2378<class_2394> PARTICLE_TYPE = new class_2370<>(class_7924.PARTICLE_TYPE, Lifecycle.stable());
}
