// Stand-in for Minecraft's ItemTags (intermediary class_3489).
package net.minecraft;

/** net.minecraft.registry.tag.ItemTags */
public final class class_3489 {
    /** SWORDS (minecraft:swords). */
    public static final class_6862<class_1792> field_42611 = of("swords");
    /** AXES (minecraft:axes). */
    public static final class_6862<class_1792> field_42612 = of("axes");

    static class_6862<class_1792> of(String id) {
        return class_6862.of(class_7924.ITEM, class_2960.method_60656(id));
    }
}
