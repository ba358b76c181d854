// Stand-in for Minecraft's EntityModelLayer (intermediary class_5601): a model id and a layer name.
package net.minecraft;

/** net.minecraft.client.render.entity.model.EntityModelLayer. */
public record class_5601(class_2960 id, String name) {
    @Override public String toString() { return id + "#" + name; }
}
