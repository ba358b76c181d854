// Stand-in for Minecraft's AdvancementEntry (intermediary class_8779).
package net.minecraft;

import java.util.List;

/** net.minecraft.advancement.AdvancementEntry: an advancement id with its criteria names. */
public record class_8779(class_2960 comp_1919, List<String> criteria) {
    public class_8779 {
        criteria = List.copyOf(criteria);
    }
}
