// Stand-in for Fabric API's net.fabricmc.fabric.api.networking.v1.PacketSender (fabric-networking-api-v1):
// sends custom payloads to the other side of one connection. Here only the payload form exists.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_8710;

@FunctionalInterface
public interface PacketSender {
    /** Sends the payload (a CustomPayload, class_8710) to the other side. */
    void sendPacket(class_8710 payload);
}
