// Stand-in plumbing for Fabric API's play networking (no Fabric counterpart by this name): the bridge
// between ServerPlayNetworking (server side) and ClientPlayNetworking (client side) inside one JVM.
// The client side registers the ids it has a global receiver for, and installs the delivery hook that
// runs its receiver; the server side asks canSend and sends through the hook.
package net.fabricmc.fabric.impl.networking;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

import net.minecraft.class_3222;
import net.minecraft.class_8710;

public final class PlayPayloads {

    /** Ids the client registered a global receiver for (ClientPlayNetworking.registerGlobalReceiver). */
    private static final Set<class_8710.class_9154<?>> CLIENT_RECEIVERS = ConcurrentHashMap.newKeySet();

    /** Runs the client's receiver for a payload the server sent to that player; null until the client installs it. */
    private static volatile BiConsumer<class_3222, class_8710> toClient;

    /** Client side: a global receiver was registered for this id. */
    public static void registerClientReceiver(class_8710.class_9154<?> id) {
        CLIENT_RECEIVERS.add(id);
    }

    public static boolean clientCanReceive(class_8710.class_9154<?> id) {
        return CLIENT_RECEIVERS.contains(id);
    }

    /** Client side: installs what delivers a server-sent payload to the client's receiver. */
    public static void setClientDelivery(BiConsumer<class_3222, class_8710> delivery) {
        toClient = delivery;
    }

    /**
     * Server side: hands the payload to the client; dropped when the client has no receiver for its
     * id, as a vanilla client without the mod would ignore it.
     */
    public static void deliverToClient(class_3222 player, class_8710 payload) {
        BiConsumer<class_3222, class_8710> d = toClient;
        if (d == null || !CLIENT_RECEIVERS.contains(payload.method_56479())) {
            System.out.println("[Fabric networking] dropped payload " + payload.method_56479()
                    + ": the client has no receiver for it");
            return;
        }
        d.accept(player, payload);
    }
}
