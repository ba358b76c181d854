// Stand-in for Minecraft's Block (intermediary class_2248).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/** net.minecraft.block.Block: a kind of block; its states are shared singletons. */
public class class_2248 {
    private final class_2680 defaultState = new class_2680(this, new TreeMap<>());
    private final Map<String, class_2680> states = new HashMap<>();

    public class_2248() {
        states.put(defaultState.propertiesKey(), defaultState);
    }

    /** getDefaultState. */
    public class_2680 method_9564() { return defaultState; }

    /** The one state with exactly these property values. */
    synchronized class_2680 stateFor(TreeMap<String, Comparable<?>> props) {
        class_2680 probe = new class_2680(this, props);
        return states.computeIfAbsent(probe.propertiesKey(), k -> probe);
    }

    /** This block's id in the block registry. */
    public class_2960 id() { return class_7923.BLOCK.method_10221(this); }

    @Override public String toString() { return "Block{" + id() + "}"; }
}
