// Stand-in for Minecraft's MinecraftClient (intermediary class_310): the client of this game: its player,
// its view of the player's world, the open screen, options, task queue, the frame it paints (entity
// renderers, the HUD, the screen) and the keyboard, mouse and screenshot input.
package net.minecraft;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.imageio.ImageIO;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;

/** net.minecraft.client.MinecraftClient. */
public class class_310 {
    /** The window in pixels, and its gui scale (so the gui is 427x240). */
    public static final int WIDTH = 854, HEIGHT = 480, GUI_SCALE = 2;
    private static final class_310 INSTANCE;

    static {
        System.setProperty("java.awt.headless", "true");
        INSTANCE = new class_310();
    }

    /** player. */
    public class_746 field_1724;
    /** world. */
    public class_638 field_1687;
    /** currentScreen. */
    public class_437 field_1755;
    /** options. */
    public final class_315 field_1690 = new class_315();
    /** textRenderer. */
    public final class_327 field_1772 = new class_327();
    private final class_1144 soundManager = new class_1144();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final BufferedImage frame = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
    private List<String> frameText = List.of();
    private double mouseX = WIDTH / GUI_SCALE / 2.0, mouseY = HEIGHT / GUI_SCALE / 2.0;
    private class_3222 player;
    private final Map<class_1299<?>, class_909<?, ?, ?>> renderers = new HashMap<>();
    private Map<class_1297, class_10055> states = new HashMap<>();
    private final Map<class_1297, String> drawn = new HashMap<>();
    private boolean disconnecting, using;

    /** getInstance. */
    public static class_310 method_1551() { return INSTANCE; }

    /** isIntegratedServerRunning: this game always plays on its integrated server. */
    public boolean method_1496() { return true; }

    /** getSoundManager. */
    public class_1144 method_1483() { return soundManager; }

    /** execute(task): runs on the client thread before its next frame or tick. */
    public void execute(Runnable task) { tasks.add(task); }

    private void runTasks() {
        for (Runnable r; (r = tasks.poll()) != null; ) r.run();
    }

    /** The player joined the integrated server: the client player, the world view, the entity renderers. */
    public void connect(class_3244 handler) {
        player = handler.field_14140;
        field_1724 = new class_746(player.method_5667(), new class_634(handler));
        field_1687 = new class_638(player.method_73183());
        class_5617.class_5618 ctx = new class_5617.class_5618();
        EntityRendererRegistry.FACTORIES.forEach((type, factory) -> renderers.put(type, factory.create(ctx)));
    }

    /** setScreen: the screen is initialized with the window's gui size; null closes the open one. */
    public void method_1507(class_437 screen) {
        if (screen == null && field_1755 == null) return;
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, WIDTH / GUI_SCALE, HEIGHT / GUI_SCALE);
        System.out.println("[screen] " + (screen == null ? "closed" : screen.method_25440().getString()));
    }

    /** disconnect(reason): leaves the world; the game saves and quits. */
    public void method_73360(class_2561 reason) {
        System.out.println("[screen] " + reason.getString());
        disconnecting = true;
    }

    public boolean disconnecting() { return disconnecting; }

    /**
     * One client tick: tasks, the world view follows the player, the use key (pressed: use the held
     * item; let go: stop using it), END_CLIENT_TICK, then a frame.
     */
    public void tick() {
        runTasks();
        if (player != null && !field_1687.shows(player.method_73183())) field_1687 = new class_638(player.method_73183());
        if (player != null && field_1690.field_1904.method_1434() != using) {
            using = !using;
            if (using) player.useKey();
            else player.stopUsingItem();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
        render();
    }

    /** Paints a frame: the entities' render states, a plain backdrop for the world, the HUD, the screen. */
    public void render() {
        runTasks();
        renderEntities();
        Graphics2D g = frame.createGraphics();
        g.setColor(new java.awt.Color(0x7A9CC6));
        g.fillRect(0, 0, WIDTH, HEIGHT / 2);
        g.setColor(new java.awt.Color(0x4F6B3A));
        g.fillRect(0, HEIGHT / 2, WIDTH, HEIGHT / 2);
        g.dispose();
        List<String> text = new ArrayList<>();
        class_332 ctx = new class_332(frame, GUI_SCALE, text);
        if (!field_1690.field_1842) HudElementRegistry.LAST.values().forEach(e -> e.render(ctx, new class_9779()));
        if (field_1755 != null) {
            ctx.method_71048();
            field_1755.method_25394(ctx, (int) mouseX, (int) mouseY, 0f);
        }
        ctx.finish();
        frameText = text;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void renderEntities() {
        if (field_1687 == null) return;
        Map<class_1297, class_10055> next = new HashMap<>();
        for (class_1297 e : field_1687.entities()) {
            class_909 r = renderers.get(e.method_5864());
            if (r == null || e.method_31481()) continue;
            class_10055 state = states.containsKey(e) ? states.get(e) : (class_10055) r.method_55269();
            next.put(e, state);
            r.method_62366((class_1309) e, state, 1f);
            class_11659 queue = new class_11659();
            r.method_4054(state, new class_4587(), queue, new class_12075());
            String seen = String.join("; ", queue.submitted);
            if (!seen.equals(drawn.put(e, seen))) {
                System.out.println("[render] " + e.method_5864().method_35050() + " " + e.method_5628() + ": " + seen);
            }
        }
        states = next;
        drawn.keySet().retainAll(next.keySet());
    }

    /** A key goes down: the open screen takes it, else the key bindings count it (read at the next tick). */
    public void key(int code) {
        runTasks();
        if (field_1755 != null) field_1755.method_25404(new class_11908(code));
        else class_304.onKeyPressed(code);
    }

    /** A left click at gui coordinates. */
    public void click(double x, double y) {
        look(x, y);
        if (field_1755 != null) field_1755.method_25402(new class_11909(x, y, 0), false);
    }

    /** The wheel turned by {@code amount} notches (positive: up) at gui coordinates. */
    public void scroll(double x, double y, double amount) {
        look(x, y);
        if (field_1755 != null) field_1755.method_25401(x, y, 0, amount);
    }

    /** Writes the current frame as a PNG and prints the text on it. */
    public void screenshot(Path file) {
        look(mouseX, mouseY);
        try {
            ImageIO.write(frame, "png", file.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.out.println("[screenshot] " + file + ": " + String.join(" | ", frameText));
    }

    /** The pointer moves there and the player looks before acting: frames go on (a quarter second at 20 fps). */
    private void look(double x, double y) {
        mouseX = x;
        mouseY = y;
        for (int i = 0; i < 5; i++) {
            if (i > 0) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            render();
        }
    }
}
