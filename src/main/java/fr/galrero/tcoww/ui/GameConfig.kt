/*
 * Shows a menu with one slot per role, where the stack size is how many players get that role, and
 * returns the chosen counts through a future. The init block lays out the roles and seeds the
 * first two slots from the player count. Each click moves one unit between roles, so the total
 * stays equal to the player count. Closing the menu completes the future with every role whose
 * count is above zero.
 */
package fr.galrero.tcoww.ui

import fr.galrero.tcoww.Tcoww
import fr.galrero.tcoww.roles.Role
import net.kyori.adventure.text.Component
import net.kyori.adventure.text.format.NamedTextColor
import org.bukkit.NamespacedKey
import org.bukkit.event.inventory.InventoryClickEvent
import org.bukkit.event.inventory.InventoryCloseEvent
import org.bukkit.inventory.Inventory
import org.bukkit.inventory.ItemStack
import org.bukkit.inventory.meta.Damageable
import java.util.concurrent.CompletableFuture
import kotlin.math.ceil

class GameConfig(playerCount: Int) : CustomUI {

    /**
     * Maps each slot index to a role id and its current count; an entry must exist, made by
     * createItem, before editItem runs on that slot.
     */
    val rolesConfig = HashMap<Int, Pair<NamespacedKey, Int>>()
    /**
     * Rounds up to whole rows, adding a full extra row on exact multiples: 8 roles give 9 slots,
     * while 9 roles give 18.
     */
    val size: Int = (Role.registerRoles.size / 9 + 1) * 9
    val future = CompletableFuture<Map<NamespacedKey, Int>>()

    private val inventory: Inventory = Tcoww.instance.server.createInventory(
        this,
        size,
        Component.text("Game Config.", NamedTextColor.GREEN)
    )

    override fun getInventory() = inventory

    private fun createItem(index: Int, role: Role): ItemStack {
        rolesConfig[index] = Pair(role.id, 0)
        return ItemStack.of(role.icon).apply {
            // Full damage on a stack of one marks a role with zero players.
            itemMeta = (itemMeta as Damageable).apply {
                lore(role.description)
                itemName(role.displayName)
                maxStackSize = 1
                maxDamage = 1
                damage = 1
            }
        }
    }

    private fun editItem(index: Int, newAmount: Int) {
        if (!(0..99).contains(newAmount)) throw IllegalArgumentException("Amount must be in 0 and 99 !")
        rolesConfig[index] = rolesConfig[index]!!.let { Pair(it.first, newAmount) }
        val target = inventory.getItem(index) ?: return
        target.itemMeta = (target.itemMeta as Damageable).apply {
            if (newAmount == 0) {
                maxStackSize = 1
                maxDamage = 1
                damage = 1
            } else {
                // A nonzero count is shown as the stack amount, so the stack limit is raised to
                // 99.
                damage = 0
                maxStackSize = 99
                target.amount = newAmount
            }
        }
    }

    override fun onClick(event: InventoryClickEvent) {

        event.isCancelled = true
        val index = event.slot
        if (!(0..<Role.registerRoles.size).contains(index) || event.clickedInventory != inventory) return

        // Left click takes one from the first other role in slot order with a nonzero count and
        // adds it to the clicked role. For example, counts 7,3,0 with slot 2 clicked become 6,3,1.
        if (event.isLeftClick) {
            for (i in 0..<Role.registerRoles.size) {
                if (i == index) continue
                val amount = rolesConfig[i]!!.second
                if (amount == 0) continue
                val newAmount = rolesConfig[index]!!.second
                editItem(i, amount - 1)
                editItem(index, newAmount + 1)
                return
            }
            return
        }

        if (event.isRightClick) {
            for (i in 0..<Role.registerRoles.size) {
                if (i == index) continue
                val amount = rolesConfig[i]!!.second
                if (amount == 0) continue
                val newAmount = rolesConfig[index]!!.second
                // Right click moves one from the clicked role to that same first nonzero role, and
                // does nothing if the clicked role is at zero.
                if (newAmount != 0) {
                    editItem(i, amount + 1)
                    editItem(index, newAmount - 1)
                }
                return
            }
        }

    }

    override fun onClose(event: InventoryCloseEvent) {
        future.complete(
            buildMap {
                for ((_, pair) in rolesConfig) {
                    if (pair.second == 0) continue
                    put(pair.first, pair.second)
                }
            }
        )
    }

    init {
        Role.registerRoles.values.asSequence().sortedBy(Role::order).forEachIndexed { index, role ->
            inventory.setItem(index, createItem(index, role))
        }
        // default werewolf share taken from the config
        val wwCount = ceil(playerCount * (Tcoww.instance.config.getInt("werewolf-default-percentage") / 100.0f)).toInt()
        // With 10 players and a 25 percent setting, ceil(2.5) is 3, so slot 0 gets 7 and slot 1
        // gets 3. This needs at least two registered roles.
        editItem(0, playerCount - wwCount)
        editItem(1, wwCount)

    }

}
