// Stand-in for Minecraft's ParticleEffect (intermediary class_2394).
package net.minecraft;

/** net.minecraft.particle.ParticleEffect: what a particle looks like (drawing is a no-op here). */
public interface class_2394 {
}
