/*
 * Replaces vanilla jukebox record sounds on the client with local audio files and stops them once
 * the jukebox stops holding a disc. A local player's right-click on a jukebox tells the bind
 * manager about an insert attempt at that position, along with the held item stack. When a
 * RECORDS-category sound later plays, its block position is used to ask the bind manager for a
 * pending track, which is resolved to a file path. The replacement is kept in a shared map against
 * its jukebox position, and each client tick prunes that map.
 */
package com.raldeza.soundpress;

import java.nio.file.Path;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.JukeboxBlock;
import net.neoforged.fml.LogicalSide;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.sound.PlaySoundEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public final class SoundRegistryInterceptor {

    // Replacement sounds currently playing, keyed to the jukebox they belong to
    private static final Map<SoundInstance, BlockPos> ACTIVE_REPLACEMENTS = new ConcurrentHashMap<>();

    private SoundRegistryInterceptor() {
    }

    /**
     * Only client-side clicks by the local player on a jukebox block reach the bind manager.
     */
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (event.getSide() != LogicalSide.CLIENT) {
            return;
        }

        if (!(event.getEntity() instanceof Player player) || !player.level().isClientSide) {
            return;
        }

        if (!(player instanceof LocalPlayer)) {
            return;
        }

        BlockPos pos = event.getPos();
        if (!(player.level().getBlockState(pos).getBlock() instanceof JukeboxBlock)) {
            return;
        }

        SoundPressClient.getBindManager().markJukeboxInsertAttempt(pos, event.getItemStack());
    }

    public static void onPlaySound(PlaySoundEvent event) {
        SoundInstance sound = event.getSound();
        // LocalDiscSoundInstance sounds are skipped so a replacement is never itself replaced.
        if (sound == null || sound instanceof LocalDiscSoundInstance) {
            return;
        }

        if (sound.getSource() != SoundSource.RECORDS) {
            return;
        }

        // Record sounds are played at the jukebox position
        BlockPos jukeboxPos = BlockPos.containing(sound.getX(), sound.getY(), sound.getZ());
        // BlockPos.containing floors each coordinate, so a sound at (10.5, 64.5, -3.5) maps to
        // block (10, 64, -4); with no pending track there, the vanilla sound plays unchanged.
        Optional<String> boundTrack = SoundPressClient.getBindManager().consumePendingTrack(jukeboxPos);
        if (boundTrack.isEmpty()) {
            return;
        }

        // If the track cannot be resolved to a path, the original record sound is kept.
        Optional<Path> replacementTrack = SoundPressClient.getBindManager().resolveTrackPath(boundTrack.get());
        if (replacementTrack.isEmpty()) {
            return;
        }

        SoundInstance replacement = new LocalDiscSoundInstance(sound, replacementTrack.get());
        event.setSound(replacement);
        // Tracking starts only after the swap, so the tick handler can stop this exact instance
        // later.
        ACTIVE_REPLACEMENTS.put(replacement, jukeboxPos);
    }

    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null) {
            // With no level loaded, no jukebox can be checked, so every tracked entry is dropped.
            ACTIVE_REPLACEMENTS.clear();
            return;
        }

        SoundManager soundManager = minecraft.getSoundManager();
        ClientLevel level = minecraft.level;

        Iterator<Map.Entry<SoundInstance, BlockPos>> iterator = ACTIVE_REPLACEMENTS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<SoundInstance, BlockPos> entry = iterator.next();
            SoundInstance sound = entry.getKey();
            BlockPos pos = entry.getValue();

            // Sounds the manager no longer reports as active are forgotten without calling stop.
            if (!soundManager.isActive(sound)) {
                iterator.remove();
                continue;
            }

            // Stop the replacement once the jukebox is gone or its disc was taken out
            boolean hasDisc = level.getBlockState(pos).getBlock() instanceof JukeboxBlock
                    && level.getBlockState(pos).getValue(JukeboxBlock.HAS_RECORD);

            if (!hasDisc) {
                soundManager.stop(sound);
                iterator.remove();
            }
        }
    }

    public static void onClientLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Tracked sounds belong to the level being left, so they are discarded on logout.
        ACTIVE_REPLACEMENTS.clear();
    }
}
