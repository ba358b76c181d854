// Stand-in for Fabric API's net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry
// (fabric-rendering-v1): HUD elements a mod adds on top of the vanilla HUD. The game paints the elements
// in LAST, in order, each frame while the HUD is shown.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.class_2960;

public final class HudElementRegistry {

    /** For the game: the elements added with addLast, by id, painted in this order above the vanilla HUD. */
    public static final Map<class_2960, HudElement> LAST = Collections.synchronizedMap(new LinkedHashMap<>());

    private HudElementRegistry() {
    }

    /** Adds an element above every other; an id already in use throws, as in Fabric. */
    public static void addLast(class_2960 id, HudElement element) {
        Objects.requireNonNull(id, "id");
        Objects.requireNonNull(element, "hud element");
        if (LAST.putIfAbsent(id, element) != null) {
            throw new IllegalArgumentException("A HUD element with id " + id + " is already registered");
        }
    }
}
