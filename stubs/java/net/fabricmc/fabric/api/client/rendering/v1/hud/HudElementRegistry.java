// Stand-in for Fabric API's net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry
// (fabric-rendering-v1): elements the game paints on the HUD each frame.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_2960;

public final class HudElementRegistry {

    /** The elements added last, in order (painted over the vanilla HUD). */
    public static final Map<class_2960, HudElement> LAST = new LinkedHashMap<>();

    public static void addLast(class_2960 id, HudElement element) {
        if (LAST.putIfAbsent(id, element) != null) throw new IllegalArgumentException("HUD element " + id + " already added");
    }
}
