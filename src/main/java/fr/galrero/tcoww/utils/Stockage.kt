/*
 * Process-wide mutable maps keyed by player UUID and shared across the plugin; Skin reads and
 * writes oldPlayerSkin and wwPlayerFur.
 */
package fr.galrero.tcoww.utils

import java.util.UUID
import net.skinsrestorer.api.property.SkinIdentifier
import org.bukkit.Location

object Stockage {
    var backLocation = mutableMapOf<UUID,Location>()
    var vote = mutableMapOf<UUID,UUID>()
    var oldPlayerSkin = mutableMapOf<UUID,SkinIdentifier?>()
    var wwPlayerFur = mutableMapOf<UUID,Int>()
}
