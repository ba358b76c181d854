// Stand-in for Minecraft's DynamicRegistryManager (intermediary class_5455).
package net.minecraft;

import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.Lifecycle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * net.minecraft.registry.DynamicRegistryManager (also its RegistryWrapper.WrapperLookup calls):
 * the data-driven registries of a server (enchantments, damage types, dimensions ...).
 */
public class class_5455 {
    private final Map<class_5321<?>, class_2370<?>> registries = new LinkedHashMap<>();

    /** get(registryKey): the registry, created empty on first use. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
        return (class_2378<E>) registries.computeIfAbsent(key, k -> new class_2370((class_5321) k, Lifecycle.stable()));
    }

    /** getOps(delegate): registry-aware ops around the given ops. */
    public <V> class_6903<V> method_57093(DynamicOps<V> delegate) {
        return new class_6903<>(delegate, this);
    }
}
