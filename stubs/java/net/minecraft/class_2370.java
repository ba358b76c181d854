// Stand-in for Minecraft's SimpleRegistry (intermediary class_2370).
package net.minecraft;

import com.mojang.serialization.Lifecycle;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * net.minecraft.registry.SimpleRegistry: values kept in insertion order, by id and by value. With
 * a default id it acts as a defaulted registry (get of an unknown id gives the default's value).
 */
public class class_2370<T> implements class_7922<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final Lifecycle lifecycle;
    private final class_2960 defaultId;
    private final Map<class_2960, class_6880.class_6883<T>> byId = new LinkedHashMap<>();
    private final Map<T, class_6880.class_6883<T>> byValue = new LinkedHashMap<>();

    public class_2370(class_5321<? extends class_2378<T>> key, Lifecycle lifecycle) {
        this(key, lifecycle, null);
    }

    public class_2370(class_5321<? extends class_2378<T>> key, Lifecycle lifecycle, class_2960 defaultId) {
        this.key = key;
        this.lifecycle = lifecycle;
        this.defaultId = defaultId;
    }

    /** Adds a value under a key and returns its entry. */
    @SuppressWarnings("unchecked")
    public class_6880.class_6883<T> add(class_5321<T> valueKey, T value) {
        class_6880.class_6883<T> ref = new class_6880.class_6883<>(valueKey, value);
        // A repeated id or value silently replaces the old entry here, while the game's
        // SimpleRegistry throws on duplicate keys or values and once frozen.
        byId.put(valueKey.method_29177(), ref);
        byValue.put(value, ref);
        return ref;
    }

    public Lifecycle getLifecycle() { return lifecycle; }

    @Override public class_2960 method_10221(T value) {
        class_6880.class_6883<T> r = byValue.get(value);
        return r == null ? null : r.key().method_29177();
    }

    @Override public Optional<class_6880.class_6883<T>> method_10223(class_2960 id) {
        return Optional.ofNullable(byId.get(id));
    }

    @Override public T method_63535(class_2960 id) {
        class_6880.class_6883<T> r = byId.get(id);
        if (r == null && defaultId != null) r = byId.get(defaultId);
        return r == null ? null : r.comp_349();
    }

    @Override public Optional<class_6880.class_6883<T>> method_46746(class_5321<T> k) {
        return Optional.ofNullable(byId.get(k.method_29177()));
    }

    @Override public Set<class_2960> getIds() { return byId.keySet(); }

    @Override public boolean containsId(class_2960 id) { return byId.containsKey(id); }

    @Override public Iterator<T> iterator() { return byValue.keySet().iterator(); }

    @Override public String toString() { return "Registry[" + key.method_29177() + "]"; }
}
