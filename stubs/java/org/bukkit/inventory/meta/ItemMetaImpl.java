// Stand-in for the Paper API (the Minecraft server is not rebuilt): the one meta class behind every
// meta type in use.
package org.bukkit.inventory.meta;

import com.destroystokyo.paper.profile.PlayerProfile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.kyori.adventure.text.Component;
import org.bukkit.Color;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemRarity;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionType;

/**
 * Every meta type here is this one class, so casting any item's meta to PotionMeta, SkullMeta,
 * CrossbowMeta or Damageable succeeds, unlike Paper, where a mismatched cast throws
 * ClassCastException.
 */
public class ItemMetaImpl implements Damageable, PotionMeta, SkullMeta, CrossbowMeta, Cloneable {
    private Component customName;
    private Component itemName;
    private List<Component> lore;
    private PersistentDataContainer persistentData = new PersistentDataContainer();
    private int maxStackSize = 64;
    private ItemRarity rarity;
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private int damage;
    private int maxDamage;
    private Color color;
    private PotionType basePotionType;
    private List<PotionEffect> customEffects = new ArrayList<>();
    private List<ItemStack> chargedProjectiles = new ArrayList<>();
    private Player owningPlayer;
    private PlayerProfile playerProfile;

    public Component customName() { return customName; }

    public void customName(Component name) { customName = name; }

    public void displayName(Component name) { customName = name; }

    public Component itemName() { return itemName; }

    public void itemName(Component name) { itemName = name; }

    public void lore(List<? extends Component> lore) { this.lore = lore == null ? null : List.copyOf(lore); }

    public PersistentDataContainer getPersistentDataContainer() { return persistentData; }

    public int getMaxStackSize() { return maxStackSize; }

    public void setMaxStackSize(int size) { maxStackSize = size; }

    public void setRarity(ItemRarity rarity) { this.rarity = rarity; }

    /**
     * ignoreLevelRestriction is ignored and any level is stored, and it returns true only for a
     * new enchantment, unlike Paper, which also returns true when the level changes.
     */
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        return enchants.put(enchantment, level) == null;
    }

    public int getDamage() { return damage; }

    public void setDamage(int damage) { this.damage = damage; }

    public int getMaxDamage() { return maxDamage; }

    public void setMaxDamage(int maxDamage) { this.maxDamage = maxDamage; }

    public void setColor(Color color) { this.color = color; }

    public PotionType getBasePotionType() { return basePotionType; }

    public void setBasePotionType(PotionType type) { basePotionType = type; }

    /**
     * overwrite is ignored and a second effect of the same type is appended.
     */
    public boolean addCustomEffect(PotionEffect effect, boolean overwrite) { return customEffects.add(effect); }

    public Player getOwningPlayer() { return owningPlayer; }

    public void setOwningPlayer(Player owner) { owningPlayer = owner; }

    public PlayerProfile getPlayerProfile() { return playerProfile; }

    public void setPlayerProfile(PlayerProfile profile) { playerProfile = profile; }

    public void addChargedProjectile(ItemStack projectile) { chargedProjectiles.add(projectile.clone()); }

    @Override
    public ItemMetaImpl clone() {
        try {
            ItemMetaImpl copy = (ItemMetaImpl) super.clone();
            copy.persistentData = persistentData.copy();
            copy.enchants = new LinkedHashMap<>(enchants);
            copy.customEffects = new ArrayList<>(customEffects);
            copy.chargedProjectiles = new ArrayList<>(chargedProjectiles);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    private Object[] state() {
        return new Object[] {customName, itemName, lore, persistentData, maxStackSize, rarity, enchants, damage,
            maxDamage, color, basePotionType, customEffects, chargedProjectiles, owningPlayer, playerProfile};
    }

    @Override
    public boolean equals(Object o) { return o instanceof ItemMetaImpl m && Arrays.equals(m.state(), state()); }

    @Override
    public int hashCode() { return Arrays.hashCode(state()); }
}
