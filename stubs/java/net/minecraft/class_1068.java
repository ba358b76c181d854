// Stand-in for Minecraft's DefaultSkinHelper (intermediary class_1068): the default skins, picked by UUID.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** net.minecraft.client.util.DefaultSkinHelper. */
public final class class_1068 {
    private static final List<class_8685> SKINS = new ArrayList<>();

    static {
        for (String name : new String[] {"alex", "ari", "efe", "kai", "makena", "noor", "steve", "sunny", "zuri"}) {
            for (class_7920 model : class_7920.values()) {
                String folder = model == class_7920.field_41122 ? "slim" : "wide";
                SKINS.add(new class_8685(new class_8685.Texture(class_2960.method_60656(
                        "textures/entity/player/" + folder + "/" + name + ".png")), model));
            }
        }
    }

    /** getSkinTextures(uuid): one of the default skins, fixed for the UUID. */
    public static class_8685 method_4648(UUID uuid) { return SKINS.get(Math.floorMod(uuid.hashCode(), SKINS.size())); }

    /** getSteve: the wide Steve skin (steve is the 7th name, wide the 2nd model). */
    public static class_8685 method_62620() { return SKINS.get(13); }
}
