// Stand-in for Minecraft's NbtList (intermediary class_2499).
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** net.minecraft.nbt.NbtList: an ordered list of NBT values; equal when structurally equal. */
public class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> items = new ArrayList<>();

    public class_2499() {}

    @Override public class_2520 get(int i) { return items.get(i); }
    @Override public int size() { return items.size(); }
    @Override public class_2520 set(int i, class_2520 e) { return items.set(i, e); }
    @Override public void add(int i, class_2520 e) { items.add(i, e); }
    @Override public class_2520 remove(int i) { return items.remove(i); }

    /** getCompoundOrEmpty(index). */
    public class_2487 method_68582(int i) {
        return i >= 0 && i < items.size() && items.get(i) instanceof class_2487 c ? c : new class_2487();
    }

    @Override public class_2520 copy() {
        class_2499 l = new class_2499();
        for (class_2520 e : items) l.items.add(e.copy());
        return l;
    }

    @Override public byte getType() { return LIST_TYPE; }

    @Override public void write(DataOutput out) throws IOException {
        // Takes the first element's type id even for a mixed list, unlike the game's NbtList,
        // which wraps a mixed list's elements in compounds.
        out.writeByte(items.isEmpty() ? 0 : items.get(0).getType());
        out.writeInt(items.size());
        for (class_2520 e : items) e.write(out);
    }

    @Override public boolean equals(Object o) { return o instanceof class_2499 l && l.items.equals(items); }
    @Override public int hashCode() { return items.hashCode(); }
}
