// Stand-in for Minecraft's SimpleParticleType (intermediary class_2400).
package net.minecraft;

/** net.minecraft.particle.SimpleParticleType: a particle without options. */
public record class_2400(class_2960 id) implements class_2394 {
}
