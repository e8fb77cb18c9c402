// Stand-in for Minecraft's resolved sound: where its audio lies.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

public record Sound(ResourceLocation getPath) {
}
