// Stand-in for Fabric API's net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry
// (fabric-rendering-v1): a mod's renderer factory for its entity type. The game builds every renderer
// from FACTORIES when the client joins a world.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_5617;

public final class EntityRendererRegistry {

    /** For the game: each registered entity type with its renderer factory (EntityRendererFactory, class_5617), in registration order. */
    public static final Map<class_1299<?>, class_5617<?>> FACTORIES = Collections.synchronizedMap(new LinkedHashMap<>());

    private EntityRendererRegistry() {
    }

    /** Registers the renderer factory of an entity type (a later call for the same type replaces it). */
    public static <E extends class_1309> void register(class_1299<? extends E> entityType, class_5617<E> factory) {
        Objects.requireNonNull(entityType, "entity type");
        Objects.requireNonNull(factory, "renderer factory");
        FACTORIES.put(entityType, factory);
    }
}
