// Stand-in for NeoForge's event posted before a sound plays; the sound it leaves is the one played.
package net.neoforged.neoforge.client.event.sound;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.neoforged.bus.api.Event;

public class PlaySoundEvent extends Event {
    private SoundInstance sound;

    public PlaySoundEvent(SoundInstance sound) {
        this.sound = sound;
    }

    public SoundInstance getSound() {
        return this.sound;
    }

    public void setSound(SoundInstance sound) {
        this.sound = sound;
    }
}
