/*
 * Each test builds its own Host, so it gets a fresh folder, config and server, and no state is
 * shared between tests. A test drives that Host with console lines and then checks the printed
 * lines, the config.yml the plugin writes back, or the players' state. Role lookups only work
 * after startGame, because roles are read from each player's data and names are looked up in the
 * players list. The phase tests move with real time through until(), while "tick" lines advance
 * the server without waiting.
 */
package fr.galrero.tcoww

import org.bukkit.GameMode
import org.bukkit.attribute.Attribute
import org.bukkit.configuration.file.FileConfiguration
import org.bukkit.entity.Mannequin
import org.bukkit.potion.PotionEffectType
import org.bukkit.scoreboard.Team
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** One test for each job of shared/JOBS.md, in its order. */
class JobsTest {

    /**
     * Unlike startGame, this leaves gm out of creative mode. Each entry is an "x y z" string used
     * both to place the bed and to click it, with 20 ticks run before the next click, as test 02
     * also does before each further click.
     */
    private fun Host.bedTool(vararg beds: String) {
        run("join gm", "op gm", "gm /tools location bed", "gm hold 0")
        beds.forEach { run("bed $it", "gm use $it", "tick 20") }
    }

    @Test
    fun `01 enable writes the bundled config and registers commands, roles and the team`() {
        val host = Host(writeConfig = false)
        assertPrinted(host.server.output, "Enabled tcoww")
        assertEquals(javaClass.getResource("/config.yml")!!.readText(), host.configFile.readText())
        val roots = host.server.dispatcher.root.children.map { it.name }
        // The check includes the namespaced "tcoww:tools" as well as the plain "tools", so both
        // forms must be root children of the dispatcher.
        assertTrue(roots.containsAll(listOf("tools", "game", "vote", "reload-commands", "exclude", "power", "timegest", "tcoww:tools")))
        val team = host.server.scoreboardManager.mainScoreboard.getTeam("NoCollision")
        assertEquals(Team.OptionStatus.NEVER, team.getOption(Team.Option.COLLISION_RULE))
        val menu = host.run("join gm", "op gm", "gm /game start")
        // The Game Config menu prints one indented line per item, and six are expected, the same
        // six slots RulesTest reads as role counts.
        assertEquals(6, menu.count { it.startsWith("[gm]   ") })
    }

    @Test
    fun `02 bed tool stores a bed head once`() {
        val host = Host()
        // The bed is placed before the tool is taken, so the first click in this test already
        // lands on a bed.
        host.run("join gm", "op gm", "bed 4 64 4", "gm /tools location bed", "gm hold 0")
        assertPrinted(host.run("gm use 4 64 4"), "[gm] Bed location add.")
        assertPrinted(host.run("tick 20", "gm use 4 64 5"), "[gm] Bed location already exists.")
        assertPrinted(host.run("tick 20", "gm use 8 64 8"), "[gm] It's not a bed...")
        assertEquals(listOf(host.at(4.0, 64.0, 4.0)), FileConfiguration.load(host.configFile).getList("bed-locations"))
    }

    @Test
    fun `03 list beds with teleport and remove links`() {
        val host = Host()
        host.bedTool("4 64 4", "6 64 4")
        val out = host.run("gm /tools location bed get")
        assertPrinted(out, "[gm] Current bed locations :")
        // Links are numbered across the whole list, two per bed: the bed at 0-based index k gets
        // teleport 2k+1 and remove 2k+2, so the second bed gets 3 and 4.
        assertPrinted(out, "[4.0, 64.0, 4.0] <1:teleport> <2:remove>")
        assertPrinted(out, "[6.0, 64.0, 4.0] <3:teleport> <4:remove>")
        host.run("gm link 3")
        // The teleport lands on the stored block coordinates themselves, with no offset.
        assertEquals(host.at(6.0, 64.0, 4.0), host.player("gm").location)
    }

