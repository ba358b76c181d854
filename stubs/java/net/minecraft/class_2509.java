// Stand-in for Minecraft's NbtOps (intermediary class_2509).
package net.minecraft;

import com.mojang.serialization.DynamicOps;

/** net.minecraft.nbt.NbtOps: NBT as a codec format; the codecs here call its helpers. */
public class class_2509 implements DynamicOps<class_2520> {
    /** INSTANCE. */
    public static final class_2509 field_11560 = new class_2509();

    protected class_2509() {}

    public class_2520 createString(String s) { return NbtPrimitive.ofString(s); }
    public class_2520 createInt(int i) { return NbtPrimitive.ofInt(i); }
    public class_2520 createFloat(float f) { return NbtPrimitive.ofFloat(f); }
    public class_2520 createDouble(double d) { return NbtPrimitive.ofDouble(d); }
    public class_2520 createBoolean(boolean b) { return NbtPrimitive.ofByte((byte) (b ? 1 : 0)); }
    public class_2487 createMap() { return new class_2487(); }
    public class_2499 createList() { return new class_2499(); }

    /** NbtOps for plain ops or RegistryOps around it; null for any other format. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static class_2509 of(DynamicOps<?> ops) {
        DynamicOps<?> plain = class_6903.unwrap((DynamicOps) ops);
        return plain instanceof class_2509 n ? n : null;
    }

    /** The registries of RegistryOps, or null for plain ops. */
    public static class_5455 registries(DynamicOps<?> ops) {
        return ops instanceof class_6903<?> r ? r.registries() : null;
    }

    @Override public String toString() { return "NBT"; }
}
