// Stand-in for Minecraft's TrackedDataHandlerRegistry (intermediary class_2943).
package net.minecraft;

/** net.minecraft.entity.data.TrackedDataHandlerRegistry: the handlers the code uses. */
public final class class_2943 {
    /** BOOLEAN. */
    public static final class_2941<Boolean> field_13323 = new class_2941<>("boolean");
}
