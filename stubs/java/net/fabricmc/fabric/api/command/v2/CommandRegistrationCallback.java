// Stand-in for Fabric API's net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
// (fabric-command-api-v2): fired by the server when it builds its command dispatcher.
package net.fabricmc.fabric.api.command.v2;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_7157;

@FunctionalInterface
public interface CommandRegistrationCallback {

    Event<CommandRegistrationCallback> EVENT = EventFactory.createArrayBacked(CommandRegistrationCallback.class,
            callbacks -> (dispatcher, registryAccess, environment) -> {
                for (CommandRegistrationCallback callback : callbacks) {
                    callback.register(dispatcher, registryAccess, environment);
                }
            });

    /**
     * @param dispatcher     the server's command dispatcher
     * @param registryAccess CommandRegistryAccess (class_7157)
     * @param environment    CommandManager.RegistrationEnvironment (class_2170.class_5364); its
     *                       field_25422 ("integrated") is true on the integrated server
     */
    void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess,
            class_2170.class_5364 environment);
}
