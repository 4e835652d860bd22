// Stand-in for the Paper server (the Minecraft server is not rebuilt): it loads the plug-in from
// paper-plugin.yml as Paper does, ticks 20 times a second, and its console plays the players' part.
// Started as: Server [folder] [--no-voicechat]; console lines come on standard input.
package org.bukkit;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import de.maxhenkel.voicechat.api.BukkitVoicechatService;
import de.maxhenkel.voicechat.api.Group;
import io.papermc.paper.command.brigadier.CommandSourceStack;
import io.papermc.paper.command.brigadier.Commands;
import io.papermc.paper.dialog.Dialog;
import io.papermc.paper.plugin.bootstrap.BootstrapContext;
import io.papermc.paper.plugin.bootstrap.PluginBootstrap;
import io.papermc.paper.plugin.lifecycle.event.registrar.ReloadableRegistrarEvent;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.format.NamedTextColor;
import net.skinsrestorer.api.SkinsRestorer;
import net.skinsrestorer.api.SkinsRestorerProvider;
import org.bukkit.attribute.Attribute;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.type.Bed;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Mannequin;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

/**
 * Fakes a one-world server driven by console lines. main builds it, start loads the plug-in from
 * paper-plugin.yml on the class path rather than from a jar in a plugins folder as Paper does, and
 * runConsole mixes 50-millisecond scheduler ticks with lines that join players or make them act.
 * Those actions fire the matching events through the plug-in manager, and results are printed both
 * to standard output and to the output list.
 */
public class Server {
    private final File folder;
    /**
     * Only this one world exists, so getWorld gives null for any other name, whereas Paper's
     * getWorld searches all loaded worlds.
     */
    private final World world = new World("world");
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final BukkitVoicechatService voicechat;
    private final List<String> output = new ArrayList<>();
    private long currentTick;

    /** The other plug-ins installed: SkinsRestorer, and voice chat unless it is left out. */
    public Server(File folder, boolean withVoicechat) {
        this.folder = folder;
        Bukkit.setServer(this);
        SkinsRestorerProvider.setApi(new SkinsRestorer());
        voicechat = withVoicechat ? new BukkitVoicechatService() : null;
        if (voicechat != null) servicesManager.register(BukkitVoicechatService.class, voicechat);
    }

    public static void main(String[] args) throws Exception {
        List<String> options = new ArrayList<>(List.of(args));
        boolean withVoicechat = !options.remove("--no-voicechat");
        Server server = new Server(new File(options.isEmpty() ? "run" : options.get(0)), withVoicechat);
        server.start();
        server.runConsole(new BufferedReader(new InputStreamReader(System.in)));
    }

    /** Loads the plug-in, then starts voice chat. */
    public void start() throws ReflectiveOperationException, IOException {
        loadPlugin();
        if (voicechat != null) voicechat.start();
    }

