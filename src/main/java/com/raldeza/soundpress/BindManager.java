/*
 * Tracks which .ogg file each music disc is bound to, keyed by an id string kept in the stack's
 * custom data. A bind goes into a session map and a persisted map. The persisted map is rewritten
 * to a JSON config file after binds and unbinds, and initialize or reload read it back.
 * getBoundFilename looks an id up in both maps, and markJukeboxInsertAttempt uses it to park the
 * bound name per jukebox position for a few seconds until consumePendingTrack takes it. Most
 * public methods take the instance lock; the pending methods and clearRuntimeBinds rely on the
 * concurrent maps instead.
 */
package com.raldeza.soundpress;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;

public class BindManager {
    /**
     * A track marked at t=1000 ms expires at 6000 ms and is still handed out at exactly 6000,
     * because expiry compares with a strict less-than.
     */
    private static final long PENDING_TIMEOUT_MS = 5000L;
    private static final String DISC_ID_KEY = "soundpress_id";
    private static final Type MAP_TYPE = new TypeToken<Map<String, String>>() {}.getType();

    private final Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private final Map<String, String> persistedDiscBinds = new ConcurrentHashMap<>();
    /**
     * Session-only binds, emptied on every login and logout; getBoundFilename checks this map
     * before the persisted one.
     */
    private final Map<String, String> runtimeDiscBinds = new ConcurrentHashMap<>();
    private final Map<BlockPos, PendingBind> pendingByJukebox = new ConcurrentHashMap<>();
    private final Path tracksDirectory;
    private final Path configFile;

    public BindManager() {
        this.tracksDirectory = FMLPaths.GAMEDIR.get().resolve("soundpress");
        this.configFile = FMLPaths.CONFIGDIR.get().resolve("soundpress.json");
    }

    public synchronized void initialize() {
        ensureTracksDirectory();
        loadConfig();
    }

    public synchronized void reload() {
        ensureTracksDirectory();
        loadConfig();
    }

    /**
     * Lists bare names of regular files ending in .ogg in any letter case, without descending into
     * subdirectories, in String order, so "B.ogg" sorts before "a.ogg". A listing failure is
     * logged and yields an empty list.
     */
    public synchronized List<String> listTrackFiles() {
        ensureTracksDirectory();
        List<String> files = new ArrayList<>();
        try (Stream<Path> stream = Files.list(tracksDirectory)) {
            stream
                .filter(Files::isRegularFile)
                .map(path -> path.getFileName().toString())
                .filter(name -> name.toLowerCase().endsWith(".ogg"))
                .sorted(Comparator.naturalOrder())
                .forEach(files::add);
        } catch (IOException exception) {
            SoundPress.LOGGER.warn("Failed to list soundpress tracks", exception);
        }

        return files;
    }

    /**
     * Takes the stack's existing id or stamps a new random UUID on it first; that id stays on the
     * stack even if the file check in the other overload then fails.
     */
    public synchronized boolean bind(ItemStack stack, String fileName) {
        String discId = getOrCreateDiscId(stack);
        if (discId == null) {
            return false;
        }
        return bind(stack, fileName, discId);
    }

    /**
     * Validates the stack, the id and the file before changing anything, so a false result leaves
     * the stack, both maps and the config untouched. The stored name is the resolved one, so "
     * song.ogg " is kept as "song.ogg".
     */
    public synchronized boolean bind(ItemStack stack, String fileName, String forcedDiscId) {
        if (stack == null || stack.isEmpty()) {
            return false;
        }
        if (forcedDiscId == null || forcedDiscId.isBlank()) {
            return false;
        }

        Optional<Path> validPath = resolveTrackPath(fileName);
        if (validPath.isEmpty() || !Files.isRegularFile(validPath.get())) {
            return false;
        }

        String normalizedName = validPath.get().getFileName().toString();
        setDiscId(stack, forcedDiscId);

        runtimeDiscBinds.put(forcedDiscId, normalizedName);
        persistedDiscBinds.put(forcedDiscId, normalizedName);
        saveConfig();
        return true;
    }

    /**
     * The id itself stays on the stack; callers remove it separately through clearDiscId.
     */
    public synchronized boolean unbind(ItemStack stack) {
        if (stack == null || stack.isEmpty()) {
            return false;
        }

        boolean removed = false;
        Optional<String> discId = getDiscId(stack);
        if (discId.isPresent()) {
            removed |= runtimeDiscBinds.remove(discId.get()) != null;
            removed |= persistedDiscBinds.remove(discId.get()) != null;
            // The config is rewritten whenever the stack has an id, even if no entry was removed.
            saveConfig();
        }

        return removed;
    }

    public synchronized Optional<String> getBoundFilename(ItemStack stack) {
        if (stack == null || stack.isEmpty()) {
            return Optional.empty();
        }

        Optional<String> discId = getDiscId(stack);
        if (discId.isEmpty()) {
            return Optional.empty();
        }

        String runtime = runtimeDiscBinds.get(discId.get());
        if (runtime != null) {
            return Optional.of(runtime);
        }

        return Optional.ofNullable(persistedDiscBinds.get(discId.get()));
    }

    /**
     * Discs without a bind leave no entry, and a newer attempt at the same position replaces the
     * older one.
     */
    public void markJukeboxInsertAttempt(BlockPos jukeboxPos, ItemStack heldStack) {
        Optional<String> fileName = getBoundFilename(heldStack);
        if (fileName.isEmpty()) {
            return;
        }

        long expiresAt = System.currentTimeMillis() + PENDING_TIMEOUT_MS;
        // Stored as an immutable copy so that a mutable position the caller changes later cannot
        // alter the key.
        pendingByJukebox.put(jukeboxPos.immutable(), new PendingBind(fileName.get(), expiresAt));
    }

