// Stand-in for Minecraft's ServerRecipeManager (intermediary class_1863).
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/** net.minecraft.recipe.ServerRecipeManager: the server's recipes (a few of the game's). */
public class class_1863 {
    private static final class_5321<class_2378<class_1860<?>>> RECIPE = class_5321.ofRegistry(class_2960.method_60656("recipe"));
    private final List<class_8786<?>> recipes = new ArrayList<>();

    /**
     * Unlike the game, which loads recipes from data packs, this stub always has just these four.
     */
    public class_1863() {
        add("diamond_sword", class_1802.field_8477);
        add("shield", class_1802.IRON_INGOT);
        add("golden_apple", class_1802.GOLD_INGOT);
        add("iron_nugget_from_smelting", class_1802.field_8523);
    }

    private void add(String id, class_1792 ingredient) {
        recipes.add(new class_8786<class_1860<?>>(class_5321.method_29179(RECIPE, class_2960.method_60656(id)), () -> ingredient));
    }

    /** values. */
    public Collection<class_8786<?>> method_8126() { return Collections.unmodifiableList(recipes); }
}
