// Stand-in for the codec behind Minecraft's ItemStack.CODEC (class_1799.field_24671); the code
// never names this class.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import it.unimi.dsi.fastutil.ints.IntList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Writes a stack as {id, count, components: {custom_name, damage, enchantments, potion_contents,
 * fireworks, charged_projectiles}} and reads it back; enchantments are looked up in the ops' registries.
 */
final class ItemStackCodec implements Codec<class_1799> {
    @SuppressWarnings("unchecked")
    @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, class_1799 stack) {
        class_2509 nbt = class_2509.of(ops);
        // This stub encodes only to NBT and returns an error for any other ops. Minecraft's
        // ItemStack codec works with any DynamicOps, JSON included.
        if (nbt == null) return DataResult.error(() -> "ItemStack codec needs NbtOps, got " + ops);
        if (stack.method_7960()) return DataResult.error(() -> "Item must not be minecraft:air");
        class_2487 tag = new class_2487();
        tag.method_10582("id", stack.method_7909().id().toString());
        tag.method_10569("count", stack.method_7947());
        // Only the six component types below are written here, and every other component on the
        // stack is dropped. Minecraft's codec writes the stack's whole component patch.
        class_2487 comps = new class_2487();
        class_2561 name = stack.method_58694(class_9334.field_49631);
        // The custom name is flattened to plain text here, so any styling is lost. Minecraft
        // stores it as a full text component.
        if (name != null) comps.method_10582("minecraft:custom_name", name.getString());
        Integer damage = stack.method_58694(class_9334.DAMAGE);
        if (damage != null && damage > 0) comps.method_10569("minecraft:damage", damage);
        Map<class_6880<class_1887>, Integer> ench = stack.method_58694(class_9334.ENCHANTMENTS);
        if (ench != null && !ench.isEmpty()) {
            class_2487 e = new class_2487();
            ench.forEach((entry, lvl) -> entry.method_40230()
                    .ifPresent(k -> e.method_10569(k.method_29177().toString(), lvl)));
            comps.method_10566("minecraft:enchantments", e);
        }
        class_1844 potion = stack.method_58694(class_9334.field_49651);
        if (potion != null) {
            class_2487 p = new class_2487();
            potion.comp_2378().flatMap(class_6880::method_40230)
                    .ifPresent(k -> p.method_10582("potion", k.method_29177().toString()));
            comps.method_10566("minecraft:potion_contents", p);
        }
        class_9284 fw = stack.method_58694(class_9334.field_49616);
        if (fw != null) {
            class_2487 f = new class_2487();
            f.method_10569("flight_duration", fw.flightDuration());
            class_2499 list = new class_2499();
            for (class_9283 ex : fw.explosions()) {
                class_2487 x = new class_2487();
                x.method_10582("shape", ex.shape().name());
                class_2499 colors = new class_2499();
                for (int c : ex.colors()) colors.add(NbtPrimitive.ofInt(c));
                x.method_10566("colors", colors);
                list.add(x);
            }
            f.method_10566("explosions", list);
            comps.method_10566("minecraft:fireworks", f);
        }
        class_1799 charged = stack.method_58694(class_9334.CHARGED_PROJECTILES);
        if (charged != null) comps.method_10566("minecraft:charged_projectiles", (class_2520) encodeStart(ops, charged).getOrThrow());
        if (!comps.isEmpty()) tag.method_10566("components", comps);
        return DataResult.success((T) tag);
    }

    @SuppressWarnings("unchecked")
    @Override public <T> DataResult<class_1799> parse(DynamicOps<T> ops, T input) {
        // Parsing here accepts only an NBT compound. Minecraft's codec also reads other formats
        // through their ops.
        if (!(input instanceof class_2487 tag)) return DataResult.error(() -> "Not a compound: " + input);
        class_2960 id = class_2960.tryParse(tag.method_68564("id", ""));
        if (id == null || !class_7923.field_41178.containsId(id)) return DataResult.error(() -> "Unknown item: " + tag);
        class_1799 stack = new class_1799(class_7923.field_41178.method_63535(id), tag.method_68083("count", 1));
        class_2487 comps = tag.getCompoundOrEmpty("components");
        comps.getString("minecraft:custom_name").ifPresent(n -> stack.method_57379(class_9334.field_49631, class_2561.method_43470(n)));
        int damage = comps.method_68083("minecraft:damage", 0);
        if (damage > 0) stack.method_7974(damage);
        class_2487 ench = comps.getCompoundOrEmpty("minecraft:enchantments");
        class_5455 regs = class_2509.registries(ops);
        for (String key : ench.getKeys()) {
            class_2960 eid = class_2960.tryParse(key);
            if (eid == null || regs == null) continue;
            class_2378<class_1887> reg = regs.method_30530(class_7924.field_41265);
            reg.method_10223(eid).ifPresent(e -> stack.method_7978(e, ench.method_68083(key, 1)));
        }
        if (comps.contains("minecraft:potion_contents")) {
            Optional<class_6880<class_1842>> potion = comps.getCompoundOrEmpty("minecraft:potion_contents").getString("potion")
                    .map(class_2960::tryParse).flatMap(pid -> class_7923.field_41179.method_10223(pid)).map(r -> r);
            stack.method_57379(class_9334.field_49651, new class_1844(potion));
        }
        if (comps.contains("minecraft:fireworks")) {
            class_2487 f = comps.getCompoundOrEmpty("minecraft:fireworks");
            List<class_9283> explosions = new ArrayList<>();
            class_2499 list = f.method_68569("explosions");
            for (int i = 0; i < list.size(); i++) {
                class_2487 x = list.method_68582(i);
                List<Integer> colors = new ArrayList<>();
                for (class_2520 c : x.method_68569("colors")) if (c instanceof NbtPrimitive p) colors.add(p.number().intValue());
                explosions.add(new class_9283(class_9283.class_1782.valueOf(x.method_68564("shape", "field_7976")),
                        IntList.of(colors.stream().mapToInt(Integer::intValue).toArray()), IntList.of(), false, false));
            }
            stack.method_57379(class_9334.field_49616, new class_9284(f.method_68083("flight_duration", 1), explosions));
        }
        if (comps.contains("minecraft:charged_projectiles")) {
            parse(ops, (T) comps.method_10580("minecraft:charged_projectiles")).result()
                    .ifPresent(c -> stack.method_57379(class_9334.CHARGED_PROJECTILES, c));
        }
        return DataResult.success(stack);
    }
}
