// Stand-in for Minecraft's LivingEntity (intermediary class_1309).
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

/**
 * net.minecraft.entity.LivingEntity: health and absorption, status effects, equipment, attributes
 * with the held weapon's modifiers, item use over ticks, walking and jumping with gravity, and
 * damage (invulnerability ticks, shields, armour, totems, death) with Fabric's damage events.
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
    public int timeUntilRegen;
    public int deathTime;
    public float lastDamageTaken;
    protected boolean riptide;
    /** handSwinging. */
    public boolean field_6252;
    public int handSwingTicks;

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
        class_5132 defaults = class_5132.lookup.apply(type);
        if (defaults != null) attributeBase.putAll(defaults.values());
        this.health = method_6063();
    }

    // ---- attributes ----
    /**
     * getAttributeValue(attribute): the base value with the main-hand weapon's modifiers (attack
     * damage, attack speed), strength and weakness, and for movement speed sprinting, speed and slowness.
     */
    public double method_45325(class_6880<class_1320> attribute) {
        double v = getAttributeBaseValue(attribute);
        if (attribute == class_5134.field_23721)
            return v + method_6047().method_7909().weapon()[0] + 3 * level(class_1294.field_5910) - 4 * level(class_1294.WEAKNESS);
        if (attribute == class_5134.field_23723) return v + method_6047().method_7909().weapon()[1];
        if (attribute == class_5134.field_23719)
            return v * (sprinting ? 1.3 : 1) * (1 + 0.2 * level(class_1294.SPEED) - 0.15 * level(class_1294.field_5909));
        return v;
    }
    public double getAttributeBaseValue(class_6880<class_1320> attribute) {
        Double v = attributeBase.get(attribute);
        return v != null ? v : attribute.comp_349().getDefaultValue();
    }
    public void setAttributeBaseValue(class_6880<class_1320> attribute, double value) { attributeBase.put(attribute, value); }
    /** setMovementSpeed. */
    public void method_6125(float speed) { this.movementSpeed = speed; }
    public void setJumping(boolean jumping) { this.jumping = jumping; }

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
    /** getArmor: the points of the worn armour. */
    public int method_6096() {
        int n = 0;
        for (class_1304 s : class_1304.values()) if (s.isArmorSlot()) n += method_6118(s).method_7909().armor()[0];
        return n;
    }

    // ---- effects ----
    /** getStatusEffects. */
    public Collection<class_1293> method_6026() { return effects.values(); }
    /** hasStatusEffect. */
    public boolean method_6059(class_6880<class_1291> effect) { return effects.containsKey(effect); }
    /** The effect's level (amplifier + 1), 0 without it. */
    public int level(class_6880<class_1291> effect) {
        class_1293 e = effects.get(effect);
        return e == null ? 0 : e.getAmplifier() + 1;
    }
    /** addStatusEffect: replaces a weaker or shorter one; instant health heals, absorption fills the extra hearts. */
    public boolean method_6092(class_1293 e) {
        if (e.getEffectType() == class_1294.INSTANT_HEALTH) { method_6025(4 << e.getAmplifier()); return true; }
        class_1293 old = effects.get(e.getEffectType());
        if (old != null && (old.getAmplifier() > e.getAmplifier()
                || old.getAmplifier() == e.getAmplifier() && old.ticksLeft() >= e.ticksLeft())) return false;
        effects.put(e.getEffectType(), e);
        if (e.getEffectType() == class_1294.ABSORPTION) method_6073(Math.max(absorption, 4 * (e.getAmplifier() + 1)));
        return true;
    }
    /** clearStatusEffects. */
    public boolean method_6012() {
        boolean any = !effects.isEmpty();
        if (effects.remove(class_1294.ABSORPTION) != null) absorption = 0;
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
    /** setCurrentHand: starts using the item in that hand for its use time. */
    public void method_6019(class_1268 hand) {
        class_1799 s = method_5998(hand);
        if (s.method_7960() || method_6115() || s.method_7909().useTicks() == 0) return;
        this.activeHand = hand;
        this.activeItem = s;
        this.itemUseTimeLeft = s.method_7909().useTicks();
    }
    /** clearActiveItem. */
    public void method_6021() {
        this.activeItem = class_1799.field_8037;
        this.itemUseTimeLeft = 0;
    }
    /** stopUsingItem: let go of the use key (a drawn bow shoots, a held trident is thrown). */
    public void stopUsingItem() {
        class_1799 s = activeItem;
        int used = getItemUseTime();
        method_6021();
        if (!s.method_7960()) s.method_7909().onStoppedUsing(s, world, this, used);
    }
    /** isUsingItem. */
    public boolean method_6115() { return !activeItem.method_7960(); }
    /** getActiveItem. */
    public class_1799 method_6030() { return activeItem; }
    /** getActiveHand. */
    public class_1268 method_6058() { return activeHand; }
    public int getItemUseTime() { return method_6115() ? activeItem.method_7909().useTicks() - itemUseTimeLeft : 0; }
    /** isBlocking: a raised shield (after its 5-tick raise). */
    public boolean method_6039() {
        return method_6115() && activeItem.method_7976() == class_1839.field_8949 && getItemUseTime() >= 5;
    }
    /** isUsingRiptide. */
    public boolean method_6123() { return riptide; }
    /** isClimbing: inside a ladder. */
    public boolean method_6101() { return world != null && touches(method_5829(), class_2246.field_9983); }

    private void tickActiveItem() {
        if (!method_6115()) return;
        if (activeItem != method_5998(activeHand) || activeItem.method_7960()) { method_6021(); return; }
        activeItem.method_7909().usageTick(this, activeItem);
        if (--itemUseTimeLeft > 0) return;
        class_1799 s = activeItem;
        method_6021();
        s.method_7909().finishUsing(s, world, this);
        s.decrement(1);
        if (s.method_7960()) setStackInHand(activeHand, class_1799.field_8037);
    }

    /** getWeaponDisableBlockingForSeconds: > 0 when this attack disables shields (an axe). */
    public float method_67125() {
        return method_6047().method_31573(class_3489.field_42612) ? 5.0F : 0.0F;
    }

    /** takeShieldHit(world, attacker): a melee hit landed on the raised shield; the attacker is pushed back. */
    protected void method_6090(class_3218 world, class_1309 attacker) {
        attacker.method_6005(0.5, x - attacker.x, z - attacker.z);
    }

    /** The nearest living entity on the look line within that reach, or null. */
    public class_1309 lookTarget(double reach) {
        class_243 eye = method_33571(), end = eye.method_1019(method_5720().method_1021(reach));
        class_1309 best = null;
        for (class_1309 e : world.method_8390(class_1309.class, new class_238(eye, end).method_1014(1), e -> e != this && e.method_5805()))
            if (e.method_5829().method_1014(0.3).method_992(eye, end).isPresent() && (best == null || method_5858(e) < method_5858(best))) best = e;
        return best;
    }

    /** The piercing weapon component's jab: the first living entity on the look line within its reach is hit. */
    public void onPiercingJab(class_12125 component, class_1304 slot) {
        class_1309 best = lookTarget(component.reach());
        if (best == null || !(world instanceof class_3218 sw)) return;
        class_1282 src = this instanceof class_1657 p ? method_48923().method_48802(p) : method_48923().method_48812(this);
        if (best.method_64397(sw, src, (float) method_45325(class_5134.field_23721)))
            best.method_6005(0.4, -method_5720().field_1352, -method_5720().field_1350);
    }

    // ---- actions ----
    /** swingHand. */
    public void method_6104(class_1268 hand) {
        this.field_6252 = true;
        this.handSwingTicks = 0;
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

    /** canSee(entity): same world, and no solid block between the eyes. */
    public boolean method_6057(class_1297 other) {
        return other.method_73183() == world && clearLine(method_33571(), other.method_33571());
    }

    /** jump: 0.42 up, and a push forward when sprinting. */
    public void jump() {
        class_243 v = velocity.method_1031(0, 0.42 - velocity.field_1351, 0);
        if (sprinting) {
            float r = yaw * ((float) Math.PI / 180F);
            v = v.method_1031(-class_3532.method_15374(r) * 0.2, 0, class_3532.method_15362(r) * 0.2);
        }
        velocity = v;
        onGround = false;
    }

    /** The mob's own logic each tick (mobs: mobTick, move and jump control). */
    protected void tickAi(class_3218 world) {}

    /** How fast input moves the entity: on the ground its movement speed, in the air a little. */
    protected float inputSpeed() { return onGround ? movementSpeed : 0.02F; }

    /** travel(input): input turned by the yaw, then moved, then gravity, drag and ground friction. */
    protected void travel(class_243 in) {
        double len = in.method_1027();
        if (len > 1.0E-7) {
            class_243 v = (len > 1 ? in.method_1029() : in).method_1021(inputSpeed());
            float r = yaw * ((float) Math.PI / 180F), sin = class_3532.method_15374(r), cos = class_3532.method_15362(r);
            velocity = velocity.method_1031(v.field_1352 * cos - v.field_1350 * sin, 0, v.field_1350 * cos + v.field_1352 * sin);
        }
        if (method_6101()) velocity = new class_243(velocity.field_1352, Math.max(velocity.field_1351, jumping ? 0.2 : -0.15), velocity.field_1350);
        boolean ground = onGround;
        move(velocity);
        double f = touchingWater ? 0.8 : ground ? 0.546 : 0.91;
        velocity = new class_243(velocity.field_1352 * f, touchingWater ? velocity.field_1351 * 0.8 - 0.02 : (velocity.field_1351 - 0.08) * 0.98,
                velocity.field_1350 * f);
    }

    @Override protected void onLanding(double fall) {
        if (fall > 3 && world instanceof class_3218 sw) method_64397(sw, method_48923().fall(), (float) Math.ceil(fall - 3));
    }

    @Override public void tick() {
        super.tick();
        if (removed) return;
        if (health <= 0) {
            if (!(this instanceof class_1657) && ++deathTime >= 20) method_31472();
            return;
        }
        if (timeUntilRegen > 0) timeUntilRegen--;
        if (field_6252 && ++handSwingTicks >= 6) { field_6252 = false; handSwingTicks = 0; }
        List<class_6880<class_1291>> expired = new ArrayList<>();
        for (class_1293 e : effects.values()) {
            if (e.getEffectType() == class_1294.REGENERATION && field_6012 % Math.max(1, 50 >> e.getAmplifier()) == 0) method_6025(1);
            if (!e.tick()) expired.add(e.getEffectType());
        }
        expired.forEach(effects::remove);
        if (expired.contains(class_1294.ABSORPTION)) absorption = 0;
        boolean under = world.method_8320(class_2338.method_49637(x, method_23320(), z)).method_27852(class_2246.field_10382);
        air = under ? air - 1 : Math.min(method_5748(), air + 4);
        if (air <= -20 && world instanceof class_3218 sw) {
            air = 0;
            method_64397(sw, method_48923().create(class_8111.DROWN, null, null), 2);
        }
        tickActiveItem();
        if (world instanceof class_3218 sw) tickAi(sw);
        for (class_1297 e : world.method_8335(this, method_5829())) {
            double dx = e.x - x, dz = e.z - z, d = Math.max(Math.abs(dx), Math.abs(dz));
            if (e instanceof class_1309 && !(e instanceof class_1657 p && p.isSpectator()) && d >= 0.01)
                velocity = velocity.method_1031(-dx / d * 0.05, 0, -dz / d * 0.05);
        }
        if (jumping && onGround) jump();
        travel(new class_243(sidewaysSpeed, upwardSpeed, forwardSpeed));
    }

    // ---- damage ----
    /**
     * damage(world, source, amount): a raised shield facing the source
     * takes it (0 damage, blocked); within the invulnerability ticks only a harder hit counts, for
     * the difference; then armour, resistance, protection and absorption; knockback from the
     * source; at 0 health ALLOW_DEATH, then a held totem, then death; AFTER_DAMAGE when alive.
     */
    @Override public boolean method_64397(class_3218 world, class_1282 source, float amount) {
        if (removed || health <= 0 || source.method_49708(class_8111.ON_FIRE) && method_6059(class_1294.FIRE_RESISTANCE)) return false;
        if (amount > 0 && blocks(source)) {
            if (source.method_5526() instanceof class_1309 a && a == source.method_5529()) method_6090(world, a);
            ServerLivingEntityEvents.AFTER_DAMAGE.invoker().afterDamage(this, source, amount, 0, true);
            return false;
        }
        float dealt = amount;
        boolean fresh = timeUntilRegen <= 10 || source.method_48789(class_8103.field_42242);
        if (!fresh) {
            if (amount <= lastDamageTaken) return false;
            dealt = amount - lastDamageTaken;
        } else {
            timeUntilRegen = 20;
        }
        lastDamageTaken = amount;
        float before = health + absorption;
        applyDamage(source, dealt);
        float taken = before - health - absorption;
        class_1297 from = source.method_5526() != null ? source.method_5526() : source.method_5529();
        if (fresh && from != null && !source.method_48789(class_8103.field_42249))
            method_6005(0.4, from.x - x, from.z - z);
        if (health <= 0) {
            if (ServerLivingEntityEvents.ALLOW_DEATH.invoker().allowDeath(this, source, amount) && !useTotem(source)) {
                onDeath(world, source);
                return true;
            }
        }
        if (health > 0) ServerLivingEntityEvents.AFTER_DAMAGE.invoker().afterDamage(this, source, amount, taken, false);
        return true;
    }

    /** A raised shield blocks what comes from in front of it. */
    private boolean blocks(class_1282 source) {
        class_243 from = source.getPosition();
        if (!method_6039() || from == null || source.method_48789(class_8103.BYPASSES_SHIELD)) return false;
        class_243 to = from.method_1020(method_73189());
        return to.field_1352 * method_5720().field_1352 + to.field_1350 * method_5720().field_1350 > 0;
    }

    /**
     * Armour (with toughness; breach on the hitting weapon takes 15% a level off its share), resistance,
     * protection enchantments, then absorption, then health.
     */
    protected void applyDamage(class_1282 source, float amount) {
        if (!source.method_48789(class_8103.BYPASSES_ARMOR)) {
            method_6105(source, amount);
            float armor = method_6096(), tough = 0;
            for (class_1304 s : class_1304.values()) if (s.isArmorSlot()) tough += method_6118(s).method_7909().armor()[1];
            int breach = source.method_5526() instanceof class_1309 a ? a.method_6047().enchantmentLevel("breach") : 0;
            amount *= 1 - class_3532.method_15363(class_3532.method_15363(armor - amount / (2 + tough / 4), armor * 0.2F, 20) / 25
                    - 0.15F * breach, 0, 1);
        }
        amount *= Math.max(0, 1 - 0.2F * level(class_1294.field_5907));
        int epf = 0;
        for (class_1304 s : class_1304.values()) {
            if (!s.isArmorSlot()) continue;
            class_1799 piece = method_6118(s);
            epf += piece.enchantmentLevel("protection")
                    + 2 * (source.method_48789(class_8103.field_42249) ? piece.enchantmentLevel("blast_protection") : 0)
                    + 2 * (source.method_5526() instanceof class_1676 ? piece.enchantmentLevel("projectile_protection") : 0);
        }
        amount *= 1 - Math.min(20, epf) / 25F;
        float soaked = Math.min(absorption, amount);
        absorption -= soaked;
        method_6033(health - (amount - soaked));
    }

    /** A totem of undying in either hand saves from death (unless the damage bypasses it). */
    private boolean useTotem(class_1282 source) {
        if (source.method_48789(class_8103.field_42242)) return false;
        for (class_1268 hand : class_1268.values()) {
            class_1799 s = method_5998(hand);
            if (!s.method_31574(class_1802.field_8288)) continue;
            s.decrement(1);
            if (s.method_7960()) setStackInHand(hand, class_1799.field_8037);
            method_6033(1);
            method_6012();
            method_6092(new class_1293(class_1294.REGENERATION, 900, 1));
            method_6092(new class_1293(class_1294.ABSORPTION, 100, 1));
            method_6092(new class_1293(class_1294.FIRE_RESISTANCE, 800, 0));
            return true;
        }
        return false;
    }

    /** onDeath: a player's death message, and the things it carried drop. */
    protected void onDeath(class_3218 world, class_1282 source) {
        health = 0;
        class_1297 killer = source.method_5529();
        String msg = method_5477().getString() + (killer != null && killer != this ? " was slain by " + killer.method_5477().getString() : " died");
        if (this instanceof class_1657)
            for (class_1297 e : world.entityList()) if (e instanceof class_1657 p) p.method_7353(class_2561.method_43470(msg), false);
        dropLoot(world);
    }

    /** What drops on death: the equipment whose drop chance allows it. */
    protected void dropLoot(class_3218 world) {
        for (class_1304 s : class_1304.values()) {
            class_1799 st = method_6118(s);
            if (!st.method_7960() && dropChances.getOrDefault(s, 0.085F) >= 1) {
                world.method_8649(new class_1542(world, x, y, z, st));
                method_5673(s, class_1799.field_8037);
            }
        }
    }
}
