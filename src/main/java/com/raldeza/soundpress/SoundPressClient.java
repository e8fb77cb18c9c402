/*
 * Holds the client's single BindManager and DiscResolver. When constructed, it loads the bind
 * config and subscribes the command, interceptor, bind-manager and resolver handlers to the
 * NeoForge game event bus. Other classes reach the shared instances through the static getters.
 */
package com.raldeza.soundpress;

import net.neoforged.neoforge.common.NeoForge;

public class SoundPressClient {
    private static final BindManager BIND_MANAGER = new BindManager();
    private static final DiscResolver DISC_RESOLVER = new DiscResolver();

    public SoundPressClient() {
        // Loads persisted binds before any handler is registered.
        BIND_MANAGER.initialize();

        NeoForge.EVENT_BUS.addListener(CommandHandler::onRegisterClientCommands);
        NeoForge.EVENT_BUS.addListener(SoundRegistryInterceptor::onRightClickBlock);
        NeoForge.EVENT_BUS.addListener(SoundRegistryInterceptor::onPlaySound);
        NeoForge.EVENT_BUS.addListener(SoundRegistryInterceptor::onClientTick);
        NeoForge.EVENT_BUS.addListener(SoundRegistryInterceptor::onClientLogout);

        NeoForge.EVENT_BUS.addListener(BIND_MANAGER::onClientLogin);
        NeoForge.EVENT_BUS.addListener(BIND_MANAGER::onClientLogout);

        NeoForge.EVENT_BUS.addListener(DISC_RESOLVER::onClientLogin);
        NeoForge.EVENT_BUS.addListener(DISC_RESOLVER::onClientLogout);

        SoundPress.LOGGER.info("SoundPress client initialized");
    }

    public static BindManager getBindManager() {
        return BIND_MANAGER;
    }

    public static DiscResolver getDiscResolver() {
        return DISC_RESOLVER;
    }
}