    @Test
    fun `04 remove a bed by index or by its link`() {
        val host = Host()
        host.bedTool("4 64 4", "6 64 4", "8 64 4")
        // The index is 0-based: with beds at x 4, 6 and 8, removing 1 drops x 6. The reprinted
        // list renumbers its links, so x 8 now owns links 3 and 4.
        val out = host.run("gm /tools location bed remove 1")
        assertNotPrinted(out, "[6.0, 64.0, 4.0]")
        assertPrinted(out, "[8.0, 64.0, 4.0] <3:teleport> <4:remove>")
        // After the renumbering, link 2 is the remove link of the first entry, x 4, which leaves
        // only x 8 in the file.
        host.run("gm link 2")
        assertEquals(listOf(host.at(8.0, 64.0, 4.0)), FileConfiguration.load(host.configFile).getList("bed-locations"))
    }

    @Test
    fun `05 spawn and lobby tools store the point above the clicked block`() {
        val host = Host()
        // The two tools are given in command order, which puts spawn in slot 0 and lobby in slot
        // 1, matching the hold lines below.
        host.run("join gm", "op gm", "gm /tools location spawn", "gm /tools location lobby", "gm hold 0")
        assertPrinted(host.run("gm use 3 63 7"), "[gm] Spawn location set.")
        assertPrinted(host.run("gm hold 1", "gm use 5 70 5"), "[gm] Lobby location set.")
        val config = FileConfiguration.load(host.configFile)
        // The stored point is one block above the clicked one: a click at y 63 stores y 64, and a
        // click at y 70 stores y 71.
        assertEquals(host.at(3.0, 64.0, 7.0), config.getLocation("spawn-location"))
        assertEquals(host.at(5.0, 71.0, 5.0), config.getLocation("lobby-location"))
    }

    @Test
    fun `06 reload reads config yml again and registers the werewolf skins`() {
        val host = Host()
        host.bedTool("4 64 4")
        // The type tag must still be present after the bed tool has written config.yml, so that
        // the replace below finds the exact "werewolf-skins:\n" text.
        assertTrue("==: fr.galrero.tcoww.utils.skins.WerewolfSkin" in host.configFile.readText())
        // With the two configured skins, tcoww_2 is unknown, and adding a third entry makes it
        // known. This shows the ids run tcoww_0, tcoww_1, and so on, one per list entry.
        assertFalse(host.knowsSkin("tcoww_2"))
        host.configFile.writeText(host.configFile.readText().replace("werewolf-skins:\n",
            "werewolf-skins:\n- {==: fr.galrero.tcoww.utils.skins.WerewolfSkin, value: fur-c, signature: sig-c}\n"))
        host.run("gm /tools reload")
        assertTrue(host.knowsSkin("tcoww_2"))
    }

    @Test
    fun `07 custom item by name, an unknown name fails`() {
        val host = Host()
        host.run("join gm", "op gm", "gm /tools customitem CrystalBall")
        assertEquals(listOf("Boule de cristal"), host.items("gm"))
        assertPrinted(host.run("gm /tools customitem Nothing"), "[gm] An unexpected error occurred")
        assertEquals(1, host.items("gm").size)
    }

    @Test
    fun `08 a configured game hands out roles, items and the spawn`() {
        // 33 percent of three players gives one werewolf, and clicking slot 4 turns one villager
        // into the witch, so each role appears exactly once.
        val host = Host(pct = 33)
        val out = host.startGame("ann", "bob", "cal", clicks = listOf("4"))
        assertEquals(setOf("tcoww:villager", "tcoww:werewolf", "tcoww:witch"), host.players.map(host::role).toSet())
        host.players.forEach {
            assertPrinted(out, "[$it] Votre role est")
            assertEquals(GameMode.ADVENTURE, host.player(it).gameMode)
            // Every player is sent to the spawn-location that Host wrote, which is 10 64 10.
            assertEquals(host.at(10.0, 64.0, 10.0), host.player(it).location)
        }
        // Names come back in inventory order, so the poison potion sits before the life potion.
        assertEquals(listOf("Potion de poison", "Potion de vie"), host.items(host.withRole("witch")))
        assertEquals(listOf("Os de transformation"), host.items(host.withRole("werewolf")))
        // The cycle opens on DAY as soon as Start is pressed.
        assertEquals("DAY", host.phase())
    }

