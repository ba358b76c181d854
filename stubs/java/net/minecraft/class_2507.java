// Stand-in for Minecraft's NbtIo (intermediary class_2507).
package net.minecraft;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** net.minecraft.nbt.NbtIo: gzip-compressed NBT files (a named root compound). */
public final class class_2507 {
    /** readCompressed(path, tracker). */
    public static class_2487 method_30613(Path path, class_2505 tracker) throws IOException {
        // The size tracker argument is ignored here. Minecraft's NbtIo charges every read against
        // that budget and throws once it runs out.
        try (InputStream in = Files.newInputStream(path);
             DataInputStream data = new DataInputStream(new BufferedInputStream(new GZIPInputStream(in)))) {
            byte type = data.readByte();
            if (type != class_2520.COMPOUND_TYPE) throw new IOException("Root tag must be a named compound tag");
            data.readUTF();
            return (class_2487) read(data, type, 0);
        }
    }

    /** writeCompressed(compound, path). */
    public static void method_30614(class_2487 nbt, Path path) throws IOException {
        // Minecraft's NbtIo opens the path directly, so a missing folder makes it fail; this stub
        // first creates any missing parent directories.
        Path parent = path.toAbsolutePath().getParent();
        if (parent != null) Files.createDirectories(parent);
        try (OutputStream out = Files.newOutputStream(path);
             DataOutputStream data = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(out)))) {
            data.writeByte(class_2520.COMPOUND_TYPE);
            data.writeUTF("");
            nbt.write(data);
        }
    }

    static class_2520 read(DataInput in, byte type, int depth) throws IOException {
        if (depth > 512) throw new IOException("NBT tree too deep");
        switch (type) {
            case class_2520.BYTE_TYPE: return NbtPrimitive.ofByte(in.readByte());
            case class_2520.SHORT_TYPE: return NbtPrimitive.ofShort(in.readShort());
            case class_2520.INT_TYPE: return NbtPrimitive.ofInt(in.readInt());
            case class_2520.LONG_TYPE: return NbtPrimitive.ofLong(in.readLong());
            case class_2520.FLOAT_TYPE: return NbtPrimitive.ofFloat(in.readFloat());
            case class_2520.DOUBLE_TYPE: return NbtPrimitive.ofDouble(in.readDouble());
            case class_2520.STRING_TYPE: return NbtPrimitive.ofString(in.readUTF());
            case class_2520.LIST_TYPE: {
                byte et = in.readByte();
                int n = in.readInt();
                class_2499 l = new class_2499();
                for (int i = 0; i < n; i++) l.add(read(in, et, depth + 1));
                return l;
            }
            case class_2520.COMPOUND_TYPE: {
                class_2487 c = new class_2487();
                while (true) {
                    byte t = in.readByte();
                    if (t == 0) return c;
                    String name = in.readUTF();
                    c.method_10566(name, read(in, t, depth + 1));
                }
            }
            // Byte, int and long arrays (type ids 7, 11 and 12) end up here and throw, whereas
            // Minecraft's reader decodes them.
            default: throw new IOException("Unsupported NBT type " + type);
        }
    }
}
