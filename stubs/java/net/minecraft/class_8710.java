// Stand-in for Minecraft's CustomPayload (intermediary class_8710).
package net.minecraft;

/** net.minecraft.network.packet.CustomPayload: a mod's network payload. */
public interface class_8710 {
    /** getId. */
    class_9154<? extends class_8710> method_56479();

    /** net.minecraft.network.packet.CustomPayload.Id: the payload's channel id. */
    final class class_9154<T extends class_8710> {
        private final class_2960 id;

        public class_9154(class_2960 id) { this.id = id; }

        @Override public boolean equals(Object o) { return o instanceof class_9154<?> other && other.id.equals(id); }
        @Override public int hashCode() { return id.hashCode(); }
        @Override public String toString() { return id.toString(); }
    }
}
