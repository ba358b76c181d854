// Stand-in for Minecraft's TrackedData (intermediary class_2940).
package net.minecraft;

/** net.minecraft.entity.data.TrackedData: one synced entity value, by id and handler. */
public record class_2940<T>(int id, class_2941<T> handler) {
}
