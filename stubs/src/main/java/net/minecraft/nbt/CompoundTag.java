// Stand-in for Minecraft's compound tag, holding string entries only.
package net.minecraft.nbt;

import java.util.Map;
import java.util.TreeMap;

public final class CompoundTag {
    private final Map<String, String> entries = new TreeMap<>();

    public boolean contains(String key) {
        return this.entries.containsKey(key);
    }

    public String getString(String key) {
        return this.entries.getOrDefault(key, "");
    }

    public void putString(String key, String value) {
        this.entries.put(key, value);
    }

    public void remove(String key) {
        this.entries.remove(key);
    }

    public boolean isEmpty() {
        return this.entries.isEmpty();
    }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        copy.entries.putAll(this.entries);
        return copy;
    }

    @Override
    public String toString() {
        // Prints as Java map text, {key=value} sorted by key, not as Minecraft's SNBT.
        return this.entries.toString();
    }
}
