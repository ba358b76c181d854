// Stand-in for Minecraft's EntityAttribute (intermediary class_1320).
package net.minecraft;

/** net.minecraft.entity.attribute.EntityAttribute: a named attribute with its default value. */
public class class_1320 {
    private final String name;
    private final double defaultValue;

    public class_1320(String name, double defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public double getDefaultValue() { return defaultValue; }

    @Override public String toString() { return "Attribute[" + name + "]"; }
}
