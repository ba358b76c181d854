// Stand-in for Minecraft's EquipmentModelData (intermediary class_11677): one value per armour piece.
package net.minecraft;

import java.util.function.Function;

/** net.minecraft.client.render.entity.model.EquipmentModelData. */
public record class_11677<T>(T head, T chest, T legs, T feet) {
    /** mapToEntityModel(layers, models, factory): a model for each armour layer. */
    public static <M> class_11677<M> method_72961(class_11677<class_5601> layers, class_5599 models,
            Function<class_630, M> factory) {
        Function<class_5601, M> f = l -> factory.apply(models.part(l));
        return new class_11677<>(f.apply(layers.head), f.apply(layers.chest), f.apply(layers.legs), f.apply(layers.feet));
    }
}
