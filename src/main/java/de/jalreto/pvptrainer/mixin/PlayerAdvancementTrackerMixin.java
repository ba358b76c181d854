/*
 * Cancels criterion grants in class_2985.method_12878 for players that TrainingManager reports as
 * reward-blocked, returning false in place of the vanilla result.
 */
package de.jalreto.pvptrainer.mixin;

import de.jalreto.pvptrainer.session.TrainingManager;

import net.minecraft.class_2985;
import net.minecraft.class_3222;
import net.minecraft.class_8779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Grant no advancement criteria while the player's rewards are blocked by training:
 * the grant is suppressed entirely (returns false).
 */
@Mixin(class_2985.class)
public abstract class PlayerAdvancementTrackerMixin {
    @Shadow
    private class_3222 field_13391;

    @Inject(method = "method_12878", at = @At("HEAD"), cancellable = true)
    private void pvptrainer$noArenaAdvancements(class_8779 advancement, String criterionName, CallbackInfoReturnable<Boolean> cir) {
        // The player comes from the shadowed field_13391, so the check applies per tracker;
        // unblocked players run the vanilla method unchanged.
        if (TrainingManager.blocksRewards(this.field_13391)) {
            cir.setReturnValue(false);
        }
    }
}
