// Stand-in for Minecraft's plain sound instance; its components are the SoundInstance getters.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public record SimpleSoundInstance(ResourceLocation getLocation, SoundSource getSource, double getX, double getY, double getZ)
        implements SoundInstance {
}
