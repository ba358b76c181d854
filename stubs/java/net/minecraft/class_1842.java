// Stand-in for Minecraft's Potion (intermediary class_1842).
package net.minecraft;

/** net.minecraft.potion.Potion: a named potion kind (its effects are applied by the game). */
public class class_1842 {
    private final String name;

    public class_1842(String name) { this.name = name; }

    public String name() { return name; }

    @Override public String toString() { return "Potion[" + name + "]"; }
}
