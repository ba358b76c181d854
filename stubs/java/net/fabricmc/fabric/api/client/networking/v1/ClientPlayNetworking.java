// Stand-in for Fabric API's net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
// (fabric-networking-api-v1), client part: global receivers of server-sent payloads. A registered
// receiver tells the server the client can take that payload (ServerPlayNetworking.canSend).
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.impl.networking.PlayPayloads;
import net.minecraft.class_310;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {

    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    static {
        // a payload from the server reaches its receiver on the client thread
        PlayPayloads.setClientDelivery((player, payload) -> {
            class_310 client = class_310.method_1551();
            client.execute(() -> receive(client, payload));
        });
    }

    /** Registers the receiver; false if the id already has one. */
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
        if (RECEIVERS.putIfAbsent(id, handler) != null) return false;
        PlayPayloads.registerClientReceiver(id);
        return true;
    }

    @SuppressWarnings("unchecked")
    private static <T extends class_8710> void receive(class_310 client, T payload) {
        ((PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479())).receive(payload, () -> client);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    /** What a receiver is handed besides the payload. */
    @FunctionalInterface
    public interface Context {
        class_310 client();
    }
}
