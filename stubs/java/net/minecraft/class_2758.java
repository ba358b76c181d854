// Stand-in for Minecraft's IntProperty (intermediary class_2758).
package net.minecraft;

/** net.minecraft.state.property.IntProperty: a property with int values in a range. */
public class class_2758 extends class_2769<Integer> {
    private final int min, max;

    public class_2758(String name, int min, int max) {
        super(name, Integer.class);
        this.min = min;
        this.max = max;
    }

    public int min() { return min; }
    public int max() { return max; }
}
