// Stand-in for Minecraft's DamageType (intermediary class_8110).
package net.minecraft;

/** net.minecraft.entity.damage.DamageType: the message id, exhaustion and scaling of a damage kind. */
public record class_8110(String msgId, float exhaustion) {
}
