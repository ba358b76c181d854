/*
 * Forces stable lifecycles in class_7723 through two hooks. A head injection on method_45515
 * answers Lifecycle.stable() for keys whose method_29177().method_12836() string is "pvptrainer".
 * An argument modification replaces the lifecycle that method_45518 passes to the class_2370
 * constructor.
 */
package de.jalreto.pvptrainer.mixin;

import com.mojang.serialization.Lifecycle;

import net.minecraft.class_5321;
import net.minecraft.class_5363;
import net.minecraft.class_7723;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Reports the mod's dimension options and the base registry lifecycle as stable.
 */
@Mixin(class_7723.class)
public abstract class DimensionOptionsRegistryHolderMixin {
    @Inject(
        method = "method_45515(Lnet/minecraft/class_5321;Lnet/minecraft/class_5363;)Lcom/mojang/serialization/Lifecycle;",
        at = @At("HEAD"),
        cancellable = true
    )
    private static void pvptrainer$stableArena(
        class_5321<class_5363> key,
        class_5363 options,
        CallbackInfoReturnable<Lifecycle> cir
    ) {
        // Keys that do not match fall through to the vanilla body, since the callback only cancels
        // once a return value is set.
        if ("pvptrainer".equals(key.method_29177().method_12836())) {
            cir.setReturnValue(Lifecycle.stable());
        }
    }

    /**
     * Creates the registry in {@code method_45518} with a {@link Lifecycle#stable()} lifecycle.
     */
    @ModifyArg(
        method = "method_45518",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/class_2370;<init>(Lnet/minecraft/class_5321;Lcom/mojang/serialization/Lifecycle;)V"),
        index = 1
    )
    private Lifecycle pvptrainer$baseLifecycle(Lifecycle original) {
        // The original argument is ignored, so every class_2370 built at this call site gets a
        // stable lifecycle, whatever method_45518 computed.
        return Lifecycle.stable();
    }
}
