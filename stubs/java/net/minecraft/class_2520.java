// Stand-in for Minecraft's NbtElement (intermediary class_2520).
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

/** net.minecraft.nbt.NbtElement: one NBT value; equal when structurally equal. */
public interface class_2520 {
    byte BYTE_TYPE = 1, SHORT_TYPE = 2, INT_TYPE = 3, LONG_TYPE = 4, FLOAT_TYPE = 5, DOUBLE_TYPE = 6,
            STRING_TYPE = 8, LIST_TYPE = 9, COMPOUND_TYPE = 10;

    /** The NBT type id. */
    byte getType();

    /** A deep copy. */
    class_2520 copy();

    /** Writes the payload (without type id or name) in the NBT binary format. */
    void write(DataOutput out) throws IOException;
}
