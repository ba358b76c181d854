package de.jalreto.pvptrainer.mixin;

import de.jalreto.pvptrainer.session.TrainingManager;

import net.minecraft.class_2879;
import net.minecraft.class_3222;
import net.minecraft.class_3244;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Minimal hooks into vanilla's play-network handler for training tracking:
 * <ul>
 *   <li>session-end notification when the player leaves</li>
 *   <li>swing recording on hand swing packets</li>
 * </ul>
 */
@Mixin(class_3244.class)
public abstract class ServerPlayNetworkHandlerMixin {
    @Shadow
    public class_3222 field_14140;

    /**
     * Injected at HEAD, so the training manager is told before any of method_52415's own leave
     * handling runs.
     */
    @Inject(method = "method_52415", at = @At("HEAD"))
    private void pvptrainer$beforeLeave(CallbackInfo ci) {
        TrainingManager.onPlayerLeaving(field_14140);
    }

    // Record swings for the training session.
    @Inject(method = "method_12052", at = @At("TAIL"))
    private void pvptrainer$onSwing(class_2879 packet, CallbackInfo ci) {
        TrainingManager.onPlayerSwing(field_14140);
    }

}
