// Stand-in for Minecraft's registry access: a world's registries by key.
package net.minecraft.core;

import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public record RegistryAccess(Map<ResourceKey<?>, Registry<?>> registries) {
    @SuppressWarnings("unchecked")
    public <E> Optional<Registry<E>> registry(ResourceKey<Registry<E>> key) {
        return Optional.ofNullable((Registry<E>) this.registries.get(key));
    }
}
