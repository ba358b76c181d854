// Stand-in for Minecraft's RespawnAnchorBlock (intermediary class_4969).
package net.minecraft;

/** net.minecraft.block.RespawnAnchorBlock: explodes when used outside the nether with charges. */
public class class_4969 extends class_2248 {
    /** CHARGES (0..4). */
    public static final class_2758 field_23153 = new class_2758("charges", 0, 4);
}
