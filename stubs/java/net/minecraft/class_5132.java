// Stand-in for Minecraft's DefaultAttributeContainer (intermediary class_5132).
package net.minecraft;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;

/** net.minecraft.entity.attribute.DefaultAttributeContainer: base attribute values of an entity type. */
public class class_5132 {
    /** Where living entities find their type's defaults: the builders registered with Fabric; null for none. */
    public static final Function<class_1299<?>, class_5132> lookup = t -> {
        class_5133 b = FabricDefaultAttributeRegistry.lookup(t);
        return b == null ? null : b.method_26866();
    };

    private final Map<class_6880<class_1320>, Double> base;

    public class_5132(Map<class_6880<class_1320>, Double> base) {
        this.base = Collections.unmodifiableMap(new LinkedHashMap<>(base));
    }

    public Map<class_6880<class_1320>, Double> values() { return base; }

    /** net.minecraft.entity.attribute.DefaultAttributeContainer.Builder. */
    public static class class_5133 {
        private final Map<class_6880<class_1320>, Double> values = new LinkedHashMap<>();

        /** add(attribute, baseValue). */
        public class_5133 method_26868(class_6880<class_1320> attribute, double value) {
            values.put(attribute, value);
            return this;
        }

        /** add(attribute) with its default value. */
        public class_5133 add(class_6880<class_1320> attribute) {
            return method_26868(attribute, attribute.comp_349().getDefaultValue());
        }

        /** build. */
        public class_5132 method_26866() { return new class_5132(values); }
    }
}
