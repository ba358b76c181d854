// Stand-in for Minecraft's ItemEntity (intermediary class_1542).
package net.minecraft;

/** net.minecraft.entity.ItemEntity: an item stack lying in the world. */
public class class_1542 extends class_1297 {
    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        super(class_1299.ITEM, world);
        method_5808(x, y, z, 0, 0);
    }
}
