// Stand-in for Minecraft's Items (intermediary class_1802).
package net.minecraft;

/** net.minecraft.item.Items */
public final class class_1802 {
    /** NETHERITE_SWORD (minecraft:netherite_sword). */
    public static final class_1792 field_22022 = register("netherite_sword");
    /** NETHERITE_AXE (minecraft:netherite_axe). */
    public static final class_1792 field_22025 = register("netherite_axe");
    /** NETHERITE_HELMET (minecraft:netherite_helmet). */
    public static final class_1792 field_22027 = register("netherite_helmet");
    /** NETHERITE_CHESTPLATE (minecraft:netherite_chestplate). */
    public static final class_1792 field_22028 = register("netherite_chestplate");
    /** NETHERITE_LEGGINGS (minecraft:netherite_leggings). */
    public static final class_1792 field_22029 = register("netherite_leggings");
    /** NETHERITE_BOOTS (minecraft:netherite_boots). */
    public static final class_1792 field_22030 = register("netherite_boots");
    /** WIND_CHARGE (minecraft:wind_charge). */
    public static final class_1792 field_49098 = register("wind_charge");
    /** MACE (minecraft:mace). */
    public static final class_1792 field_49814 = register("mace");
    /** DIAMOND_CHESTPLATE (minecraft:diamond_chestplate). */
    public static final class_1792 field_8058 = register("diamond_chestplate");
    /** WOODEN_SWORD (minecraft:wooden_sword). */
    public static final class_1792 field_8091 = register("wooden_sword");
    /** BOW (minecraft:bow). */
    public static final class_1792 field_8102 = register("bow");
    /** ARROW (minecraft:arrow). */
    public static final class_1792 field_8107 = register("arrow");
    /** AIR (minecraft:air). */
    public static final class_1792 field_8162 = register("air");
    /** COOKED_BEEF (minecraft:cooked_beef). */
    public static final class_1792 field_8176 = register("cooked_beef");
    /** SHIELD (minecraft:shield). */
    public static final class_1792 field_8255 = register("shield");
    /** LEATHER_HELMET (minecraft:leather_helmet). */
    public static final class_1792 field_8267 = register("leather_helmet");
    /** DIAMOND_BOOTS (minecraft:diamond_boots). */
    public static final class_1792 field_8285 = register("diamond_boots");
    /** TOTEM_OF_UNDYING (minecraft:totem_of_undying). */
    public static final class_1792 field_8288 = register("totem_of_undying");
    /** END_CRYSTAL (minecraft:end_crystal). */
    public static final class_1792 field_8301 = register("end_crystal");
    /** DIAMOND_LEGGINGS (minecraft:diamond_leggings). */
    public static final class_1792 field_8348 = register("diamond_leggings");
    /** IRON_SWORD (minecraft:iron_sword). */
    public static final class_1792 field_8371 = register("iron_sword");
    /** STONE_PICKAXE (minecraft:stone_pickaxe). */
    public static final class_1792 field_8387 = register("stone_pickaxe");
    /** IRON_LEGGINGS (minecraft:iron_leggings). */
    public static final class_1792 field_8396 = register("iron_leggings");
    /** CROSSBOW (minecraft:crossbow). */
    public static final class_1792 field_8399 = register("crossbow");
    /** SPLASH_POTION (minecraft:splash_potion). */
    public static final class_1792 field_8436 = register("splash_potion");
    /** GOLDEN_APPLE (minecraft:golden_apple). */
    public static final class_1792 field_8463 = register("golden_apple");
    /** DIAMOND (minecraft:diamond). */
    public static final class_1792 field_8477 = register("diamond");
    /** IRON_CHESTPLATE (minecraft:iron_chestplate). */
    public static final class_1792 field_8523 = register("iron_chestplate");
    /** SNOWBALL (minecraft:snowball). */
    public static final class_1792 field_8543 = register("snowball");
    /** TRIDENT (minecraft:trident). */
    public static final class_1792 field_8547 = register("trident");
    /** DIAMOND_AXE (minecraft:diamond_axe). */
    public static final class_1792 field_8556 = register("diamond_axe");
    /** POTION (minecraft:potion). */
    public static final class_1792 field_8574 = register("potion");
    /** OAK_LOG (minecraft:oak_log). */
    public static final class_1792 field_8583 = register("oak_log");
    /** ENDER_PEARL (minecraft:ender_pearl). */
    public static final class_1792 field_8634 = register("ender_pearl");
    /** FIREWORK_ROCKET (minecraft:firework_rocket). */
    public static final class_1792 field_8639 = register("firework_rocket");
    /** IRON_BOOTS (minecraft:iron_boots). */
    public static final class_1792 field_8660 = register("iron_boots");
    /** WATER_BUCKET (minecraft:water_bucket). */
    public static final class_1792 field_8705 = register("water_bucket");
    /** IRON_HELMET (minecraft:iron_helmet). */
    public static final class_1792 field_8743 = register("iron_helmet");
    /** DIAMOND_SWORD (minecraft:diamond_sword). */
    public static final class_1792 field_8802 = register("diamond_sword");
    /** DIAMOND_HELMET (minecraft:diamond_helmet). */
    public static final class_1792 field_8805 = register("diamond_helmet");
    /** TORCH (minecraft:torch). */
    public static final class_1792 field_8810 = register("torch");

