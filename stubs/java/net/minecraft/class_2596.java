// Stand-in for Minecraft's Packet (intermediary class_2596).
package net.minecraft;

/** net.minecraft.network.packet.Packet: a network packet (here delivered in-process). */
public interface class_2596<T> {
}
