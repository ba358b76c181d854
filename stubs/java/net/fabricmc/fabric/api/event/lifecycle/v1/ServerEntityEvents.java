// Stand-in for Fabric API's net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents
// (fabric-lifecycle-events-v1).
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_1297;
import net.minecraft.class_3218;

public final class ServerEntityEvents {

    /** When an entity is loaded into (spawned in, or moved to) a server world. */
    public static final Event<Load> ENTITY_LOAD = EventFactory.createArrayBacked(Load.class, callbacks -> (entity, world) -> {
        for (Load callback : callbacks) {
            callback.onLoad(entity, world);
        }
    });

    @FunctionalInterface
    public interface Load {
        void onLoad(class_1297 entity, class_3218 world);
    }
}
