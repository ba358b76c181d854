// Stand-in for Minecraft's DimensionOptionsRegistryHolder (intermediary class_7723).
package net.minecraft;

import com.mojang.serialization.Lifecycle;

import java.util.LinkedHashMap;
import java.util.Map;

/** net.minecraft.world.dimension.DimensionOptionsRegistryHolder: the world's dimension options. */
public final class class_7723 {
    private final Map<class_5321<class_5363>, class_5363> dimensions;

    public class_7723(Map<class_5321<class_5363>, class_5363> dimensions) {
        this.dimensions = new LinkedHashMap<>(dimensions);
    }

    /** getLifecycle(key, options): vanilla dimensions are stable, any other experimental. */
    public static Lifecycle method_45515(class_5321<class_5363> key, class_5363 options) {
        return "minecraft".equals(key.method_29177().method_12836()) ? Lifecycle.stable() : Lifecycle.experimental();
    }

    /**
     * toConfig(registry): copies this holder's dimensions (and the given registry's) into a new
     * registry whose lifecycle is the least stable of its entries.
     */
    public class_7725 method_45518(class_2378<class_5363> existing) {
        Map<class_5321<class_5363>, class_5363> all = new LinkedHashMap<>();
        for (class_2960 id : existing.getIds()) {
            class_5321<class_5363> k = class_5321.method_29179(class_7924.DIMENSION, id);
            all.put(k, existing.method_63535(id));
        }
        all.putAll(dimensions);
        Lifecycle lifecycle = Lifecycle.stable();
        for (Map.Entry<class_5321<class_5363>, class_5363> e : all.entrySet()) {
            if (method_45515(e.getKey(), e.getValue()) != Lifecycle.stable()) lifecycle = Lifecycle.experimental();
        }
        class_2370<class_5363> registry = new class_2370<>(class_7924.DIMENSION, lifecycle);
        all.forEach(registry::add);
        return new class_7725(registry);
    }

    /** net.minecraft.world.dimension.DimensionOptionsRegistryHolder.DimensionsConfig. */
    public record class_7725(class_2370<class_5363> dimensions) {
        /** The lifecycle the registry was created with. */
        public Lifecycle registryLifecycle() { return dimensions.getLifecycle(); }
    }
}
