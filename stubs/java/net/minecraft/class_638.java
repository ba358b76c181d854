// Stand-in for Minecraft's ClientWorld (intermediary class_638): the client's view of the world the
// player is in (its key and entities; the integrated server's world is shared).
package net.minecraft;

import java.util.List;

/** net.minecraft.client.world.ClientWorld. */
public class class_638 {
    /** The text shown while leaving a world (quitting). */
    public static final class_2561 field_61021 = class_2561.method_43470("Saving world");

    private final class_1937 world;

    public class_638(class_1937 world) {
        this.world = world;
    }

    /** getRegistryKey. */
    public class_5321<class_1937> method_27983() { return world.method_27983(); }

    /** Is this the view of that world? */
    public boolean shows(class_1937 other) { return world == other; }

    /** The entities to render. */
    public List<class_1297> entities() { return world.entityList(); }
}
