// Stand-in for Minecraft's TitleFadeS2CPacket (intermediary class_5905).
package net.minecraft;

/** net.minecraft.network.packet.s2c.play.TitleFadeS2CPacket: title fade-in, stay and fade-out ticks. */
public record class_5905(int fadeInTicks, int stayTicks, int fadeOutTicks) implements class_2596<Object> {
}
