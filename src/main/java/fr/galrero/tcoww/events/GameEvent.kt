/*
 * Runs a werewolf game on a Bukkit server by reacting to phase changes and to player events. On
 * each phase change it resets the day, announces the vote, settles the vote and puts everyone to
 * bed at night, and clears out the dead at twilight. A death at night only sets the "dead" flag.
 * The real removal through kill happens at CREPUSCULAR, unless that flag is cleared before then.
 * State is shared through Game.current.remainingPlayer, the Stockage maps, Werewolf.remainingKill
 * and the player data flags "dead", "insomie" and "wwtranform" under namespace "tcoww".
 */
package fr.galrero.tcoww.events

import fr.galrero.tcoww.game.Game
import fr.galrero.tcoww.game.NightLightCycle
import fr.galrero.tcoww.game.Phase
import fr.galrero.tcoww.items.CustomItems
import fr.galrero.tcoww.roles.Child
import fr.galrero.tcoww.roles.Role
import fr.galrero.tcoww.roles.Werewolf
import fr.galrero.tcoww.roles.Witch
import fr.galrero.tcoww.utils.BedGestion
import fr.galrero.tcoww.utils.Skin
import fr.galrero.tcoww.utils.Stockage
import java.time.Duration
import net.kyori.adventure.text.Component
import net.kyori.adventure.text.Component.text
import net.kyori.adventure.text.event.ClickEvent
import net.kyori.adventure.text.format.NamedTextColor
import net.kyori.adventure.text.format.TextDecoration
import net.kyori.adventure.title.Title
import org.bukkit.Bukkit
import org.bukkit.GameMode
import org.bukkit.Location
import org.bukkit.Material
import org.bukkit.NamespacedKey
import org.bukkit.attribute.Attribute
import org.bukkit.attribute.AttributeInstance
import org.bukkit.attribute.AttributeModifier
import org.bukkit.entity.EntityType
import org.bukkit.entity.ItemDisplay
import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.EventPriority
import org.bukkit.event.Listener
import org.bukkit.event.entity.EntityDamageByEntityEvent
import org.bukkit.event.entity.PlayerDeathEvent
import org.bukkit.event.inventory.InventoryMoveItemEvent
import org.bukkit.event.player.PlayerBedEnterEvent
import org.bukkit.event.player.PlayerBedLeaveEvent
import org.bukkit.event.player.PlayerDropItemEvent
import org.bukkit.event.player.PlayerInteractEvent
import org.bukkit.event.player.PlayerQuitEvent
import org.bukkit.inventory.ItemStack
import org.bukkit.inventory.meta.SkullMeta
import org.bukkit.persistence.PersistentDataType
import org.bukkit.plugin.Plugin
import org.bukkit.potion.PotionEffect
import org.bukkit.potion.PotionEffectType

/**
 * plugin is used to schedule delayed tasks and to read the config keys bedLocation, playerSleep
 * and lobbyLocation; skinUtils swaps the skin when a player changes form.
 */
class GameEvent(val plugin: Plugin, val skinUtils: Skin) : Listener {

