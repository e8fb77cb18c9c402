/*
 * Exercises SoundPress end to end through the console client in Main, one player and one temporary
 * game directory shared by every test. The @BeforeAll loads the mod first with a dedicated-server
 * dist and then through Main.start as a client, and copies the test clip into the tracks folder.
 * Tests then type console lines through run and check the captured output, the held stack's bind,
 * the config file or the sound manager. Binds, held items and jukeboxes carry over from test to
 * test, so most tests first hold a disc and bind it again.
 */
package com.raldeza.soundpress;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Plays the jobs through the stand-in client, which loads the mod once for the whole run. */
class SoundPressTest {
    /**
     * Without a namespace this parses as minecraft:music_disc.cat, the sound event that Main.use
     * plays for a music_disc_cat record.
     */
    private static final ResourceLocation CAT = ResourceLocation.parse("music_disc.cat");
    private static Path game;
    /**
     * Captured before the client load so modLoadsOnTheClientOnly can tell whether the server-dist
     * load alone made the tracks folder.
     */
    private static boolean serverMadeTracks;

    @BeforeAll
    static void startGame() throws IOException {
        // Files.createTempDirectory needs the parent to exist, so a target folder must already be
        // present under the working directory.
        game = Files.createTempDirectory(Path.of("target"), "game");
        FMLPaths.setGameDir(game);
        FMLEnvironment.dist = Dist.DEDICATED_SERVER;
        new SoundPress(BusBuilder.builder().build());
        serverMadeTracks = Files.exists(game.resolve("soundpress"));
        // Main.start switches the dist to CLIENT, loads the mod a second time and logs in, posting
        // the login and command-registration events.
        Main.start(game);
        // The copy needs the soundpress folder, which the client load creates, so it can only come
        // after Main.start.
        Files.copy(Path.of("src/test/resources/Big_Band.ogg"), game.resolve("soundpress/Big_Band.ogg"));
    }

    private static String run(String... lines) {
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush makes each println land in the buffer at once; the tick Main.handle posts
        // after each line is captured too.
        System.setOut(new PrintStream(out, true));
        for (String line : lines) {
            Main.handle(line);
        }
        System.setOut(console);
        return out.toString();
    }

    private static Optional<String> heldBind() {
        return SoundPressClient.getBindManager().getBoundFilename(Minecraft.getInstance().player.getMainHandItem());
    }

    /**
     * The file is written directly, so the reload reads only these contents and not what was bound
     * in memory.
     */
    private static void config(String json) throws IOException {
        Files.writeString(game.resolve("config/soundpress.json"), json);
        run("/soundpress reload");
    }

