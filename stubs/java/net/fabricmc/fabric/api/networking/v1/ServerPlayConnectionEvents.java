// Stand-in for Fabric API's net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents
// (fabric-networking-api-v1). The game fires INIT when the play network handler is made, JOIN when the
// player is ready to receive payloads, DISCONNECT when the connection closes.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayConnectionEvents {

    private ServerPlayConnectionEvents() {
    }

    public static final Event<Init> INIT = EventFactory.createArrayBacked(Init.class, callbacks -> (handler, server) -> {
        for (Init callback : callbacks) {
            callback.onPlayInit(handler, server);
        }
    });

    public static final Event<Join> JOIN = EventFactory.createArrayBacked(Join.class, callbacks -> (handler, sender, server) -> {
        for (Join callback : callbacks) {
            callback.onPlayReady(handler, sender, server);
        }
    });

    public static final Event<Disconnect> DISCONNECT = EventFactory.createArrayBacked(Disconnect.class, callbacks -> (handler, server) -> {
        for (Disconnect callback : callbacks) {
            callback.onPlayDisconnect(handler, server);
        }
    });

    @FunctionalInterface
    public interface Init {
        void onPlayInit(class_3244 handler, MinecraftServer server);
    }

    @FunctionalInterface
    public interface Join {
        void onPlayReady(class_3244 handler, PacketSender sender, MinecraftServer server);
    }

    @FunctionalInterface
    public interface Disconnect {
        void onPlayDisconnect(class_3244 handler, MinecraftServer server);
    }
}
