// Stand-in for Minecraft's RegistryEntry (intermediary class_6880).
package net.minecraft;

import java.util.Optional;

/** net.minecraft.registry.entry.RegistryEntry: a holder of a registry value and its key. */
public interface class_6880<T> {
    /** value(). */
    T comp_349();

    /** getKey(). */
    Optional<class_5321<T>> method_40230();

    /** matchesKey(key). */
    default boolean matchesKey(class_5321<T> key) {
        return method_40230().map(k -> k == key).orElse(false);
    }

    /** net.minecraft.registry.entry.RegistryEntry.Reference: an entry of a registry. */
    final class class_6883<T> implements class_6880<T> {
        private final class_5321<T> key;
        private final T value;

        public class_6883(class_5321<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public class_5321<T> key() { return key; }
        @Override public T comp_349() { return value; }
        @Override public Optional<class_5321<T>> method_40230() { return Optional.ofNullable(key); }

        @Override public String toString() { return "Reference{" + (key == null ? "direct" : key.method_29177()) + "=" + value + "}"; }
    }
}
