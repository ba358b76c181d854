// Stand-in for Fabric API's net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper
// (fabric-key-binding-api-v1): a mod's key bindings join the game's controls.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;

public final class KeyBindingHelper {

    /** Returns the binding: every KeyBinding made is known to the game's keyboard from its constructor on. */
    public static class_304 registerKeyBinding(class_304 binding) {
        return binding;
    }
}
