// Stand-in for Minecraft's FireworkRocketEntity (intermediary class_1671).
package net.minecraft;

/** net.minecraft.entity.projectile.FireworkRocketEntity: flies for its lifetime, then explodes. */
public class class_1671 extends class_1676 {
    protected final class_1799 stack;
    public int life;
    public int lifeTime;

    public class_1671(class_1937 world, class_1799 stack, class_1297 shooter, double x, double y, double z, boolean shotAtAngle) {
        super(class_1299.FIREWORK_ROCKET, world);
        setOwner(shooter);
        this.stack = stack == null ? class_1799.field_8037 : stack.method_7972();
        method_5808(x, y, z, 0, 0);
        class_9284 fw = this.stack.method_58694(class_9334.field_49616);
        int flight = fw == null ? 1 : fw.flightDuration();
        // Fixed extra 6 ticks here; Minecraft adds a random 0 to 5 plus 0 to 6 ticks instead.
        this.lifeTime = 10 * (flight + 1) + 6;
        this.gravity = 0f;
    }

    @Override public void tick() {
        super.tick();
        if (!removed && ++life > lifeTime) explode(null);
    }

    @Override public void onEntityHit(class_1297 target) { explode(target); }

    @Override public void onBlockHit(class_2338 pos) { explode(null); }

    /** With stars it hurts what it hit and living entities within 5 blocks (less the farther). */
    private void explode(class_1297 hit) {
        method_31472();
        int n = explosionCount();
        if (n == 0 || !(world instanceof class_3218 sw)) return;
        float damage = 5 + 2 * n;
        if (hit != null) hit.method_64397(sw, source(class_8111.FIREWORKS), damage);
        for (class_1309 e : sw.method_8390(class_1309.class, method_5829().method_1014(5), e -> e != hit)) {
            double d = Math.sqrt(e.method_5649(x, y, z));
            // Unlike Minecraft, there is no line-of-sight check, so entities behind blocks are
            // hurt too.
            if (d <= 5) e.method_64397(sw, source(class_8111.FIREWORKS), (float) (damage * Math.sqrt((5 - d) / 5)));
        }
    }

    /** The explosions' count (damage is 5 + 2 per star). */
    public int explosionCount() {
        class_9284 fw = stack.method_58694(class_9334.field_49616);
        return fw == null ? 0 : fw.explosions().size();
    }
}