    @EventHandler
    fun phaseChange(event : TimePhaseChangeEvent) {
        // Runs on every phase change, before the phase branch, so command access always follows
        // the new phase.
        Game.current?.remainingPlayer?.forEach { it.updateCommands() }
        when(event.newPhase) {
            Phase.DAY -> {
               // Loops over every player in the world, not only remainingPlayer, so spectators get
               // the message too.
               for (player in event.world.players){
                   player.sendMessage(Component.text("Le jour se lève.").color(NamedTextColor.GOLD))
                   player.clearActivePotionEffects()
                   // Clears the flag that onHit sets on a victim, so next night sleepLeaveEvent
                   // keeps that player in bed again.
                   player.persistentDataContainer.set(NamespacedKey("tcoww","insomie"), PersistentDataType.BOOLEAN, false)
                   if (player.getRole()?.team == Role.Team.LG){
                       for (item in player.inventory){
                           if (item != null){
                               // Power 3 is the value clickEvent treats as the transform toggle;
                               // removing it at dawn keeps werewolves from changing form by day.
                               val power = item.persistentDataContainer.get(NamespacedKey("tcoww","power"), PersistentDataType.INTEGER)
                               if (power == 3) {
                                    player.inventory.remove(item)
                               }
                           }
                           // Sits inside the slot loop, but tfHuman returns at once when not
                           // transformed, so the skin is reverted at most once.
                           if (player.isTransformed()){
                               player.tfHuman()
                           }
                       }
                   }
               }
            }

            Phase.VOTE -> {
                for (player in event.world.players){
                    player.sendMessage(
                        text("Le jour se couche, ce soir un vote est organisé.").color(NamedTextColor.DARK_AQUA)
                            .appendNewline()
                            .append(text("Faite /vote <pseudo> pour voter.").color(NamedTextColor.AQUA))
                    )
                }
            }

            Phase.NIGHT -> {

                if (Stockage.vote.isNotEmpty()) { // Si il y a eu un vote
                    // Counts votes per voted value, e.g. voters A and B pick X and C picks Y,
                    // giving {X=2, Y=1}, so X is chosen; on a tie, the first tied entry in
                    // iteration order wins.
                    val voteMap = Stockage.vote.values.groupingBy { it }.eachCount()
                    val mostVoted = voteMap.maxByOrNull { it.value }?.key // Récupère le joueurs avec le plus de vote

                    if (mostVoted != null){
                        // If the chosen player is not online, no one burns, but the votes are
                        // still cleared below.
                        val player = Bukkit.getPlayer(mostVoted)
                        if (player != null){
                            // 20 * 60 ticks is one minute of fire, but health drops to zero after
                            // 60 ticks (three seconds), and that death then goes through onDeath.
                            player.fireTicks = 20 * 60
                            Bukkit.getScheduler().runTaskLater(plugin, Runnable {
                                player.health = 0.0
                            }, 60L)
                            Game.current?.remainingPlayer?.forEach {
                                it.sendMessage(
                                    text("${player.name} a reçu le plus de vote.").color(NamedTextColor.RED)
                                )
                            }
                        }
                    }
                    // Only cleared when votes exist, so each night's count starts from an empty
                    // map.
                    Stockage.vote.clear()
                }

                // Allows exactly one werewolf kill per night. onHit uses it up on the first kill.
                Werewolf.remainingKill = 1

                for (player in event.world.players){
                    player.sendMessage(text("La lune se léve et les loups sont de sortie. Vous devriez dormir.").color(NamedTextColor.DARK_PURPLE))
                    if (player.getRole()?.team == Role.Team.LG) {
                        player.sendMessage(
                            text("Vous pouvez vous transformer.").color(NamedTextColor.DARK_PURPLE)
                        )
                        val inventory = player.inventory
                        inventory.addItem(CustomItems.WereWolfTransformItem.item)
                    }
                }
                // Waits playerSleep ticks from the config, then forces every player not yet in bed
                // into a free bed.
                Bukkit.getScheduler().runTaskLater(plugin, Runnable {
                    // Config entries that are not maps are dropped by mapNotNull.
                    val bedLocation =  plugin.config.getMapList("bedLocation").mapNotNull{
                        (it as? Map<*, *>)?.let { map -> Location.deserialize(map as Map<String, Any>) }
                    }
                    // Free beds are computed once, and removeFirst hands each player a different
                    // one.
                    val openBed = bedLocation.filter { !BedGestion.isOccupied(it.block) }.toMutableList()
                    Game.current?.remainingPlayer?.forEach {
                        // Players already asleep, flagged dead or in werewolf form are not put to
                        // bed.
                        if (!it.isSleeping && !it.persistentDataContainer.getOrDefault(NamespacedKey("tcoww","dead"), PersistentDataType.BOOLEAN, false) && !it.isTransformed()){
                            val loc = openBed.removeFirst()
                            it.sleep(loc,true)
                            // Only these roles may leave bed at night (see sleepLeaveEvent), so
                            // only they are told to get up.
                            if (it.getRole() is Child || it.getRole()?.team == Role.Team.LG) {
                                it.sendMessage(text("Tout le monde est couché. Vous pouvez vous lever.", NamedTextColor.AQUA))
                            }
                        }

                    }
                }, plugin.config.getLong("playerSleep")) // Attend que les premiers joueurs soin couché avant d'endormir les autres
            }

            Phase.CREPUSCULAR -> {
                val current = Game.current
                if (current != null) {
                    // The dead are those flagged by onDeath during the night and not cleared
                    // since.
                    val deadPlayers = current.remainingPlayer.filter{
                        it.persistentDataContainer.get(NamespacedKey("tcoww","dead"), PersistentDataType.BOOLEAN) == true
                    }
                    deadPlayers.forEach {
                        it.gameMode = GameMode.SPECTATOR
                        // backLocation was saved by onDeath, so kill drops the head display where
                        // the player fell, not in the lobby.
                        val loc = Stockage.backLocation[it.uniqueId]
                        if (loc != null){
                            it.teleport(loc)
                        }
                        it.kill(current)
                    }
                    current.remainingPlayer.removeAll(deadPlayers)
                    if (current.checkGameEnd()){
                        // Survivors are turned back into humans before stopGame so no werewolf
                        // skin or modifiers remain.
                        current.remainingPlayer.forEach {
                            if (it.isTransformed()){
                                it.tfHuman()
                            }
                        }
                        current.stopGame()
                    }
                }
            }
        }
    }

