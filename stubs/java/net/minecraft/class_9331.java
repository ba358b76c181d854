// Stand-in for Minecraft's ComponentType (intermediary class_9331).
package net.minecraft;

/** net.minecraft.component.ComponentType: the key of one item stack component. */
public final class class_9331<T> {
    private final class_2960 id;

    public class_9331(class_2960 id) { this.id = id; }

    @Override public String toString() { return id.toString(); }
}
