// Stand-in for Fabric API's net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper
// (fabric-key-binding-api-v1): a mod's key bindings join the game's. Here a KeyBinding (class_304) is
// known to the game's keyboard handler from its constructor on, so registering only guards against twins.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_304;

public final class KeyBindingHelper {

    private static final List<class_304> MOD_KEYS = new CopyOnWriteArrayList<>();

    private KeyBindingHelper() {
    }

    /** Registers the binding and returns it; the same binding or id twice throws, as in Fabric. */
    public static class_304 registerKeyBinding(class_304 keyBinding) {
        Objects.requireNonNull(keyBinding, "key binding");
        for (class_304 k : MOD_KEYS) {
            if (k == keyBinding || k.getId().equals(keyBinding.getId())) {
                throw new IllegalArgumentException("Attempted to register a key binding twice: " + keyBinding.getId());
            }
        }
        MOD_KEYS.add(keyBinding);
        return keyBinding;
    }

    /** For the game: the bindings mods registered, in order. */
    public static List<class_304> registered() {
        return List.copyOf(MOD_KEYS);
    }
}
