// Stand-in for Minecraft's PotionContentsComponent (intermediary class_1844).
package net.minecraft;

import java.util.Optional;

/** net.minecraft.component.type.PotionContentsComponent: the potion a stack holds. */
public record class_1844(Optional<class_6880<class_1842>> comp_2378) {
    /** createStack(item, potion): a stack of the item holding that potion. */
    public static class_1799 method_57400(class_1792 item, class_6880<class_1842> potion) {
        class_1799 stack = new class_1799(item);
        stack.method_57379(class_9334.field_49651, new class_1844(Optional.of(potion)));
        return stack;
    }
}
