// Stand-in for Minecraft's Recipe (intermediary class_1860).
package net.minecraft;

/** net.minecraft.recipe.Recipe: a crafting recipe; here only the item whose having unlocks it matters. */
@FunctionalInterface
public interface class_1860<I> {
    /** The ingredient that unlocks the recipe once the player has it (its recipe advancement). */
    class_1792 unlockedBy();
}
