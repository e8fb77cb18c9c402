// Stand-in for Minecraft's registry: values by key, in the order they were registered.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;

public class Registry<T> {
    private final Map<ResourceKey<T>, T> entries = new LinkedHashMap<>();

    public void register(ResourceKey<T> key, T value) {
        this.entries.put(key, value);
    }

    public Optional<T> getOptional(ResourceKey<T> key) {
        return Optional.ofNullable(this.entries.get(key));
    }

    public Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
        return this.entries.entrySet();
    }
}
