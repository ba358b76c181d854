// Stand-in for Minecraft's Item (intermediary class_1792).
package net.minecraft;

import java.util.List;

/**
 * net.minecraft.item.Item: a kind of item with its stack size and durability; what it does is
 * read off its id: weapon modifiers, armour points, food, potions, and what using it does
 * (eat, drink, raise a shield, draw a bow, throw, fish).
 */
public class class_1792 {
    private static final List<String> MATERIALS = List.of("wooden", "golden", "stone", "copper", "iron", "diamond", "netherite");
    private static final List<String> ARMOR = List.of("leather", "golden", "chainmail", "copper", "iron", "diamond", "netherite");
    private static final List<String> PIECES = List.of("_helmet", "_chestplate", "_leggings", "_boots");

    private final int maxCount;
    private final int maxDamage;

    public class_1792(int maxCount, int maxDamage) {
        this.maxCount = maxCount;
        this.maxDamage = maxDamage;
    }

    public int getMaxCount() { return maxCount; }
    public int getMaxDamage() { return maxDamage; }

    /** This item's id in the item registry. */
    public class_2960 id() { return class_7923.field_41178.method_10221(this); }

    private String path() { return id() == null ? "" : id().method_12832(); }

    /** The attack damage and attack speed this item adds in the main hand. */
    public double[] weapon() {
        String p = path();
        int m = MATERIALS.indexOf(p.substring(0, Math.max(0, p.indexOf('_'))));
        if (p.equals("mace")) return new double[]{5, -3.4};
        if (p.equals("trident")) return new double[]{8, -2.9};
        if (m < 0) return new double[]{0, 0};
        if (p.endsWith("_sword")) return new double[]{new int[]{3, 3, 4, 4, 5, 6, 7}[m], -2.4};
        if (p.endsWith("_axe")) return new double[]{new int[]{6, 6, 8, 8, 8, 8, 9}[m], new double[]{-3.2, -3, -3.2, -3.2, -3.1, -3, -3}[m]};
        if (p.endsWith("_spear")) return new double[]{new int[]{2, 2, 3, 3, 4, 5, 6}[m], -2.6};
        if (p.endsWith("_pickaxe")) return new double[]{new int[]{1, 1, 2, 2, 3, 4, 5}[m], -2.8};
        return new double[]{0, 0};
    }

    /** Armour points and toughness when worn (0 for anything else). */
    public int[] armor() {
        String p = path();
        int piece = -1, m = ARMOR.indexOf(p.substring(0, Math.max(0, p.indexOf('_'))));
        for (int i = 0; i < 4; i++) if (p.endsWith(PIECES.get(i))) piece = i;
        if (piece < 0 || m < 0) return new int[]{0, 0};
        int[][] points = {{1, 3, 2, 1}, {2, 5, 3, 1}, {2, 5, 4, 1}, {2, 4, 3, 1}, {2, 6, 5, 2}, {3, 8, 6, 3}, {3, 8, 6, 3}};
        return new int[]{points[m][piece], m == 5 ? 2 : m == 6 ? 3 : 0};
    }

    /** Ticks of use: 32 to eat or drink, a long hold for shields, bows, crossbows and tridents; 0 if not held. */
    public int useTicks() {
        return switch (new class_1799(this).method_7976()) {
            case field_8950, field_8946 -> 32;
            case field_8952 -> 0;
            default -> 72000;
        };
    }

    /**
     * use(world, user, hand): throwables fly off (pearl, snowball, egg, wind charge), a splash
     * potion bursts at the feet, anything held starts being used; true when something happened.
     */
    public boolean use(class_1937 world, class_1309 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        String p = path();
        if (p.equals("fishing_rod") && user instanceof class_1657 pl) {
            var out = world.method_8390(class_1536.class, user.method_5829().method_1014(40), b -> b.method_24921() == user);
            if (!out.isEmpty()) { out.forEach(class_1536::reel); return true; }
            class_1536 bobber = new class_1536(pl, world);
            bobber.setVelocity(user, user.method_36455(), user.method_36454(), 0, 1.5F, 1);
            return world.method_8649(bobber);
        }
        class_1676 thrown = switch (p) {
            case "ender_pearl" -> new class_1684(world, user, stack);
            case "snowball" -> new class_1680(world, user, stack);
            case "egg" -> new class_1681(world, user, stack);
            case "wind_charge" -> new class_8956(user instanceof class_1657 pl ? pl : null, world, user.method_23317(),
                    user.method_23320() - 0.1, user.method_23321());
            default -> null;
        };
        if (thrown != null) {
            thrown.setOwner(user);
            thrown.setVelocity(user, user.method_36455(), user.method_36454(), 0, 1.5F, 0);
            world.method_8649(thrown);
        } else if (p.equals("crossbow") && stack.method_58694(class_9334.CHARGED_PROJECTILES) != null) {
            class_1799 shot = stack.method_57379(class_9334.CHARGED_PROJECTILES, null);
            class_1676 e = shot.method_31574(class_1802.field_8639)
                    ? new class_1671(world, shot, user, user.method_23317(), user.method_23320() - 0.15, user.method_23321(), true)
                    : new class_1667(world, user, shot, stack);
            e.setVelocity(user, user.method_36455(), user.method_36454(), 0, e instanceof class_1671 ? 1.6F : 3.15F, 1);
            return world.method_8649(e);
        } else if (p.equals("splash_potion")) {
            for (class_1297 e : world.method_8335(null, user.method_5829().method_1014(4)))
                if (e instanceof class_1309 l) class_1842.apply(stack, l);
        } else {
            if (user.method_6115() || useTicks() == 0) return false;
            if (p.equals("bow") && !(user instanceof class_1657 pl && pl.arrows() != null)) return false;
            if (p.equals("shield") && user instanceof class_1657 pl && pl.shieldCooldown > 0) return false;
            user.method_6019(hand);
            return true;
        }
        if (!(user instanceof class_1657 pl && pl.isCreative())) stack.decrement(1);
        return true;
    }