    @EventHandler
    fun powerItemDrop(event : PlayerDropItemEvent) {
        val item: ItemStack = event.itemDrop.itemStack
        if (event.player.gameMode != GameMode.CREATIVE){
            // Any item holding a "power" value cannot be dropped outside creative mode.
            if (item.itemMeta.persistentDataContainer.has(NamespacedKey("tcoww","power"),
                    PersistentDataType.INTEGER)){
                event.isCancelled = true
            }
        }
    }

    @EventHandler
    fun powerItemTransfer(event : InventoryMoveItemEvent){
        val item: ItemStack = event.item
        // InventoryMoveItemEvent covers moves between block inventories such as hoppers; power
        // items may not leave their inventory that way.
        if (event.source != event.destination){
            if (item.itemMeta.persistentDataContainer.has(NamespacedKey("tcoww","power"),
                    PersistentDataType.INTEGER)){
                event.isCancelled = true
            }
        }
    }

    @EventHandler
    fun sleepLeaveEvent(event: PlayerBedLeaveEvent) {
        val player: Player = event.player
        val role: Role? = player.getRole()
        val phase: NightLightCycle.Phase? = Game.current?.timeGestion?.phase
        // Checks the game timer's NightLightCycle phase, a different enum from the Phase in
        // TimePhaseChangeEvent.
        if (phase == NightLightCycle.Phase.NIGHT){
            // Anyone not a Child and not on team LG, including a player with no role, is held in
            // bed unless the insomnia flag is set.
            if (role !is Child && role?.team != Role.Team.LG){
                if (!event.player.persistentDataContainer.getOrDefault(NamespacedKey("tcoww","insomie"), PersistentDataType.BOOLEAN, false)){
                    event.isCancelled = true
                }
            }
        }
    }

   @EventHandler
   fun clickEvent(event : PlayerInteractEvent){
       // Interactions with an empty hand are ignored.
       val item: ItemStack = event.item ?: return
       val power = item.persistentDataContainer.get(NamespacedKey("tcoww","power"), PersistentDataType.INTEGER)
       if (power == 3){
           val player: Player = event.player
           // Removes every matching stack from the inventory, so each transformation or return
           // uses up the item.
           player.inventory.remove(item)
           if (player.isTransformed()){
               player.tfHuman()
           }else{
               player.tfWerewolf()
           }
       }
   }

