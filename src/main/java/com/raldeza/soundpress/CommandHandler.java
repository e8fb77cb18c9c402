/*
 * Adds the client-side /soundpress command with list, bind, unbind and reload subcommands, each
 * delegating to the shared BindManager. bind and unbind act on the music disc in the player's main
 * hand. They change the client's copy of the stack and then, in singleplayer, repeat the id and
 * display-name change on the integrated server's held stack so it is saved with the world. Each
 * executor returns 1 on success and 0 after sending a failure message.
 */
package com.raldeza.soundpress;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;
import java.util.Optional;
import java.util.StringJoiner;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;

public final class CommandHandler {
    private CommandHandler() {
    }

    /**
     * greedyString takes the rest of the input, so names with spaces like my song.ogg need no
     * quoting.
     */
    public static void onRegisterClientCommands(RegisterClientCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        dispatcher.register(
            Commands.literal("soundpress")
                .then(Commands.literal("list")
                    .executes(CommandHandler::executeList))
                .then(Commands.literal("bind")
                    .then(Commands.argument("filename", StringArgumentType.greedyString())
                        .executes(CommandHandler::executeBind)))
                .then(Commands.literal("unbind")
                    .executes(CommandHandler::executeUnbind))
                .then(Commands.literal("reload")
                    .executes(CommandHandler::executeReload))
        );
    }

    private static int executeList(CommandContext<CommandSourceStack> context) {
        List<String> files = SoundPressClient.getBindManager().listTrackFiles();
        if (files.isEmpty()) {
            context.getSource().sendSuccess(() -> Component.literal("No .ogg files found in .minecraft/soundpress"), false);
            return 1;
        }

        StringJoiner joiner = new StringJoiner(", ");
        files.forEach(joiner::add);
        context.getSource().sendSuccess(() -> Component.literal("SoundPress tracks: " + joiner), false);
        return 1;
    }

    /**
     * The id is created before bind runs, so a failed bind still leaves a fresh id on the held
     * stack but sets no name and makes no server-side change.
     */
    private static int executeBind(CommandContext<CommandSourceStack> context) {
        String fileName = normalizeFilename(StringArgumentType.getString(context, "filename"));
        Optional<ItemStack> heldDiscOpt = getHeldDisc(context.getSource());
        if (heldDiscOpt.isEmpty()) {
            context.getSource().sendFailure(Component.literal("Hold a vanilla music disc in your main hand"));
            return 0;
        }

        ItemStack heldDisc = heldDiscOpt.get();

        String discId = SoundPressClient.getBindManager().getOrCreateDiscId(heldDisc);
        boolean ok = SoundPressClient.getBindManager().bind(heldDisc, fileName, discId);
        if (!ok) {
            context.getSource().sendFailure(Component.literal("Invalid or missing .ogg file in .minecraft/soundpress: " + fileName));
            return 0;
        }

        SoundPressClient.getBindManager().setDiscId(heldDisc, discId);
        // The disc's display name comes from the file name, for example "my_song.ogg" shows as "my
        // song".
        heldDisc.set(DataComponents.CUSTOM_NAME, Component.literal(formatTrackTitle(fileName)));

        // False means there is no integrated server, the server-side player or disc was not found,
        // or the server did not answer within two seconds; the local bind stands either way.
        boolean persisted = persistBindOnIntegratedServer(discId, fileName);
        if (persisted) {
            context.getSource().sendSuccess(() -> Component.literal("Bound held disc -> " + fileName), false);
        } else {
            context.getSource().sendSuccess(
                () -> Component.literal("Bound held disc locally -> " + fileName + " (full item persistence only in singleplayer/integrated server)"),
                false
            );
        }
        return 1;
    }

    private static int executeUnbind(CommandContext<CommandSourceStack> context) {
        Optional<ItemStack> heldDiscOpt = getHeldDisc(context.getSource());
        if (heldDiscOpt.isEmpty()) {
            context.getSource().sendFailure(Component.literal("Hold a vanilla music disc in your main hand"));
            return 0;
        }

        // The name and id are cleared only after a bind was actually removed; on false the stack
        // keeps both.
        boolean removed = SoundPressClient.getBindManager().unbind(heldDiscOpt.get());
        if (!removed) {
            context.getSource().sendFailure(Component.literal("No bind found for held disc"));
            return 0;
        }

        heldDiscOpt.get().remove(DataComponents.CUSTOM_NAME);
        SoundPressClient.getBindManager().clearDiscId(heldDiscOpt.get());
        boolean persisted = persistUnbindOnIntegratedServer();
        if (persisted) {
            context.getSource().sendSuccess(() -> Component.literal("Removed bind for held disc"), false);
        } else {
            context.getSource().sendSuccess(
                () -> Component.literal("Removed bind for held disc locally (full item persistence only in singleplayer/integrated server)"),
                false
            );
        }
        return 1;
    }

