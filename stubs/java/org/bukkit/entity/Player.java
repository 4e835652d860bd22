// Stand-in for the Paper API (the Minecraft server is not rebuilt): a connected player, with what
// the server keeps for it; what it is shown goes to the stand-in server's console.
package org.bukkit.entity;

import com.destroystokyo.paper.profile.PlayerProfile;
import io.papermc.paper.dialog.Dialog;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.kyori.adventure.dialog.DialogLike;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.title.Title;
import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.block.Block;
import org.bukkit.block.data.type.Bed;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerBedLeaveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player extends Entity implements CommandSender, InventoryHolder {
    private final String name;
    private boolean op;
    private boolean connected = true;
    private GameMode gameMode = GameMode.SURVIVAL;
    private double health = 20;
    private final PlayerInventory inventory = new PlayerInventory(this);
    private Inventory openInventory;
    private final Map<PotionEffectType, Long> effectEnds = new EnumMap<>(PotionEffectType.class);
    private final Map<Attribute, AttributeInstance> attributes = new EnumMap<>(Attribute.class);
    private final Map<Material, Long> cooldownEnds = new HashMap<>();
    private PlayerProfile profile;
    private Block bed;
    private DialogLike dialog;
    private List<ClickEvent> links = List.of();

    public Player(String name, Location location) {
        super(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()), location);
        this.name = name;
        this.profile = new PlayerProfile(getUniqueId(), name);
    }

    /**
     * The player back on the server: as on Paper, a new object, with what the server saved of the
     * last one (the old object stays disconnected).
     */
    public Player(Player saved) {
        super(saved);
        name = saved.name;
        op = saved.op;
        gameMode = saved.gameMode;
        health = saved.health;
        profile = saved.profile;
        effectEnds.putAll(saved.effectEnds);
        attributes.putAll(saved.attributes);
        for (int slot = 0; slot < inventory.getSize(); slot++) inventory.setItem(slot, saved.inventory.getItem(slot));
    }

    public String getName() { return name; }

    public Player getPlayer() { return this; }

    public Component displayName() { return Component.text(name); }

    public boolean isOp() { return op; }

    public void setOp(boolean op) { this.op = op; }

    public boolean isConnected() { return connected; }

    public void setConnected(boolean connected) { this.connected = connected; }

    public GameMode getGameMode() { return gameMode; }

    public void setGameMode(GameMode gameMode) { this.gameMode = gameMode; }

    public double getHealth() { return health; }

    /** At 0 the player dies: PlayerDeathEvent, then a respawn, or a revival when it is cancelled. */
    public void setHealth(double health) {
        // Out-of-range health is clamped to 0..20 here, where Bukkit throws
        // IllegalArgumentException. At 0 the player is back at 20 health at once, whether or not
        // the death event is cancelled, instead of staying dead until it respawns.
        this.health = Math.max(0, Math.min(20, health));
        if (this.health > 0) return;
        PlayerDeathEvent event = new PlayerDeathEvent(this);
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            Bukkit.getServer().log("[" + name + "] died and respawned");
            clearActivePotionEffects();
            setFireTicks(0);
        }
        this.health = 20;
    }

    public PlayerInventory getInventory() { return inventory; }

    public Inventory getOpenInventory() { return openInventory; }

    /** Opening an inventory closes the one that was open. */
    public void openInventory(Inventory inventory) {
        closeInventory();
        openInventory = inventory;
        inventory.getViewers().add(this);
        Bukkit.getServer().showInventory(this);
    }

    public void closeInventory() {
        Inventory closing = openInventory;
        if (closing == null) return;
        openInventory = null;
        closing.getViewers().remove(this);
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(closing));
    }

    public boolean addPotionEffect(PotionEffect effect) {
        long now = Bukkit.getServer().getCurrentTick();
        effectEnds.put(effect.getType(), effect.getDuration() < 0 ? Long.MAX_VALUE : now + effect.getDuration());
        return true;
    }

    public void removePotionEffect(PotionEffectType type) { effectEnds.remove(type); }

    public boolean hasPotionEffect(PotionEffectType type) {
        return effectEnds.getOrDefault(type, 0L) > Bukkit.getServer().getCurrentTick();
    }

    public boolean clearActivePotionEffects() {
        boolean any = !getActiveEffects().isEmpty();
        effectEnds.clear();
        return any;
    }

    public List<PotionEffectType> getActiveEffects() {
        return effectEnds.keySet().stream().filter(this::hasPotionEffect).toList();
    }

    public AttributeInstance getAttribute(Attribute attribute) {
        return attributes.computeIfAbsent(attribute, AttributeInstance::new);
    }

    public boolean hasCooldown(ItemStack item) { return getCooldown(item.getType()) > 0; }

    /** Cooldowns count in ticks, per item type. */
    public void setCooldown(ItemStack item, int ticks) {
        cooldownEnds.put(item.getType(), Bukkit.getServer().getCurrentTick() + ticks);
    }

    public int getCooldown(Material type) {
        return (int) Math.max(0, cooldownEnds.getOrDefault(type, 0L) - Bukkit.getServer().getCurrentTick());
    }

    public void resetCooldown() { cooldownEnds.clear(); }

    /**
     * Does nothing in this stub, unlike Paper, which sends the player's command list again.
     */
    public void updateCommands() {}

    public PlayerProfile getPlayerProfile() { return profile.copy(); }

    public void setPlayerProfile(PlayerProfile profile) { this.profile = profile.copy(); }

    public boolean isSleeping() { return bed != null; }

    /** Puts the player in the bed at that place unless PlayerBedEnterEvent is cancelled. */
    public boolean sleep(Location location, boolean force) {
        // force is ignored in this stub: any bed can be entered at any time, where Paper checks
        // the time of day and nearby monsters unless force is true.
        Block block = location.getBlock();
        if (!(block.getBlockData() instanceof Bed data) || isSleeping()) return false;
        PlayerBedEnterEvent event = new PlayerBedEnterEvent(this);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) return false;
        bed = block;
        data.setOccupied(true);
        teleport(location);
        return true;
    }

    /** Leaves the bed unless PlayerBedLeaveEvent is cancelled. */
    public void wakeup(boolean setSpawnLocation) {
        // setSpawnLocation is ignored in this stub, unlike Bukkit, which sets the player's spawn
        // at the bed when it is true.
        if (bed == null) return;
        PlayerBedLeaveEvent event = new PlayerBedLeaveEvent(this);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) return;
        ((Bed) bed.getBlockData()).setOccupied(false);
        bed = null;
    }

    public List<ClickEvent> getLinks() { return links; }

    public DialogLike getDialog() { return dialog; }

    @Override
    public void sendMessage(Component message) {
        List<ClickEvent> found = new ArrayList<>();
        Bukkit.getServer().show(this, Bukkit.getServer().plain(message, found));
        if (!found.isEmpty()) links = found;
    }

    @Override
    public void showTitle(Title title) {
        Bukkit.getServer().show(this, "title: " + Bukkit.getServer().plain(title.title(), new ArrayList<>()));
    }

    @Override
    public void showDialog(DialogLike dialog) {
        this.dialog = dialog;
        Bukkit.getServer().show(this, "dialog: " + Bukkit.getServer().describe((Dialog) dialog));
    }

    @Override
    public void closeDialog() { dialog = null; }
}
