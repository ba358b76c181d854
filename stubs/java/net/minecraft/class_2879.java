// Stand-in for Minecraft's HandSwingC2SPacket (intermediary class_2879).
package net.minecraft;

/** net.minecraft.network.packet.c2s.play.HandSwingC2SPacket: the client swung a hand. */
public record class_2879(class_1268 hand) implements class_2596<Object> {
}
