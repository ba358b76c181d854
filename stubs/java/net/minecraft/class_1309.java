// Stand-in for Minecraft's LivingEntity (intermediary class_1309).
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * net.minecraft.entity.LivingEntity: health and absorption, status effects, equipment, the item in
 * use, attributes and knockback. Combat rules (armor, shields, totems, death) are applied by the
 * game through these fields.
 */
public abstract class class_1309 extends class_1297 {
    protected float health;
    protected float absorption;
    protected final Map<class_6880<class_1291>, class_1293> effects = new LinkedHashMap<>();
    protected final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    protected final Map<class_1304, Float> dropChances = new EnumMap<>(class_1304.class);
    protected final Map<class_6880<class_1320>, Double> attributeBase = new LinkedHashMap<>();
    protected class_1268 activeHand = class_1268.field_5808;
    protected class_1799 activeItem = class_1799.field_8037;
    protected int itemUseTimeLeft;
    protected float movementSpeed;
    public float forwardSpeed, sidewaysSpeed, upwardSpeed;
    protected boolean jumping;
    public int hurtTime;
    public int timeUntilRegen;
    public int deathTime;
    public float lastDamageTaken;
    protected boolean riptide;
    protected boolean climbing;
    /** handSwinging. */
    public boolean field_6252;
    public class_1268 preferredHand = class_1268.field_5808;
    public int handSwingTicks;

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
        class_5132 defaults = class_5132.lookup.apply(type);
        if (defaults != null) attributeBase.putAll(defaults.values());
        this.health = method_6063();
    }

    // ---- attributes ----
    /** getAttributeValue(attribute): the base value (the game adds equipment modifiers). */
    public double method_45325(class_6880<class_1320> attribute) { return getAttributeBaseValue(attribute); }
    public double getAttributeBaseValue(class_6880<class_1320> attribute) {
        Double v = attributeBase.get(attribute);
        return v != null ? v : attribute.comp_349().getDefaultValue();
    }
    public void setAttributeBaseValue(class_6880<class_1320> attribute, double value) { attributeBase.put(attribute, value); }
    public float getMovementSpeed() { return movementSpeed; }
    /** setMovementSpeed. */
    public void method_6125(float speed) { this.movementSpeed = speed; }
    public void setJumping(boolean jumping) { this.jumping = jumping; }
    public boolean isJumping() { return jumping; }

    // ---- health ----
    /** getHealth. */
    public float method_6032() { return health; }
    /** setHealth: clamped to [0, max]. */
    public void method_6033(float h) { this.health = Math.max(0, Math.min(h, method_6063())); }
    /** getMaxHealth. */
    public float method_6063() { return (float) method_45325(class_5134.field_23716); }
    /** heal. */
    public void method_6025(float amount) { if (health > 0) method_6033(health + amount); }
    /** isDead. */
    public boolean method_29504() { return health <= 0.0F; }
    @Override public boolean method_5805() { return !removed && health > 0.0F; }
    /** getAbsorptionAmount. */
    public float method_6067() { return absorption; }
    /** setAbsorptionAmount. */
    public void method_6073(float a) { this.absorption = Math.max(0, a); }
    /** getArmor: the armor attribute (the game adds worn armor). */
    public int method_6096() { return 0; }

    // ---- effects ----
    /** getStatusEffects. */
    public Collection<class_1293> method_6026() { return effects.values(); }
    /** hasStatusEffect. */
    public boolean method_6059(class_6880<class_1291> effect) { return effects.containsKey(effect); }
    public class_1293 getStatusEffect(class_6880<class_1291> effect) { return effects.get(effect); }
    /** addStatusEffect: replaces a weaker or shorter one. */
    public boolean method_6092(class_1293 e) {
        class_1293 old = effects.get(e.getEffectType());
        if (old != null && old.getAmplifier() > e.getAmplifier()) return false;
        effects.put(e.getEffectType(), e);
        return true;
    }
    public boolean removeStatusEffect(class_6880<class_1291> effect) { return effects.remove(effect) != null; }
    /** clearStatusEffects. */
    public boolean method_6012() {
        boolean any = !effects.isEmpty();
        effects.clear();
        return any;
    }

    // ---- equipment ----
    /** getEquippedStack. */
    public class_1799 method_6118(class_1304 slot) { return equipment.getOrDefault(slot, class_1799.field_8037); }
    /** equipStack. */
    public void method_5673(class_1304 slot, class_1799 stack) { equipment.put(slot, stack == null ? class_1799.field_8037 : stack); }
    /** setEquipmentDropChance. */
    public void method_5946(class_1304 slot, float chance) { dropChances.put(slot, chance); }
    /** getMainHandStack. */
    public class_1799 method_6047() { return method_6118(class_1304.field_6173); }
    /** getOffHandStack. */
    public class_1799 method_6079() { return method_6118(class_1304.field_6171); }
    /** getStackInHand. */
    public class_1799 method_5998(class_1268 hand) { return hand == class_1268.field_5808 ? method_6047() : method_6079(); }
    public void setStackInHand(class_1268 hand, class_1799 stack) {
        method_5673(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171, stack);
    }
    /** getMainArm. */
    public class_1306 method_6068() { return class_1306.field_6183; }

    /** damageArmor(source, amount): wears the armor pieces. */
    public void method_6105(class_1282 source, float amount) {
        method_57292(source, amount, new class_1304[]{class_1304.field_6169, class_1304.field_6174,
                class_1304.field_6172, class_1304.field_6166});
    }

    /** damageEquipment(source, amount, slots): each damageable piece loses max(1, amount / 4). */
    public void method_57292(class_1282 source, float amount, class_1304... slots) {
        if (amount <= 0) return;
        int wear = (int) Math.max(1, amount / 4.0F);
        for (class_1304 slot : slots) {
            class_1799 s = method_6118(slot);
            if (s.method_7963()) {
                s.method_7974(s.getDamage() + wear);
                if (s.getDamage() >= s.method_7936()) method_5673(slot, class_1799.field_8037);
            }
        }
    }

    // ---- item use ----
    /** setCurrentHand: starts using the item in that hand. */
    public void method_6019(class_1268 hand) {
        class_1799 s = method_5998(hand);
        if (s.method_7960() || method_6115()) return;
        this.activeHand = hand;
        this.activeItem = s;
        this.itemUseTimeLeft = 72000;
    }
    /** clearActiveItem. */
    public void method_6021() {
        this.activeItem = class_1799.field_8037;
        this.itemUseTimeLeft = 0;
    }
    /** isUsingItem. */
    public boolean method_6115() { return !activeItem.method_7960(); }
    /** getActiveItem. */
    public class_1799 method_6030() { return activeItem; }
    /** getActiveHand. */
    public class_1268 method_6058() { return activeHand; }
    public int getItemUseTimeLeft() { return itemUseTimeLeft; }
    public void setItemUseTimeLeft(int t) { this.itemUseTimeLeft = t; }
    public int getItemUseTime() { return method_6115() ? 72000 - itemUseTimeLeft : 0; }
    /** isBlocking: a raised shield (after its 5-tick raise). */
    public boolean method_6039() {
        return method_6115() && activeItem.method_7976() == class_1839.field_8949 && getItemUseTime() >= 5;
    }
    /** isUsingRiptide. */
    public boolean method_6123() { return riptide; }
    public void setRiptide(boolean r) { this.riptide = r; }
    /** isClimbing. */
    public boolean method_6101() { return climbing; }
    public void setClimbing(boolean c) { this.climbing = c; }

    /** getWeaponDisableBlockingForSeconds: > 0 when this attack disables shields (an axe). */
    public float method_67125() {
        class_1799 s = method_6047();
        return !s.method_7960() && s.method_7909().id().method_12832().endsWith("_axe") ? 5.0F : 0.0F;
    }

    /** takeShieldHit(world, attacker): a hit landed on the raised shield. */
    protected void method_6090(class_3218 world, class_1309 attacker) {}

    /** Called by the piercing weapon component's jab (the game fills in the hit). */
    public void onPiercingJab(class_12125 component, class_1304 slot) {}

    // ---- actions ----
    /** swingHand. */
    public void method_6104(class_1268 hand) {
        this.field_6252 = true;
        this.handSwingTicks = 0;
        this.preferredHand = hand;
    }

    /** takeKnockback(strength, x, z): pushed away from the direction (x, z). */
    public void method_6005(double strength, double dx, double dz) {
        if (strength <= 0) return;
        double len = Math.sqrt(dx * dx + dz * dz);
        if (len < 1.0E-5) return;
        class_243 v = velocity;
        double nx = dx / len * strength, nz = dz / len * strength;
        method_18800(v.field_1352 / 2 - nx, onGround ? Math.min(0.4, v.field_1351 / 2 + strength) : v.field_1351,
                v.field_1350 / 2 - nz);
        this.field_64356 = true;
    }

    /** canSee(entity): nothing blocks sight in the stand-in world unless the game says so. */
    public boolean method_6057(class_1297 other) { return other.method_73183() == world; }

    @Override public void tick() {
        super.tick();
        if (hurtTime > 0) hurtTime--;
        if (timeUntilRegen > 0) timeUntilRegen--;
        if (field_6252 && ++handSwingTicks >= 6) { field_6252 = false; handSwingTicks = 0; }
        List<class_6880<class_1291>> expired = new ArrayList<>();
        for (class_1293 e : effects.values()) if (!e.tick()) expired.add(e.getEffectType());
        expired.forEach(effects::remove);
        if (method_6115() && itemUseTimeLeft > 0) itemUseTimeLeft--;
    }
}
