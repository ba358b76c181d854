// Stand-in for Minecraft's TrackedDataHandler (intermediary class_2941).
package net.minecraft;

/** net.minecraft.entity.data.TrackedDataHandler: the kind of a tracked value. */
public final class class_2941<T> {
    private final String name;

    public class_2941(String name) { this.name = name; }

    @Override public String toString() { return "TrackedDataHandler[" + name + "]"; }
}
