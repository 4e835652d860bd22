/*
 * Helpers for bed blocks: they check whether a block holds bed data, find the head half of a
 * two-block bed, and read whether the bed is occupied.
 */
package fr.galrero.tcoww.utils

import org.bukkit.block.Block
import org.bukkit.block.data.type.Bed

object BedGestion {

    fun isBed(block: Block): Boolean = with(block) {
        return blockData is Bed
    }

    /**
     * The block must be a bed, or the cast fails. A foot part steps one block in the bed's facing
     * direction, which leads to the head. A head part returns itself.
     */
    fun getHeadBed(block: Block): Block = with(block) {
        val bedData = blockData as Bed

        //Pied du lit
        if (bedData.part == Bed.Part.FOOT) {
            return getRelative(bedData.facing)
        }

        // Tête du lit
        return this
    }

    fun isOccupied(block: Block): Boolean = with(block) {
        val bedData = blockData as Bed
        return bedData.isOccupied
    }
}
