// Stand-in for Minecraft's sound manager: posts PlaySoundEvent as NeoForge does, keeps the sound it
// gets back active until stopped, and decodes its audio through the getStream hook instead of playing it.
package net.minecraft.client.sounds;

import java.nio.ByteBuffer;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.sound.sampled.AudioFormat;

import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.neoforged.neoforge.client.event.sound.PlaySoundEvent;
import net.neoforged.neoforge.common.NeoForge;

public class SoundManager {
    private final Set<SoundInstance> active = ConcurrentHashMap.newKeySet();
    private final SoundBufferLibrary soundBuffers = new SoundBufferLibrary();

    public void play(SoundInstance original) {
        SoundInstance sound = NeoForge.EVENT_BUS.post(new PlaySoundEvent(original)).getSound();
        if (sound == null) {
            return;
        }
        this.active.add(sound);
        String playing = String.format("Playing %s (%s) at %.1f %.1f %.1f: ", sound.getLocation(),
            sound.getClass().getSimpleName(), sound.getX(), sound.getY(), sound.getZ());
        // Calls getStream for every sound, with a bare Sound built from its location and looping
        // false; Minecraft's engine takes that path only for sounds marked to stream, loads others
        // whole, and passes the sound's own looping flag.
        try (AudioStream stream = sound.getStream(this.soundBuffers, new Sound(sound.getLocation()), false).join()) {
            AudioFormat format = stream.getFormat();
            long bytes = 0;
            for (ByteBuffer chunk = stream.read(65536); chunk.hasRemaining(); chunk = stream.read(65536)) {
                bytes += chunk.remaining();
            }
            System.out.printf("%s%s, %.2f s%n", playing, format, bytes / (double) format.getFrameSize() / format.getFrameRate());
        } catch (Exception exception) {
            Throwable cause = exception.getCause() != null ? exception.getCause() : exception;
            System.out.println(playing + cause.getMessage());
        }
    }

    public boolean isActive(SoundInstance sound) {
        return this.active.contains(sound);
    }

    public void stop(SoundInstance sound) {
        if (sound != null && this.active.remove(sound)) {
            System.out.println("Stopped " + sound.getLocation() + " (" + sound.getClass().getSimpleName() + ")");
        }
    }
}
