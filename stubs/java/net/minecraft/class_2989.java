// Stand-in for Minecraft's ServerAdvancementLoader (intermediary class_2989).
package net.minecraft;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** net.minecraft.server.ServerAdvancementLoader: the server's advancements by id (a few of the game's). */
public class class_2989 {
    private final Map<class_2960, class_8779> advancements = new LinkedHashMap<>();

    public class_2989() {
        add("story/mine_diamond", "diamond");
        add("story/obtain_armor", "iron_helmet", "iron_chestplate", "iron_leggings", "iron_boots");
        add("story/shiny_gear", "diamond_helmet", "diamond_chestplate", "diamond_leggings", "diamond_boots");
    }

    /** An advancement whose criteria are each having one item (named by its id). */
    private void add(String id, String... items) {
        class_8779 a = new class_8779(class_2960.method_60656(id), List.of(items));
        advancements.put(a.comp_1919(), a);
    }

    /** getAdvancements. */
    public Collection<class_8779> method_12893() { return Collections.unmodifiableCollection(advancements.values()); }

    /** get(id), or null. */
    public class_8779 method_12896(class_2960 id) { return advancements.get(id); }
}
