/*
 * Phases of the day cycle, which TimeGestion steps through in declaration order.
 */
package fr.galrero.tcoww.game

enum class Phase {
    DAY, VOTE, NIGHT, CREPUSCULAR,
}
