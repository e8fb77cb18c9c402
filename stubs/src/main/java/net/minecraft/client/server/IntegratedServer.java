// Stand-in for the singleplayer server: runs each task at once, on the caller's thread.
package net.minecraft.client.server;

import net.minecraft.server.players.PlayerList;

public class IntegratedServer {
    private final PlayerList playerList;

    public IntegratedServer(PlayerList playerList) {
        this.playerList = playerList;
    }

    public void execute(Runnable task) {
        task.run();
    }

    public PlayerList getPlayerList() {
        return this.playerList;
    }
}
