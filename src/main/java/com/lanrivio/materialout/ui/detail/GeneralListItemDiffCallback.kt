/*
 * Tells DiffUtil how an old and a new list of MaterialOutEntity.CommonEnt differ, so that only the
 * changed rows of a list are updated.
 */
package com.lanrivio.materialout.ui.detail

import androidx.recyclerview.widget.DiffUtil
import com.lanrivio.materialout.data.MaterialOutEntity

class GeneralListItemDiffCallback(private val old: List<MaterialOutEntity.CommonEnt>, private val new: List<MaterialOutEntity.CommonEnt>) : DiffUtil.Callback() {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Two entries count as the same row when their ID values are equal, even if other fields
        // changed.
        return old[oldItemPosition].ID == new[newItemPosition].ID
    }

    override fun getOldListSize(): Int {
        return old.size
    }

    override fun getNewListSize(): Int {
        return new.size
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Uses the entity's equals to decide whether a row that was matched by ID needs redrawing.
        return old[oldItemPosition] == new[newItemPosition]
    }

    /**
     * The base implementation returns null, so a changed row gets a full rebind rather than a
     * partial update.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        // Implement method if you're going to use ItemAnimator
        return super.getChangePayload(oldItemPosition, newItemPosition)
    }

}
