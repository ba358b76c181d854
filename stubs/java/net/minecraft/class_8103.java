// Stand-in for Minecraft's DamageTypeTags (intermediary class_8103).
package net.minecraft;

/** net.minecraft.registry.tag.DamageTypeTags */
public final class class_8103 {
    /** BYPASSES_INVULNERABILITY (minecraft:bypasses_invulnerability). */
    public static final class_6862<class_8110> field_42242 = of("bypasses_invulnerability");
    /** IS_EXPLOSION (minecraft:is_explosion). */
    public static final class_6862<class_8110> field_42249 = of("is_explosion");

    private class_8103() {}

    static class_6862<class_8110> of(String id) {
        return class_6862.of(class_7924.field_42534, class_2960.method_60656(id));
    }
}
