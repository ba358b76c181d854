// Stand-in for Minecraft's EquipmentSlot (intermediary class_1304).
package net.minecraft;

/**
 * net.minecraft.entity.EquipmentSlot. For a player, the armor slots sit at inventory index
 * 36 (feet) .. 39 (head) and the offhand at 40 (see {@link #inventoryIndex}).
 */
public enum class_1304 {
    /** MAINHAND. */ field_6173(-1, false),
    /** OFFHAND. */ field_6171(40, false),
    /** FEET. */ field_6166(36, true),
    /** LEGS. */ field_6172(37, true),
    /** CHEST. */ field_6174(38, true),
    /** HEAD. */ field_6169(39, true);

    private final int inventoryIndex;
    private final boolean armor;

    class_1304(int inventoryIndex, boolean armor) {
        this.inventoryIndex = inventoryIndex;
        this.armor = armor;
    }

    /** The player inventory index of this slot; -1 for the main hand (the selected slot). */
    public int inventoryIndex() { return inventoryIndex; }
    public boolean isArmorSlot() { return armor; }
}
