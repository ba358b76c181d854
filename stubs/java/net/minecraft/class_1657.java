// Stand-in for Minecraft's PlayerEntity (intermediary class_1657).
package net.minecraft;

import java.util.Collection;

/**
 * net.minecraft.entity.player.PlayerEntity: inventory (hands and armor live in it), hunger, XP,
 * the attack cooldown and the attack itself (the game supplies the attack rules).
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

    /** attack(target): the game's attack rules are plugged in here (see {@link #attackHandler}). */
    public void method_7324(class_1297 target) { attackHandler.attack(this, target); }

    /** What attack(target) does; the game installs the real rules. */
    public static volatile AttackHandler attackHandler = (p, t) -> {};

    /** The rules of a player's melee attack. */
    @FunctionalInterface
    public interface AttackHandler {
        void attack(class_1657 player, class_1297 target);
    }

    /** The spear's charged (kinetic) attack: slot, target, damage, then three flags. */
    public void method_75123(class_1304 slot, class_1297 target, float damage, boolean dealDamage, boolean knockback,
                             boolean dismount) {
        if (dealDamage && world instanceof class_3218 sw) {
            target.method_64397(sw, method_48923().method_48802(this), damage);
        }
        if (knockback && target instanceof class_1309 l) {
            l.method_6005(0.5, -Math.sin(yaw * Math.PI / 180), Math.cos(yaw * Math.PI / 180));
        }
        if (dismount) target.method_5848();
    }

    /** useRiptide(ticks, damage, stack): the riptide spin. */
    public void method_40126(int ticks, float damage, class_1799 stack) {
        this.riptide = true;
        this.riptideTicks = ticks;
        this.riptideDamage = damage;
    }
    public int riptideTicks;
    public float riptideDamage;

    /** unlockRecipes(recipes): the number newly unlocked (a server player's recipe book decides). */
    public int method_7254(Collection<class_8786<?>> recipes) { return 0; }

    /** sendMessage(text, overlay): a server player prints it (chat or action bar). */
    public void method_7353(class_2561 message, boolean overlay) {}

    public boolean isCreative() { return false; }
    public boolean isSpectator() { return false; }

    @Override public void tick() {
        super.tick();
        lastAttackedTicks++;
        if (riptideTicks > 0 && --riptideTicks == 0) riptide = false;
    }
}
