// Stand-in for Minecraft's either-holder: a registry entry named by key, looked up in a given registry.
package net.minecraft.world.item;

import java.util.Optional;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

public record EitherHolder<T>(ResourceKey<T> key) {
    public Optional<T> unwrap(Registry<T> registry) {
        return registry.getOptional(this.key);
    }
}
