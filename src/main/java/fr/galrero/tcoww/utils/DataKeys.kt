/*
 * Holds the plugin-namespaced keys used to tag persistent data: dead, power, insomnia and tools.
 */
package fr.galrero.tcoww.utils

import fr.galrero.tcoww.Tcoww
import org.bukkit.NamespacedKey

data object DataKeys {
    val playerDead: NamespacedKey = NamespacedKey(Tcoww.instance, "dead")

    val powerItems = NamespacedKey(Tcoww.instance, "power")

    val insomnia = NamespacedKey(Tcoww.instance, "insomnia")

    val toolsItems = NamespacedKey(Tcoww.instance, "tools")
}