    /** finishUsing: food is eaten (hunger and its effects), a potion is drunk. */
    public void finishUsing(class_1799 stack, class_1937 world, class_1309 user) {
        String p = path();
        if (new class_1799(this).method_7976() == class_1839.field_8946) { class_1842.apply(stack, user); return; }
        int food = switch (p) { case "cooked_beef", "cooked_porkchop" -> 8; case "bread" -> 5; case "golden_apple", "apple" -> 4; default -> 6; };
        float saturation = p.equals("golden_apple") ? 1.2F : p.equals("apple") ? 0.3F : 0.8F;
        if (user instanceof class_1657 pl) pl.method_7344().eat(food, saturation);
        if (p.equals("golden_apple")) {
            user.method_6092(new class_1293(class_1294.REGENERATION, 100, 1));
            user.method_6092(new class_1293(class_1294.ABSORPTION, 2400, 0));
        }
    }

    /**
     * onStoppedUsing: a drawn bow shoots an arrow, a charged crossbow loads a rocket (offhand) or an
     * arrow, a held trident is thrown (or spins with riptide).
     */
    public void onStoppedUsing(class_1799 stack, class_1937 world, class_1309 user, int ticksUsed) {
        class_1657 player = user instanceof class_1657 pl ? pl : null;
        if (path().equals("bow") && player != null) {
            float c = ticksUsed / 20F, pull = Math.min(1, (c * c + c * 2) / 3);
            class_1799 ammo = player.arrows();
            if (pull < 0.1F || ammo == null) return;
            class_1667 arrow = new class_1667(world, user, ammo.method_46651(1), stack);
            arrow.setVelocity(user, user.method_36455(), user.method_36454(), 0, pull * 3, 1);
            arrow.method_7439(pull >= 1);
            world.method_8649(arrow);
            if (!player.isCreative()) ammo.decrement(1);
        } else if (path().equals("crossbow") && player != null && ticksUsed >= 25 - 5 * stack.enchantmentLevel("quick_charge")) {
            class_1799 ammo = player.method_6079().method_31574(class_1802.field_8639) ? player.method_6079() : player.arrows();
            if (ammo == null) return;
            stack.method_57379(class_9334.CHARGED_PROJECTILES, ammo.method_46651(1));
            if (!player.isCreative()) ammo.decrement(1);
        } else if (path().equals("trident") && ticksUsed >= 10) {
            int riptide = stack.enchantmentLevel("riptide");
            if (riptide > 0) {
                if (!user.method_5799() || player == null) return;
                user.method_18799(user.method_5720().method_1021(3 * (1 + riptide) / 4.0));
                player.method_40126(20, 8, stack);
                return;
            }
            class_1685 t = new class_1685(world, user, stack);
            t.setVelocity(user, user.method_36455(), user.method_36454(), 0, 2.5F, 1);
            world.method_8649(t);
            if (player != null && !player.isCreative()) stack.decrement(1);
        }
    }

    /**
     * usageTick: a held spear charges: a player closing in on what it faces within the spear's reach
     * hits it (once its hurt time allows) for the attack damage plus 1 per block a second of closing speed.
     */
    public void usageTick(class_1309 user, class_1799 stack) {
        class_12125 spear = stack.method_58694(class_9334.field_63631);
        class_1309 t = spear != null && user instanceof class_1657 ? user.lookTarget(spear.reach()) : null;
        double closing = t == null ? 0 : user.method_18798().method_1020(t.method_18798()).method_1026(user.method_5720());
        if (closing >= 0.1 && t.timeUntilRegen <= 10 && user instanceof class_1657 p)
            p.method_75123(class_1304.field_6173, t, (float) (user.method_45325(class_5134.field_23721) + 20 * closing), true, true, false);
    }

    /** getBonusAttackDamage(target, baseDamage, source): extra damage the item adds (none by default). */
    public float method_58403(class_1297 target, float baseDamage, class_1282 source) { return 0f; }

    /** postHit(stack, target, attacker): after a hit landed; true when the hit counts for the item. */
    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) { return true; }

    /** postDamageEntity(stack, target, attacker): wears the item after a hit. */
    public void method_59978(class_1799 stack, class_1309 target, class_1309 attacker) {
        if (stack.method_7963()) stack.method_7974(stack.getDamage() + 1);
    }

    @Override public String toString() {
        class_2960 id = id();
        return id == null ? "unregistered_item" : id.method_12832();
    }
}
