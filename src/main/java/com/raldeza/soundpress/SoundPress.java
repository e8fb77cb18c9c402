package com.raldeza.soundpress;

import com.mojang.logging.LogUtils;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;

import org.slf4j.Logger;

@Mod(SoundPress.MODID)
public class SoundPress {
    // Define mod id in a common place for everything to reference
    public static final String MODID = "soundpress";
    // Directly reference a slf4j logger
    public static final Logger LOGGER = LogUtils.getLogger();

    public SoundPress(IEventBus modEventBus) {
        // The client part is only created on a physical client; a dedicated server only logs.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            new SoundPressClient();
        }

        LOGGER.info("SoundPress initialized");
    }
}
