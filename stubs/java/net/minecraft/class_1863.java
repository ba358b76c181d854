// Stand-in for Minecraft's ServerRecipeManager (intermediary class_1863).
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/** net.minecraft.recipe.ServerRecipeManager: the server's recipes. */
public class class_1863 {
    private final List<class_8786<?>> recipes = new ArrayList<>();

    public void add(class_8786<?> recipe) { recipes.add(recipe); }

    /** values. */
    public Collection<class_8786<?>> method_8126() { return Collections.unmodifiableList(recipes); }
}
