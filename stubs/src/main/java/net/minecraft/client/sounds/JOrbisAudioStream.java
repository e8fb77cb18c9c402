// Stand-in for Minecraft's Ogg Vorbis stream: decodes to 16-bit PCM with the vorbisspi decoder.
package net.minecraft.client.sounds;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

public class JOrbisAudioStream implements AudioStream {
    private final AudioInputStream pcm;

    public JOrbisAudioStream(InputStream input) throws IOException {
        try {
            AudioInputStream ogg = AudioSystem.getAudioInputStream(new BufferedInputStream(input));
            AudioFormat format = ogg.getFormat();
            this.pcm = AudioSystem.getAudioInputStream(new AudioFormat(format.getSampleRate(), 16, format.getChannels(), true, false), ogg);
        } catch (UnsupportedAudioFileException exception) {
            throw new IOException(exception);
        }
    }

    @Override
    public AudioFormat getFormat() {
        return this.pcm.getFormat();
    }

    @Override
    public ByteBuffer read(int size) throws IOException {
        byte[] bytes = new byte[size];
        // The decoder may hand out nothing before its first page, so it is read until full or at its end.
        return ByteBuffer.wrap(bytes, 0, this.pcm.readNBytes(bytes, 0, size));
    }

    @Override
    public void close() throws IOException {
        this.pcm.close();
    }
}
