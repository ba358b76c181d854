// Stand-in for Minecraft's EnderPearlEntity (intermediary class_1684).
package net.minecraft;

/** net.minecraft.entity.projectile.thrown.EnderPearlEntity: a thrown ender pearl (teleports its owner where it lands). */
public class class_1684 extends class_1676 {
    protected final class_1799 item;

    public class_1684(class_1937 world, class_1309 owner, class_1799 stack) {
        super(class_1299.ENDER_PEARL, world, owner);
        this.item = stack == null ? class_1799.field_8037 : stack.method_7972();
    }

    public class_1799 getStack() { return item; }
}
