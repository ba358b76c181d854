// Stand-in for Minecraft's Blocks (intermediary class_2246).
package net.minecraft;

/** net.minecraft.block.Blocks */
public final class class_2246 {
    /** PRISMARINE_BRICKS (minecraft:prismarine_bricks). */
    public static final class_2248 field_10006 = register("prismarine_bricks");
    /** POLISHED_ANDESITE (minecraft:polished_andesite). */
    public static final class_2248 field_10093 = register("polished_andesite");
    /** AIR (minecraft:air). */
    public static final class_2248 field_10124 = register("air");
    /** SEA_LANTERN (minecraft:sea_lantern). */
    public static final class_2248 field_10174 = register("sea_lantern");
    /** DARK_PRISMARINE (minecraft:dark_prismarine). */
    public static final class_2248 field_10297 = register("dark_prismarine");
    /** COBWEB (minecraft:cobweb). */
    public static final class_2248 field_10343 = register("cobweb");
    /** SMOOTH_STONE (minecraft:smooth_stone). */
    public static final class_2248 field_10360 = register("smooth_stone");
    /** WATER (minecraft:water). */
    public static final class_2248 field_10382 = register("water");
    /** BARRIER (minecraft:barrier). */
    public static final class_2248 field_10499 = register("barrier");
    /** OBSIDIAN (minecraft:obsidian). */
    public static final class_2248 field_10540 = register("obsidian");
    /** CRYING_OBSIDIAN (minecraft:crying_obsidian). */
    public static final class_2248 field_22423 = register("crying_obsidian");
    /** RESPAWN_ANCHOR (minecraft:respawn_anchor). */
    public static final class_2248 field_23152 = register("respawn_anchor");
    /** POLISHED_DEEPSLATE (minecraft:polished_deepslate). */
    public static final class_2248 field_28892 = register("polished_deepslate");
    /** DEEPSLATE_BRICKS (minecraft:deepslate_bricks). */
    public static final class_2248 field_28900 = register("deepslate_bricks");
    /** SMOOTH_QUARTZ (minecraft:smooth_quartz). */
    public static final class_2248 field_9978 = register("smooth_quartz");
    /** LADDER (minecraft:ladder). */
    public static final class_2248 field_9983 = register("ladder");
    /** BEDROCK (minecraft:bedrock). */
    public static final class_2248 field_9987 = register("bedrock");

    /** Registers a block under minecraft:id. */
    static class_2248 register(String id) {
        class_2248 block = switch (id) {
            case "ladder" -> new class_2399();
            case "respawn_anchor" -> new class_4969();
            // Every other id gets a plain block here, unlike the game, where air, water, cobweb
            // and barrier each have their own block class.
            default -> new class_2248();
        };
        return class_2378.method_39197(class_7923.BLOCK,
                class_5321.method_29179(class_7924.BLOCK, class_2960.method_60656(id)), block);
    }
}
