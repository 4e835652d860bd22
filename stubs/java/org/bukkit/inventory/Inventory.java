// Stand-in for the Paper API (the Minecraft server is not rebuilt): numbered slots of item stacks,
// and the players who have it open.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import net.kyori.adventure.text.Component;
import org.bukkit.entity.Player;

public class Inventory implements Iterable<ItemStack> {
    private final InventoryHolder holder;
    private final ItemStack[] items;
    private final Component title;
    private final List<Player> viewers = new ArrayList<>();

    public Inventory(InventoryHolder holder, int size, Component title) {
        this.holder = holder;
        this.items = new ItemStack[size];
        this.title = title;
    }

    public InventoryHolder getHolder(boolean useSnapshot) { return holder; }

    public Component getTitle() { return title; }

    public int getSize() { return items.length; }

    public ItemStack getItem(int slot) { return items[slot]; }

    /** Stores a copy. */
    public void setItem(int slot, ItemStack item) {
        items[slot] = item == null ? null : item.clone();
    }

    /** Stores copies in the first free slots; what does not fit is returned by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            // Only empty slots are filled, unlike Bukkit, which first tops up similar stacks.
            int free = Arrays.asList(items).indexOf(null);
            if (free < 0) left.put(i, stacks[i]);
            else setItem(free, stacks[i]);
        }
        return left;
    }

    /** Removes every stack similar to the given one. */
    public void remove(ItemStack item) {
        // Ignores amount, unlike Bukkit, which also matches amount.
        for (int i = 0; i < items.length; i++) if (item.isSimilar(items[i])) items[i] = null;
    }

    public void clear() { Arrays.fill(items, null); }

    /** The players who have it open; the list is live. */
    public List<Player> getViewers() { return viewers; }

    /** Closes it for every viewer; returns how many there were. */
    public int close() {
        List<Player> open = new ArrayList<>(viewers);
        open.forEach(Player::closeInventory);
        return open.size();
    }

    @Override
    public Iterator<ItemStack> iterator() { return Arrays.asList(items).iterator(); }
}
