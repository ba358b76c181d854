// Stand-in for Minecraft's DataTracker (intermediary class_2945).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** net.minecraft.entity.data.DataTracker: an entity's synced values. */
public class class_2945 {
    private static final java.util.concurrent.atomic.AtomicInteger NEXT_ID = new java.util.concurrent.atomic.AtomicInteger();
    private final Map<Integer, Object> values;

    private class_2945(Map<Integer, Object> values) { this.values = values; }

    /** registerData(entityClass, handler): a new tracked value id for that class. */
    public static <T> class_2940<T> method_12791(Class<? extends class_1297> type, class_2941<T> handler) {
        // One global counter serves every class here, and the class argument is ignored. Minecraft
        // numbers tracked data per entity class, continuing from the ids its superclass already
        // uses.
        return new class_2940<>(NEXT_ID.incrementAndGet(), handler);
    }

    /** get(data). */
    @SuppressWarnings("unchecked")
    public <T> T method_12789(class_2940<T> data) {
        if (!values.containsKey(data.id())) throw new IllegalArgumentException("Unknown tracked data " + data);
        return (T) values.get(data.id());
    }

    /** set(data, value). */
    public <T> void method_12778(class_2940<T> data, T value) {
        if (!values.containsKey(data.id())) throw new IllegalArgumentException("Unknown tracked data " + data);
        // Unlike Minecraft's DataTracker, this set stores the value even when it is unchanged,
        // never marks it dirty and never notifies the entity.
        values.put(data.id(), value);
    }

    /** net.minecraft.entity.data.DataTracker.Builder: collects the initial values. */
    public static class class_9222 {
        private final Map<Integer, Object> values = new HashMap<>();

        /** add(data, initialValue). */
        public <T> class_9222 method_56912(class_2940<T> data, T value) {
            values.put(data.id(), value);
            return this;
        }

        /** build. */
        public class_2945 method_56914() { return new class_2945(new HashMap<>(values)); }
    }
}
