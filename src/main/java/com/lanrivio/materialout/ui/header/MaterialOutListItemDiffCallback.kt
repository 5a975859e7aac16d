/*
 * Lets DiffUtil work out how a list of material-out headers changed: rows are matched by ID first,
 * then matched rows are compared with equals to see whether their content changed.
 */
package com.lanrivio.materialout.ui.header

import androidx.recyclerview.widget.DiffUtil
import com.lanrivio.materialout.data.MaterialOutEntity.MaterialOutHeaderEnt

class MaterialOutListItemDiffCallback(
    private val old: List<MaterialOutHeaderEnt>,
    private val new: List<MaterialOutHeaderEnt>
) : DiffUtil.Callback() {
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        old[oldItemPosition].ID == new[newItemPosition].ID

    override fun getOldListSize(): Int = old.size
    override fun getNewListSize(): Int = new.size
    /**
     * Called only for pairs already matched by ID; returning false makes DiffUtil report that row
     * as changed.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        old[oldItemPosition] == new[newItemPosition]
}
