package com.lanrivio.materialout.misc

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.lanrivio.materialout.R
import com.lanrivio.materialout.data.MaterialOutEntity
import com.lanrivio.materialout.ui.detail.GeneralListItemDiffCallback

class GeneralListAdapter : RecyclerView.Adapter<GeneralListAdapter.GeneralListViewHolder>() {
    var items = ArrayList<MaterialOutEntity.CommonEnt>()
    var allItems = ArrayList<MaterialOutEntity.CommonEnt>()
    var mfilter = ItemFilter(this)
    lateinit var itemClick: (MaterialOutEntity.CommonEnt) -> Unit

    class GeneralListViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
        var listItemText = itemView.findViewById<TextView>(R.id.list_item_row_txt)
        fun generalListItem (listItem: MaterialOutEntity.CommonEnt) {
            listItemText.text = listItem.parameterName
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GeneralListViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_general_list, parent, false)
        return GeneralListViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        // The count comes from items, the list on screen. allItems is the source the filter searches.
        return items.size
    }

    override fun onBindViewHolder(holder: GeneralListViewHolder, position: Int) {
        val item = items[position]
        holder.generalListItem(item)
        // itemClick is lateinit, so a tap before setClickListener has been called throws
        // UninitializedPropertyAccessException.
        holder.listItemText.setOnClickListener { itemClick(item)}
    }

    fun updateDataList(newListItems: MutableList<MaterialOutEntity.CommonEnt>) {
        // The diff is calculated before items is cleared, because calculateDiff reads the
        // old contents right away. The dispatch comes after the swap so the positions match the
        // new data.
        val diffResult = DiffUtil.calculateDiff(GeneralListItemDiffCallback(this.items, newListItems))
        items.clear()
        items.addAll(newListItems)
        diffResult.dispatchUpdatesTo(this)
    }

    fun setClickListener(itemClick: (MaterialOutEntity.CommonEnt) -> Unit) {
        this.itemClick = itemClick
    }

    inner class ItemFilter(var mAdapter: GeneralListAdapter) : Filter() {
        override fun performFiltering(charSequence: CharSequence): FilterResults {
            // The matches are gathered in a list of their own: this runs on the filter's worker
            // thread, while items is the list on screen.
            val filtered = ArrayList<MaterialOutEntity.CommonEnt>()
            val filterResults = FilterResults()
            if (charSequence.isNotEmpty()) {
                // The query is lowercased and trimmed of spaces and control characters, so "  Pipa
                // " matches "pipa besi".
                val charSearch = charSequence.toString().toLowerCase().trim { it <= ' ' }
                for (material in allItems) {
                    if (material.parameterName.toLowerCase().contains(charSearch)) {
                        filtered.add(material)
                    }
                }
            } else {
                filtered.addAll(allItems)
            }
            filterResults.values = filtered
            filterResults.count = filtered.size
            return filterResults
        }

        /**
         * Runs on the main thread. The matches replace the list on screen, diffed against it;
         * allItems keeps every item for later searches.
         */
        override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
            mAdapter.updateDataList(filterResults.values as MutableList<MaterialOutEntity.CommonEnt>)
        }
    }
}
