// Stand-in for Minecraft's ItemStack (intermediary class_1799).
package net.minecraft;

import com.mojang.serialization.Codec;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** net.minecraft.item.ItemStack: an item, a count and components (name, damage, enchantments ...). */
public final class class_1799 {
    /** EMPTY. */
    public static final class_1799 field_8037 = new class_1799((class_1792) null, 0);
    /** CODEC: to NBT and back through NbtOps (or RegistryOps around it). */
    public static final Codec<class_1799> field_24671 = new ItemStackCodec();

    private final class_1792 item;
    private int count;
    private final Map<class_9331<?>, Object> components = new LinkedHashMap<>();

    public class_1799(class_1792 item) { this(item, 1); }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    /** getItem: AIR for an empty stack. */
    public class_1792 method_7909() { return method_7960() ? class_1802.field_8162 : item; }
    /** isEmpty. */
    public boolean method_7960() { return item == null || item == class_1802.field_8162 || count <= 0; }
    /** isOf(item). */
    public boolean method_31574(class_1792 i) { return method_7909() == i; }
    /** isIn(tag): item tags by id (swords, axes, ...). */
    public boolean method_31573(class_6862<class_1792> tag) {
        if (method_7960()) return false;
        String path = method_7909().id().method_12832();
        // Only these four tag paths are recognised, matched by id suffix; any other tag gives
        // false in this stub, whereas Minecraft checks the item against the tag's entries in the
        // item registry.
        return switch (tag.id().method_12832()) {
            case "swords" -> path.endsWith("_sword");
            case "axes" -> path.endsWith("_axe");
            case "pickaxes" -> path.endsWith("_pickaxe");
            case "spears" -> path.endsWith("_spear");
            default -> false;
        };
    }
    /** getCount. */
    public int method_7947() { return method_7960() ? 0 : count; }
    /** setCount. */
    public void method_7939(int count) { if (this != field_8037) this.count = count; }
    public void decrement(int n) { method_7939(count - n); }
    /** getMaxCount. */
    public int method_7914() { return method_7960() ? 64 : item.getMaxCount(); }
    /** getMaxDamage. */
    public int method_7936() { return method_7960() ? 0 : item.getMaxDamage(); }
    /** isDamageable. */
    public boolean method_7963() { return method_7936() > 0; }
    public int getDamage() { Integer d = method_58694(class_9334.DAMAGE); return d == null ? 0 : d; }
    /** setDamage. */
    public void method_7974(int damage) { method_57379(class_9334.DAMAGE, Math.max(0, Math.min(damage, method_7936()))); }

    /** getUseAction, by item kind. */
    public class_1839 method_7976() {
        if (method_7960()) return class_1839.field_8952;
        // Read off the id path in this stub; in Minecraft the item itself decides its use action.
        String p = method_7909().id().method_12832();
        if (p.equals("shield")) return class_1839.field_8949;
        if (p.equals("potion") || p.equals("milk_bucket")) return class_1839.field_8946;
        if (p.equals("golden_apple") || p.equals("enchanted_golden_apple") || p.startsWith("cooked_")
                || p.equals("bread") || p.equals("apple")) return class_1839.field_8950;
        if (p.equals("bow")) return class_1839.field_8953;
        if (p.equals("trident") || p.endsWith("_spear")) return class_1839.field_8951;
        if (p.equals("crossbow")) return class_1839.field_8947;
        return class_1839.field_8952;
    }

    /** get(componentType), or null; a spear has its piercing weapon component by default. */
    @SuppressWarnings("unchecked")
    public <T> T method_58694(class_9331<? extends T> type) {
        Object v = components.get(type);
        // Only a spear gets a default here (its piercing-weapon component), and any other missing
        // component gives null, whereas in Minecraft each item also carries its own default
        // components, such as its max damage.
        return (T) (v == null && type == class_9334.field_63631 && method_7909().id().method_12832().endsWith("_spear") ? new class_12125(4.5F) : v);
    }

    /** set(componentType, value): returns the previous value; null removes. */
    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<T> type, T value) {
        if (this == field_8037) return null;
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    public Map<class_9331<?>, Object> getComponents() { return Collections.unmodifiableMap(components); }

    /** addEnchantment(entry, level). */
    public void method_7978(class_6880<class_1887> enchantment, int level) {
        Map<class_6880<class_1887>, Integer> e = method_58694(class_9334.ENCHANTMENTS);
        Map<class_6880<class_1887>, Integer> copy = e == null ? new LinkedHashMap<>() : new LinkedHashMap<>(e);
        copy.put(enchantment, level);
        method_57379(class_9334.ENCHANTMENTS, copy);
    }

    public int getEnchantmentLevel(class_6880<class_1887> enchantment) {
        Map<class_6880<class_1887>, Integer> e = method_58694(class_9334.ENCHANTMENTS);
        if (e == null) return 0;
        for (Map.Entry<class_6880<class_1887>, Integer> x : e.entrySet()) {
            if (x.getKey() == enchantment || x.getKey().method_40230().isPresent()
                    && x.getKey().method_40230().equals(enchantment.method_40230())) return x.getValue();
        }
        return 0;
    }

    /** The level of the enchantment with that id path on this stack. */
    public int enchantmentLevel(String path) {
        Map<class_6880<class_1887>, Integer> e = method_58694(class_9334.ENCHANTMENTS);
        if (e == null) return 0;
        for (Map.Entry<class_6880<class_1887>, Integer> x : e.entrySet())
            if (x.getKey().method_40230().map(k -> k.method_29177().method_12832().equals(path)).orElse(false)) return x.getValue();
        return 0;
    }

    /** copy. */
    public class_1799 method_7972() { return method_46651(count); }

    /** copyWithCount. */
    public class_1799 method_46651(int n) {
        if (method_7960()) return field_8037;
        class_1799 c = new class_1799(item, n);
        c.components.putAll(components);
        return c;
    }

    @Override public String toString() { return method_7947() + " " + method_7909(); }
}
