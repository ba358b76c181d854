// Stand-in for Minecraft's LadderBlock (intermediary class_2399).
package net.minecraft;

/** net.minecraft.block.LadderBlock: a climbable block facing a horizontal direction. */
public class class_2399 extends class_2248 {
    /** FACING. */
    public static final class_2754<class_2350> field_11253 = new class_2754<>("facing", class_2350.class);
}
