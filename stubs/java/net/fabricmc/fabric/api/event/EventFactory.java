// Stand-in for Fabric API's net.fabricmc.fabric.api.event.EventFactory: array-backed events.
package net.fabricmc.fabric.api.event;

import java.util.function.Function;

import net.fabricmc.fabric.impl.base.event.ArrayBackedEvent;

public final class EventFactory {

    /**
     * An event whose invoker is {@code invokerFactory} applied to the current listener array
     * (empty before any listener registers).
     */
    public static <T> Event<T> createArrayBacked(Class<? super T> type, Function<T[], T> invokerFactory) {
        return new ArrayBackedEvent<>(type, invokerFactory);
    }
}
