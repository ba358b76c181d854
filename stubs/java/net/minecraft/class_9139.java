// Stand-in for Minecraft's PacketCodec (intermediary class_9139).
package net.minecraft;

/** net.minecraft.network.codec.PacketCodec: encodes and decodes a value V on a buffer B. */
public interface class_9139<B, V> {
    /** unit(value): writes nothing and always reads the same value. */
    static <B, V> class_9139<B, V> method_56431(V value) {
        return new class_9139<>() {
        };
    }
}