    @EventHandler
    fun onDeath(event: PlayerDeathEvent) {
        val current = Game.current ?: return
        val player = event.player
        // Players outside the game die normally.
        if (!current.remainingPlayer.contains(player)) return
        // The death is cancelled, so a night victim stays alive and can still be saved.
        event.isCancelled = true

        if (current.timeGestion.phase == NightLightCycle.Phase.NIGHT){
            // Read back at CREPUSCULAR to put the spectator where they died.
            Stockage.backLocation[player.uniqueId] = player.location
            // The teleport waits one tick, until the cancelled death event has finished;
            // lobbyLocation must be set in the config.
            Bukkit.getScheduler().runTaskLater(plugin, Runnable {
                val lobby = plugin.config.getLocation("lobbyLocation")
                player.teleport(lobby!!)
                player.clearActivePotionEffects()
                player.fireTicks = 0
            }, 1L)
            // Keeps the victim from being hurt while waiting; kill sets this back to false.
            player.isInvulnerable = true
            player.persistentDataContainer.set(NamespacedKey("tcoww","dead"), PersistentDataType.BOOLEAN, true)
            player.sendMessage(text("Vous êtes mort... Mais vous pouvez être encore résucité.").color(NamedTextColor.RED))
            // Only a witch who holds an item with power 2 is told; clicking the text fills in
            // "/power save <name>".
            current.remainingPlayer.forEach {
                if (it.getRole() is Witch){
                    val inventory = it.inventory
                    val pouvoir = inventory.any{item ->
                        if (item != null) {
                            item.persistentDataContainer.get(NamespacedKey("tcoww","power"), PersistentDataType.INTEGER) == 2
                        }else{
                            false
                        }
                    }
                    if (pouvoir){
                        it.sendMessage(
                            text("Cette nuit, ${player.name} est mort dans d'atroces souffrances. Vous avez le pouvoir de le/la sauver.\n").color(NamedTextColor.DARK_PURPLE)
                                .append(
                                    text("Cliquez ici pour le/la ressusciter.").color(NamedTextColor.DARK_PURPLE).decorate(TextDecoration.UNDERLINED).clickEvent(ClickEvent.suggestCommand("/power save ${player.name}"))
                                )
                        )
                    }
                }
            }
        }else{
            // Outside the night a death is final right away.
            player.kill(current)
        }
    }