    /**
     * As Paper: reads paper-plugin.yml, checks the required plug-ins, makes the bootstrapper and the
     * main class through their no-argument constructors in a class loader of the plug-in's own,
     * runs bootstrap and onEnable, then fires the COMMANDS lifecycle event.
     */
    @SuppressWarnings("unchecked")
    private void loadPlugin() throws ReflectiveOperationException, IOException {
        URL descriptor = Server.class.getClassLoader().getResource("paper-plugin.yml");
        Map<String, Object> yml;
        try (InputStream in = descriptor.openStream()) {
            yml = new Yaml().load(in);
        }
        String name = (String) yml.get("name");
        Map<String, Object> dependencies = (Map<String, Object>) yml.getOrDefault("dependencies", Map.of());
        Map<String, Map<String, Object>> serverDependencies = (Map<String, Map<String, Object>>) dependencies.getOrDefault("server", Map.of());
        serverDependencies.forEach((plugin, info) -> {
            boolean installed = plugin.equals("SkinsRestorer") || plugin.equals("voicechat") && voicechat != null;
            if (!installed && !Boolean.FALSE.equals(info.get("required")))
                throw new IllegalStateException("Could not load " + name + ": it requires " + plugin);
        });
        String main = (String) yml.get("main");
        String root = descriptor.toString().replace("paper-plugin.yml", "");
        if (root.startsWith("jar:")) root = root.substring(4, root.length() - 2);
        String prefix = main.substring(0, main.lastIndexOf('.') + 1);
        // Classes in the main class's package are defined by this loader before its parent is
        // asked, so the plug-in gets its own copies even when the same classes sit on the server's
        // class path.
        ClassLoader loader = new URLClassLoader(new URL[] {new URL(root)}, Server.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
                if (!className.startsWith(prefix)) return super.loadClass(className, resolve);
                synchronized (getClassLoadingLock(className)) {
                    Class<?> loaded = findLoadedClass(className);
                    return loaded != null ? loaded : findClass(className);
                }
            }
        };
        BootstrapContext context = new BootstrapContext();
        PluginBootstrap bootstrap = (PluginBootstrap) loader.loadClass((String) yml.get("bootstrapper")).getConstructor().newInstance();
        bootstrap.bootstrap(context);
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(main).getConstructor().newInstance();
        plugin.init(this, name, new File(folder, "plugins/" + name));
        pluginManager.addPlugin(plugin);
        plugin.onEnable();
        context.getLifecycleManager().fire(LifecycleEvents.COMMANDS, new ReloadableRegistrarEvent<>(new Commands(name, dispatcher)));
        // The one command of the host's own that the plug-in's links run: tp X Y Z moves who runs it.
        dispatcher.getRoot().addChild(Commands.literal("minecraft:tp").then(Commands.argument("xyz", StringArgumentType.greedyString()).executes(ctx -> {
            double[] xyz = Arrays.stream(StringArgumentType.getString(ctx, "xyz").split(" ")).mapToDouble(Double::parseDouble).toArray();
            Entity executor = ctx.getSource().getExecutor();
            return executor.teleport(new Location(executor.getWorld(), xyz[0], xyz[1], xyz[2])) ? 1 : 0;
        })).build());
        log("[" + name + "] Enabled " + name);
    }

    public PluginManager getPluginManager() { return pluginManager; }

    public ServicesManager getServicesManager() { return servicesManager; }

    public ScoreboardManager getScoreboardManager() { return scoreboardManager; }

    public BukkitScheduler getScheduler() { return scheduler; }

    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }

    public World getWorld(String name) { return world.getName().equals(name) ? world : null; }

    public long getCurrentTick() { return currentTick; }

    public Collection<Player> getOnlinePlayers() {
        return players.values().stream().filter(Player::isConnected).toList();
    }

    public Inventory createInventory(InventoryHolder holder, int size, Component title) {
        return new Inventory(holder, size, title);
    }

    /** Every line printed so far. */
    public List<String> getOutput() { return output; }

    public void log(String line) {
        System.out.println(line);
        output.add(line);
    }

    public void tick() {
        scheduler.tick(++currentTick);
    }

    /** Runs console lines between ticks until the input ends. */
    public void runConsole(BufferedReader in) throws InterruptedException {
        BlockingQueue<Optional<String>> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try {
                for (String line; (line = in.readLine()) != null; ) lines.add(Optional.of(line));
            } catch (IOException e) {
                e.printStackTrace();
            }
            lines.add(Optional.empty());
        });
        reader.setDaemon(true);
        reader.start();
        long next = System.currentTimeMillis();
        while (true) {
            long now = System.currentTimeMillis();
            if (now >= next) {
                tick();
                next += 50;
                continue;
            }
            // The wait lasts only until the next tick is due, so idle ticks stay 50 ms apart.
            Optional<String> line = lines.poll(next - now, TimeUnit.MILLISECONDS);
            if (line == null) continue;
            if (line.isEmpty()) break;
            command(line.get());
            // After a slow command the schedule restarts from now, so the ticks it missed are
            // skipped rather than replayed in a burst.
            next = Math.max(next, System.currentTimeMillis());
        }
        log("Server stopped");
    }

    /** Runs one console line. */
    public void command(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "", "#" -> { }
                case "join" -> join(words[1]);
                case "op" -> getPlayer(words[1]).setOp(true);
                case "mode" -> getPlayer(words[1]).setGameMode(GameMode.valueOf(words[2].toUpperCase(Locale.ROOT)));
                case "bed" -> placeBed(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
                case "time" -> log("time " + world.getTime() + ", phase " + phase());
                case "wait" -> waitSeconds(Double.parseDouble(words[1]));
                case "tick" -> {
                    for (int i = Integer.parseInt(words[1]); i > 0; i--) tick();
                }
                // A first word that is no keyword names a player, and the rest of the line is
                // either a slash command or one of the actions in act.
                default -> act(getPlayer(words[0]), line.trim().substring(words[0].length()).trim(), words);
            }
        } catch (RuntimeException e) {
            log("console: " + e);
        }
    }

    private void join(String name) {
        Player player = players.get(name);
        if (player == null) players.put(name, new Player(name, new Location(world, 0, 64, 0)));
        else players.put(name, new Player(player));
        log(name + " joined the game");
    }

    public Player getPlayer(String name) {
        Player player = players.get(name);
        if (player == null) throw new IllegalArgumentException("No player " + name);
        return player;
    }

    /** A bed with its head at x y z and its foot south of it. */
    private void placeBed(int x, int y, int z) {
        world.setBlockData(x, y, z, new Bed(Bed.Part.HEAD, BlockFace.NORTH));
        world.setBlockData(x, y, z + 1, new Bed(Bed.Part.FOOT, BlockFace.NORTH));
    }

    /** The phase carried by the most recent phase change event, if any. */
    private Object phase() {
        // Any stored event whose class has a public getNewPhase method counts, and the first one
        // found after reversing the stored order gives the phase.
        List<Event> events = new ArrayList<>(pluginManager.getLastEvents().values());
        Collections.reverse(events);
        for (Event event : events) {
            try {
                return event.getClass().getMethod("getNewPhase").invoke(event);
            } catch (ReflectiveOperationException e) {
                // not a phase change
            }
        }
        return "none";
    }

    private void waitSeconds(double seconds) {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        // Ticks follow the wall clock, so "wait 1" gives 20 ticks (next runs from the start to 950
        // ms after it), each followed by a sleep up to the next 50 ms mark.
        for (long next = System.currentTimeMillis(); next < end; next += 50) {
            tick();
            try {
                Thread.sleep(Math.max(0, next + 50 - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private void act(Player player, String action, String[] words) {
        if (action.startsWith("/")) {
            performCommand(player, action.substring(1));
            return;
        }
        PlayerInventory inventory = player.getInventory();
        ItemStack held = inventory.getItem(inventory.getHeldItemSlot());
        switch (words[1]) {
            case "tab" -> show(player, "suggestions: " + String.join(" ",
                dispatcher.getCompletionSuggestions(action.substring(action.indexOf('/') + 1), new CommandSourceStack(player, player))));
            case "click" -> {
                Inventory open = player.getOpenInventory();
                if (open == null) throw new IllegalStateException(player.getName() + " has no open inventory");
                pluginManager.callEvent(new InventoryClickEvent(player, open, Integer.parseInt(words[2]), words.length > 3 && words[3].equals("right")));
                if (player.getOpenInventory() == open) showInventory(player);
            }
            case "close" -> player.closeInventory();
            case "button" -> click(player, ((Dialog) player.getDialog()).getType().buttons().get(Integer.parseInt(words[2]) - 1).action().clickEvent());
            case "link" -> click(player, player.getLinks().get(Integer.parseInt(words[2]) - 1));
            case "hold" -> inventory.setHeldItemSlot(Integer.parseInt(words[2]));
            case "use" -> pluginManager.callEvent(new PlayerInteractEvent(player, held, words.length < 5 ? null
                : new Location(world, Integer.parseInt(words[2]) + 0.5, Integer.parseInt(words[3]) + 0.5, Integer.parseInt(words[4]) + 0.5)));
            case "drop" -> {
                Item drop = new Item(player.getLocation(), held.clone());
                PlayerDropItemEvent event = new PlayerDropItemEvent(player, drop);
                pluginManager.callEvent(event);
                if (!event.isCancelled()) {
                    inventory.setItem(inventory.getHeldItemSlot(), null);
                    drop.spawnAt(player.getLocation());
                }
                show(player, (event.isCancelled() ? "kept " : "dropped ") + describe(held));
            }
            case "move" -> {
                int slot = Integer.parseInt(words[2]);
                ItemStack item = inventory.getItem(slot);
                Inventory chest = new Inventory(null, 27, Component.text("Chest"));
                InventoryMoveItemEvent event = new InventoryMoveItemEvent(inventory, item.clone(), chest);
                pluginManager.callEvent(event);
                if (!event.isCancelled()) {
                    inventory.setItem(slot, null);
                    chest.addItem(item);
                }
                show(player, (event.isCancelled() ? "the hopper cannot take " : "the hopper took ") + describe(item));
            }
            case "hit" -> {
                Player victim = getPlayer(words[2]);
                EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(player, victim);
                pluginManager.callEvent(event);
                // A hit always takes exactly one health point and none from an invulnerable
                // victim, whereas Paper's damage event carries its own damage amount.
                if (!event.isCancelled() && !victim.isInvulnerable()) victim.setHealth(victim.getHealth() - 1);
            }
            case "corpse" -> {
                Player dead = getPlayer(words[2]);
                Entity corpse = world.getEntities().stream()
                    .filter(e -> e instanceof Mannequin m && dead.getUniqueId().equals(m.getProfile().uuid()))
                    .findFirst().orElseThrow(() -> new IllegalArgumentException("No corpse of " + dead.getName()));
                pluginManager.callEvent(new PlayerInteractEntityEvent(player, corpse));
            }
            case "heal" -> {
                EntityRegainHealthEvent event = new EntityRegainHealthEvent(player);
                pluginManager.callEvent(event);
                if (!event.isCancelled()) player.setHealth(player.getHealth() + 1);
                show(player, "health " + player.getHealth());
            }
            case "leave-bed" -> {
                player.wakeup(true);
                show(player, player.isSleeping() ? "still in bed" : "not in bed");
            }
            case "leave-group" -> show(player, voicechat.leaveGroup(player.getUniqueId()) ? "left the voice group" : "still in the voice group");
            case "quit" -> {
                player.closeInventory();
                player.setConnected(false);
                pluginManager.callEvent(new PlayerQuitEvent(player));
                log(player.getName() + " left the game");
            }
            case "info" -> info(player);
            default -> throw new IllegalArgumentException("Unknown action " + words[1]);
        }
    }

    /** A command typed by the player; its errors are shown to the player. */
    public void performCommand(Player player, String line) {
        try {
            dispatcher.execute(line, new CommandSourceStack(player, player));
        } catch (CommandSyntaxException e) {
            player.sendMessage(Component.text(e.getMessage(), NamedTextColor.RED));
        } catch (RuntimeException e) {
            e.printStackTrace();
            player.sendMessage(Component.text("An unexpected error occurred trying to execute that command: " + e, NamedTextColor.RED));
        }
    }

    private void click(Player player, ClickEvent click) {
        if (click.action() != ClickEvent.Action.RUN_COMMAND) throw new IllegalArgumentException("Nothing runs on " + click.action());
        String command = click.value();
        // A command without the callback prefix runs as the player's own command once its leading
        // slash is dropped; a callback id goes to ClickCallbacks, and an unknown or used-up one
        // gives the expiry message.
        if (!command.startsWith(ClickCallbacks.COMMAND)) performCommand(player, command.substring(1));
        else if (!ClickCallbacks.run(command.substring(ClickCallbacks.COMMAND.length()), player))
            player.sendMessage(Component.text("This link has expired.", NamedTextColor.RED));
    }

    private void info(Player player) {
        show(player, "mode " + player.getGameMode() + ", health " + player.getHealth() + ", fire " + player.getFireTicks()
            + ", invulnerable " + player.isInvulnerable() + ", sleeping " + player.isSleeping() + ", at " + player.getLocation());
        show(player, "effects " + player.getActiveEffects());
        PlayerInventory inventory = player.getInventory();
        for (int slot = 0; slot < inventory.getSize(); slot++)
            if (inventory.getItem(slot) != null) show(player, "slot " + slot + ": " + describe(inventory.getItem(slot)));
        show(player, "cooldowns " + Arrays.stream(Material.values()).filter(m -> player.getCooldown(m) > 0)
            .collect(Collectors.toMap(m -> m, player::getCooldown)));
        show(player, "data " + player.getPersistentDataContainer());
        var textures = player.getPlayerProfile().getProperty("textures");
        Group group = voicechat == null ? null : voicechat.getApi().getConnectionOf(player.getUniqueId()).getGroup();
        show(player, "skin " + (textures == null ? "default" : textures.value()) + ", speed " + player.getAttribute(Attribute.MOVEMENT_SPEED).getValue()
            + ", scale " + player.getAttribute(Attribute.SCALE).getValue() + ", voice group " + (voicechat == null ? "off" : group == null ? "none" : group.getName()));
    }

    /** Shows a player's open inventory: its title and non-empty slots. */
    public void showInventory(Player player) {
        Inventory open = player.getOpenInventory();
        show(player, "inventory " + plain(open.getTitle(), new ArrayList<>()));
        for (int slot = 0; slot < open.getSize(); slot++)
            if (open.getItem(slot) != null) show(player, "  " + slot + ": " + describe(open.getItem(slot)));
    }

    private String describe(ItemStack item) {
        return plain(item.displayName(), new ArrayList<>()) + " x" + item.getAmount() + " " + item.getPersistentDataContainer()
            + " damage " + ((Damageable) item.getItemMeta()).getDamage();
    }

    public String describe(Dialog dialog) {
        List<ClickEvent> buttons = new ArrayList<>();
        StringBuilder text = new StringBuilder(plain(dialog.getBase().title(), buttons));
        dialog.getType().buttons().forEach(b -> text.append(" ").append(plain(b.label().clickEvent(b.action().clickEvent()), buttons)));
        return text.toString();
    }

    /** Prints a line as shown to a player. */
    public void show(Player player, String text) {
        log("[" + player.getName() + "] " + text.replace("\n", "\n[" + player.getName() + "] "));
    }

    /** Plain text, with each clickable part as <N:text>; their click events are added to links. */
    public String plain(Component component, List<ClickEvent> links) {
        // Children are walked before their parent adds its own click event, so links are numbered
        // depth first with children first: a clickable parent around a clickable child prints as
        // <2:…<1:…>>.
        StringBuilder text = new StringBuilder(component instanceof TextComponent t ? t.content() : "");
        for (Component child : component.children()) text.append(plain(child, links));
        if (component.clickEvent() == null) return text.toString();
        links.add(component.clickEvent());
        return "<" + links.size() + ":" + text + ">";
    }
}