    @Test
    fun `09 stop ends the game without a result, then sends players to the lobby`() {
        val host = Host()
        host.startGame("ann", "bob")
        val out = host.run("gm /game stop")
        assertPrinted(out, "[ann] La partie est terminée !")
        // A stop prints the end message without any victory line.
        assertNotPrinted(out, "Victoire")
        assertEquals(GameMode.SPECTATOR, host.player("bob").gameMode)
        // Players stay spectators until 200 ticks later, when they come back in adventure mode at
        // the lobby point, 100 64 100, and the werewolf has lost its items.
        host.run("tick 200")
        assertEquals(GameMode.ADVENTURE, host.player("bob").gameMode)
        assertEquals(host.at(100.0, 64.0, 100.0), host.player("bob").location)
        assertEquals(emptyList<String>(), host.items(host.withRole("werewolf")))
    }

    @Test
    fun `10 the cycle goes day, vote, night, dusk, day with world time following`() {
        // The Host defaults give phases of 1, 1, 2 and 1 seconds for day, vote, night and
        // crepuscular, so until() reaches each phase within its 300 polls.
        val host = Host()
        host.startGame("ann", "bob")
        val world = host.server.getWorld("world")
        // On the first evening the vote message says no vote is held, which matches test 11.
        assertPrinted(host.until("VOTE"), "[ann] Le jour se couche, ce soir aucun vote n'est organisé.")
        // A short wait lets the world clock move into the phase's span. The spans checked are
        // under 12000 for day, 12000 to 13000 for vote, 13000 to 23000 for night, and 23000 to
        // 23999 for crepuscular.
        host.run("wait 0.1")
        assertTrue(world.time in 12000..13000)
        // One more tick is needed after NIGHT is reached before the night messages appear and the
        // players lie in the beds set by startGame.
        val night = host.until("NIGHT") + host.run("tick 1")
        assertPrinted(night, "[bob] La lune se lève")
        assertPrinted(night, "[${host.withRole("werewolf")}] Vous pouvez vous transformer.")
        assertTrue(host.player("ann").isSleeping && host.player("bob").isSleeping)
        assertTrue(world.time in 13000..23000)
        host.until("CREPUSCULAR")
        host.run("wait 0.1")
        assertTrue(world.time in 23000..23999)
        assertPrinted(host.until("DAY"), "[ann] Le jour se lève.")
        assertTrue(world.time < 12000)
    }

    @Test
    fun `11 votes count from the second day and the most voted burns`() {
        // A five-second night leaves time to check each NIGHT before the next vote.
        val host = Host(pct = 33, night = 5)
        host.startGame("ann", "bob", "cal")
        val wolf = host.withRole("werewolf")
        val (first, second) = host.players - wolf
        // Outside a vote, /vote cannot be used at all, whether it has an argument or not.
        assertPrinted(host.run("ann /vote bob"), "[ann] Unknown or incomplete command")
        assertPrinted(host.run("ann /vote"), "[ann] Unknown or incomplete command")
        host.until("VOTE")
        host.players.forEach { host.run("$it /vote $wolf") }
        // Votes cast on the first evening are not counted, so no most-voted line is printed.
        assertNotPrinted(host.until("NIGHT"), "a reçu le plus de vote")
        assertPrinted(host.until("VOTE"), "ce soir un vote est organisé.")
        // In the second vote, first votes for wolf and wolf votes for first. Second then opens the
        // vote menu and picks first, whose slot equals first's index in players, so first leads
        // with two votes to one.
        host.run("$first /vote $wolf", "$wolf /vote $first")
        assertPrinted(host.run("$second /vote"), "[$second] inventory Select a player.")
        host.run("$second click ${host.players.indexOf(first)}")
        assertPrinted(host.until("NIGHT"), "[$second] $first a reçu le plus de vote.")
        host.until("CREPUSCULAR")
        // The burn takes effect one tick into CREPUSCULAR, and the loser becomes a spectator.
        host.run("tick 1")
        assertEquals(GameMode.SPECTATOR, host.player(first).gameMode)
    }

