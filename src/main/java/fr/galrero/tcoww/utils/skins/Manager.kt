/*
 * Swaps players' skins for werewolf furs through SkinsRestorer and later restores the skin they
 * had before. handle must run first, because it sets the lateinit skinsRestorer and registers each
 * configured skin as custom skin data named tcoww_<index>. applyWerewolfFur saves the player's
 * current skin id and profile, then picks a fur index and applies it. unapplySkin reads the saved
 * id back. The UUID-keyed maps hold this shared state between those calls.
 */
package fr.galrero.tcoww.utils.skins

import com.destroystokyo.paper.profile.PlayerProfile

import fr.galrero.tcoww.Tcoww

import java.util.UUID

import kotlin.jvm.optionals.getOrNull
import kotlin.random.Random

import net.skinsrestorer.api.SkinsRestorer
import net.skinsrestorer.api.SkinsRestorerProvider
import net.skinsrestorer.api.property.SkinIdentifier
import net.skinsrestorer.api.property.SkinProperty

import org.bukkit.entity.Player

object Manager {

    var maxSkinId = 0
    private lateinit var skinsRestorer: SkinsRestorer
    var oldPlayerSkin = mutableMapOf<UUID, SkinIdentifier?>()
    var oldPlayerProfile = mutableMapOf<UUID, PlayerProfile>()
    var wwPlayerFur = mutableMapOf<UUID, Int>()

    fun handle() {
        this.skinsRestorer = SkinsRestorerProvider.get()
        this.reloadSkin()
    }

    fun reloadSkin() {
        val skinsValue = Tcoww.instance.config.getList("werewolf-skins")?.filterIsInstance<WerewolfSkin>() ?: listOf()
        // Cached fur choices are dropped so each index is picked again against the new skin count;
        // the same count gives a player the same fur again.
        wwPlayerFur.clear()
        maxSkinId = skinsValue.size

        skinsValue.forEachIndexed { index, skin ->
            skinsRestorer.skinStorage.setCustomSkinData("tcoww_$index", SkinProperty.of(skin.value, skin.signature))
        }
    }

    fun applyWerewolfFur(player: Player) {
        val skin = skinsRestorer.playerStorage.getSkinIdOfPlayer(player.uniqueId)
        this.oldPlayerSkin[player.uniqueId] = skin.getOrNull()
        this.oldPlayerProfile[player.uniqueId] = player.playerProfile

        // If no stored skin data is returned, the player's skin is left unchanged.
        val result = skinsRestorer.skinStorage.findOrCreateSkinData("tcoww_${getWerewolfFur(player.uniqueId)}")
        if (!result.isEmpty) {
            skinsRestorer.playerStorage.setSkinIdOfPlayer(player.uniqueId, result.get().identifier)
            skinsRestorer.getSkinApplier(Player::class.java).applySkin(player)
        }
    }

    fun unapplySkin(player: Player) {
        val skin = this.oldPlayerSkin[player.uniqueId]
        // A null entry means the player had no skin id when the fur was applied, or no fur was
        // applied at all, so the id is removed.
        if (skin == null) {
            skinsRestorer.playerStorage.removeSkinIdOfPlayer(player.uniqueId)
        } else {
            skinsRestorer.playerStorage.setSkinIdOfPlayer(player.uniqueId, skin)
        }

        skinsRestorer.getSkinApplier(Player::class.java).applySkin(player)
    }

    private fun getWerewolfFur(playerUUID: UUID): Int {
        return wwPlayerFur[playerUUID] ?: randomFur(playerUUID)
    }

    // Seeded from the player's UUID, so a player keeps the same fur
    private fun randomFur(playerUUID: UUID): Int {
        val id: Int
        if (maxSkinId == 0) {
            id = 0
        } else {
            // With 3 configured skins, nextInt(3) yields 0 to 2, matching tcoww_0 to tcoww_2.
            id = Random(playerUUID.mostSignificantBits xor playerUUID.leastSignificantBits).nextInt(maxSkinId)
        }
        wwPlayerFur[playerUUID] = id
        return id
    }

}
