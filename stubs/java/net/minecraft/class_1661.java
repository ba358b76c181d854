// Stand-in for Minecraft's PlayerInventory (intermediary class_1661).
package net.minecraft;

import java.util.Arrays;

/**
 * net.minecraft.entity.player.PlayerInventory: 41 slots (0..8 hotbar, 9..35 main, 36..39 feet,
 * legs, chest, head, 40 offhand) and the selected hotbar slot.
 */
public class class_1661 {
    public static final int SIZE = 41;

    private final class_1799[] slots = new class_1799[SIZE];
    private int selectedSlot;

    public class_1661(class_1657 player) {
        Arrays.fill(slots, class_1799.field_8037);
    }

    /** size. */
    public int method_5439() { return SIZE; }
    /** getStack(slot). */
    public class_1799 method_5438(int slot) { return slot >= 0 && slot < SIZE ? slots[slot] : class_1799.field_8037; }
    /** setStack(slot, stack). */
    public void method_5447(int slot, class_1799 stack) {
        if (slot >= 0 && slot < SIZE) slots[slot] = stack == null ? class_1799.field_8037 : stack;
    }
    /** removeStack(slot, amount): splits off up to amount items. */
    public class_1799 method_5434(int slot, int amount) {
        class_1799 s = method_5438(slot);
        if (s.method_7960() || amount <= 0) return class_1799.field_8037;
        int n = Math.min(amount, s.method_7947());
        class_1799 out = s.method_46651(n);
        s.method_7939(s.method_7947() - n);
        if (s.method_7960()) slots[slot] = class_1799.field_8037;
        return out;
    }
    public class_1799 removeStack(int slot) {
        class_1799 s = method_5438(slot);
        method_5447(slot, class_1799.field_8037);
        return s;
    }
    /** clear. */
    public void method_5448() { Arrays.fill(slots, class_1799.field_8037); }

    /** getSelectedSlot. */
    public int method_67532() { return selectedSlot; }
    /** setSelectedSlot. */
    public void method_61496(int slot) { if (slot >= 0 && slot < 9) this.selectedSlot = slot; }
    public class_1799 getMainHandStack() { return slots[selectedSlot]; }

    /**
     * insertStack(stack): merges into equal stacks first, then the first empty main slot (hotbar
     * first); true when all of it fit. The stack's count drops by what was taken.
     */
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) return false;
        for (int i = 0; i < 36 && !stack.method_7960(); i++) {
            class_1799 s = slots[i];
            if (!s.method_7960() && s.method_7909() == stack.method_7909() && s.getComponents().equals(stack.getComponents())
                    && s.method_7947() < s.method_7914()) {
                int move = Math.min(stack.method_7947(), s.method_7914() - s.method_7947());
                s.method_7939(s.method_7947() + move);
                stack.method_7939(stack.method_7947() - move);
            }
        }
        for (int i = 0; i < 36 && !stack.method_7960(); i++) {
            if (slots[i].method_7960()) {
                slots[i] = stack.method_7972();
                stack.method_7939(0);
            }
        }
        return stack.method_7960();
    }
}
