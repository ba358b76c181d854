// Stand-in for Minecraft's EntityHitResult (intermediary class_3966).
package net.minecraft;

/** net.minecraft.util.hit.EntityHitResult: an entity that was hit, and where. */
public record class_3966(class_1297 entity, class_243 pos) {
    public class_3966(class_1297 entity) { this(entity, entity.method_73189()); }
}
