/*
 * Maps each sound event id to the id of an item whose jukebox-playable component plays that sound,
 * so a played sound can be traced back to a disc. The map is built from the client level's jukebox
 * song registry. It is rebuilt on login, cleared on logout, and rebuilt lazily by resolveDiscId
 * when empty.
 */
package com.raldeza.soundpress;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.JukeboxPlayable;
import net.minecraft.world.item.JukeboxSong;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;

public class DiscResolver {
    private final Map<ResourceLocation, ResourceLocation> soundToDisc = new HashMap<>();

    /**
     * While the map is empty, for example before any level is loaded, every call tries a rebuild
     * again.
     */
    public synchronized Optional<ResourceLocation> resolveDiscId(ResourceLocation soundEventId) {
        if (this.soundToDisc.isEmpty()) {
            rebuild();
        }

        return Optional.ofNullable(this.soundToDisc.get(soundEventId));
    }

    public synchronized void rebuild() {
        this.soundToDisc.clear();

        Minecraft minecraft = Minecraft.getInstance();
        // Song definitions come from the level's registries, so without a level nothing can be
        // resolved.
        if (minecraft.level == null) {
            return;
        }

        Optional<Registry<JukeboxSong>> songRegistryOpt = minecraft.level.registryAccess().registry(Registries.JUKEBOX_SONG);
        if (songRegistryOpt.isEmpty()) {
            return;
        }

        Registry<JukeboxSong> songRegistry = songRegistryOpt.get();

        for (Map.Entry<ResourceKey<Item>, Item> entry : BuiltInRegistries.ITEM.entrySet()) {
            Item item = entry.getValue();
            JukeboxPlayable playable = item.components().get(DataComponents.JUKEBOX_PLAYABLE);
            if (playable == null) {
                continue;
            }

            Optional<JukeboxSong> songOpt = playable.song().unwrap(songRegistry);
            if (songOpt.isEmpty()) {
                continue;
            }

            // Songs whose sound event has no registry key are skipped; if two items play the same
            // sound, the one iterated last wins.
            songOpt.get().soundEvent()
                .unwrapKey()
                .ifPresent(soundKey -> this.soundToDisc.put(soundKey.location(), entry.getKey().location()));
        }
    }

    public synchronized void clear() {
        this.soundToDisc.clear();
    }

    public void onClientLogin(ClientPlayerNetworkEvent.LoggingIn event) {
        rebuild();
    }

    public void onClientLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        clear();
    }
}
