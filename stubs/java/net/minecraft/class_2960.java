// Stand-in for Minecraft's Identifier (intermediary class_2960).
package net.minecraft;

import java.util.Objects;

/** net.minecraft.util.Identifier: a namespace:path pair; a bare path lands in "minecraft". */
public final class class_2960 {
    public static final String DEFAULT_NAMESPACE = "minecraft";
    private final String namespace;
    private final String path;

    private class_2960(String namespace, String path) {
        this.namespace = Objects.requireNonNull(namespace);
        this.path = Objects.requireNonNull(path);
    }

    /** Identifier.of(String): "ns:path", or "path" in the minecraft namespace. */
    public static class_2960 method_60654(String id) {
        // Neither this nor method_60655 checks the characters, so bad ids are accepted;
        // Minecraft's Identifier.of throws on them. Only tryParse applies the character rules
        // here.
        int i = id.indexOf(':');
        if (i < 0) return new class_2960(DEFAULT_NAMESPACE, id);
        return new class_2960(i == 0 ? DEFAULT_NAMESPACE : id.substring(0, i), id.substring(i + 1));
    }

    /** Identifier.of(namespace, path). */
    public static class_2960 method_60655(String namespace, String path) {
        return new class_2960(namespace, path);
    }

    /** Identifier.ofVanilla(path). */
    public static class_2960 method_60656(String path) {
        return new class_2960(DEFAULT_NAMESPACE, path);
    }

    /** Like Identifier.tryParse: null when the text holds characters an id may not. */
    public static class_2960 tryParse(String id) {
        class_2960 r = method_60654(id);
        return valid(r.namespace, false) && valid(r.path, true) ? r : null;
    }

    private static boolean valid(String s, boolean path) {
        if (s.isEmpty()) return false;
        for (char c : s.toCharArray()) {
            boolean ok = c == '_' || c == '-' || c == '.' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')
                    || (path && c == '/');
            if (!ok) return false;
        }
        return true;
    }

    /** getPath. */
    public String method_12832() { return path; }

    /** getNamespace. */
    public String method_12836() { return namespace; }

    @Override public boolean equals(Object o) {
        return o instanceof class_2960 other && namespace.equals(other.namespace) && path.equals(other.path);
    }

    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }

    @Override public String toString() { return namespace + ":" + path; }
}
