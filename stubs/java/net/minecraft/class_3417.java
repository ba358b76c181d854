// Stand-in for Minecraft's SoundEvents (intermediary class_3417).
package net.minecraft;

/** net.minecraft.sound.SoundEvents */
public final class class_3417 {
    /** ENTITY_ARROW_SHOOT (minecraft:entity.arrow.shoot). */
    public static final class_3414 field_14600 = register("entity.arrow.shoot");
    /** ITEM_TRIDENT_RIPTIDE_1 (minecraft:item.trident.riptide_1). */
    public static final class_6880<class_3414> field_14606 = registerReference("item.trident.riptide_1");
    /** BLOCK_NOTE_BLOCK_PLING (minecraft:block.note_block.pling). */
    public static final class_6880.class_6883<class_3414> field_14622 = registerReference("block.note_block.pling");
    /** ENTITY_PLAYER_ATTACK_WEAK (minecraft:entity.player.attack.weak). */
    public static final class_3414 field_14625 = register("entity.player.attack.weak");
    /** ENTITY_EXPERIENCE_ORB_PICKUP (minecraft:entity.experience_orb.pickup). */
    public static final class_3414 field_14627 = register("entity.experience_orb.pickup");
    /** ITEM_TRIDENT_RETURN (minecraft:item.trident.return). */
    public static final class_3414 field_14698 = register("item.trident.return");
    /** ENTITY_PLAYER_ATTACK_SWEEP (minecraft:entity.player.attack.sweep). */
    public static final class_3414 field_14706 = register("entity.player.attack.sweep");
    /** ENTITY_PLAYER_LEVELUP (minecraft:entity.player.levelup). */
    public static final class_3414 field_14709 = register("entity.player.levelup");
    /** ENTITY_ENDER_PEARL_THROW (minecraft:entity.ender_pearl.throw). */
    public static final class_3414 field_14757 = register("entity.ender_pearl.throw");
    /** ITEM_BUCKET_EMPTY (minecraft:item.bucket.empty). */
    public static final class_3414 field_14834 = register("item.bucket.empty");
    /** ENTITY_SPLASH_POTION_BREAK (minecraft:entity.splash_potion.break). */
    public static final class_3414 field_14839 = register("entity.splash_potion.break");
    /** ENTITY_PLAYER_ATTACK_STRONG (minecraft:entity.player.attack.strong). */
    public static final class_3414 field_14840 = register("entity.player.attack.strong");
    /** BLOCK_GLASS_PLACE (minecraft:block.glass.place). */
    public static final class_3414 field_14843 = register("block.glass.place");
    /** ITEM_ARMOR_EQUIP_IRON (minecraft:item.armor.equip_iron). */
    public static final class_6880<class_3414> field_14862 = registerReference("item.armor.equip_iron");
    /** ENTITY_SNOWBALL_THROW (minecraft:entity.snowball.throw). */
    public static final class_3414 field_14873 = register("entity.snowball.throw");
    /** ITEM_ARMOR_EQUIP_GENERIC (minecraft:item.armor.equip_generic). */
    public static final class_6880<class_3414> field_14883 = registerReference("item.armor.equip_generic");
    /** ENTITY_PLAYER_DEATH (minecraft:entity.player.death). */
    public static final class_3414 field_14904 = register("entity.player.death");
    /** ENTITY_PLAYER_ATTACK_NODAMAGE (minecraft:entity.player.attack.nodamage). */
    public static final class_3414 field_14914 = register("entity.player.attack.nodamage");
    /** ENTITY_PLAYER_ATTACK_KNOCKBACK (minecraft:entity.player.attack.knockback). */
    public static final class_3414 field_14999 = register("entity.player.attack.knockback");
    /** ITEM_TRIDENT_THROW (minecraft:item.trident.throw). */
    public static final class_6880<class_3414> field_15001 = registerReference("item.trident.throw");
    /** ENTITY_PLAYER_ATTACK_CRIT (minecraft:entity.player.attack.crit). */
    public static final class_3414 field_15016 = register("entity.player.attack.crit");
    /** ITEM_CROSSBOW_SHOOT (minecraft:item.crossbow.shoot). */
    public static final class_3414 field_15187 = register("item.crossbow.shoot");
    /** BLOCK_NOTE_BLOCK_HAT (minecraft:block.note_block.hat). */
    public static final class_6880.class_6883<class_3414> field_15204 = registerReference("block.note_block.hat");
    /** BLOCK_WOOL_PLACE (minecraft:block.wool.place). */
    public static final class_3414 field_15226 = register("block.wool.place");
    /** ITEM_SHIELD_BREAK (minecraft:item.shield.break). */
    public static final class_6880.class_6883<class_3414> field_15239 = registerReference("item.shield.break");
    /** BLOCK_NOTE_BLOCK_BIT (minecraft:block.note_block.bit). */
    public static final class_6880.class_6883<class_3414> field_18311 = registerReference("block.note_block.bit");
    /** BLOCK_RESPAWN_ANCHOR_CHARGE (minecraft:block.respawn_anchor.charge). */
    public static final class_3414 field_23116 = register("block.respawn_anchor.charge");
    /** ENTITY_WIND_CHARGE_WIND_BURST (minecraft:entity.wind_charge.wind_burst). */
    public static final class_6880.class_6883<class_3414> field_49044 = registerReference("entity.wind_charge.wind_burst");
    /** UI_BUTTON_CLICK, BLOCK_NOTE_BLOCK_BELL, UI_TOAST_CHALLENGE_COMPLETE, BLOCK_NOTE_BLOCK_BASS (the client's ui sounds). */
    public static final class_6880.class_6883<class_3414> field_15015 = registerReference("ui.button.click"),
            field_14793 = registerReference("block.note_block.bell"), field_14624 = registerReference("block.note_block.bass");
    public static final class_3414 field_15195 = register("ui.toast.challenge_complete");

    static class_3414 register(String id) {
        return registerReference(id).comp_349();
    }

    static class_6880.class_6883<class_3414> registerReference(String id) {
        class_2960 key = class_2960.method_60656(id);
        // Each sound here carries only its id; Minecraft's SoundEvent also holds a hearing range,
        // either fixed or varying with the volume.
        return ((class_2370<class_3414>) class_7923.SOUND_EVENT).add(
                class_5321.method_29179(class_7924.SOUND_EVENT, key), new class_3414(key));
    }
}
