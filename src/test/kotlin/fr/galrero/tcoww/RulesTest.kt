/*
 * Each test builds its own Host and checks one rule behind the jobs in JobsTest. These rules are
 * the Game Config counting, the conditions on a night kill, how a revival uses up the life potion,
 * the choice menus for poison and the crystal ball, and a full cycle without voice chat. Results
 * are read from player data, inventories and printed lines, as in JobsTest.
 */
package fr.galrero.tcoww

import org.bukkit.GameMode
import org.bukkit.Material
import org.bukkit.inventory.meta.Damageable
import org.bukkit.potion.PotionEffectType
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** The rules, branches and error paths the jobs rest on. */
class RulesTest {

    @Test
    fun `Game Config clicks move one role at a time and the game hands out those counts`() {
        val host = Host(pct = 25)
        host.players += listOf("ann", "bob", "cal", "dan")
        host.run("join ann", "join bob", "join cal", "join dan", "join gm", "op gm", "mode gm creative", "gm /game start")
        fun counts() = (0..5).map { slot ->
            val item = host.player("gm").openInventory.getItem(slot)
            // A slot holding an item with damage 1 counts as 0; any other slot counts its item
            // amount.
            if ((item.itemMeta as Damageable).damage == 1) 0 else item.amount
        }
        assertEquals(listOf(3, 1, 0, 0, 0, 0), counts())
        // A left click moves one player into that slot's role and a right click moves one back.
        // For example, "1" gives 2 villagers and 2 werewolves, "1 right" undoes it, "2 right" on
        // the empty child slot does nothing, and "0" takes the werewolf back into the villagers.
        val expected = mapOf(
            "1" to listOf(2, 2, 0, 0, 0, 0), "1 right" to listOf(3, 1, 0, 0, 0, 0), "2 right" to listOf(3, 1, 0, 0, 0, 0),
            "3" to listOf(2, 1, 0, 1, 0, 0), "0" to listOf(3, 0, 0, 1, 0, 0),
        )
        expected.forEach { (click, after) ->
            host.run("gm click $click")
            assertEquals(after, counts(), "after click $click")
        }
        host.run("gm close", "gm button 1")
        assertEquals(mapOf("tcoww:villager" to 3, "tcoww:fortune_teller" to 1), host.players.groupingBy(host::role).eachCount())
    }

    @Test
    fun `night kill needs the night, a transformed werewolf, a villager victim, and one kill a night`() {
        // 50 percent of four players gives two werewolves and two villagers.
        val host = Host(pct = 50)
        host.startGame("ann", "bob", "cal", "dan")
        val (wolf, other) = host.players.filter { host.role(it) == "tcoww:werewolf" }
        val (first, second) = host.players.filter { host.role(it) == "tcoww:villager" }
        host.run("tick 40", "$wolf hold 9", "$wolf use", "$wolf hit $first")
        host.until("NIGHT")
        // At night, these hits do not kill: one from the second werewolf, one on a fellow
        // werewolf, and a second kill by the same werewolf. Only first dies.
        host.run("tick 1", "$other hit $first", "$wolf hit $other", "$wolf hit $first", "$wolf hit $second", "tick 1")
        val deaths = host.server.output.filter { "Vous étes mort..." in it }
        assertEquals(listOf("[$first] Vous étes mort... Mais vous pouvez être encore résucité."), deaths)
        host.run("$other hold 9", "$other use")
        assertTrue(setOf(host.skin(wolf), host.skin(other)).all { it in setOf("fur-a", "fur-b") })
    }

    @Test
    fun `a revival by power save or the life potion menu uses the potion up, and the link then does nothing`() {
        val byCommand = Host(pct = 33)
        val (_, victim, witch) = byCommand.nightKill()
        byCommand.run("$witch /power save $victim")
        assertEquals(byCommand.at(2.0 * byCommand.players.indexOf(victim), 64.0, 0.0), byCommand.player(victim).location)
        // The save prints the single revive line, and link 1 afterwards prints nothing, so the
        // total is 1.
        assertEquals(1, byCommand.run("$witch link 1").size + byCommand.server.output.count { "Vous avez été résucité." in it })

        val byMenu = Host(pct = 33)
        val (_, dead, healer) = byMenu.nightKill()
        // The life potion is in slot 10. Its menu lists one player head, the victim, in slot 0.
        assertPrinted(byMenu.run("$healer hold 10", "$healer use"), "  0: player head")
        assertPrinted(byMenu.run("$healer click 0"), "[$dead] Vous avez été résucité.")
        assertEquals(listOf("Potion de poison"), byMenu.items(healer))
    }

    @Test
    fun `the poison and crystal ball menus act on the chosen player`() {
        // A thirty-second day keeps the whole test in daylight.
        val host = Host(pct = 25, day = 30)
        host.startGame("ann", "bob", "cal", "dan", clicks = listOf("3", "4"))
        val (wolf, seer, witch) = listOf("werewolf", "fortune_teller", "witch").map(host::withRole)
        val wolfSlot = host.players.indexOf(wolf)
        // In both menus, a player's slot is that player's index in players.
        assertPrinted(host.run("$seer hold 9", "$seer use", "$seer click $wolfSlot"), "[$seer] $wolf est Loup-Garou")
        // Using the crystal ball puts a cooldown on GLASS and closes the menu.
        assertTrue(host.player(seer).getCooldown(Material.GLASS) > 0)
        assertNull(host.player(seer).openInventory)
        // Closing the poison menu without choosing keeps both potions.
        host.run("$witch hold 9", "$witch use", "$witch close")
        assertEquals(2, host.items(witch).size)
        host.run("$witch use", "$witch click $wolfSlot")
        assertTrue(host.player(wolf).hasPotionEffect(PotionEffectType.WITHER))
        assertEquals(listOf("Potion de vie"), host.items(witch))
    }

    @Test
    fun `a game runs through day and night on a server without voice chat`() {
        // With voice chat off, the server still goes through night, with every player asleep, and
        // back to day.
        val host = Host(voicechat = false)
        host.startGame("ann", "bob")
        host.until("NIGHT")
        host.run("tick 1")
        assertTrue(host.players.all { host.player(it).isSleeping })
        assertPrinted(host.until("DAY"), "[bob] Le jour se lève.")
        assertEquals(GameMode.ADVENTURE, host.player("ann").gameMode)
    }
}
