// Stand-in for Minecraft's PlayerEntity (intermediary class_1657).
package net.minecraft;


import net.fabricmc.fabric.api.event.player.AttackEntityCallback;

/**
 * net.minecraft.entity.player.PlayerEntity: inventory (hands and armor live in it), hunger with
 * exhaustion, XP, the attack cooldown and the attack (crit, sprint knockback, sweep); a sprinting
 * player runs forward.
 */
public abstract class class_1657 extends class_1309 {
    protected final class_1661 inventory = new class_1661(this);
    protected final class_1702 hungerManager = new class_1702();
    /** currentScreenHandler. */
    public class_1703 field_7512 = new class_1703();
    /** experienceLevel. */
    public int field_7520;
    /** totalExperience. */
    public int field_7495;
    /** experienceProgress. */
    public float field_7510;
    /** Ticks since the last attack or hotbar switch (drives the attack cooldown). */
    public int lastAttackedTicks;
    /** Ticks the shield stays down after an axe disabled it. */
    public int shieldCooldown;
    private class_1799 lastMainHand = class_1799.field_8037;

    protected class_1657(class_1937 world) {
        super(null, world);
        this.width = 0.6f;
        this.height = 1.8f;
        this.standingEyeHeight = 1.62f;
        setAttributeBaseValue(class_5134.field_23721, 1.0);
        setAttributeBaseValue(class_5134.field_23719, 0.1);
    }

    /** getInventory. */
    public class_1661 method_31548() { return inventory; }
    /** getHungerManager. */
    public class_1702 method_7344() { return hungerManager; }

    // hands and armor are inventory slots
    @Override public class_1799 method_6118(class_1304 slot) {
        return slot == class_1304.field_6173 ? inventory.getMainHandStack() : inventory.method_5438(slot.inventoryIndex());
    }
    @Override public void method_5673(class_1304 slot, class_1799 stack) {
        class_1799 s = stack == null ? class_1799.field_8037 : stack;
        if (slot == class_1304.field_6173) inventory.method_5447(inventory.method_67532(), s);
        else inventory.method_5447(slot.inventoryIndex(), s);
    }

    @Override public class_2561 method_5477() { return customName != null ? customName : class_2561.method_43470(getGameProfileName()); }
    /** The player's name. */
    public String getGameProfileName() { return "Player"; }

    /** getAttackCooldownProgressPerTick: ticks for a full charge. */
    public float getAttackCooldownProgressPerTick() { return (float) (1.0 / method_45325(class_5134.field_23723) * 20.0); }
    /** getAttackCooldownProgress(baseTime): 0..1 charge since the last attack. */
    public float method_7261(float baseTime) {
        return class_3532.method_15363((lastAttackedTicks + baseTime) / getAttackCooldownProgressPerTick(), 0.0F, 1.0F);
    }
    public void resetLastAttackedTicks() { this.lastAttackedTicks = 0; }

    /**
     * attack(target): AttackEntityCallback first (anything but PASS cancels); then the charged
     * damage (sharpness, mace bonus), ×1.5 as a crit when falling, sprint knockback, the sweep to
     * entities near the target when a sword hits fully on the ground; the cooldown restarts.
     */
    public void method_7324(class_1297 target) {
        if (AttackEntityCallback.EVENT.invoker().interact(this, world, class_1268.field_5808, target, new class_3966(target))
                != class_1269.field_5811 || !(world instanceof class_3218 sw) || target == this || isSpectator()) return;
        class_1799 weapon = method_6047();
        float charge = method_7261(0.5F);
        float damage = (float) method_45325(class_5134.field_23721) * (0.2F + charge * charge * 0.8F);
        int sharp = weapon.enchantmentLevel("sharpness");
        float bonus = (sharp > 0 ? 0.5F * sharp + 0.5F : 0) * charge;
        resetLastAttackedTicks();
        boolean full = charge > 0.9F;
        boolean sprintKb = sprinting && full;
        boolean crit = full && field_6017 > 0 && !onGround && !method_6101() && !touchingWater && !method_6059(class_1294.field_5919)
                && !method_5765() && !sprinting && target instanceof class_1309;
        if (crit) damage *= 1.5F;
        class_1282 src = method_48923().method_48802(this);
        float smash = weapon.method_7909().method_58403(target, damage, src);
        boolean sweep = full && !crit && !sprintKb && onGround && velocity.method_37267() < method_45325(class_5134.field_23719)
                && weapon.method_31573(class_3489.field_42611);
        if (!target.method_64397(sw, src, damage + bonus + smash)) return;
        float r = yaw * ((float) Math.PI / 180F);
        if (sprintKb && target instanceof class_1309 l) {
            l.method_6005(0.5, class_3532.method_15374(r), -class_3532.method_15362(r));
            velocity = velocity.method_18805(0.6, 1, 0.6);
            method_5728(false);
        }
        if (sweep) {
            for (class_1309 e : sw.method_8390(class_1309.class, target.method_5829().method_1009(1, 0.25, 1),
                    e -> e != this && e != target && method_5858(e) < 9)) {
                e.method_6005(0.4, class_3532.method_15374(r), -class_3532.method_15362(r));
                e.method_64397(sw, src, 1.0F);
            }
        }
        if (smash > 0) field_6017 = 0;
        if (target instanceof class_1309 l) weapon.method_7909().method_59978(weapon, l, this);
        hungerManager.addExhaustion(0.1F);
    }

