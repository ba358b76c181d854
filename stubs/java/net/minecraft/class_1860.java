// Stand-in for Minecraft's Recipe (intermediary class_1860).
package net.minecraft;

/** net.minecraft.recipe.Recipe: a crafting recipe (only its identity matters here). */
public interface class_1860<I> {
}
