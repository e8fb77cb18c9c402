// Stand-in for Minecraft's jukebox-playable component: the song a disc plays.
package net.minecraft.world.item;

public record JukeboxPlayable(EitherHolder<JukeboxSong> song) {
}
