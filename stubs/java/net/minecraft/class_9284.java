// Stand-in for Minecraft's FireworksComponent (intermediary class_9284).
package net.minecraft;

import java.util.List;

/** net.minecraft.component.type.FireworksComponent: flight duration and explosions of a rocket. */
public record class_9284(int flightDuration, List<class_9283> explosions) {
    public class_9284 {
        explosions = List.copyOf(explosions);
    }
}
