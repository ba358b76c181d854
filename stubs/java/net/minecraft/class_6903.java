// Stand-in for Minecraft's RegistryOps (intermediary class_6903).
package net.minecraft;

import com.mojang.serialization.DynamicOps;

/** net.minecraft.registry.RegistryOps: a format (delegate ops) plus registry lookups. */
public class class_6903<T> implements DynamicOps<T> {
    private final DynamicOps<T> delegate;
    private final class_5455 registries;

    public class_6903(DynamicOps<T> delegate, class_5455 registries) {
        this.delegate = delegate;
        this.registries = registries;
    }

    public class_5455 registries() { return registries; }

    /** The plain ops under any RegistryOps wrappers. */
    @SuppressWarnings("unchecked")
    public static <T> DynamicOps<T> unwrap(DynamicOps<T> ops) {
        while (ops instanceof class_6903<T> r) ops = r.delegate;
        return ops;
    }
}
