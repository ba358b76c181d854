// Stand-in for Minecraft's DamageTypeTags (intermediary class_8103).
package net.minecraft;

import java.util.Map;
import java.util.Set;

/** net.minecraft.registry.tag.DamageTypeTags, with the damage types each tag holds. */
public final class class_8103 {
    /** BYPASSES_INVULNERABILITY (minecraft:bypasses_invulnerability). */
    public static final class_6862<class_8110> field_42242 = of("bypasses_invulnerability");
    /** IS_EXPLOSION (minecraft:is_explosion). */
    public static final class_6862<class_8110> field_42249 = of("is_explosion");
    public static final class_6862<class_8110> BYPASSES_ARMOR = of("bypasses_armor");
    public static final class_6862<class_8110> BYPASSES_SHIELD = of("bypasses_shield");

    private static final Set<String> UNBLOCKABLE = Set.of("fall", "out_of_world", "generic_kill", "on_fire", "drown", "magic", "starve",
            "ender_pearl");
    /**
     * Fixed here; Minecraft loads tag members from data packs.
     */
    private static final Map<class_6862<class_8110>, Set<String>> MEMBERS = Map.of(
            field_42242, Set.of("out_of_world", "generic_kill"),
            field_42249, Set.of("explosion", "player_explosion", "fireworks", "bad_respawn_point"),
            BYPASSES_ARMOR, UNBLOCKABLE, BYPASSES_SHIELD, UNBLOCKABLE);

    static class_6862<class_8110> of(String id) {
        return class_6862.of(class_7924.field_42534, class_2960.method_60656(id));
    }

    /** Whether the damage type with that id is in the tag. */
    static boolean holds(class_6862<class_8110> tag, class_6880<class_8110> type) {
        // Matches by path alone, ignoring namespace, unlike Minecraft's full-id tag lookup.
        return type.method_40230().map(k -> MEMBERS.getOrDefault(tag, Set.of()).contains(k.method_29177().method_12832()))
                .orElse(false);
    }
}
