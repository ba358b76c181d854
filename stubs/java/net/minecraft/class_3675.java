// Stand-in for Minecraft's InputUtil (intermediary class_3675): the kind of input a key code belongs to.
package net.minecraft;

/** net.minecraft.client.util.InputUtil. */
public final class class_3675 {
    /** InputUtil.Type. */
    public enum class_307 {
        /** KEYSYM: a GLFW key code. */ field_1668
    }
}
