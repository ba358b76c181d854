// Stand-in for Fabric API's net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry
// (fabric-rendering-v1): renderer factories by entity type.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_5617;

public final class EntityRendererRegistry {

    /** The registered factories (the game makes a renderer of each when the client joins a world). */
    public static final Map<class_1299<?>, class_5617<?>> FACTORIES = new LinkedHashMap<>();

    public static <E extends class_1309> void register(class_1299<? extends E> type, class_5617<E> factory) {
        FACTORIES.put(type, factory);
    }
}