    @Test
    fun `12 the bone toggles the werewolf form from the first night, with a cooldown`() {
        // The three-second day and four-second night leave room for the one-second wait after
        // NIGHT and the use lines that follow.
        val host = Host(day = 3, vote = 1, night = 4)
        host.startGame("ann", "bob")
        val wolf = host.withRole("werewolf")
        host.until("NIGHT")
        // The bone is held in slot 9.
        host.run("wait 1", "$wolf hold 9", "$wolf use")
        val fur = host.skin(wolf)
        assertTrue(fur in setOf("fur-a", "fur-b"))
        // In werewolf form, movement speed is 0.12 against 0.1 in normal form, and scale is 1.1.
        assertEquals(0.12, host.player(wolf).getAttribute(Attribute.MOVEMENT_SPEED).value, 1e-9)
        assertEquals(1.1, host.player(wolf).getAttribute(Attribute.SCALE).value, 1e-9)
        // A second use right away is refused, so the fur stays on.
        host.run("$wolf use")
        assertEquals(fur, host.skin(wolf))
        // After 200 ticks, a use reverts the form: the textures property is gone and speed is back
        // to 0.1.
        host.run("tick 200", "$wolf use")
        assertNull(host.skin(wolf))
        assertEquals(0.1, host.player(wolf).getAttribute(Attribute.MOVEMENT_SPEED).value, 1e-9)
        host.run("tick 200", "$wolf use")
        // The test expects the same fur on the next transformation as on the first.
        assertEquals(fur, host.skin(wolf))
    }

    @Test
    fun `13 a transformed werewolf kills a villager at night, who waits in the lobby`() {
        val host = Host(pct = 33)
        // nightKill returns the names in werewolf, villager, witch order.
        val (_, victim, witch) = host.nightKill()
        val out = host.server.output
        assertPrinted(out, "[$victim] Vous étes mort... Mais vous pouvez être encore résucité.")
        assertPrinted(out, "[$witch] Cette nuit, $victim est mort dans d'atroces souffrances.")
        assertFalse(host.player(victim).isSleeping)
        // The victim is not dead for good yet: they are out of bed, invulnerable, and waiting at
        // the lobby point.
        assertTrue(host.player(victim).isInvulnerable)
        assertEquals(host.at(100.0, 64.0, 100.0), host.player(victim).location)
    }

    @Test
    fun `14 the witch revives through her link at the spot where the victim fell`() {
        val host = Host(pct = 33)
        val (_, victim, witch) = host.nightKill()
        // Link 1 is the revive link the witch receives in the death message.
        val out = host.run("$witch link 1")
        assertPrinted(out, "[$victim] Vous avez été résucité.")
        assertPrinted(out, "[$witch] Vous avez résuciter $victim")
        // startGame put player i's bed at x = 2i, y 64, z 0. The victim comes back at that bed,
        // where the night kill found them.
        assertEquals(host.at(2.0 * host.players.indexOf(victim), 64.0, 0.0), host.player(victim).location)
        assertFalse(host.player(victim).isInvulnerable)
        // The revival uses up the life potion.
        assertEquals(listOf("Potion de poison"), host.items(witch))
    }

    @Test
    fun `15 the witch poisons with power kill, which only roles with a power command see`() {
        val host = Host()
        // The default 50 percent of two players gives one werewolf, and clicking slot 4 makes the
        // other player the witch.
        host.startGame("ann", "bob", clicks = listOf("4"))
        val witch = host.withRole("witch")
        val wolf = host.withRole("werewolf")
        assertPrinted(host.run("$witch tab /po"), "suggestions: power")
        // Only roles with a power command can use /power, so the werewolf's attempt is unknown.
        assertPrinted(host.run("$wolf /power kill $witch"), "Unknown or incomplete command")
        host.run("$witch /power kill $wolf")
        assertTrue(host.player(wolf).hasPotionEffect(PotionEffectType.WITHER))
        // Poisoning applies wither and uses up the poison potion.
        assertEquals(listOf("Potion de vie"), host.items(witch))
    }

