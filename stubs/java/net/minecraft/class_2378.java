// Stand-in for Minecraft's Registry (intermediary class_2378).
package net.minecraft;

import java.util.Optional;
import java.util.Set;

/** net.minecraft.registry.Registry: values by id and by key (also the RegistryEntryLookup calls). */
public interface class_2378<T> extends Iterable<T> {
    /** Registry.register(registry, key, value): returns the value. */
    static <V, T extends V> T method_39197(class_2378<V> registry, class_5321<V> key, T value) {
        ((class_2370<V>) registry).add(key, value);
        return value;
    }

    /** getId(value), or null when not registered. */
    class_2960 method_10221(T value);

    /** getEntry(id). */
    Optional<class_6880.class_6883<T>> method_10223(class_2960 id);

    /** get(id): the value, or null (a defaulted registry gives its default). */
    T method_63535(class_2960 id);

    /** getOptional(key) of RegistryEntryLookup. */
    Optional<class_6880.class_6883<T>> method_46746(class_5321<T> key);

    /** getOrThrow(key) of RegistryEntryLookup. */
    default class_6880.class_6883<T> method_46747(class_5321<T> key) {
        return method_46746(key).orElseThrow(() -> new IllegalStateException("Missing element " + key));
    }

    Set<class_2960> getIds();

    boolean containsId(class_2960 id);
}
