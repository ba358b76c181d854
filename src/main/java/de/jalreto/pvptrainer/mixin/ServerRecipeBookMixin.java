/*
 * Short-circuits class_3441.method_14903 at its head for reward-blocked players, so the passed
 * recipes never reach the vanilla body.
 */
package de.jalreto.pvptrainer.mixin;

import de.jalreto.pvptrainer.logic.RewardGuard;
import de.jalreto.pvptrainer.session.TrainingManager;

import java.util.Collection;

import net.minecraft.class_3222;
import net.minecraft.class_3441;
import net.minecraft.class_8786;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Keep recipe unlocks from reaching the player while rewards are blocked.
 */
@Mixin(class_3441.class)
public abstract class ServerRecipeBookMixin {
    @Inject(method = "method_14903", at = @At("HEAD"), cancellable = true)
    private void pvptrainer$noArenaRecipes(Collection<class_8786<?>> recipes, class_3222 player, CallbackInfoReturnable<Integer> cir) {
        if (TrainingManager.blocksRewards(player)) {
            // The returned count comes from RewardGuard rather than the collection size, and
            // setting it cancels the vanilla body.
            cir.setReturnValue(RewardGuard.blockedRecipeCount());
        }
    }

}
