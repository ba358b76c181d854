// Stand-in for Minecraft's BipedEntityModel (intermediary class_572) and its ArmPose (class_573).
package net.minecraft;

import java.util.Locale;

/** net.minecraft.client.render.entity.model.BipedEntityModel. */
public class class_572 {
    private final class_630 root;

    public class_572(class_630 root) {
        this.root = root;
    }

    /** The model's name: its layer's. */
    public String name() { return root.layer().toString(); }

    /** BipedEntityModel.ArmPose. */
    public enum class_573 {
        /** EMPTY. */ field_3409("empty"),
        /** ITEM. */ field_3410("item"),
        /** BLOCK. */ field_3406("block");

        private final String name;

        class_573(String name) { this.name = name; }

        @Override public String toString() { return name.toUpperCase(Locale.ROOT); }
    }
}
