// Stand-in for Minecraft's ClientPlayerEntity (intermediary class_746): the player on the client side,
// with the server player's UUID and the connection to the server.
package net.minecraft;

import java.util.UUID;

/** net.minecraft.client.network.ClientPlayerEntity. */
public class class_746 {
    /** networkHandler. */
    public final class_634 field_3944;
    private final UUID uuid;

    public class_746(UUID uuid, class_634 networkHandler) {
        this.uuid = uuid;
        this.field_3944 = networkHandler;
    }

    /** getUuid. */
    public UUID method_5667() { return uuid; }

    /** sendMessage(text, overlay): shown in chat or on the action bar (printed). */
    public void method_7353(class_2561 message, boolean overlay) {
        field_3944.show(message, overlay);
    }
}
