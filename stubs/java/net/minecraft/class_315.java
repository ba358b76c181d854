// Stand-in for Minecraft's GameOptions (intermediary class_315): the options the code reads.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

/** net.minecraft.client.option.GameOptions. */
public class class_315 {
    /** hudHidden (F1). */
    public boolean field_1842;
    /** useKey (right mouse button; here bound to no keyboard key). */
    public final class_304 field_1904 = new class_304("key.use", class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_UNKNOWN, class_304.class_11900.method_74698(class_2960.method_60656("gameplay")));
}
