// Stand-in for Fabric API's net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
// (fabric-networking-api-v1, client side): global receivers of server-to-client payloads. A receiver
// registered here makes ServerPlayNetworking.canSend true for its id; a payload the server sends runs it
// at once (as Fabric runs it on the network thread: the handler hands work to client.execute itself).
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.impl.networking.PayloadTypeRegistryImpl;
import net.fabricmc.fabric.impl.networking.PlayPayloads;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_746;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {

    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    static {
        PlayPayloads.setClientDelivery(ClientPlayNetworking::deliver);
    }

    private ClientPlayNetworking() {
    }

    /**
     * Registers the receiver of a payload id; false when one is already registered for it. The id
     * must have been registered with PayloadTypeRegistry.playS2C() first, else this throws (as in Fabric).
     */
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type,
            PlayPayloadHandler<T> handler) {
        Objects.requireNonNull(type, "payload id");
        Objects.requireNonNull(handler, "payload handler");
        if (!PayloadTypeRegistryImpl.PLAY_S2C.isRegistered(type)) {
            throw new IllegalArgumentException("Cannot register handler as no payload type has been registered with name \""
                    + type + "\" for S2C");
        }
        if (RECEIVERS.putIfAbsent(type, handler) != null) {
            return false;
        }
        PlayPayloads.registerClientReceiver(type);
        return true;
    }

    /** Removes the receiver of a payload id; returns it, or null. */
    public static PlayPayloadHandler<?> unregisterGlobalReceiver(class_8710.class_9154<?> type) {
        PlayPayloadHandler<?> old = RECEIVERS.remove(type);
        if (old != null) PlayPayloads.unregisterClientReceiver(type);
        return old;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void deliver(class_3222 serverPlayer, class_8710 payload) {
        PlayPayloadHandler handler = RECEIVERS.get(payload.method_56479());
        if (handler == null) return;
        class_310 client = class_310.method_1551();
        handler.receive(payload, new Context() {
            @Override
            public class_310 client() {
                return client;
            }

            @Override
            public class_746 player() {
                return client.field_1724;
            }

            @Override
            public PacketSender responseSender() {
                return p -> {
                    throw new UnsupportedOperationException("client-to-server payloads are not supported here");
                };
            }
        });
    }

    /** Handles a payload the server sent. */
    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    /** What a receiver gets besides the payload. */
    public interface Context {
        /** The client (class_310). */
        class_310 client();

        /** The client's player (class_746). */
        class_746 player();

        /** Sends payloads back to the server. */
        PacketSender responseSender();
    }
}
