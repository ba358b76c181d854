// Stand-in for Minecraft's UpdateSelectedSlotS2CPacket (intermediary class_2735).
package net.minecraft;

/** net.minecraft.network.packet.s2c.play.UpdateSelectedSlotS2CPacket: tells the client its hotbar slot. */
public record class_2735(int slot) implements class_2596<Object> {
}
