// Stand-in for Minecraft's AdvancementProgress (intermediary class_167).
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** net.minecraft.advancement.AdvancementProgress: which criteria of one advancement are obtained. */
public class class_167 {
    private final Map<String, class_178> criteria = new LinkedHashMap<>();

    public class_167(List<String> names) {
        for (String n : names) criteria.put(n, new class_178());
    }

    boolean obtain(String name) {
        class_178 c = criteria.get(name);
        if (c == null || c.method_784()) return false;
        // Sets only a flag, while Minecraft's CriterionProgress also records the time at which the
        // criterion was obtained.
        c.obtained = true;
        return true;
    }

    /** getCriterionProgress(name), or null. */
    public class_178 method_737(String name) { return criteria.get(name); }

    /** getUnobtainedCriteria. */
    public Iterable<String> method_731() { return filter(false); }

    /** getObtainedCriteria. */
    public Iterable<String> method_734() { return filter(true); }

    private List<String> filter(boolean obtained) {
        List<String> out = new ArrayList<>();
        criteria.forEach((k, v) -> { if (v.method_784() == obtained) out.add(k); });
        return out;
    }
}
