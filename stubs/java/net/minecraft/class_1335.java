// Stand-in for Minecraft's MoveControl (intermediary class_1335).
package net.minecraft;

/** net.minecraft.entity.ai.control.MoveControl: turns the mob's wishes into movement each tick. */
public class class_1335 {
    public class_1335(class_1308 entity) { }

    /** tick: the default control does nothing. */
    public void method_6240() {}
}
