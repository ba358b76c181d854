// Stand-in for Minecraft's client start (net.minecraft.client.main.Main) with its integrated server:
// starts the server in <gameDir>/saves/world, lets one player join, then reads what the player does from
// standard input, one line each: "/command", "tick N", "attack", "jump", "sprint on|off", "use",
// "release", "slot N" (1-9), "suggest /partial command", "quit"; other lines go to the client. End of
// input quits too, except with -Dpvptrainer.selftest=true: then the game ticks on until the client quits
// the world (at most IDLE_TICKS).
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.UUID;

import net.minecraft.class_12125;
import net.minecraft.class_1268;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1511;
import net.minecraft.class_1802;
import net.minecraft.class_1847;
import net.minecraft.class_2246;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2879;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

import net.fabricmc.loader.api.FabricLoader;

import org.lwjgl.glfw.GLFW;
import org.slf4j.LoggerFactory;

public final class Main {
    /** The player: a fixed name and its offline UUID, so a restart finds the same player's data. */
    static final String NAME = "Player";
    static final UUID ID = UUID.nameUUIDFromBytes(("OfflinePlayer:" + NAME).getBytes(StandardCharsets.UTF_8));
    /** How far the player reaches to hit. */
    static final double REACH = 3.0;
    /** How long a self-test start ticks on without input before it quits anyway. */
    static final int IDLE_TICKS = 100_000;
    static MinecraftServer server;
    static class_3222 player;

