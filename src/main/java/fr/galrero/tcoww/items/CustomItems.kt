/*
 * Defines the plugin's custom items as enum constants, each with a supplier lambda that builds a
 * new ItemStack and sets its name, lore and potion or crossbow meta. Power items are tagged with
 * an integer under DataKeys.powerItems, and location tools with one under DataKeys.toolsItems, so
 * each item can be told apart by its key and value. The item property either builds a stack once
 * and caches it, or calls the supplier on every access, depending on the cache flag. ListHint is
 * the only uncached constant, because its lore is drawn from the current game's remaining players.
 */
package fr.galrero.tcoww.items

import fr.galrero.tcoww.game.Game
import fr.galrero.tcoww.roles.Role
import fr.galrero.tcoww.utils.DataKeys
import net.kyori.adventure.text.Component
import net.kyori.adventure.text.format.NamedTextColor
import net.kyori.adventure.text.format.TextDecoration
import org.bukkit.Color
import org.bukkit.Material
import org.bukkit.enchantments.Enchantment
import org.bukkit.entity.Player
import org.bukkit.inventory.ItemRarity
import org.bukkit.inventory.ItemStack
import org.bukkit.inventory.meta.CrossbowMeta
import org.bukkit.inventory.meta.Damageable
import org.bukkit.inventory.meta.PotionMeta
import org.bukkit.persistence.PersistentDataType
import org.bukkit.potion.PotionEffect
import org.bukkit.potion.PotionEffectType

/**
 * The cache flag decides whether item reuses one built stack (true) or builds a new one on each
 * access (false).
 */
enum class CustomItems(val cache: Boolean, val supplier: () -> ItemStack) {

    WereWolfTransformItem(true, {
        val item = ItemStack.of(Material.BONE)
        val meta = item.itemMeta
        meta.customName(Component.text("Os de transformation", NamedTextColor.DARK_RED))
        // Power item values in this enum are 1 death potion, 2 heal potion, 3 transformation bone
        // and 4 crystal ball.
        meta.persistentDataContainer.set(DataKeys.powerItems, PersistentDataType.INTEGER, 3)
        meta.lore(listOf(Component.text("Clique pour basculer en forme loup-garou.").color(NamedTextColor.GOLD)))
        // itemMeta hands back a copy, so the edited meta must be assigned back or none of the
        // changes stick.
        item.itemMeta = meta
        item
    }),

    GunBullet(true, {
        val item = ItemStack(Material.TIPPED_ARROW)
        val meta = item.itemMeta as PotionMeta
        meta.setColor(Color.ORANGE)
        meta.displayName(Component.text("Balle de fusil.", NamedTextColor.YELLOW))
        // The base type is read before the custom effect is added and set again afterwards, so it
        // ends up the same as before.
        val basePotionType = meta.basePotionType
        // Instant damage lasting 20 ticks at amplifier 99; the true flag overwrites any effect of
        // the same type already on the meta.
        meta.addCustomEffect(PotionEffect(PotionEffectType.INSTANT_DAMAGE, 20, 99), true)
        meta.setBasePotionType(basePotionType)
        item.itemMeta = meta
        item
    }),

    BlasTechDL44(true, {
        val item = ItemStack.of(Material.CROSSBOW)
        val meta = item.itemMeta as CrossbowMeta
        // Reading GunBullet.item builds and caches the bullet on first use, so the crossbow is
        // loaded with that shared bullet stack.
        meta.addChargedProjectile(GunBullet.item)
        meta.displayName(Component.text("BlasTech DL-44", NamedTextColor.GOLD))
        meta.addEnchant(Enchantment.INFINITY, 1, true)
        item.itemMeta = meta
        // The meta is read again after the crossbow changes are stored, so setting maxDamage keeps
        // them.
        val damageable = item.itemMeta as Damageable
        damageable.maxDamage = 1
        item.itemMeta = damageable
        item
    }),

    CrystalBall(true, {
        val item = ItemStack.of(Material.GLASS)
        val meta = item.itemMeta
        meta.customName(Component.text("Boule de cristal", NamedTextColor.AQUA))
        meta.persistentDataContainer.set(DataKeys.powerItems, PersistentDataType.INTEGER, 4)
        // A max stack size of 1 keeps each crystal ball in its own slot.
        meta.setMaxStackSize(1)
        meta.lore(listOf(Component.text("Click droit pour utiliser.", NamedTextColor.GOLD)))
        item.itemMeta = meta
        item
    }),

    DeathPotion(true, {
        val potion: ItemStack = ItemStack.of(Material.POTION)
        val meta = potion.itemMeta as PotionMeta
        meta.setMaxStackSize(1)
        meta.customName(Component.text("Potion de poison", NamedTextColor.DARK_PURPLE))
        meta.persistentDataContainer.set(DataKeys.powerItems, PersistentDataType.INTEGER, 1)
        meta.setColor(Color.BLACK)
        meta.lore(listOf(Component.text("Click droit pour utiliser.", NamedTextColor.GOLD)))
        potion.itemMeta = meta
        val damageable = potion.itemMeta as Damageable
        damageable.maxDamage = 1
        potion.itemMeta = damageable
        potion
    }),

