package com.raldeza.soundpress;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.AudioStream;
import net.minecraft.client.sounds.JOrbisAudioStream;
import net.minecraft.client.sounds.SoundBufferLibrary;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

/**
 * Plays a local .ogg file in place of a record sound, with the replaced sound's id, source and
 * position.
 */
public class LocalDiscSoundInstance implements SoundInstance {
    private final SoundInstance original;
    private final Path track;

    public LocalDiscSoundInstance(SoundInstance original, Path track) {
        this.original = original;
        this.track = track;
    }

    @Override
    public ResourceLocation getLocation() {
        return this.original.getLocation();
    }

    @Override
    public SoundSource getSource() {
        return this.original.getSource();
    }

    @Override
    public double getX() {
        return this.original.getX();
    }

    @Override
    public double getY() {
        return this.original.getY();
    }

    @Override
    public double getZ() {
        return this.original.getZ();
    }

    @Override
    public CompletableFuture<AudioStream> getStream(SoundBufferLibrary soundBuffers, Sound sound, boolean looping) {
        // The bound file is streamed instead of the record's audio; a file that cannot be opened
        // fails the future.
        try {
            return CompletableFuture.completedFuture(new JOrbisAudioStream(Files.newInputStream(this.track)));
        } catch (IOException exception) {
            SoundPress.LOGGER.warn("Failed to open SoundPress track: {}", this.track, exception);
            return CompletableFuture.failedFuture(exception);
        }
    }
}
