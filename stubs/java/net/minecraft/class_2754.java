// Stand-in for Minecraft's EnumProperty (intermediary class_2754).
package net.minecraft;

/** net.minecraft.state.property.EnumProperty: a property with enum values. */
public class class_2754<T extends Enum<T>> extends class_2769<T> {
    public class_2754(String name, Class<T> type) { super(name, type); }
}
