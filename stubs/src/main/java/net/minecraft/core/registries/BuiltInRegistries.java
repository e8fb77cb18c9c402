// Stand-in for Minecraft's built-in item registry: a few vanilla music discs and one item that is none.
package net.minecraft.core.registries;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.EitherHolder;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.JukeboxPlayable;
import net.minecraft.world.item.JukeboxSong;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>();
    // Not built in: the songs of vanilla's data pack, which a world's registries take
    public static final Registry<JukeboxSong> VANILLA_SONGS = new Registry<>();

    static {
        for (String song : new String[] {"13", "cat", "blocks", "pigstep"}) {
            ResourceKey<JukeboxSong> songKey = new ResourceKey<>(ResourceLocation.parse(song));
            VANILLA_SONGS.register(songKey, new JukeboxSong(new Holder<>(new ResourceKey<>(ResourceLocation.parse("music_disc." + song)))));
            ITEM.register(new ResourceKey<>(ResourceLocation.parse("music_disc_" + song)),
                new Item(new DataComponentMap(Map.of(DataComponents.JUKEBOX_PLAYABLE, new JukeboxPlayable(new EitherHolder<>(songKey))))));
        }
        ITEM.register(new ResourceKey<>(ResourceLocation.parse("stick")), new Item(new DataComponentMap(Map.of())));
    }

    private BuiltInRegistries() {
    }
}
