// Stand-in for Minecraft's IntProperty (intermediary class_2758).
package net.minecraft;

/** net.minecraft.state.property.IntProperty: a property with int values in a range. */
public class class_2758 extends class_2769<Integer> {
    public class_2758(String name, int min, int max) {
        super(name, Integer.class);
    }
}
