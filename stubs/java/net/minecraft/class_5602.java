// Stand-in for Minecraft's EntityModelLayers (intermediary class_5602): the layers the code names.
package net.minecraft;

/** net.minecraft.client.render.entity.model.EntityModelLayers. */
public final class class_5602 {
    /** PLAYER (wide arms). */
    public static final class_5601 field_27577 = new class_5601(class_2960.method_60656("player"), "main");
    /** PLAYER_EQUIPMENT: the armour layers of a player. */
    public static final class_11677<class_5601> field_61701 = new class_11677<>(armor("helmet"),
            armor("chestplate"), armor("leggings"), armor("boots"));

    private static class_5601 armor(String part) {
        return new class_5601(class_2960.method_60656("player"), part);
    }
}
