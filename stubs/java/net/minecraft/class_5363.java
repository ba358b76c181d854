// Stand-in for Minecraft's DimensionOptions (intermediary class_5363).
package net.minecraft;

/** net.minecraft.world.dimension.DimensionOptions: a dimension's type id and its generator settings. */
public record class_5363(class_2960 dimensionType, String generator) {
}
