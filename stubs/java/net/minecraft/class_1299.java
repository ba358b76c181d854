// Stand-in for Minecraft's EntityType (intermediary class_1299).
package net.minecraft;

/** net.minecraft.entity.EntityType: creates entities of one kind, with their size. */
public class class_1299<T extends class_1297> {
    private final class_4049<T> factory;
    private final float width, height, eyeHeight;
    private final class_5321<class_1299<?>> key;

    public class_1299(class_4049<T> factory, float width, float height, float eyeHeight, class_5321<class_1299<?>> key) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.eyeHeight = eyeHeight;
        this.key = key;
    }

    private static <T extends class_1297> class_1299<T> vanilla(String id, float w, float h) {
        class_5321<class_1299<?>> key = class_5321.method_29179(class_7924.field_41266, class_2960.method_60656(id));
        // Each vanilla type here gets a null factory, so method_5883 returns null for it, unlike
        // Minecraft, where each of these types creates its entity; here such entities come from
        // their constructors.
        class_1299<T> type = new class_1299<>(null, w, h, h * 0.85f, key);
        ((class_2370<class_1299<?>>) class_7923.field_41177).add(key, type);
        return type;
    }

    // the vanilla types of the entities the code creates (created through their constructors)
    public static final class_1299<class_1667> ARROW = vanilla("arrow", 0.5f, 0.5f);
    public static final class_1299<class_1685> TRIDENT = vanilla("trident", 0.5f, 0.5f);
    public static final class_1299<class_1680> SNOWBALL = vanilla("snowball", 0.25f, 0.25f);
    public static final class_1299<class_1681> EGG = vanilla("egg", 0.25f, 0.25f);
    public static final class_1299<class_1684> ENDER_PEARL = vanilla("ender_pearl", 0.25f, 0.25f);
    public static final class_1299<class_1671> FIREWORK_ROCKET = vanilla("firework_rocket", 0.25f, 0.25f);
    public static final class_1299<class_8956> WIND_CHARGE = vanilla("wind_charge", 0.3125f, 0.3125f);
    public static final class_1299<class_1511> END_CRYSTAL = vanilla("end_crystal", 2.0f, 2.0f);
    public static final class_1299<class_1536> FISHING_BOBBER = vanilla("fishing_bobber", 0.25f, 0.25f);
    public static final class_1299<class_1542> ITEM = vanilla("item", 0.25f, 0.25f);

    /** create(world, reason): a new entity, or null when this type has no factory. */
    public T method_5883(class_1937 world, class_3730 reason) {
        return factory == null ? null : factory.create(this, world);
    }

    /** getUntranslatedName: the id's path. */
    public String method_35050() { return key == null ? "unknown" : key.method_29177().method_12832(); }

    public float getWidth() { return width; }
    public float getHeight() { return height; }
    public float getEyeHeight() { return eyeHeight; }

    /** Translation key, e.g. entity.minecraft.arrow. */
    public String getTranslationKey() {
        return key == null ? "entity.unknown" : "entity." + key.method_29177().method_12836() + "." + key.method_29177().method_12832();
    }

    @Override public String toString() { return key == null ? "EntityType[?]" : "EntityType[" + key.method_29177() + "]"; }

    /** net.minecraft.entity.EntityType.EntityFactory. */
    @FunctionalInterface
    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }

    /** net.minecraft.entity.EntityType.Builder. */
    public static class class_1300<T extends class_1297> {
        private final class_4049<T> factory;
        private float width = 0.6f, height = 1.8f, eyeHeight = -1;

        private class_1300(class_4049<T> factory) { this.factory = factory; }

        /** create(factory, spawnGroup). */
        public static <T extends class_1297> class_1300<T> method_5903(class_4049<T> factory, class_1311 spawnGroup) {
            // The spawn group is ignored in this stub, unlike Minecraft, whose builder keeps it
            // for the type it builds.
            return new class_1300<>(factory);
        }

        /** dimensions(width, height). */
        public class_1300<T> method_17687(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** eyeHeight. */
        public class_1300<T> method_55687(float eyeHeight) { this.eyeHeight = eyeHeight; return this; }

        /** maxTrackingRange (no tracking here). */
        public class_1300<T> method_27299(int range) { return this; }

        /** build(key). */
        public class_1299<T> method_5905(class_5321<class_1299<?>> key) {
            return new class_1299<>(factory, width, height, eyeHeight < 0 ? height * 0.85f : eyeHeight, key);
        }
    }
}
