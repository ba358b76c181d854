// Stand-in for Minecraft's NbtCompound (intermediary class_2487).
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/** net.minecraft.nbt.NbtCompound: named NBT values; equal when structurally equal. */
public class class_2487 implements class_2520 {
    /**
     * Insertion order is kept here, so write and toString list entries in the order they were put;
     * Minecraft's NbtCompound is backed by a HashMap and does not keep that order.
     */
    private final Map<String, class_2520> entries = new LinkedHashMap<>();

    public class_2487() {}

    /** put(key, element): returns the previous element. */
    public class_2520 method_10566(String key, class_2520 e) { return entries.put(key, e); }
    /** putInt. */
    public void method_10569(String key, int v) { entries.put(key, NbtPrimitive.ofInt(v)); }
    /** putFloat. */
    public void method_10548(String key, float v) { entries.put(key, NbtPrimitive.ofFloat(v)); }
    /** putDouble. */
    public void method_10549(String key, double v) { entries.put(key, NbtPrimitive.ofDouble(v)); }
    /** putString. */
    public void method_10582(String key, String v) { entries.put(key, NbtPrimitive.ofString(v)); }
    public void putByte(String key, byte v) { entries.put(key, NbtPrimitive.ofByte(v)); }
    public void putBoolean(String key, boolean v) { putByte(key, (byte) (v ? 1 : 0)); }

    /** get(key), or null. */
    public class_2520 method_10580(String key) { return entries.get(key); }
    /** remove(key). */
    public void method_10551(String key) { entries.remove(key); }
    public boolean contains(String key) { return entries.containsKey(key); }
    public Set<String> getKeys() { return entries.keySet(); }
    public boolean isEmpty() { return entries.isEmpty(); }

    private Number num(String key) {
        return entries.get(key) instanceof NbtPrimitive p && p.isNumber() ? p.number() : null;
    }

    /** getInt(key, default). */
    public int method_68083(String key, int def) { Number n = num(key); return n == null ? def : n.intValue(); }
    /** getFloat(key, default). */
    public float method_66563(String key, float def) { Number n = num(key); return n == null ? def : n.floatValue(); }
    /** getDouble(key, default). */
    public double method_68563(String key, double def) { Number n = num(key); return n == null ? def : n.doubleValue(); }
    public boolean getBoolean(String key, boolean def) { Number n = num(key); return n == null ? def : n.intValue() != 0; }
    /** getString(key, default). */
    public String method_68564(String key, String def) {
        return entries.get(key) instanceof NbtPrimitive p && p.getType() == STRING_TYPE ? p.asString() : def;
    }
    public Optional<String> getString(String key) {
        return entries.get(key) instanceof NbtPrimitive p && p.getType() == STRING_TYPE ? Optional.of(p.asString()) : Optional.empty();
    }
    /** getListOrEmpty(key). */
    public class_2499 method_68569(String key) {
        return entries.get(key) instanceof class_2499 l ? l : new class_2499();
    }
    /** getCompoundOrEmpty(key). */
    public class_2487 getCompoundOrEmpty(String key) {
        return entries.get(key) instanceof class_2487 c ? c : new class_2487();
    }

    /** copy: a deep copy. */
    public class_2487 method_10553() {
        class_2487 c = new class_2487();
        entries.forEach((k, v) -> c.entries.put(k, v.copy()));
        return c;
    }

    @Override public class_2520 copy() { return method_10553(); }
    @Override public byte getType() { return COMPOUND_TYPE; }

    @Override public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, class_2520> e : entries.entrySet()) {
            out.writeByte(e.getValue().getType());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(0);
    }

    @Override public boolean equals(Object o) { return o instanceof class_2487 c && c.entries.equals(entries); }
    @Override public int hashCode() { return entries.hashCode(); }
    /**
     * Minecraft builds this text through its SNBT writer, which quotes and escapes keys where
     * needed; this stub appends each raw key and each value's own toString.
     */
    @Override public String toString() {
        StringBuilder sb = new StringBuilder("{");
        entries.forEach((k, v) -> sb.append(sb.length() > 1 ? "," : "").append(k).append(':').append(v));
        return sb.append('}').toString();
    }
}
