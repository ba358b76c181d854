// Stand-in for Minecraft's ServerRecipeBook (intermediary class_3441).
package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/** net.minecraft.server.network.ServerRecipeBook: the recipes a player has unlocked (each unlock shows a toast). */
public class class_3441 {
    private final Set<class_5321<class_1860<?>>> unlocked = new LinkedHashSet<>();

    /** unlockRecipes(recipes, player): the number newly unlocked (the mod's mixin hooks the head). */
    public int method_14903(Collection<class_8786<?>> recipes, class_3222 player) {
        int n = 0;
        for (class_8786<?> r : recipes) {
            if (!unlocked.add(r.comp_1932())) continue;
            n++;
            System.out.println("[TOAST] Recipe unlocked: " + r.comp_1932().method_29177());
        }
        return n;
    }

    /** isUnlocked(key). */
    public boolean method_64593(class_5321<class_1860<?>> key) { return unlocked.contains(key); }
}
