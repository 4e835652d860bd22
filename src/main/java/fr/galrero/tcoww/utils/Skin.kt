/*
 * Switches players between their usual SkinsRestorer skin and a werewolf skin. reloadSkin
 * registers the value and signature pairs from config as custom skins named tcoww_0, tcoww_1 and
 * so on. applyWerewolfFur first saves the player's current skin id in Stockage, then applies that
 * player's assigned fur. unApplySkin restores the saved id, or clears it if none was saved.
 */
package fr.galrero.tcoww.utils

import java.util.UUID
import kotlin.jvm.optionals.getOrNull
import kotlin.random.Random
import net.skinsrestorer.api.SkinsRestorer
import net.skinsrestorer.api.property.SkinProperty
import org.bukkit.entity.Player
import org.bukkit.plugin.Plugin

class Skin(private val plugin: Plugin, private val skinsRestorer: SkinsRestorer) {
    var maxSkinId = 0
        private set

    init {
        reloadSkin()
    }

    fun reloadSkin(){
        val skinsValue = plugin.config.getStringList("wwskinsvalue")
        val skinsSignature = plugin.config.getStringList("wwskinssignature")
        // Clearing the cached fur ids makes every player draw again against the new skin count.
        Stockage.wwPlayerFur.clear()
        maxSkinId = 0
        // zip stops at the shorter list, so any unmatched entries are ignored. maxSkinId ends up
        // as the last index, for example 3 for four pairs, and stays 0 when there are no pairs.
        skinsValue.zip(skinsSignature).withIndex().forEach { (index,items) ->
            val (value,signature) = items
            skinsRestorer.skinStorage.setCustomSkinData("tcoww_${index}",
                SkinProperty.of(value, signature)
            )
            maxSkinId = index
        }
    }

    fun applyWerewolfFur(player: Player) {
        val skin = skinsRestorer.playerStorage.getSkinIdOfPlayer(player.uniqueId)
        Stockage.oldPlayerSkin[player.uniqueId] = skin.getOrNull()
        val result = skinsRestorer.skinStorage.findOrCreateSkinData("tcoww_${getWerewolfFur(player.uniqueId)}")
        // The player's skin is left unchanged, but their old skin has already been recorded.
        if (result.isEmpty) {
            return
        }
        skinsRestorer.playerStorage.setSkinIdOfPlayer(player.uniqueId, result.get().identifier)
        skinsRestorer.getSkinApplier(Player::class.java).applySkin(player)
    }
    fun unApplySkin(player: Player){
        // This is null both when nothing was saved and when the player had no skin id, and in
        // either case the id is removed.
        val skin = Stockage.oldPlayerSkin[player.uniqueId]
        if (skin == null){
            skinsRestorer.playerStorage.removeSkinIdOfPlayer(player.uniqueId)
        } else {
            skinsRestorer.playerStorage.setSkinIdOfPlayer(player.uniqueId,skin)
        }
        skinsRestorer.getSkinApplier(Player::class.java).applySkin(player)
    }
    private fun getWerewolfFur(playerUUID: UUID): Int {
        return Stockage.wwPlayerFur[playerUUID] ?: randomFur(playerUUID)
    }
    private fun randomFur(playerUUID: UUID): Int{
      // Seeding the generator from the UUID's two halves makes the same player draw the same id
      // after each reload.
      val id = if (maxSkinId == 0) 0 else Random(playerUUID.mostSignificantBits xor playerUUID.leastSignificantBits).nextInt(maxSkinId)
        Stockage.wwPlayerFur[playerUUID] = id
        return id
    }
}
