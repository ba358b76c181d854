package de.jalreto.pvptrainer.ui;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Per-player UI state: the latest HUD state, a capped popup queue, and round results.
 */
public final class UiBridge {

    /** Popup lifetime in milliseconds. */
    public static final long POPUP_MS = 1100;

    /**
     * Each popup deque is locked on itself because ArrayDeque is not thread-safe; the maps
     * themselves are concurrent.
     */
    private static final Map<UUID, Model.Hud> HUD = new ConcurrentHashMap<>();
    private static final Map<UUID, Deque<Model.Popup>> POPUPS = new ConcurrentHashMap<>();
    private static final Map<UUID, Model.Result> RESULTS = new ConcurrentHashMap<>();

    private UiBridge() {
    }

    /** Sets the HUD state; null removes it. */
    public static void hud(UUID id, Model.Hud hud) {
        if (hud == null) {
            HUD.remove(id);
        } else {
            HUD.put(id, hud);
        }
    }

    public static Model.Hud hud(UUID id) {
        return HUD.get(id);
    }

    /** Adds a popup at the front; at most 3 are kept (the oldest falls off). */
    public static void popup(UUID id, Tr text, int color) {
        // computeIfAbsent creates a player's deque at most once, so concurrent callers share the
        // same lock.
        Deque<Model.Popup> queue = POPUPS.computeIfAbsent(id, k -> new ArrayDeque<>());
        synchronized (queue) {
            queue.addFirst(new Model.Popup(text, color, System.currentTimeMillis()));
            while (queue.size() > 3) {
                queue.removeLast();
            }
        }
    }

    /** Returns the popups younger than {@link #POPUP_MS}, newest first. */
    public static List<Model.Popup> popups(UUID id, long now) {
        // Expiry is applied only on read. Stale popups stay queued until newer ones push them out.
        Deque<Model.Popup> queue = POPUPS.get(id);
        if (queue == null) {
            return List.of();
        }
        List<Model.Popup> out = new ArrayList<>();
        synchronized (queue) {
            for (Model.Popup popup : queue) {
                // Strict bound: a popup stamped at 1000 is returned up to now = 2099.
                if (now - popup.millis() < POPUP_MS) {
                    out.add(popup);
                }
            }
        }
        return out;
    }

    /** Last result per player; unlike the pending results it is not removed by {@link #pollResult}. */
    private static final Map<UUID, Model.Result> LAST = new ConcurrentHashMap<>();

    /**
     * Stored twice: pollResult consumes the pending copy, while the LAST copy remains.
     */
    public static void result(UUID id, Model.Result r) {
        RESULTS.put(id, r);
        LAST.put(id, r);
    }

    /** Last result, not consumed. */
    public static Model.Result lastResult(UUID id) {
        return LAST.get(id);
    }

    public static Model.Result pollResult(UUID id) {
        return RESULTS.remove(id);
    }

    /** Drops the HUD state and popups of a player. */
    public static void clear(UUID id) {
        HUD.remove(id);
        POPUPS.remove(id);
    }
}
