// Stand-in for Minecraft's item stack: an item and the components set on this stack alone.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);

    private final Item item;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(Item item) {
        this.item = item;
    }

    public boolean isEmpty() {
        return this.item == null;
    }

    public Item getItem() {
        return this.item;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        // Ignores the item's default components, unlike Minecraft's ItemStack, whose get falls
        // back to them.
        return (T) this.components.get(type);
    }

    public <T> void set(DataComponentType<T> type, T value) {
        this.components.put(type, value);
    }

    public void remove(DataComponentType<?> type) {
        this.components.remove(type);
    }

    public ItemStack copy() {
        ItemStack copy = new ItemStack(this.item);
        copy.components.putAll(this.components);
        return copy;
    }
}