    @Test
    fun `16 the fortune teller sees a role with power view`() {
        val host = Host()
        // Slot 3 is the fortune teller.
        host.startGame("ann", "bob", clicks = listOf("3"))
        val seer = host.withRole("fortune_teller")
        val wolf = host.withRole("werewolf")
        assertPrinted(host.run("$seer /power view $wolf"), "[$seer] $wolf est Loup-Garou")
        // Right after the view, the seer holds no item, and one tick later the crystal ball is
        // back.
        assertEquals(emptyList<String>(), host.items(seer))
        host.run("tick 1")
        assertEquals(listOf("Boule de cristal"), host.items(seer))
    }

    @Test
    fun `17 an excluded player dies with a corpse and the last team wins`() {
        val host = Host(pct = 33)
        host.startGame("ann", "bob", "cal")
        val (first, second) = host.players - host.withRole("werewolf")
        // Excluding a name that is not playing changes nothing. Excluding first kills them without
        // ending the game, because a villager and the werewolf remain.
        val out = host.run("gm /exclude nobody", "gm /exclude $first")
        assertPrinted(out, "[$first] title: Vous êtes mort.")
        assertNotPrinted(out, "terminée")
        assertEquals(GameMode.SPECTATOR, host.player(first).gameMode)
        // Exactly one mannequin corpse is in the world, and it carries the dead player's UUID.
        val corpse = host.server.getWorld("world").entities.filterIsInstance<Mannequin>().single()
        assertEquals(host.player(first).uniqueId, corpse.profile.uuid())
        // Once the second villager is gone, only the werewolf is left, and the win is announced to
        // players who are already dead too.
        assertPrinted(host.run("gm /exclude $second"), "[$first] Victoire des loups-garous.")
    }

    @Test
    fun `18 a corpse tells who it was and their role, until the vote`() {
        val host = Host(pct = 33)
        host.startGame("ann", "bob", "cal")
        val villager = host.withRole("villager")
        val other = (host.players - villager).first()
        host.run("gm /exclude $villager")
        val out = host.run("$other corpse $villager")
        assertPrinted(out, "[$other] Ceci est le cadavre de $villager.")
        assertPrinted(out, "[$other] Il était Villageois.")
        // The corpse still answers after its player quits the server.
        assertPrinted(host.run("$villager quit", "$other corpse $villager"), "[$other] Ceci est le cadavre de $villager.")
        host.until("VOTE")
        // Corpses are gone once the vote phase begins.
        assertPrinted(host.run("$other corpse $villager"), "No corpse of $villager")
    }

    @Test
    fun `19 sleep brings regeneration and blindness, and only some may leave the bed at night`() {
        val host = Host(pct = 33)
        // Clicking slot 2 makes one villager the child, next to the single werewolf.
        host.startGame("ann", "bob", "cal", clicks = listOf("2"))
        val (wolf, villager, child) = listOf("werewolf", "villager", "child").map(host::withRole)
        host.until("NIGHT")
        host.run("tick 1")
        assertTrue(host.player(villager).hasPotionEffect(PotionEffectType.REGENERATION))
        assertTrue(host.player(villager).hasPotionEffect(PotionEffectType.BLINDNESS))
        // A villager cannot leave the bed at night and keeps regeneration and blindness. The child
        // and the werewolf can leave the bed.
        assertPrinted(host.run("$villager leave-bed"), "[$villager] still in bed")
        assertTrue(host.player(villager).hasPotionEffect(PotionEffectType.REGENERATION))
        assertTrue(host.player(villager).hasPotionEffect(PotionEffectType.BLINDNESS))
        assertPrinted(host.run("$child leave-bed"), "[$child] not in bed")
        assertFalse(host.player(child).hasPotionEffect(PotionEffectType.REGENERATION))
        assertFalse(host.player(child).hasPotionEffect(PotionEffectType.BLINDNESS))
        assertPrinted(host.run("$wolf leave-bed"), "[$wolf] not in bed")
        assertPrinted(host.run("$wolf info"), "voice group werewolf")
        // A villager at night sits in a voice group of its own, named neither none nor werewolf.
        // By day, groups return to none.
        val solo = host.run("$villager info").last().substringAfter("voice group ")
        assertFalse(solo in setOf("none", "werewolf"))
        host.until("DAY")
        assertPrinted(host.run("$villager info"), "voice group none")
    }

