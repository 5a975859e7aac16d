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
    var pictureEvent = ArrayList<MaterialOutEntity.CommonEnt>()
    var pictureEventList = ArrayList<MaterialOutEntity.CommonEnt>()
    var mfilter = NewFilter(this)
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
        // The count comes from pictureEvent, the list on screen. pictureEventList is the source
        // the filter searches.
        return pictureEvent.size
    }

    override fun onBindViewHolder(holder: GeneralListViewHolder, position: Int) {
        val eventList = pictureEvent[position]
        holder.generalListItem(eventList)
        // itemClick is lateinit, so a tap before setClickListener has been called throws
        // UninitializedPropertyAccessException.
        holder.listItemText.setOnClickListener { itemClick(eventList)}
    }

    fun updateDataList(newListItems: MutableList<MaterialOutEntity.CommonEnt>) {
        // The diff is calculated before pictureEvent is cleared, because calculateDiff reads the
        // old contents right away. The dispatch comes after the swap so the positions match the
        // new data.
        val diffResult = DiffUtil.calculateDiff(GeneralListItemDiffCallback(this.pictureEvent, newListItems))
        pictureEvent.clear()
        pictureEvent.addAll(newListItems)
        diffResult.dispatchUpdatesTo(this)
    }

    fun setClickListener(itemClick: (MaterialOutEntity.CommonEnt) -> Unit) {
        this.itemClick = itemClick
    }

    inner class NewFilter(var mAdapter: GeneralListAdapter) : Filter() {
        override fun performFiltering(charSequence: CharSequence): FilterResults {
            // The matches are gathered in a list of their own: this runs on the filter's worker
            // thread, while pictureEvent is the list on screen.
            val filtered = ArrayList<MaterialOutEntity.CommonEnt>()
            val filterResults = FilterResults()
            if (charSequence.isNotEmpty()) {
                // The query is lowercased and trimmed of spaces and control characters, so "  Pipa
                // " matches "pipa besi".
                val charSearch = charSequence.toString().toLowerCase().trim { it <= ' ' }
                for (material in pictureEventList) {
                    if (material.parameterName.toLowerCase().contains(charSearch)) {
                        filtered.add(material)
                    }
                }
            } else {
                filtered.addAll(pictureEventList)
            }
            filterResults.values = filtered
            filterResults.count = filtered.size
            return filterResults
        }

        /**
         * Runs on the main thread. The matches replace the list on screen, diffed against it;
         * pictureEventList keeps every item for later searches.
         */
        override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
            mAdapter.updateDataList(filterResults.values as MutableList<MaterialOutEntity.CommonEnt>)
        }
    }
}
