// Stand-in for Minecraft's block state: a block and the boolean properties that are true on it.
package net.minecraft.world.level.block.state;

import java.util.Set;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public final class BlockState {
    private final Block block;
    private final Set<BooleanProperty> trueProperties;

    public BlockState(Block block, Set<BooleanProperty> trueProperties) {
        this.block = block;
        this.trueProperties = trueProperties;
    }

    public Block getBlock() {
        return this.block;
    }

    public Boolean getValue(BooleanProperty property) {
        return this.trueProperties.contains(property);
    }
}
