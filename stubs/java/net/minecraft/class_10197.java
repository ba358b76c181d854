// Stand-in for Minecraft's EquipmentRenderer (intermediary class_10197): draws worn armour (nothing here).
package net.minecraft;

/** net.minecraft.client.render.entity.equipment.EquipmentRenderer. */
public class class_10197 {
}
