// Stand-in for Minecraft's EntityRendererFactory (intermediary class_5617) and its Context (class_5618).
package net.minecraft;

/** net.minecraft.client.render.entity.EntityRendererFactory (living entities here). */
@FunctionalInterface
public interface class_5617<T extends class_1309> {
    class_909<T, ?, ?> create(class_5618 ctx);

    /** EntityRendererFactory.Context. */
    final class class_5618 {
        private final class_5599 models = new class_5599();
        private final class_10197 equipment = new class_10197();

        /** getPart(layer). */
        public class_630 method_32167(class_5601 layer) { return models.part(layer); }
        /** getEntityModels. */
        public class_5599 method_32170() { return models; }
        /** getEquipmentRenderer. */
        public class_10197 method_64072() { return equipment; }
    }
}
