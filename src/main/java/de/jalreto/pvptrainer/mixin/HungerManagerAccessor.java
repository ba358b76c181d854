package de.jalreto.pvptrainer.mixin;

import net.minecraft.class_1702;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the (private) exhaustion accumulator of the hunger manager.
 */
@Mixin(class_1702.class)
public interface HungerManagerAccessor {
    /**
     * Both accessors target the same field_7752, so a value written by the setter is what the
     * getter reads.
     */
    @Accessor("field_7752")
    float pvptrainer$getExhaustion();

    @Accessor("field_7752")
    void pvptrainer$setExhaustion(float exhaustion);
}
