package fr.galrero.tcoww

import java.io.File
import java.nio.file.Files
import net.skinsrestorer.api.SkinsRestorerProvider
import org.bukkit.Location
import org.bukkit.NamespacedKey
import org.bukkit.Server
import org.bukkit.entity.Player
import org.bukkit.persistence.PersistentDataType
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Assertions.fail

/**
 * The stand-in server, made in a folder of its own with tcoww loaded from paper-plugin.yml, driven
 * by console lines. The config has second-long phases, a lobby, a spawn and two werewolf skins.
 */
class Host(
    pct: Int = 50, day: Int = 1, vote: Int = 1, night: Int = 2,
    voicechat: Boolean = true, writeConfig: Boolean = true,
) {
    val folder: File = Files.createTempDirectory("tcoww").toFile()
    val configFile = File(folder, "plugins/tcoww/config.yml")
    val server: Server
    val players = mutableListOf<String>()

    init {
        // The config is written before the server starts so enable finds it. With writeConfig
        // false there is no file, and test 01 expects enable to copy the bundled config.yml.
        if (writeConfig) {
            configFile.parentFile.mkdirs()
            configFile.writeText(
                """
                duration: {day: $day, vote: $vote, night: $night, crepuscular: 1}
                werewolf-default-percentage: $pct
                player-sleep: 0
                spawn-location: {==: org.bukkit.Location, world: world, x: 10.0, y: 64.0, z: 10.0}
                lobby-location: {==: org.bukkit.Location, world: world, x: 100.0, y: 64.0, z: 100.0}
                werewolf-skins:
                - {==: fr.galrero.tcoww.utils.skins.WerewolfSkin, value: fur-a, signature: sig-a}
                - {==: fr.galrero.tcoww.utils.skins.WerewolfSkin, value: fur-b, signature: sig-b}
                """.trimIndent()
            )
        }
        server = Server(folder, voicechat)
        server.start()
    }

    /** Runs console lines and returns what they printed. */
    fun run(vararg lines: String): List<String> {
        // The output list only grows. Slicing from its size before the commands returns just the
        // lines these commands printed.
        val from = server.output.size
        lines.forEach(server::command)
        return server.output.drop(from)
    }

    fun player(name: String): Player = server.getPlayer(name)

    fun role(name: String): String? =
        player(name).persistentDataContainer.get(NamespacedKey("tcoww", "role"), PersistentDataType.STRING)

    /**
     * The first listed player with that role. Throws NoSuchElementException when nobody has it.
     */
    fun withRole(role: String): String = players.first { role(it) == "tcoww:$role" }

    fun skin(name: String): String? = player(name).playerProfile.getProperty("textures")?.value

    fun knowsSkin(id: String) = SkinsRestorerProvider.get().skinStorage.findOrCreateSkinData(id).isPresent

    /**
     * Expects "time" to print exactly one line holding "phase <NAME>"; single() throws otherwise.
     */
    fun phase(): String = run("time").single().substringAfter("phase ")

    /** Lets real time pass, ticking, until the game's cycle is in that phase. */
    fun until(phase: String): List<String> {
        val from = server.output.size
        // At most 300 × 0.05 s = 15 s of real time before failing.
        repeat(300) {
            if (phase() == phase) return server.output.drop(from)
            run("wait 0.05")
        }
        // fail throws, so the return below only satisfies the declared type.
        fail<Unit>("the cycle never reached $phase")
        return emptyList()
    }

    /**
     * An operator "gm" in creative mode sets a bed for each player with the bed tool, runs
     * /game start, clicks the given role slots of Game Config, closes it and presses Start.
     */
    fun startGame(vararg names: String, clicks: List<String> = emptyList()): List<String> {
        players += names
        run("join gm", "op gm", "mode gm creative", "gm /tools location bed", "gm hold 0")
        // Player i's bed is at x = 2·i, y 64, z 0: ann 0, bob 2, cal 4. Revival tests expect the
        // victim back at that spot.
        names.forEachIndexed { i, name -> run("join $name", "bed ${2 * i} 64 0", "gm use ${2 * i} 64 0", "tick 20") }
        run("gm /game start")
        clicks.forEach { run("gm click $it") }
        // Button 1 is Start, so these lines hold the role messages.
        return run("gm close", "gm button 1")
    }

    /** Werewolf, villager and witch; at night the werewolf transforms and kills the villager. */
    fun nightKill(): List<String> {
        // Slot 4 moves one villager to the witch, so with one werewolf the three roles are
        // werewolf, villager and witch.
        startGame("ann", "bob", "cal", clicks = listOf("4"))
        val roles = listOf("werewolf", "villager", "witch").map(::withRole)
        until("NIGHT")
        // Slot 9 holds the bone. Using it transforms the werewolf, and only a transformed
        // werewolf's hit kills. The last tick lets the death be handled.
        run("tick 40", "${roles[0]} hold 9", "${roles[0]} use", "${roles[0]} hit ${roles[1]}", "tick 1")
        return roles
    }

    fun at(x: Double, y: Double, z: Double) = Location(server.getWorld("world"), x, y, z)

    /**
     * Display names as plain text, in inventory slot order, empty slots dropped.
     */
    fun items(name: String) = player(name).inventory.filterNotNull().map { server.plain(it.displayName(), mutableListOf()) }
}

fun assertPrinted(lines: List<String>, text: String) =
    assertTrue(lines.any { text in it }, "no line with \"$text\" in:\n" + lines.joinToString("\n"))

fun assertNotPrinted(lines: List<String>, text: String) =
    assertTrue(lines.none { text in it }, "a line with \"$text\" in:\n" + lines.joinToString("\n"))
