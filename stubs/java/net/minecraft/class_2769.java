// Stand-in for Minecraft's Property (intermediary class_2769).
package net.minecraft;

/** net.minecraft.state.property.Property: a named block state property. */
public class class_2769<T extends Comparable<T>> {
    private final String name;

    public class_2769(String name, Class<T> type) {
        this.name = name;
    }

    public String name() { return name; }
}