    public static final class_1792 IRON_INGOT = register("iron_ingot");
    public static final class_1792 GOLD_INGOT = register("gold_ingot");
    static {
        for (String id : new String[]{"stone_sword", "iron_axe", "stone_axe", "golden_spear", "iron_spear", "diamond_spear",
                "netherite_spear", "egg", "fishing_rod", "cobweb", "obsidian", "respawn_anchor", "glowstone", "feather", "sugar",
                "leather_boots", "spyglass", "target", "blaze_powder", "stick", "copper_ingot", "netherite_ingot", "nether_star",
                "heavy_core", "spectral_arrow", "heart_of_the_sea", "nautilus_shell", "prismarine_shard", "dragon_breath"})
            register(id);
    }

    /** Registers an item under minecraft:id, with the stack size and durability vanilla gives it. */
    static class_1792 register(String id) {
        class_1792 item = id.equals("mace") ? new class_9362(1, 500) : new class_1792(maxCount(id), maxDamage(id));
        return class_2378.method_39197(class_7923.field_41178,
                class_5321.method_29179(class_7924.ITEM, class_2960.method_60656(id)), item);
    }

    static int maxCount(String id) {
        if (maxDamage(id) > 0 || id.endsWith("potion") || id.endsWith("bucket") || id.equals("totem_of_undying")) return 1;
        if (id.equals("ender_pearl") || id.equals("snowball") || id.equals("egg")) return 16;
        return 64;
    }

    static int maxDamage(String id) {
        String material = id.contains("_") ? id.substring(0, id.indexOf('_')) : "";
        int base = switch (material) {
            // Golden tools, the golden spear included, get 59 here, the same as wooden ones;
            // Minecraft's gold tool material has a durability of 32.
            case "wooden", "golden" -> 59; case "stone" -> 131; case "iron" -> 250; case "diamond" -> 1561;
            case "netherite" -> 2031; case "leather" -> 5; default -> 0;
        };
        int armor = switch (material) {
            case "leather" -> 5; case "iron" -> 15; case "diamond" -> 33; case "netherite" -> 37; case "golden" -> 7; default -> 0;
        };
        if (id.endsWith("_helmet")) return armor * 11;
        if (id.endsWith("_chestplate")) return armor * 16;
        if (id.endsWith("_leggings")) return armor * 15;
        if (id.endsWith("_boots")) return armor * 13;
        if (id.endsWith("_sword") || id.endsWith("_axe") || id.endsWith("_pickaxe") || id.endsWith("_spear")) return base;
        return switch (id) {
            case "bow" -> 384; case "crossbow" -> 465; case "trident" -> 250; case "shield" -> 336; case "mace" -> 500;
            default -> 0;
        };
    }
}
