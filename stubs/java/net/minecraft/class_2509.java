// Stand-in for Minecraft's NbtOps (intermediary class_2509).
package net.minecraft;

import com.mojang.serialization.DynamicOps;

/** net.minecraft.nbt.NbtOps: NBT as a codec format; the codecs here call its helpers. */
public class class_2509 implements DynamicOps<class_2520> {
    /** INSTANCE. */
    public static final class_2509 field_11560 = new class_2509();

    protected class_2509() {}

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
