// Stand-in for Minecraft's NBT number and string elements (NbtByte, NbtShort, NbtInt, NbtLong,
// NbtFloat, NbtDouble, NbtString: intermediary class_2481, class_2516, class_2497, class_2503,
// class_2494, class_2489, class_2519), folded into one class since the code never names them.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

/** One NBT number or string value with its type id. */
public final class NbtPrimitive implements class_2520 {
    private final byte type;
    private final Object value; // Byte, Short, Integer, Long, Float, Double or String

    private NbtPrimitive(byte type, Object value) {
        this.type = type;
        this.value = value;
    }

    public static NbtPrimitive ofByte(byte v) { return new NbtPrimitive(BYTE_TYPE, v); }
    public static NbtPrimitive ofShort(short v) { return new NbtPrimitive(SHORT_TYPE, v); }
    public static NbtPrimitive ofInt(int v) { return new NbtPrimitive(INT_TYPE, v); }
    public static NbtPrimitive ofLong(long v) { return new NbtPrimitive(LONG_TYPE, v); }
    public static NbtPrimitive ofFloat(float v) { return new NbtPrimitive(FLOAT_TYPE, v); }
    public static NbtPrimitive ofDouble(double v) { return new NbtPrimitive(DOUBLE_TYPE, v); }
    public static NbtPrimitive ofString(String v) { return new NbtPrimitive(STRING_TYPE, v); }

    public boolean isNumber() { return value instanceof Number; }
    public Number number() { return value instanceof Number n ? n : 0; }
    public String asString() { return String.valueOf(value); }

    @Override public byte getType() { return type; }
    @Override public class_2520 copy() { return this; }

    @Override public void write(DataOutput out) throws IOException {
        switch (type) {
            case BYTE_TYPE -> out.writeByte((Byte) value);
            case SHORT_TYPE -> out.writeShort((Short) value);
            case INT_TYPE -> out.writeInt((Integer) value);
            case LONG_TYPE -> out.writeLong((Long) value);
            case FLOAT_TYPE -> out.writeFloat((Float) value);
            case DOUBLE_TYPE -> out.writeDouble((Double) value);
            default -> out.writeUTF((String) value);
        }
    }

    @Override public boolean equals(Object o) {
        return o instanceof NbtPrimitive p && p.type == type && p.value.equals(value);
    }
    @Override public int hashCode() { return value.hashCode() * 31 + type; }
    @Override public String toString() {
        return switch (type) {
            // Only double quotes are escaped here. Minecraft's string element also escapes
            // backslashes and may choose single quotes.
            case STRING_TYPE -> '"' + value.toString().replace("\"", "\\\"") + '"';
            case BYTE_TYPE -> value + "b";
            case SHORT_TYPE -> value + "s";
            case LONG_TYPE -> value + "L";
            case FLOAT_TYPE -> value + "f";
            case DOUBLE_TYPE -> value + "d";
            default -> value.toString();
        };
    }
}
