// Stand-in for Minecraft's sound event; only its registry key is used.
package net.minecraft.sounds;

public final class SoundEvent {
    private SoundEvent() {
    }
}
