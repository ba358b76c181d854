// Stand-in for Minecraft's ServerAdvancementLoader (intermediary class_2989).
package net.minecraft;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** net.minecraft.server.ServerAdvancementLoader: the server's advancements by id. */
public class class_2989 {
    private final Map<class_2960, class_8779> advancements = new LinkedHashMap<>();

    public void add(class_8779 advancement) { advancements.put(advancement.comp_1919(), advancement); }

    /** getAdvancements. */
    public Collection<class_8779> method_12893() { return Collections.unmodifiableCollection(advancements.values()); }

    /** get(id), or null. */
    public class_8779 method_12896(class_2960 id) { return advancements.get(id); }
}
