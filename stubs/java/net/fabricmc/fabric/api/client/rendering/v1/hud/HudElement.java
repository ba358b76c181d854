// Stand-in for Fabric API's net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement (fabric-rendering-v1):
// one layer of the HUD, painted every frame.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.class_332;
import net.minecraft.class_9779;

@FunctionalInterface
public interface HudElement {
    void render(class_332 context, class_9779 tickCounter);
}
