// Stand-in for Fabric API's net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents
// (fabric-entity-events-v1).
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_1282;
import net.minecraft.class_1309;

public final class ServerLivingEntityEvents {

    /** After a living entity took damage (also when it was fully blocked). */
    public static final Event<AfterDamage> AFTER_DAMAGE = EventFactory.createArrayBacked(AfterDamage.class, callbacks -> (entity, source, baseDamageTaken, damageTaken, blocked) -> {
        for (AfterDamage callback : callbacks) {
            callback.afterDamage(entity, source, baseDamageTaken, damageTaken, blocked);
        }
    });

    /**
     * When a living entity's health would reach 0, before the totem check: false from any listener
     * keeps it alive (the entity is then left as the listener set it).
     */
    public static final Event<AllowDeath> ALLOW_DEATH = EventFactory.createArrayBacked(AllowDeath.class, callbacks -> (entity, damageSource, damageAmount) -> {
        for (AllowDeath callback : callbacks) {
            if (!callback.allowDeath(entity, damageSource, damageAmount)) {
                return false;
            }
        }
        return true;
    });

    @FunctionalInterface
    public interface AfterDamage {
        /**
         * @param baseDamageTaken the damage before armour and other reductions
         * @param damageTaken     the damage actually taken
         * @param blocked         whether a shield blocked the hit
         */
        void afterDamage(class_1309 entity, class_1282 source, float baseDamageTaken, float damageTaken, boolean blocked);
    }

    @FunctionalInterface
    public interface AllowDeath {
        boolean allowDeath(class_1309 entity, class_1282 damageSource, float damageAmount);
    }
}
