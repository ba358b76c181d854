// Stand-in for Minecraft's DefaultedRegistry (intermediary class_7922).
package net.minecraft;

/** net.minecraft.registry.DefaultedRegistry: a registry whose get(id) falls back to a default id. */
public interface class_7922<T> extends class_2378<T> {
}