    private static int executeReload(CommandContext<CommandSourceStack> context) {
        SoundPressClient.getBindManager().reload();
        context.getSource().sendSuccess(() -> Component.literal("SoundPress reloaded"), false);
        return 1;
    }

    /**
     * Accepts a living command source whose main-hand item has the jukebox-playable component
     * among its item's default components; any other source gets empty.
     */
    private static Optional<ItemStack> getHeldDisc(CommandSourceStack source) {
        if (source.getEntity() instanceof LivingEntity livingEntity) {
            ItemStack held = livingEntity.getMainHandItem();
            if (!held.isEmpty() && held.getItem().components().get(DataComponents.JUKEBOX_PLAYABLE) != null) {
                return Optional.of(held);
            }
        }

        return Optional.empty();
    }

    /**
     * Strips one pair of surrounding double quotes and the spaces inside them, so "\"my
     * song.ogg\"" becomes "my song.ogg". The length check keeps a lone '"' from counting as both
     * the opening and the closing quote.
     */
    private static String normalizeFilename(String raw) {
        String value = raw.trim();
        if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
            value = value.substring(1, value.length() - 1).trim();
        }
        return value;
    }

    /**
     * Drops the last ".ogg" in any case and turns underscores into spaces, so "Boss_Theme.OGG"
     * becomes "Boss Theme". A name that is only ".ogg" has index 0 and is kept whole.
     */
    private static String formatTrackTitle(String filename) {
        String name = filename;
        int extensionIndex = name.toLowerCase().lastIndexOf(".ogg");
        if (extensionIndex > 0) {
            name = name.substring(0, extensionIndex);
        }

        return name.replace('_', ' ').trim();
    }

    /**
     * Repeats the id and custom name on the server-side player's own held stack, because that is
     * the stack the world save writes.
     */
    private static boolean persistBindOnIntegratedServer(String discId, String fileName) {
        return runOnIntegratedServerMainHand(stack -> {
            SoundPressClient.getBindManager().setDiscId(stack, discId);
            stack.set(DataComponents.CUSTOM_NAME, Component.literal(formatTrackTitle(fileName)));
        });
    }

    private static boolean persistUnbindOnIntegratedServer() {
        return runOnIntegratedServerMainHand(stack -> {
            SoundPressClient.getBindManager().clearDiscId(stack);
            stack.remove(DataComponents.CUSTOM_NAME);
        });
    }

    /**
     * Runs the action on the server thread against the main-hand stack of the server player found
     * by the client player's UUID. The calling thread blocks up to two seconds for the outcome.
     * The server rechecks the held item because it may differ from what the client saw. Timeout,
     * interruption or any other exception returns false, and a task that has already been queued
     * may still run afterwards.
     */
    private static boolean runOnIntegratedServerMainHand(Consumer<ItemStack> action) {
        Minecraft minecraft = Minecraft.getInstance();
        // Multiplayer sessions have no singleplayer server, so nothing is mirrored there.
        if (!minecraft.hasSingleplayerServer() || minecraft.player == null) {
            return false;
        }

        IntegratedServer server = minecraft.getSingleplayerServer();
        if (server == null) {
            return false;
        }

        UUID playerId = minecraft.player.getUUID();
        CompletableFuture<Boolean> result = new CompletableFuture<>();
        server.execute(() -> {
            ServerPlayer serverPlayer = server.getPlayerList().getPlayer(playerId);
            if (serverPlayer == null) {
                result.complete(false);
                return;
            }

            ItemStack stack = serverPlayer.getMainHandItem();
            if (stack.isEmpty() || stack.getItem().components().get(DataComponents.JUKEBOX_PLAYABLE) == null) {
                result.complete(false);
                return;
            }

            action.accept(stack);
            result.complete(true);
        });

        try {
            return result.get(2L, TimeUnit.SECONDS);
        } catch (Exception ignored) {
            return false;
        }
    }
}