    @Test
    fun `20 power items stay unless in creative mode`() {
        val host = Host()
        host.startGame("ann", "bob", clicks = listOf("4"))
        val witch = host.withRole("witch")
        // Power items cannot be dropped or moved into a hopper by a player in adventure mode.
        assertPrinted(host.run("$witch hold 9", "$witch drop"), "[$witch] kept Potion de poison")
        assertPrinted(host.run("$witch move 10"), "[$witch] the hopper cannot take Potion de vie")
        assertEquals(2, host.items(witch).size)
        // gm is in creative mode because startGame set it, so gm can drop the potion. The potion
        // lands in slot 1 because slot 0 holds the bed tool.
        assertPrinted(host.run("gm /tools customitem DeathPotion", "gm hold 1", "gm drop"), "[gm] dropped Potion de poison")
    }

    @Test
    fun `21 wither stops healing`() {
        val host = Host()
        host.startGame("ann", "bob", clicks = listOf("4"))
        val witch = host.withRole("witch")
        val wolf = host.withRole("werewolf")
        // After the first hit, heal restores full health, 20.0. After a hit followed by poison,
        // heal leaves health at 19.0.
        host.run("$witch hit $wolf")
        assertPrinted(host.run("$wolf heal"), "[$wolf] health 20.0")
        host.run("$witch hit $wolf", "$witch /power kill $wolf")
        assertPrinted(host.run("$wolf heal"), "[$wolf] health 19.0")
    }

    @Test
    fun `22 a player away two minutes is killed, one back in time is not`() {
        val host = Host(pct = 33)
        host.startGame("ann", "bob", "cal")
        val (away, back) = host.players - host.withRole("werewolf")
        // back quits and rejoins at once, while away stays out. 2399 ticks is one tick short of
        // 2400, which is two minutes at 20 ticks per second.
        host.run("$away quit", "$back quit", "join $back", "tick 2399")
        assertEquals(GameMode.ADVENTURE, host.player(away).gameMode)
        // The 2400th tick kills away. The game does not end, because the werewolf and back are
        // still playing.
        assertNotPrinted(host.run("tick 1"), "terminée")
        assertEquals(GameMode.SPECTATOR, host.player(away).gameMode)
        assertEquals(GameMode.ADVENTURE, host.player(back).gameMode)
    }

    @Test
    fun `23 reload-commands answers any player`() {
        val host = Host()
        assertPrinted(host.run("join ann", "ann /reload-commands"), "[ann] Commands rechargés !")
    }

    @Test
    fun `24 timegest drives the world time until killed, for operators only`() {
        val host = Host()
        val world = host.server.getWorld("world")
        // A non-operator cannot see /timegest.
        assertPrinted(host.run("join ann", "ann /timegest start"), "[ann] Unknown or incomplete command")
        host.run("join gm", "op gm", "gm /timegest start", "wait 0.5")
        // Half a second of real time moves the world clock into the 3000 to 12500 range.
        assertTrue(world.time in 3000..12500, "time ${world.time}")
        host.run("gm /timegest kill")
        val stopped = world.time
        host.run("wait 0.3")
        // After kill, the world time no longer changes while real time passes.
        assertEquals(stopped, world.time)
    }

    @Test
    fun `25 voice chat groups werewolves and keeps groups at night`() {
        val host = Host()
        host.startGame("ann", "bob")
        val wolf = host.withRole("werewolf")
        val villager = host.withRole("villager")
        host.until("NIGHT")
        host.run("tick 1")
        // At night, neither the werewolf nor the villager can leave their voice group.
        assertPrinted(host.run("$wolf leave-group"), "[$wolf] still in the voice group")
        assertPrinted(host.run("$villager leave-group"), "[$villager] still in the voice group")
        assertPrinted(host.run("$wolf info"), "voice group werewolf")
    }
}
