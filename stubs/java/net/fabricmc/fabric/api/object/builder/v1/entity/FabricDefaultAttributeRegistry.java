// Stand-in for Fabric API's net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry
// (fabric-object-builder-api-v1): default attributes of a modded living entity type. The builders are kept
// here; the game's default-attribute lookup reads them through lookup(type).
package net.fabricmc.fabric.api.object.builder.v1.entity;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_5132;

public final class FabricDefaultAttributeRegistry {

    private static final Map<class_1299<?>, class_5132.class_5133> BUILDERS =
            Collections.synchronizedMap(new LinkedHashMap<>());

    /** Registers the default attributes of a living entity type (a second call replaces them, with a warning, as in Fabric). */
    public static void register(class_1299<? extends class_1309> type, class_5132.class_5133 builder) {
        Objects.requireNonNull(type, "entity type");
        Objects.requireNonNull(builder, "attribute builder");
        if (BUILDERS.put(type, builder) != null) {
            System.out.println("[Fabric] overriding existing default attributes of entity type " + type);
        }
    }

    /**
     * For the game: the attribute builder registered for this entity type, or null when none was.
     * (Build it with the builder's own build method.)
     */
    public static class_5132.class_5133 lookup(class_1299<?> type) {
        return BUILDERS.get(type);
    }
}
