// Stand-in for the server's copy of a player, with its own items; the stand-in server has no level.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerPlayer(UUID uuid) {
        super(uuid, null);
    }
}
