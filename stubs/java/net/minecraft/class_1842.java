// Stand-in for Minecraft's Potion (intermediary class_1842).
package net.minecraft;

import java.util.List;

/** net.minecraft.potion.Potion: a named potion kind and the effects it gives. */
public class class_1842 {
    private final String name;

    public class_1842(String name) { this.name = name; }

    /** The effects, read off the name: "strong_" raises the level, "long_" lengthens it. */
    public List<class_1293> effects() {
        String base = name.replace("strong_", "").replace("long_", "");
        class_6880<class_1291> e = switch (base) {
            case "strength" -> class_1294.field_5910;
            case "swiftness" -> class_1294.SPEED;
            case "healing" -> class_1294.INSTANT_HEALTH;
            case "regeneration" -> class_1294.REGENERATION;
            case "fire_resistance" -> class_1294.FIRE_RESISTANCE;
            case "slowness" -> class_1294.field_5909;
            case "weakness" -> class_1294.WEAKNESS;
            default -> null;
        };
        if (e == null) return List.of();
        int amp = name.startsWith("strong_") ? 1 : 0;
        int ticks = base.equals("healing") ? 1 : base.equals("regeneration") ? 900 : name.startsWith("long_") ? 9600 : 3600 >> amp;
        return List.of(new class_1293(e, ticks, amp));
    }

    /** Gives an entity the effects of the potion a stack holds. */
    static void apply(class_1799 stack, class_1309 target) {
        class_1844 c = stack.method_58694(class_9334.field_49651);
        if (c != null) c.comp_2378().ifPresent(p -> p.comp_349().effects().forEach(target::method_6092));
    }

    @Override public String toString() { return "Potion[" + name + "]"; }
}
