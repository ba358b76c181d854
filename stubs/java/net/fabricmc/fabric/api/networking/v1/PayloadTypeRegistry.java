// Stand-in for Fabric API's net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry
// (fabric-networking-api-v1): which custom payload ids may travel in which direction, with their codecs.
// Real Fabric types the buffer as RegistryByteBuf for play payloads; here it is netty's ByteBuf (a
// codec over ByteBuf fits either way, since the registry takes PacketCodec<? super B, T>).
package net.fabricmc.fabric.api.networking.v1;

import io.netty.buffer.ByteBuf;

import net.fabricmc.fabric.impl.networking.PayloadTypeRegistryImpl;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public interface PayloadTypeRegistry<B extends ByteBuf> {

    /**
     * Registers a payload type with its codec. Registering the same id twice in one direction
     * throws, as in Fabric.
     */
    <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super B, T> codec);

    /** Server to client, play phase. */
    static PayloadTypeRegistry<ByteBuf> playS2C() {
        return PayloadTypeRegistryImpl.PLAY_S2C;
    }
}