    /** jump: only from the ground; it makes the player hungrier. */
    @Override public void jump() {
        if (!onGround) return;
        super.jump();
        hungerManager.addExhaustion(sprinting ? 0.2F : 0.05F);
    }

    /** setSprinting: not when too hungry (food 6 or less). */
    @Override public void method_5728(boolean s) { super.method_5728(s && hungerManager.method_7586() > 6); }

    /** The first stack of arrows in the inventory (offhand first), or null. */
    public class_1799 arrows() {
        if (method_6079().method_31574(class_1802.field_8107)) return method_6079();
        for (int i = 0; i < inventory.method_5439(); i++) if (inventory.method_5438(i).method_31574(class_1802.field_8107)) return inventory.method_5438(i);
        return isCreative() ? new class_1799(class_1802.field_8107) : null;
    }

    /** The spear's charged (kinetic) attack: slot, target, damage, then three flags. */
    public void method_75123(class_1304 slot, class_1297 target, float damage, boolean dealDamage, boolean knockback,
                             boolean dismount) {
        if (dealDamage && world instanceof class_3218 sw) {
            target.method_64397(sw, method_48923().method_48802(this), damage);
        }
        if (knockback && target instanceof class_1309 l) {
            l.method_6005(0.5, Math.sin(yaw * Math.PI / 180), -Math.cos(yaw * Math.PI / 180));
        }
        if (dismount) target.method_5848();
    }

    /** useRiptide(ticks, damage, stack): the riptide spin. */
    public void method_40126(int ticks, float damage, class_1799 stack) {
        this.riptide = true;
        this.riptideTicks = ticks;
    }
    public int riptideTicks;

    /** sendMessage(text, overlay): a server player prints it (chat or action bar). */
    public void method_7353(class_2561 message, boolean overlay) {}

    public boolean isCreative() { return false; }
    public boolean isSpectator() { return false; }

    @Override protected float inputSpeed() { return onGround ? movementSpeed : sprinting ? 0.026F : 0.02F; }

    /** A spectator floats; anyone else runs forward while sprinting. */
    @Override protected void travel(class_243 in) {
        if (isSpectator()) return;
        double before = x, beforeZ = z;
        forwardSpeed = sprinting ? 1 : 0;
        method_6125((float) method_45325(class_5134.field_23719));
        super.travel(new class_243(in.field_1352, in.field_1351, forwardSpeed));
        if (sprinting) hungerManager.addExhaustion((float) (0.1 * Math.hypot(x - before, z - beforeZ)));
    }

    @Override public boolean method_64397(class_3218 world, class_1282 source, float amount) {
        if ((isCreative() || isSpectator()) && !source.method_48789(class_8103.field_42242)) return false;
        boolean hurt = super.method_64397(world, source, amount);
        if (hurt) hungerManager.addExhaustion(source.getType().exhaustion());
        return hurt;
    }

    /** An axe hit on the raised shield puts it down for 5 seconds. */
    @Override protected void method_6090(class_3218 world, class_1309 attacker) {
        super.method_6090(world, attacker);
        if (attacker.method_67125() <= 0) return;
        shieldCooldown = (int) (attacker.method_67125() * 20);
        method_6021();
    }

    /** A player's whole inventory drops where it died. */
    @Override protected void dropLoot(class_3218 world) {
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 s = inventory.removeStack(i);
            if (!s.method_7960()) world.method_8649(new class_1542(world, x, y, z, s));
        }
    }

    @Override public void tick() {
        lastAttackedTicks++;
        if (shieldCooldown > 0) shieldCooldown--;
        if (riptideTicks > 0 && --riptideTicks == 0) riptide = false;
        if (method_6047() != lastMainHand) resetLastAttackedTicks();
        lastMainHand = method_6047();
        super.tick();
        if (health <= 0) return;
        hungerManager.update();
        if (hungerManager.method_7586() >= 18 && health < method_6063() && field_6012 % 80 == 0) {
            method_6025(1);
            hungerManager.addExhaustion(6);
        }
    }
}