    @EventHandler
    fun onHit(event: EntityDamageByEntityEvent) {
        val current = Game.current ?: return
        // Werewolf kills only count during the game's night phase.
        if(current.timeGestion.phase != NightLightCycle.Phase.NIGHT) return
        val damager = event.damager
        val target = event.entity
        if (damager is Player && target is Player) {
            if(current.remainingPlayer.contains(damager) && current.remainingPlayer.contains(target)) {
                if(damager.getRole()?.team == Role.Team.LG) {
                    // Needs a transformed werewolf, a target outside team LG and a kill left. E.g.
                    // two werewolves hit two villagers: the first hit takes the counter from 1 to
                    // 0 and kills; the second only does normal damage, as the event is not
                    // cancelled.
                    if(damager.isTransformed() && (target.getRole()?.team != Role.Team.LG) && Werewolf.remainingKill >= 1) {
                        Werewolf.remainingKill--
                        target.health = 0.0
                        // Set so the victim, woken below, may leave bed despite sleepLeaveEvent.
                        target.persistentDataContainer.set(NamespacedKey("tcoww","insomie"), PersistentDataType.BOOLEAN, true)
                        if (target.isSleeping){
                            target.wakeup(false)
                        }
                    }
                }
            }
        }
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    fun startSleep(event: PlayerBedEnterEvent) {
        // Duration -1 means infinite; with MONITOR and ignoreCancelled, regeneration is given only
        // when bed entry really happens.
        event.player.addPotionEffect(PotionEffect(PotionEffectType.REGENERATION, -1, 1, false, false))
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    fun endSleep(event: PlayerBedLeaveEvent) {
        // Because sleepLeaveEvent cancels leaving at normal priority first, a player held in bed
        // keeps regeneration.
        event.player.removePotionEffect(PotionEffectType.REGENERATION)
    }

    @EventHandler
    fun disconnect(event: PlayerQuitEvent){
        val current = Game.current ?: return
        val player = event.player

        if (!current.remainingPlayer.contains(player)) return

        // 2 * 60 * 20 ticks is two minutes; if the player has reconnected by then, getPlayer finds
        // them and nothing happens.
        Bukkit.getScheduler().runTaskLater(plugin, Runnable {
            if (Bukkit.getPlayer(player.uniqueId) != null) return@Runnable
            player.kill(current)
        }, 2 * 60 * 20L) // Attend 2 minutes
    }

    /**
     * Ends a player's game: reverts werewolf form, shows their head for two minutes, makes them a
     * spectator, drops them from remainingPlayer and stops the game if checkGameEnd says so.
     */
    fun Player.kill(current : Game){
        if (this.isTransformed()) this.tfHuman()
        val item = ItemStack.of(Material.PLAYER_HEAD)
        val skullmeta = item.itemMeta as SkullMeta
        skullmeta.owningPlayer = this.player
        item.itemMeta = skullmeta
        // The head display floats 1.5 blocks above the player's position.
        val loc = this.location.add(0.0,1.5,0.0)

        val entity1 = this.world.spawnEntity(loc, EntityType.ITEM_DISPLAY) as ItemDisplay
        entity1.itemStack = item
        Bukkit.getScheduler().runTaskLater(plugin, Runnable {
            entity1.remove()
        }, 20 * 60 * 2L)// Efface la tête au bout de 2 min

        this.gameMode = GameMode.SPECTATOR
        this.isInvulnerable = false
        current.remainingPlayer.remove(this.player)
        this.showTitle(
            Title.title(
                text("Vous êtes mort.").color(NamedTextColor.DARK_RED),
                Component.empty(),
                Title.Times.times(Duration.ZERO, Duration.ofSeconds(2), Duration.ofMillis(500))
            )
        )
        if (current.checkGameEnd()) {
            current.stopGame()
        }
    }

    /**
     * The flag and both modifiers share the key "wwtranform", so tfHuman can remove them by key;
     * the early return stops a second modifier being added.
     */
    fun Player.tfWerewolf() {
        if (this.isTransformed()) return
        skinUtils.applyWerewolfFur(this)
        this.persistentDataContainer.set(NamespacedKey("tcoww","wwtranform"), PersistentDataType.BOOLEAN, true)
        val speedatr: AttributeInstance = this.getAttribute(Attribute.MOVEMENT_SPEED)!!
        val scaleatr: AttributeInstance = this.getAttribute(Attribute.SCALE)!!
        speedatr.addModifier(AttributeModifier(NamespacedKey("tcoww","wwtranform"), 0.05, AttributeModifier.Operation.ADD_NUMBER))
        scaleatr.addModifier(AttributeModifier(NamespacedKey("tcoww","wwtranform"), 0.1, AttributeModifier.Operation.ADD_NUMBER))
    }

    /**
     * Undoes tfWerewolf in the same steps; returns at once if the player is not in werewolf form.
     */
    fun Player.tfHuman() {
        if (!this.isTransformed()) return
        skinUtils.unApplySkin(this)
        this.persistentDataContainer.set(NamespacedKey("tcoww","wwtranform"), PersistentDataType.BOOLEAN, false)
        val speedatr: AttributeInstance = this.getAttribute(Attribute.MOVEMENT_SPEED)!!
        val scaleatr: AttributeInstance = this.getAttribute(Attribute.SCALE)!!
        speedatr.removeModifier(NamespacedKey("tcoww","wwtranform"))
        scaleatr.removeModifier(NamespacedKey("tcoww","wwtranform"))
    }

    /**
     * A player with no flag set counts as human.
     */
    fun Player.isTransformed(): Boolean = this.persistentDataContainer.getOrDefault(NamespacedKey("tcoww","wwtranform"), PersistentDataType.BOOLEAN, false)

    fun Player.getRole(): Role? = Role.getRole(this)
}
