// Stand-in for Minecraft's living entity: an entity with a main hand.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private ItemStack mainHandItem = ItemStack.EMPTY;

    public LivingEntity(UUID uuid, Level level) {
        super(uuid, level);
    }

    public ItemStack getMainHandItem() {
        return this.mainHandItem;
    }

    public void setMainHandItem(ItemStack stack) {
        this.mainHandItem = stack;
    }
}
