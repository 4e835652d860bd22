/*
 * Holds one skin's texture value and signature so Bukkit's configuration can read and write it
 * under the keys value and signature.
 */
package fr.galrero.tcoww.utils.skins

import org.bukkit.configuration.serialization.ConfigurationSerializable

data class WerewolfSkin(val value: String, val signature: String): ConfigurationSerializable {

    /**
     * A missing key or a non-string value makes the cast throw.
     */
    constructor(args: MutableMap<String, Any>) : this(
        args["value"] as String,
        args["signature"] as String
    )

    override fun serialize(): MutableMap<String, String> {
        val data: MutableMap<String, String> = HashMap()
        data["value"] = value
        data["signature"] = signature
        return data
    }
}
