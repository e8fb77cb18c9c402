// Stand-in for NeoForge's player interaction events; getEntity returns Entity so that the mod's
// pattern match on Player compiles on Java 17.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.LogicalSide;

public abstract class PlayerInteractEvent extends Event {
    public static class RightClickBlock extends PlayerInteractEvent {
        private final Player player;
        private final BlockPos pos;

        public RightClickBlock(Player player, BlockPos pos) {
            this.player = player;
            this.pos = pos;
        }

        public LogicalSide getSide() {
            return this.player.level().isClientSide ? LogicalSide.CLIENT : LogicalSide.SERVER;
        }

        public Entity getEntity() {
            return this.player;
        }

        public BlockPos getPos() {
            return this.pos;
        }

        /**
         * Always the main-hand stack, unlike NeoForge, which returns the stack in whichever hand
         * made the click.
         */
        public ItemStack getItemStack() {
            return this.player.getMainHandItem();
        }
    }
}
