// Stand-in for Minecraft's jukebox block.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class JukeboxBlock extends Block {
    public static final BooleanProperty HAS_RECORD = new BooleanProperty("has_record");
}
