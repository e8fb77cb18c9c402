// Stand-in for the game client's start: loads the mod as the loader does, joins a singleplayer
// world and plays the lines typed on the console as the game would.
package net.minecraft.client.main;

import com.mojang.brigadier.CommandDispatcher;
import com.raldeza.soundpress.SoundPress;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.JukeboxPlayable;
import net.minecraft.world.level.block.JukeboxBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Unlike the game's own Main, which starts the full windowed client, this one loads the mod with a
 * client dist, joins a world and turns each console line into a login, logout, client command,
 * held item or jukebox use, and posts one client tick after each line.
 */
public final class Main {
    private static final JukeboxBlock JUKEBOX = new JukeboxBlock();
    private static final ClientLevel LEVEL = new ClientLevel(new RegistryAccess(Map.of(Registries.JUKEBOX_SONG, BuiltInRegistries.VANILLA_SONGS)));
    private static final LocalPlayer PLAYER = new LocalPlayer(UUID.randomUUID(), LEVEL);
    private static final ServerPlayer SERVER_PLAYER = new ServerPlayer(PLAYER.getUUID());
    // The server's copy of the disc in each jukebox, and the record sound the jukebox started
    private static final Map<BlockPos, ItemStack> RECORDS = new HashMap<>();
    private static final Map<BlockPos, SoundInstance> SONGS = new HashMap<>();
    private static CommandDispatcher<CommandSourceStack> commands;

    private Main() {
    }

    public static void main(String[] args) throws IOException {
        // Only a --gameDir pair given as the first two arguments is read; the game's own option
        // parser accepts it in any position.
        start(Path.of(args.length > 1 && args[0].equals("--gameDir") ? args[1] : "."));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            try {
                handle(line.trim());
            } catch (NumberFormatException exception) {
                System.out.println("Coordinates are whole numbers");
            }
        }
        handle("logout");
    }

    /** Loads the mod on a client with this game directory, then joins the world. */
    public static void start(Path gameDir) {
        FMLPaths.setGameDir(gameDir);
        FMLEnvironment.dist = Dist.CLIENT;
        new SoundPress(BusBuilder.builder().build());
        handle("login");
    }

    /** Plays one console line, then ticks the client once. */
    public static void handle(String line) {
        Minecraft minecraft = Minecraft.getInstance();
        String[] words = line.split("\\s+");
        if (line.equals("login") && minecraft.player == null) {
            minecraft.level = LEVEL;
            minecraft.player = PLAYER;
            minecraft.singleplayerServer = new IntegratedServer(new PlayerList(List.of(SERVER_PLAYER)));
            NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
            commands = new CommandDispatcher<>();
            NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(commands));
            System.out.println("Joined the world");
        } else if (minecraft.player == null) {
            System.out.println("Not in a world: type login");
        } else if (line.startsWith("/")) {
            CommandSourceStack source = new CommandSourceStack(PLAYER);
            try {
                commands.execute(line.substring(1), source);
            } catch (IllegalArgumentException exception) {
                source.sendFailure(Component.literal(exception.getMessage()));
            }
        } else if (line.equals("logout")) {
            NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
            minecraft.level = null;
            minecraft.player = null;
            minecraft.singleplayerServer = null;
            System.out.println("Left the world");
        } else if (words.length == 2 && words[0].equals("hold")) {
            ResourceKey<?> key = new ResourceKey<>(ResourceLocation.parse(words[1]));
            BuiltInRegistries.ITEM.entrySet().stream().filter(entry -> entry.getKey().equals(key)).findFirst().ifPresentOrElse(entry -> {
                PLAYER.setMainHandItem(new ItemStack(entry.getValue()));
                SERVER_PLAYER.setMainHandItem(new ItemStack(entry.getValue()));
                System.out.println("Holding " + key.location());
            }, () -> System.out.println("Unknown item"));
        } else if (line.equals("held")) {
            System.out.println("client: " + describe(PLAYER.getMainHandItem()) + "\nserver: " + describe(SERVER_PLAYER.getMainHandItem()));
        } else if (words.length == 4 && words[0].equals("jukebox")) {
            LEVEL.setBlock(position(words), new BlockState(JUKEBOX, Set.of()));
            System.out.println("Placed a jukebox");
        } else if (words.length == 4 && words[0].equals("use")) {
            use(minecraft, position(words));
        } else if (!line.isEmpty()) {
            System.out.println("Type /soundpress list|bind <file>|unbind|reload, hold <item>, held, jukebox|use <x y z>, logout or login");
        }
        // One tick per line, not twenty a second as the running game ticks, so anything that waits
        // on client ticks moves on only as lines are handled.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    private static void use(Minecraft minecraft, BlockPos pos) {
        // The client posts the click before the jukebox takes the disc out of the hand.
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(PLAYER, pos));
        ItemStack disc = SERVER_PLAYER.getMainHandItem();
        JukeboxPlayable playable = disc.isEmpty() ? null : disc.getItem().components().get(DataComponents.JUKEBOX_PLAYABLE);
        if (!(LEVEL.getBlockState(pos).getBlock() instanceof JukeboxBlock)) {
            System.out.println("Nothing happens");
        } else if (LEVEL.getBlockState(pos).getValue(JukeboxBlock.HAS_RECORD)) {
            disc = RECORDS.remove(pos);
            SERVER_PLAYER.setMainHandItem(disc);
            PLAYER.setMainHandItem(disc.copy());
            LEVEL.setBlock(pos, new BlockState(JUKEBOX, Set.of()));
            System.out.println("The disc comes out into the hand");
            minecraft.getSoundManager().stop(SONGS.remove(pos));
        } else if (playable == null) {
            System.out.println("The jukebox takes music discs only");
        } else {
            RECORDS.put(pos, disc);
            SERVER_PLAYER.setMainHandItem(ItemStack.EMPTY);
            PLAYER.setMainHandItem(ItemStack.EMPTY);
            LEVEL.setBlock(pos, new BlockState(JUKEBOX, Set.of(JukeboxBlock.HAS_RECORD)));
            System.out.println("The disc goes into the jukebox");
            ResourceLocation sound = playable.song().unwrap(BuiltInRegistries.VANILLA_SONGS).orElseThrow().soundEvent().key().location();
            SONGS.put(pos, new SimpleSoundInstance(sound, SoundSource.RECORDS, pos.x() + 0.5, pos.y() + 0.5, pos.z() + 0.5));
            minecraft.getSoundManager().play(SONGS.get(pos));
        }
    }

    private static BlockPos position(String[] words) {
        return new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }

    private static String describe(ItemStack stack) {
        String id = BuiltInRegistries.ITEM.entrySet().stream().filter(entry -> entry.getValue() == stack.getItem())
            .map(entry -> entry.getKey().location().toString()).findFirst().orElse("empty hand");
        return id + ", name: " + (stack.get(DataComponents.CUSTOM_NAME) == null ? "none" : stack.get(DataComponents.CUSTOM_NAME).getString())
            + ", custom data: " + Objects.toString(stack.get(DataComponents.CUSTOM_DATA), "none");
    }
}
