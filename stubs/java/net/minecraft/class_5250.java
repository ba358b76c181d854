// Stand-in for Minecraft's MutableText (intermediary class_5250).
package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonParser;

/** net.minecraft.text.MutableText: content (literal, translatable, keybind), formatting, siblings. */
public class class_5250 implements class_2561 {
    public enum Kind { LITERAL, TRANSLATABLE, KEYBIND }

    /** The translations: every assets/<ns>/lang/en_us.json on the class path, read on first use (an unknown key shows as is). */
    private static final class Lang {
        static final Map<String, String> MAP = new HashMap<>();
        static {
            // Only en_us files are read, so text always comes out in English; Minecraft's client
            // loads the language chosen in its options, with en_us beneath it.
            ResourceFinder.find("assets", "lang").forEach((id, json) -> {
                if (id.endsWith(":en_us")) {
                    JsonParser.parseString(json).getAsJsonObject().entrySet()
                            .forEach(e -> MAP.putIfAbsent(e.getKey(), e.getValue().getAsString()));
                }
            });
        }
    }
    /** What a keybind component shows, per binding key (the game fills it in). */
    public static final Map<String, String> KEYBIND_NAMES = new ConcurrentHashMap<>();

    private final Kind kind;
    private final String text;   // literal text, translation key or keybind key
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();
    private final List<class_124> formatting = new ArrayList<>();

    public class_5250(Kind kind, String text, Object[] args) {
        this.kind = kind;
        this.text = text;
        this.args = args;
    }

    /** append(Text). */
    public class_5250 method_10852(class_2561 t) { siblings.add(t); return this; }
    /** append(String). */
    public class_5250 method_27693(String s) { return method_10852(class_2561.method_43470(s)); }
    /** formatted(Formatting). */
    public class_5250 method_27692(class_124 f) { formatting.add(f); return this; }
    /** formatted(Formatting...). */
    public class_5250 method_27695(class_124... fs) { formatting.addAll(Arrays.asList(fs)); return this; }

    @Override public class_5250 method_27661() {
        class_5250 c = new class_5250(kind, text, args.clone());
        c.siblings.addAll(siblings);
        c.formatting.addAll(formatting);
        return c;
    }

    /** This component's own text, without siblings. */
    public String ownString() {
        switch (kind) {
            case LITERAL: return text;
            case KEYBIND: return KEYBIND_NAMES.getOrDefault(text, text);
            default:
                String pattern = Lang.MAP.get(text);
                return pattern == null ? text : format(pattern, args);
        }
    }

    /** Fills %s, %n$s and %% the way TranslatableTextContent does; a bad pattern shows as is. */
    static String format(String pattern, Object[] args) {
        StringBuilder sb = new StringBuilder();
        int next = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c != '%') { sb.append(c); continue; }
            if (i + 1 >= pattern.length()) return pattern;
            char d = pattern.charAt(i + 1);
            if (d == '%') { sb.append('%'); i++; continue; }
            if (d == 's') { sb.append(arg(args, next++)); i++; continue; }
            int j = i + 1;
            while (j < pattern.length() && Character.isDigit(pattern.charAt(j))) j++;
            if (j > i + 1 && j + 1 < pattern.length() && pattern.charAt(j) == '$' && pattern.charAt(j + 1) == 's') {
                sb.append(arg(args, Integer.parseInt(pattern.substring(i + 1, j)) - 1));
                i = j + 1;
                continue;
            }
            return pattern;
        }
        return sb.toString();
    }

    private static String arg(Object[] args, int i) {
        // An index outside the arguments gives an empty string here; in Minecraft the translation
        // fails and the whole pattern is shown unformatted.
        if (i < 0 || i >= args.length) return "";
        Object a = args[i];
        if (a instanceof class_2561 t) return t.getString();
        return String.valueOf(a);
    }

    @Override public String getString() {
        StringBuilder sb = new StringBuilder(ownString());
        for (class_2561 s : siblings) sb.append(s.getString());
        return sb.toString();
    }

    @Override public boolean equals(Object o) {
        return o instanceof class_5250 t && t.kind == kind && t.text.equals(text) && Arrays.equals(t.args, args)
                && t.siblings.equals(siblings) && t.formatting.equals(formatting);
    }
    @Override public int hashCode() { return text.hashCode() * 31 + siblings.hashCode(); }
    @Override public String toString() { return getString(); }
}
