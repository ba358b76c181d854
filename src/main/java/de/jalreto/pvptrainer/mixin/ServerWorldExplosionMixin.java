package de.jalreto.pvptrainer.mixin;

import de.jalreto.pvptrainer.PvpTrainer;

import net.minecraft.class_1937;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Arena explosion rules, applied to explosions created in the arena world:
 *
 * <p><b>Block interaction → {@code field_40888}.</b> The explosion's block-interaction
 * type is replaced so explosions in the arena use that type.
 *
 * <p><b>Fire → off.</b> {@code createFire} is forced to false in the arena.
 */
@Mixin(class_3218.class)
abstract class ServerWorldExplosionMixin {
    private boolean pvptrainer$arena() {
        return ((class_3218) (Object) this).method_27983() == PvpTrainer.ARENA;
    }

    /**
     * Both hooks rewrite arguments at HEAD, so the rest of method_8454 only ever sees the replaced
     * values.
     */
    @ModifyVariable(
        method = "method_8454",
        at = @At("HEAD"),
        argsOnly = true
    )
    private class_1937.class_7867 pvptrainer$keepBlocks(class_1937.class_7867 behavior) {
        // Outside the arena the caller's behavior passes through unchanged.
        return pvptrainer$arena() ? class_1937.class_7867.field_40888 : behavior;
    }

    @ModifyVariable(
        method = "method_8454",
        at = @At("HEAD"),
        argsOnly = true
    )
    private boolean pvptrainer$noFire(boolean createFire) {
        // False in the arena whatever the caller asked for. Elsewhere the caller's createFire is
        // kept.
        return !pvptrainer$arena() && createFire;
    }
}
