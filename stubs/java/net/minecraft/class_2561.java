// Stand-in for Minecraft's Text (intermediary class_2561).
package net.minecraft;

/** net.minecraft.text.Text: a chat component; every instance here is a class_5250 MutableText. */
public interface class_2561 {
    /** literal(String). */
    static class_5250 method_43470(String s) { return new class_5250(class_5250.Kind.LITERAL, s, new Object[0]); }
    /** translatable(key). */
    static class_5250 method_43471(String key) { return new class_5250(class_5250.Kind.TRANSLATABLE, key, new Object[0]); }
    /** translatable(key, args...). */
    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(class_5250.Kind.TRANSLATABLE, key, args == null ? new Object[0] : args.clone());
    }
    /** keybind(key). */
    static class_5250 method_43472(String key) { return new class_5250(class_5250.Kind.KEYBIND, key, new Object[0]); }
    /** empty(). */
    static class_5250 method_43473() { return new class_5250(class_5250.Kind.LITERAL, "", new Object[0]); }

    /** getString: the plain text with translations resolved and siblings appended. */
    String getString();

    /** copy: a mutable copy of this text. */
    class_5250 method_27661();
}
