// Stand-in for Minecraft's sound buffer library: it holds no vanilla audio.
package net.minecraft.client.sounds;

import java.io.FileNotFoundException;
import java.util.concurrent.CompletableFuture;

import net.minecraft.resources.ResourceLocation;

public class SoundBufferLibrary {
    public CompletableFuture<AudioStream> getStream(ResourceLocation path, boolean looping) {
        return CompletableFuture.failedFuture(new FileNotFoundException("the stand-in holds no audio for " + path));
    }
}
