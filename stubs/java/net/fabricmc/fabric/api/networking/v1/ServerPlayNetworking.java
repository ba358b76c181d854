// Stand-in for Fabric API's net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
// (fabric-networking-api-v1), server to client part: send and canSend.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Objects;

import net.fabricmc.fabric.impl.networking.PayloadTypeRegistryImpl;
import net.fabricmc.fabric.impl.networking.PlayPayloads;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_8710;

public final class ServerPlayNetworking {

    /** True only when the player's client registered a global receiver for this payload id. */
    public static boolean canSend(class_3222 player, class_8710.class_9154<?> id) {
        Objects.requireNonNull(player, "Server player entity cannot be null");
        Objects.requireNonNull(id, "Payload id cannot be null");
        return PlayPayloads.clientCanReceive(id);
    }

    /**
     * Sends the payload to the player's client. The payload's type must have been registered with
     * PayloadTypeRegistry.playS2C(), else this throws (as encoding would in Fabric).
     */
    public static void send(class_3222 player, class_8710 payload) {
        Objects.requireNonNull(player, "Server player entity cannot be null");
        Objects.requireNonNull(payload, "Payload cannot be null");
        class_8710.class_9154<?> id = Objects.requireNonNull(payload.method_56479(), "Payload id cannot be null");
        if (!PayloadTypeRegistryImpl.PLAY_S2C.isRegistered(id)) {
            throw new IllegalArgumentException("Payload type " + id + " is not registered for play S2C");
        }
        PlayPayloads.deliverToClient(player, payload);
    }

    /** The packet sender of a connection. */
    public static PacketSender getSender(class_3244 handler) {
        Objects.requireNonNull(handler, "Server play network handler cannot be null");
        return payload -> send(handler.field_14140, payload);
    }
}
