/*
 * Sets up the shared side of the trainer. Static fields build and register the bot type under
 * BOT_KEY and declare keys for a bot attack and the arena world. onInitialize then attaches the
 * bot's default attributes, registers the server-to-client menu payload, hooks command
 * registration and registers the training manager's events. MOD_ID is a compile-time constant, so
 * id() can use it from the other static initializers whatever their order. Commands are added only
 * when the environment flag is set or the pvptrainer.dedicated property is true.
 */
package de.jalreto.pvptrainer;

import de.jalreto.pvptrainer.command.PvpCommand;
import de.jalreto.pvptrainer.entity.BotEntity;
import de.jalreto.pvptrainer.net.OpenMenuPayload;
import de.jalreto.pvptrainer.paths.Features;
import de.jalreto.pvptrainer.session.TrainingManager;

import java.nio.file.Path;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1937;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_8110;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Common (Fabric) entry point. */
public final class PvpTrainer implements ModInitializer {

    public static final String MOD_ID = "pvptrainer";
    public static final Logger LOGGER = LoggerFactory.getLogger("PvPTrainer");

    /**
     * Puts the path under the MOD_ID namespace. Every key here and the client's "hud", "main" and
     * "arena" ids go through this method, so changing MOD_ID moves all of them.
     */
    public static class_2960 id(String path) {
        return class_2960.method_60655(MOD_ID, path);
    }

    /**
     * Resolves a MOD_ID subfolder of the loader's config directory; the client reads progress.json
     * from it. Resolving a path does not create the folder.
     */
    public static Path configDir() {
        return FabricLoader.getInstance().getConfigDir().resolve(MOD_ID);
    }

    /** Dedicated servers only get the commands when opted in via a system property. */
    public static boolean allowDedicated() {
        // Boolean.getBoolean is true only when the system property exists and equals "true"
        // ignoring case, e.g. -Dpvptrainer.dedicated=true; unset or any other value gives false.
        return Boolean.getBoolean("pvptrainer.dedicated");
    }

    public static final class_5321<class_1299<?>> BOT_KEY =
            class_5321.method_29179(class_7924.field_41266, id("bot"));

    /**
     * Built and registered while the class loads, so the client's renderer registration, which
     * touches BOT, forces this to run first. The same BOT_KEY goes to the builder and to the
     * registry call so the two agree.
     */
    public static final class_1299<BotEntity> BOT = class_2378.method_39197(class_7923.field_41177,
            BOT_KEY,
            class_1299.class_1300.method_5903(BotEntity::new, class_1311.field_17715)
                    .method_17687(0.6f, 1.8f)
                    .method_55687(1.62f)
                    .method_27299(10)
                    .method_5905(BOT_KEY));

    /**
     * Only the key is declared here; nothing in this class registers a value for it.
     */
    public static final class_5321<class_8110> BOT_ATTACK =
            class_5321.method_29179(class_7924.field_42534,
                    id("bot_attack"));

    /** Compiled-in feature set. */
    public static final Features FEATURES = Features.ALL;

    /**
     * The client tick handler compares the world id against PvpTrainer.id("arena") directly rather
     * than this field, so renaming the arena means changing both places.
     */
    public static final class_5321<class_1937> ARENA =
            class_5321.method_29179(class_7924.field_41223, id("arena"));

    @Override
    public void onInitialize() {
        // Pairs BOT with BotEntity.createAttributes() so every bot of this type starts from that
        // attribute set.
        FabricDefaultAttributeRegistry.register(BOT, BotEntity.createAttributes());
        // Registered in common init, so the client receiver for OpenMenuPayload.ID can decode the
        // payload with this codec.
        PayloadTypeRegistry.playS2C().register(OpenMenuPayload.ID, OpenMenuPayload.CODEC);
        // commands on the integrated server, or on a dedicated one when opted in
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            if (environment.field_25422 || allowDedicated()) {
                PvpCommand.register(dispatcher);
            }
        });
        TrainingManager.registerEvents();
        LOGGER.info("PvP Trainer loaded (config {})", configDir());
    }
}
