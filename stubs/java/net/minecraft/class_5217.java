// Stand-in for Minecraft's WorldProperties (intermediary class_5217); the nested SpawnPoint's
// intermediary name is not known here (the code never names the type).
package net.minecraft;

/** net.minecraft.world.WorldProperties. */
public interface class_5217 {
    /** net.minecraft.world.WorldProperties.SpawnPoint: the spawn position and facing. */
    record SpawnPoint(class_2338 pos, float yaw, float pitch) {
        /** getPos. */
        public class_2338 method_74897() { return pos; }
    }
}