    /**
     * Single use: the entry is removed even when stale, so a second call returns empty. Stale
     * entries at other positions are purged first so the map does not grow.
     */
    public Optional<String> consumePendingTrack(BlockPos jukeboxPos) {
        clearExpiredPending();
        PendingBind pending = pendingByJukebox.remove(jukeboxPos);
        if (pending == null || pending.expiresAtMillis < System.currentTimeMillis()) {
            return Optional.empty();
        }
        return Optional.of(pending.fileName);
    }

    public void clearRuntimeBinds() {
        runtimeDiscBinds.clear();
        pendingByJukebox.clear();
    }

    public void onClientLogin(ClientPlayerNetworkEvent.LoggingIn event) {
        clearRuntimeBinds();
    }

    public void onClientLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        clearRuntimeBinds();
    }

    /**
     * Checks only the name's shape, not that the file exists, and accepts a single trimmed file
     * name ending in .ogg in any case. "../b.ogg" keeps two names and fails the count check, while
     * "a/../b.ogg" normalizes to one name and is refused by the separator check below.
     */
    public synchronized Optional<Path> resolveTrackPath(String fileName) {
        if (fileName == null) {
            return Optional.empty();
        }

        String trimmed = fileName.trim();
        if (trimmed.isEmpty()) {
            return Optional.empty();
        }

        if (!trimmed.toLowerCase().endsWith(".ogg")) {
            return Optional.empty();
        }

        Path namePath = Path.of(trimmed).normalize();
        if (namePath.isAbsolute() || namePath.getNameCount() != 1) {
            return Optional.empty();
        }

        // Backslash is tested too, because where it is not a separator Path reads "a\b.ogg" as one
        // name.
        if (trimmed.contains("/") || trimmed.contains("\\")) {
            return Optional.empty();
        }

        Path resolved = tracksDirectory.resolve(namePath).normalize();
        if (!resolved.startsWith(tracksDirectory)) {
            return Optional.empty();
        }

        return Optional.of(resolved);
    }

    private void clearExpiredPending() {
        long now = System.currentTimeMillis();
        pendingByJukebox.entrySet().removeIf(entry -> entry.getValue().expiresAtMillis < now);
    }

    private void ensureTracksDirectory() {
        try {
            Files.createDirectories(tracksDirectory);
        } catch (IOException exception) {
            SoundPress.LOGGER.error("Failed to create SoundPress tracks directory: {}", tracksDirectory, exception);
        }
    }

    /**
     * A missing key and a blank value both count as no id.
     */
    public synchronized Optional<String> getDiscId(ItemStack stack) {
        CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
        if (customData == null || !customData.contains(DISC_ID_KEY)) {
            return Optional.empty();
        }

        CompoundTag tag = customData.copyTag();
        if (!tag.contains(DISC_ID_KEY)) {
            return Optional.empty();
        }

        String value = tag.getString(DISC_ID_KEY);
        return (value == null || value.isBlank()) ? Optional.empty() : Optional.of(value);
    }

    public synchronized String getOrCreateDiscId(ItemStack stack) {
        Optional<String> existing = getDiscId(stack);
        if (existing.isPresent()) {
            return existing.get();
        }

        String id = UUID.randomUUID().toString();
        setDiscId(stack, id);
        return id;
    }

    public synchronized void setDiscId(ItemStack stack, String id) {
        if (id == null || id.isBlank()) {
            return;
        }

        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putString(DISC_ID_KEY, id));
    }

    public synchronized void clearDiscId(ItemStack stack) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.remove(DISC_ID_KEY));
    }

    /**
     * Clears the map first, so a missing file leaves no persisted binds. A parse error also leaves
     * none, because entries are added only after the whole file has parsed. Entries with blank ids
     * or badly shaped names are dropped, but names whose file is gone are kept.
     */
    private void loadConfig() {
        persistedDiscBinds.clear();
        if (!Files.isRegularFile(configFile)) {
            return;
        }

        try (Reader reader = Files.newBufferedReader(configFile)) {
            Map<String, String> loaded = gson.fromJson(reader, MAP_TYPE);
            if (loaded != null) {
                loaded.forEach((id, fileName) -> {
                    if (id == null || id.isBlank()) {
                        return;
                    }
                    if (resolveTrackPath(fileName).isPresent()) {
                        persistedDiscBinds.put(id, Path.of(fileName).getFileName().toString());
                    }
                });
            }
        } catch (Exception exception) {
            SoundPress.LOGGER.warn("Failed to read SoundPress config: {}", configFile, exception);
        }
    }

    /**
     * Replaces the file with the whole persisted map as a pretty-printed JSON object of id to
     * name. HTML escaping is off, so characters such as '<' or '=' stay literal. Failures are only
     * logged.
     */
    private void saveConfig() {
        try {
            Files.createDirectories(configFile.getParent());
            try (Writer writer = Files.newBufferedWriter(
                    configFile,
                    StandardOpenOption.CREATE,
                    StandardOpenOption.TRUNCATE_EXISTING,
                    StandardOpenOption.WRITE)) {
                gson.toJson(persistedDiscBinds, MAP_TYPE, writer);
            }
        } catch (IOException exception) {
            SoundPress.LOGGER.error("Failed to write SoundPress config: {}", configFile, exception);
        }
    }

    private record PendingBind(String fileName, long expiresAtMillis) {
    }
}
