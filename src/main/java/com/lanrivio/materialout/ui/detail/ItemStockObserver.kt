/*
 * Fills the request form in FragmentNewRequest when the stock record for the picked material
 * arrives. It stores the record, shows the ready volume and rebuilds the unit chips. It also
 * copies unit, pjg and koef into the form's bundleDataHeader. The first chip gets
 * DivideClickListener, and a second chip with MultiplyClickListener appears only when the record's
 * unit2 differs from unit. A null record leaves one chip that can't be clicked or checked.
 */
package com.lanrivio.materialout.ui.detail

import android.widget.TextView
import androidx.lifecycle.Observer
import com.google.android.material.chip.Chip
import com.lanrivio.materialout.R
import com.lanrivio.materialout.data.MaterialOutEntity

class ItemStockObserver(val fragment: FragmentNewRequest) : Observer<MaterialOutEntity.MaterialOutItemStockEnt> {
    override fun onChanged(itemStock: MaterialOutEntity.MaterialOutItemStockEnt?) {
        if (itemStock != null) {
            fragment.chosenItemStock = itemStock

            // Shows the ready stock in the first unit; FormTest expects 430.0 for its first item.
            fragment.v.findViewById<TextView>(R.id.ready_stock_vol_textview).setText(fragment.chosenItemStock.latestVol.toString())

            // FormTest's pick helper waits for this 0.00 as its sign that a stock record has been
            // applied.
            fragment.v.findViewById<TextView>(R.id.idle_stock_vol_textview).setText("0.00")

            // Clearing first makes a new stock result replace the earlier chips instead of adding
            // to them.
            fragment.chipGroup.removeAllViews()
            val chipChoice1 = Chip(fragment.chipGroup.context, null, R.attr.CustomChipChoiceStyle)
            chipChoice1.setText(fragment.chosenItemStock.unit)
            chipChoice1.setClickable(true)
            chipChoice1.setCheckable(true)
            chipChoice1.setTag("unit1")

            fragment.chipGroup.addView(chipChoice1)

            // Unit2 starts equal to Unit, so a single-unit item still has both set; the branch
            // below overwrites it when a second unit exists.
            fragment.bundleDataHeader.Unit = fragment.chosenItemStock.unit
            fragment.bundleDataHeader.Unit2 = fragment.chosenItemStock.unit
            fragment.bundleDataHeader.pjg = fragment.chosenItemStock.pjg
            fragment.bundleDataHeader.koef = fragment.chosenItemStock.koef

            chipChoice1.setOnClickListener(DivideClickListener(this))

            // Equal units, as with FormTest's M3 item, give a single chip.
            if (itemStock.unit != itemStock.unit2) {
                val chipChoice2 = Chip(fragment.chipGroup.context, null, R.attr.CustomChipChoiceStyle)
                chipChoice2.setText(fragment.chosenItemStock.unit2)
                chipChoice2.setTag("unit2")
                chipChoice2.setClickable(true)
                chipChoice2.setCheckable(true)

                fragment.chipGroup.addView(chipChoice2)
                fragment.bundleDataHeader.Unit2 = fragment.chosenItemStock.unit2

                chipChoice2.setOnClickListener(MultiplyClickListener(this))
            }
            fragment.chipGroup.refreshDrawableState()
            // With single selection, checking one unit chip unchecks the other.
            fragment.chipGroup.isSingleSelection = true
            fragment.loopViews(fragment.chipGroup)
            fragment.isEdited = true
        } else {
            //jika item tidak tersedia

            fragment.chipGroup.removeAllViews()
            // This chip has no tag and no listener, so nothing converts while the item is
            // unavailable.
            val chipChoice1 = Chip(fragment.chipGroup.context, null, R.attr.CustomChipChoiceStyle)
            chipChoice1.setText(fragment.getString(R.string.not_available))
            chipChoice1.setClickable(false)
            chipChoice1.setCheckable(false)
            fragment.chipGroup.addView(chipChoice1)
        }

    }
}
