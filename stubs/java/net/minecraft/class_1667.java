// Stand-in for Minecraft's ArrowEntity (intermediary class_1667).
package net.minecraft;

/** net.minecraft.entity.projectile.ArrowEntity. */
public class class_1667 extends class_1665 {
    public class_1667(class_1937 world, class_1309 owner, class_1799 stack, class_1799 shotFrom) {
        super(class_1299.ARROW, world, owner, stack, shotFrom);
    }
}
