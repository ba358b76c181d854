// Stand-in for Minecraft's PlayerAdvancementTracker (intermediary class_2985).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** net.minecraft.advancement.PlayerAdvancementTracker: a player's advancement progress. */
public class class_2985 {
    /** owner. */
    private class_3222 field_13391;
    private final Map<class_2960, class_167> progress = new HashMap<>();

    public class_2985(class_2989 loader, class_3222 owner) {
        this.field_13391 = owner;
    }

    /**
     * grantCriterion(advancement, criterion): true when newly obtained (the mod's mixin hooks the
     * head); the first criterion obtained makes the advancement, which is announced.
     */
    public boolean method_12878(class_8779 advancement, String criterion) {
        class_167 p = method_12882(advancement);
        boolean first = !p.method_734().iterator().hasNext();
        if (!p.obtain(criterion)) return false;
        if (first) field_13391.method_7353(class_2561.method_43470(field_13391.getGameProfileName()
                + " has made the advancement [" + advancement.comp_1919() + "]"), false);
        return true;
    }

    /** getProgress. */
    public class_167 method_12882(class_8779 advancement) {
        return progress.computeIfAbsent(advancement.comp_1919(), k -> new class_167(advancement.criteria()));
    }
}
