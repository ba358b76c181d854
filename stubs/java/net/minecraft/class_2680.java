// Stand-in for Minecraft's BlockState (intermediary class_2680).
package net.minecraft;

import java.util.TreeMap;

/** net.minecraft.block.BlockState: a block plus property values; one instance per combination. */
public final class class_2680 {
    private final class_2248 block;
    private final TreeMap<String, Comparable<?>> properties;

    class_2680(class_2248 block, TreeMap<String, Comparable<?>> properties) {
        this.block = block;
        this.properties = properties;
    }

    /** isOf(block). */
    public boolean method_27852(class_2248 b) { return block == b; }

    /** isAir. */
    public boolean method_26215() { return block == class_2246.field_10124; }

    /** with(property, value): the shared state with that value changed. */
    public <T extends Comparable<T>, V extends T> class_2680 method_11657(class_2769<T> property, V value) {
        TreeMap<String, Comparable<?>> p = new TreeMap<>(properties);
        p.put(property.name(), value);
        return block.stateFor(p);
    }

    /** get(property), or null when unset. */
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T get(class_2769<T> property) { return (T) properties.get(property.name()); }

    String propertiesKey() { return properties.toString(); }

    @Override public String toString() { return block.id() + (properties.isEmpty() ? "" : properties.toString()); }
}
