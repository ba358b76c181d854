// Stand-in for Minecraft's TitleS2CPacket (intermediary class_5904).
package net.minecraft;

/** net.minecraft.network.packet.s2c.play.TitleS2CPacket: shows a title. */
public record class_5904(class_2561 text) implements class_2596<Object> {
}