    HealPotion(true, {
        val potion: ItemStack = ItemStack.of(Material.POTION)
        val meta = potion.itemMeta as PotionMeta
        meta.setMaxStackSize(1)
        meta.customName(Component.text("Potion de vie", NamedTextColor.DARK_PURPLE))
        meta.persistentDataContainer.set(DataKeys.powerItems, PersistentDataType.INTEGER, 2)
        meta.setColor(Color.RED)
        meta.lore(listOf(Component.text("Click droit pour utiliser.", NamedTextColor.GOLD)))
        potion.itemMeta = meta
        val damageable = potion.itemMeta as Damageable
        damageable.maxDamage = 1
        potion.itemMeta = damageable
        potion
    }),

    SpawnLocTool(true, {
        val item = ItemStack.of(Material.SUGAR_CANE)
        val meta = item.itemMeta

        meta.setRarity(ItemRarity.EPIC)
        // Tool values are 1 bed, 2 spawn and 3 lobby location.
        meta.persistentDataContainer.set(DataKeys.toolsItems, PersistentDataType.INTEGER, 2)
        meta.lore(listOf(Component.text("Spawn location tool", NamedTextColor.GOLD)))
        item.itemMeta = meta
        item
    }),

    BedLocTool(true, {
        val item = ItemStack.of(Material.WOODEN_HOE)
        val meta = item.itemMeta

        meta.setRarity(ItemRarity.EPIC)
        meta.persistentDataContainer.set(DataKeys.toolsItems, PersistentDataType.INTEGER, 1)
        meta.lore(listOf(Component.text("bed location tool", NamedTextColor.GOLD)))
        item.itemMeta = meta
        item
    }),

    LobbyLocTool(true, {
        val item = ItemStack.of(Material.POPPED_CHORUS_FRUIT)
        val meta = item.itemMeta

        meta.setRarity(ItemRarity.EPIC)
        meta.persistentDataContainer.set(DataKeys.toolsItems, PersistentDataType.INTEGER, 3)
        meta.lore(listOf(Component.text("Lobby location tool", NamedTextColor.GOLD)))
        item.itemMeta = meta
        item
    }),

    ListHint(false, {
        val text: MutableList<Component> = mutableListOf()

        text.add(Component.text("C'est une liste de nom.", NamedTextColor.RED))
        text.add(Component.text("Il y a écrit que un de ces 3 citoyens", NamedTextColor.DARK_RED))
        text.add(Component.text("est un loup-garou.", NamedTextColor.DARK_RED))

        // With no current game the list is empty, and the lore keeps only the three header lines.
        val players = Game.current?.remainingPlayer?.shuffled() ?: emptyList()
        // Players with no role land in villagers, along with everyone whose team is not LG.
        val (villagers, werewolves) = players.partition { Role.getRole(it)?.team != Role.Team.LG }
        // The players were shuffled, so the chosen werewolf is random when there are several.
        val lg = werewolves.firstOrNull()
        val names = mutableListOf<Player>()
        if (lg != null) names.add(lg)
        // At most two villagers join, giving up to three names. For example, 1 werewolf and 5
        // villagers give 3 names, while 2 villagers and no werewolf give 2.
        names.addAll(villagers.take(2))
        // The palette has 12 colours and the list has at most 3 names, so removeFirst always has a
        // colour left, and no two names share one.
        val colors = NamedColors.namedColors.shuffled().toMutableList()
        names
            .shuffled()
            .forEach {
                val color = colors.removeFirst()
                text.add(Component.text("- ").append(it.displayName()).color(color))
            }

        if (text.isEmpty()) text.add(Component.text("nothing", NamedTextColor.DARK_RED, TextDecoration.OBFUSCATED))
        val paper = ItemStack(Material.PAPER)
        val meta = paper.itemMeta
        meta.displayName(Component.text("Liste de nom", NamedTextColor.GOLD))
        meta.lore(text)
        paper.itemMeta = meta
        paper
    })
    ;

    interface DamageablePotion : Damageable, PotionMeta {
        override  fun clone() : DamageablePotion
    }

    /**
     * Palette from which ListHint gives each name a distinct colour.
     */
    data object NamedColors {
        val namedColors : List<NamedTextColor> = listOf(
            NamedTextColor.DARK_RED,
            NamedTextColor.RED,
            NamedTextColor.GOLD,
            NamedTextColor.YELLOW,
            NamedTextColor.DARK_GREEN,
            NamedTextColor.GREEN,
            NamedTextColor.AQUA,
            NamedTextColor.DARK_AQUA,
            NamedTextColor.DARK_BLUE,
            NamedTextColor.BLUE,
            NamedTextColor.LIGHT_PURPLE,
            NamedTextColor.DARK_PURPLE,
        )
    }

    /**
     * Holds the stack built for this constant; it is only filled when cache is true.
     */
    private var cachedItem: ItemStack? = null

    val item : ItemStack
        get() {
            return if (cache) {
                // On first access the supplier runs and its result is stored; every later access
                // returns that same instance.
                cachedItem ?: run {
                    cachedItem = supplier()
                    cachedItem!!
                }
            } else {
                // Builds a new stack on every call, so ListHint always reflects the players
                // remaining at that moment.
                supplier()
            }
        }
}
