// Stand-in for Minecraft's SubtitleS2CPacket (intermediary class_5903).
package net.minecraft;

/** net.minecraft.network.packet.s2c.play.SubtitleS2CPacket: the subtitle under a title. */
public record class_5903(class_2561 text) implements class_2596<Object> {
}
