// Stand-in for Fabric API's net.fabricmc.fabric.api.event.player.AttackEntityCallback
// (fabric-events-interaction-v0): fired at the head of a player's attack on an entity (here on the server).
// The first listener returning something other than PASS decides; anything but PASS cancels the attack.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_3966;

@FunctionalInterface
public interface AttackEntityCallback {

    Event<AttackEntityCallback> EVENT = EventFactory.createArrayBacked(AttackEntityCallback.class,
            listeners -> (player, world, hand, entity, hitResult) -> {
                for (AttackEntityCallback event : listeners) {
                    class_1269 result = event.interact(player, world, hand, entity, hitResult);
                    if (result != class_1269.field_5811) {
                        return result;
                    }
                }
                return class_1269.field_5811;
            });

    /**
     * @param hitResult the EntityHitResult (class_3966) of the attack, may be null
     * @return ActionResult (class_1269); PASS (field_5811) lets the next listener and then the attack go on
     */
    class_1269 interact(class_1657 player, class_1937 world, class_1268 hand, class_1297 entity, class_3966 hitResult);
}