    /** A click that marks an insert which the jukebox never takes. */
    private static void click(int x) {
        // Only the click is posted, without the disc handling of Main.use, so an insert is marked
        // but no disc enters and no sound starts.
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(Minecraft.getInstance().player, new BlockPos(x, 64, x)));
    }

    /** Whether a record sound at that jukebox plays as it is. */
    private static boolean playsUnchanged(int x, SoundSource source) {
        // The centre x + 0.5, 64.5, x + 0.5 is where Main.use places the record sound of a jukebox
        // at (x, 64, x).
        SimpleSoundInstance sound = new SimpleSoundInstance(CAT, source, x + 0.5, 64.5, x + 0.5);
        Minecraft.getInstance().getSoundManager().play(sound);
        return Minecraft.getInstance().getSoundManager().isActive(sound);
    }

    @Test
    void modLoadsOnTheClientOnly() {
        assertFalse(serverMadeTracks);
        assertTrue(Files.isDirectory(game.resolve("soundpress")));
        assertTrue(run("/soundpress reload").contains("[chat] SoundPress reloaded"));
    }

    @Test
    void listShowsSortedOggFiles() throws IOException {
        Files.writeString(game.resolve("soundpress/a.OGG"), "");
        Files.writeString(game.resolve("soundpress/notes.txt"), "");
        // Ordinal string order puts "Big_Band.ogg" (B is 66) before "a.OGG" (a is 97); the
        // upper-case extension still counts and notes.txt is left out.
        assertTrue(run("/soundpress list").contains("[chat] SoundPress tracks: Big_Band.ogg, a.OGG\n"));
        Files.delete(game.resolve("soundpress/a.OGG"));
        Files.move(game.resolve("soundpress/Big_Band.ogg"), game.resolve("Big_Band.ogg"));
        assertTrue(run("/soundpress list").contains("No .ogg files found"));
        // The clip goes back so the tests that bind Big_Band.ogg still find it.
        Files.move(game.resolve("Big_Band.ogg"), game.resolve("soundpress/Big_Band.ogg"));
    }

    @Test
    void bindNamesBothCopiesAndSaves() throws IOException {
        String out = run("hold minecraft:music_disc_cat", "/soundpress bind Big_Band.ogg", "held");
        assertTrue(out.contains("[chat] Bound held disc -> Big_Band.ogg\n"));
        // The server copy gets the name with underscores as spaces and without ".ogg", plus a
        // soundpress_id entry in its custom data.
        assertTrue(out.contains("server: minecraft:music_disc_cat, name: Big Band, custom data: {soundpress_id="));
        assertTrue(Files.readString(game.resolve("config/soundpress.json")).contains("Big_Band.ogg"));
        assertTrue(run("/soundpress bind none.ogg").contains("[chat, failed] Invalid or missing .ogg file"));
        assertTrue(run("hold minecraft:stick", "/soundpress bind Big_Band.ogg").contains("[chat, failed] Hold a"));
    }

    @Test
    void unbindClearsNameIdAndBind() {
        // The second unbind runs after the bind is gone and gives the "No bind found" failure.
        String out = run("hold minecraft:music_disc_13", "/soundpress bind Big_Band.ogg", "/soundpress unbind", "held", "/soundpress unbind");
        assertTrue(out.contains("[chat] Removed bind for held disc\n"));
        assertTrue(out.contains("client: minecraft:music_disc_13, name: none, custom data: none\nserver: minecraft:music_disc_13, name: none, custom data: none"));
        assertTrue(out.contains("[chat, failed] No bind found for held disc"));
        assertTrue(run("hold minecraft:stick", "/soundpress unbind").contains("[chat, failed] Hold a"));
    }

    @Test
    void reloadTakesEditedBinds() throws IOException {
        run("hold minecraft:music_disc_cat");
        // Gives the held stack the id "edited" with no bind behind it, so the bind can only come
        // from the file that follows.
        SoundPressClient.getBindManager().setDiscId(Minecraft.getInstance().player.getMainHandItem(), "edited");
        config("{\"edited\": \"Big_Band.ogg\"}");
        assertEquals(Optional.of("Big_Band.ogg"), heldBind());
        config("{}");
        assertEquals(Optional.empty(), heldBind());
    }

    @Test
    void jukeboxPlaysTheBoundFile() {
        String out = run("hold minecraft:music_disc_cat", "/soundpress bind Big_Band.ogg", "jukebox 0 64 0", "use 0 64 0");
        // The record's sound id stays the same while the replacement instance plays the 22050 Hz
        // clip.
        assertTrue(out.contains("Playing minecraft:music_disc.cat (LocalDiscSoundInstance) at 0.5 64.5 0.5: PCM_SIGNED 22050.0 Hz"));
        assertTrue(out.contains(", 0.50 s"));
    }

    @Test
    void replacementStopsWhenTheDiscComesOut() {
        run("hold minecraft:music_disc_cat", "/soundpress bind Big_Band.ogg", "jukebox 1 64 1", "use 1 64 1");
        // A second use at the same jukebox ejects the disc, and Main.use stops the sound it stored
        // for that position.
        assertTrue(run("use 1 64 1").contains("Stopped minecraft:music_disc.cat (LocalDiscSoundInstance)"));
    }

    @Test
    void relogClearsRuntimeBindsPendingInsertsAndResolver() throws IOException {
        run("hold minecraft:music_disc_blocks", "/soundpress bind Big_Band.ogg", "jukebox 5 64 5");
        click(5);
        // The click at 5 leaves an insert marked, and emptying the config drops the saved bind
        // before the relog.
        config("{}");
        run("logout");
        // Between logout and login there is no level or player, and the resolver gives nothing.
        assertEquals(Optional.empty(), SoundPressClient.getDiscResolver().resolveDiscId(CAT));
        run("login");
        assertEquals(Optional.empty(), heldBind());
        // After the relog the insert marked before it no longer changes a record sound at that
        // jukebox.
        assertTrue(playsUnchanged(5, SoundSource.RECORDS));
        // A bind made after the relog is written to the config, so it outlasts the next logout and
        // login.
        run("/soundpress bind Big_Band.ogg", "logout", "login");
        assertTrue(heldBind().isPresent());
    }

    @Test
    void resolverMapsSoundEventToDisc() {
        // The reverse of what Main.use does when it goes from the disc item to its song's sound
        // event.
        assertEquals(Optional.of(ResourceLocation.parse("minecraft:music_disc_cat")), SoundPressClient.getDiscResolver().resolveDiscId(CAT));
    }

    @Test
    void trackNamesMustBeOneOggName() {
        // Null, blank, a non-ogg extension, a subfolder, a parent step and an absolute path are
        // each rejected.
        for (String name : new String[] {null, " ", "song.mp3", "sub/song.ogg", "a/../song.ogg", "/song.ogg", "../song.ogg"}) {
            assertEquals(Optional.empty(), SoundPressClient.getBindManager().resolveTrackPath(name), name);
        }
        // Surrounding spaces are trimmed, the extension's case is kept and the result is absolute,
        // under the tracks folder.
        assertEquals(Optional.of(game.resolve("soundpress/Big_Band.OGG").toAbsolutePath()),
            SoundPressClient.getBindManager().resolveTrackPath(" Big_Band.OGG "));
    }

    @Test
    void bindStripsQuotesAndTitlesTheTrack() throws IOException {
        Files.copy(game.resolve("soundpress/Big_Band.ogg"), game.resolve("soundpress/My_Song.OGG"));
        // The double space and the quotes around the name are dropped; the title loses the
        // upper-case extension and turns underscores into spaces.
        String out = run("hold minecraft:music_disc_cat", "/soundpress bind  \"My_Song.OGG\" ", "held");
        assertTrue(out.contains("[chat] Bound held disc -> My_Song.OGG\n"));
        assertTrue(out.contains("client: minecraft:music_disc_cat, name: My Song,"));
    }

    @Test
    void loadDropsBlankIdsAndInvalidNames() throws IOException {
        // Of the four entries, the blank id, the parent-step path and the non-ogg name are dropped
        // on load, leaving only "kept".
        config("{\"\": \"Big_Band.ogg\", \"path\": \"../Big_Band.ogg\", \"text\": \"notes.txt\", \"kept\": \"Big_Band.ogg\"}");
        // An unbind of a disc with an id rewrites the file from what was loaded.
        run("hold minecraft:music_disc_cat");
        SoundPressClient.getBindManager().setDiscId(Minecraft.getInstance().player.getMainHandItem(), "other");
        run("/soundpress unbind");
        // The rewrite indents by two spaces and ends without a newline, so the whole file can be
        // compared exactly.
        assertEquals("{\n  \"kept\": \"Big_Band.ogg\"\n}", Files.readString(game.resolve("config/soundpress.json")));
    }

    @Test
    void withoutIntegratedServerTheChangeIsLocal() {
        run("hold minecraft:music_disc_cat");
        // With no integrated server the bind cannot reach the server copy, which the "held" line
        // then shows unnamed.
        Minecraft.getInstance().singleplayerServer = null;
        // The closing logout and login make a new integrated server, so the tests after this one
        // have it again.
        String out = run("/soundpress bind Big_Band.ogg", "held", "/soundpress unbind", "logout", "login");
        assertTrue(out.contains("[chat] Bound held disc locally -> Big_Band.ogg (full item persistence only"));
        assertTrue(out.contains("server: minecraft:music_disc_cat, name: none"));
        assertTrue(out.contains("[chat] Removed bind for held disc locally"));
    }

    @Test
    void otherJukeboxesAndSoundsPlayUnchanged() {
        run("hold minecraft:music_disc_cat", "/soundpress bind Big_Band.ogg", "jukebox 3 64 3");
        click(3);
        // A record sound at another jukebox and a non-record sound at the clicked one both play as
        // they are.
        assertTrue(playsUnchanged(4, SoundSource.RECORDS));
        assertTrue(playsUnchanged(3, SoundSource.BLOCKS));
    }
}