    public static void main(String[] args) throws IOException, ClassNotFoundException {
        // bootstrap: the built-in registries filled (blocks, items, effects, potions)
        for (Class<?> c : new Class<?>[] {class_2246.class, class_1802.class, class_1294.class, class_1847.class}) {
            Class.forName(c.getName(), true, c.getClassLoader());
        }
        server = new MinecraftServer(Path.of(args[0]).resolve("saves").resolve("world"));
        server.start();
        player = server.method_3760().onPlayerConnect(NAME, ID);
        server.runTasks();
        // the game told to close (its window closed, SIGTERM): the server stops with the player still on it
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            synchronized (Main.class) {
                if (server.isRunning()) server.stop();
            }
        }, "Client Shutdown Thread"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; server.isRunning() && (line = in.readLine()) != null; ) {
            line = line.startsWith("suggest /") ? line : line.strip(); // a partial command keeps its trailing space
            String[] w = line.split("\\s+");
            if (line.equals("quit")) {
                quit();
            } else if (w[0].equals("tick") && w.length == 2 && w[1].matches("\\d{1,9}")) {
                for (int i = Integer.parseInt(w[1]); i > 0 && tick(); i--) { }
            } else if (!line.isEmpty()) {
                input(line, w);
            }
        }
        if (Boolean.getBoolean("pvptrainer.selftest")) {
            for (int i = 0; i < IDLE_TICKS && tick(); i++) { }
        }
        quit();
        LoggerFactory.getLogger("Minecraft").info("Stopped");
    }

    /** Save and quit: the player leaves (the network handler's cleanup), then the server stops. */
    private static synchronized void quit() {
        if (server.isRunning()) {
            player.field_13987.method_52415();
            server.stop();
        }
    }

    /** One tick of the server, then of the client; false once the server has stopped. */
    private static synchronized boolean tick() {
        if (!server.isRunning()) return false;
        server.tick();
        clientTick();
        return true;
    }

    private static synchronized void input(String line, String[] w) {
        if (!server.isRunning()) return;
        try {
            if (line.startsWith("/")) {
                player.field_13987.onCommandExecution(line.substring(1));
            } else if (line.equals("attack")) {
                player.field_13987.method_12052(new class_2879(class_1268.field_5808));
                class_12125 jab = player.method_6047().method_58694(class_9334.field_63631);
                class_1297 target = target(jab != null ? jab.reach() : REACH);
                if (jab != null) jab.method_75242(player, class_1304.field_6173);
                else if (target != null) player.method_7324(target);
            } else if (line.equals("jump")) {
                if (player.method_24828()) player.jump();
            } else if (w[0].equals("sprint") && w.length == 2 && w[1].matches("on|off")) {
                player.method_5728(w[1].equals("on"));
            } else if (line.equals("use")) {
                player.useKey();
            } else if (line.equals("release")) {
                player.stopUsingItem();
            } else if (w[0].equals("slot") && w.length == 2 && w[1].matches("[1-9]")) {
                player.field_13987.onUpdateSelectedSlot(Integer.parseInt(w[1]) - 1);
            } else if (line.startsWith("suggest /")) {
                player.field_13987.onRequestCommandCompletions(line.substring(9));
            } else if (!clientLine(line)) {
                System.out.println("unknown input: " + line);
            }
        } catch (NumberFormatException e) {
            System.out.println("unknown input: " + line);
        }
        server.runTasks();
    }

    /**
     * What an attack hits: the living entity or end crystal the player looks at within reach, else the
     * nearest one within reach, which the player turns to face; null when none is in reach. A weapon
     * that jabs (a spear) hits along the look line itself.
     */
    private static class_1297 target(double reach) {
        class_243 eye = player.method_33571();
        class_243 end = eye.method_1019(player.method_5720().method_1021(reach));
        class_238 around = player.method_5829().method_1014(reach + 1);
        var near = player.method_51469().method_8333(player, around, e -> (e instanceof class_1309 || e instanceof class_1511)
                && e.method_5805() && e.method_5829().method_49271(eye) <= reach * reach);
        class_1297 faced = near.stream().filter(e -> e.method_5829().method_992(eye, end).isPresent())
                .min(Comparator.comparingDouble(e -> e.method_5829().method_49271(eye))).orElse(null);
        if (faced != null) return faced;
        class_1297 nearest = near.stream().min(Comparator.comparingDouble(e -> e.method_5829().method_49271(eye))).orElse(null);
        if (nearest != null) {
            class_243 d = nearest.method_5829().getCenter().method_1020(eye);
            player.method_36456((float) Math.toDegrees(Math.atan2(-d.field_1352, d.field_1350)));
            player.method_36457((float) -Math.toDegrees(Math.atan2(d.field_1351, d.method_37267())));
        }
        return nearest;
    }

    /** The client's tick, once after each server tick (the client side fills it in). */
    static void clientTick() {
        class_310 client = client();
        client.tick();
        if (client.disconnecting()) quit();
    }

    /** An input line for the client (keys, clicks, screenshots); false when it means nothing there. */
    static boolean clientLine(String line) {
        String[] w = line.split("\\s+");
        class_310 client = client();
        if (w[0].equals("key") && w.length == 2 && keyCode(w[1]) != null) {
            client.key(keyCode(w[1]));
        } else if (w[0].equals("click") && w.length == 3) {
            client.click(Double.parseDouble(w[1]), Double.parseDouble(w[2]));
        } else if (w[0].equals("scroll") && w.length == 4) {
            client.scroll(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]));
        } else if (w[0].equals("screenshot") && w.length == 2) {
            client.screenshot(FabricLoader.getInstance().getGameDir().resolve(w[1]));
        } else {
            return false;
        }
        return true;
    }

    /** The client, joined to the server as the player once the player is in. */
    private static class_310 client() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null && player != null) client.connect(player.field_13987);
        return client;
    }

    /** The key a word names: a key binding's last name part (menu, skip), else esc, enter, tab, the arrows. */
    private static Integer keyCode(String name) {
        for (class_304 k : class_304.ALL) if (k.getId().endsWith("." + name)) return k.getCode();
        return switch (name) {
            case "esc" -> GLFW.GLFW_KEY_ESCAPE;
            case "enter" -> GLFW.GLFW_KEY_ENTER;
            case "tab" -> GLFW.GLFW_KEY_TAB;
            case "left" -> GLFW.GLFW_KEY_LEFT;
            case "right" -> GLFW.GLFW_KEY_RIGHT;
            case "up" -> GLFW.GLFW_KEY_UP;
            case "down" -> GLFW.GLFW_KEY_DOWN;
            default -> null;
        };
    }
}
