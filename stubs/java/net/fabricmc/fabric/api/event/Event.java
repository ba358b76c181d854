// Stand-in for Fabric API's net.fabricmc.fabric.api.event.Event: listeners are registered, and
// invoker() is one callback that runs them all (built by the factory the event was made with).
package net.fabricmc.fabric.api.event;

public abstract class Event<T> {

    /** Rebuilt on every register, so a caller may keep the invoker of the moment. */
    protected volatile T invoker;

    /** The callback that runs every registered listener, in registration order. */
    public final T invoker() {
        return invoker;
    }

    /** Adds a listener; it runs after the ones already registered. */
    public abstract void register(T listener);
}
