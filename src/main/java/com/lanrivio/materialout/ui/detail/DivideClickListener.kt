/*
 * Converts the requested volume to the other unit by dividing it by the chosen item stock's koef.
 * It shows latestVol as the ready stock and stores the result in bundleDataHeader.Volume.
 * MultiplyClickListener performs the inverse.
 */
package com.lanrivio.materialout.ui.detail

import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.lanrivio.materialout.R

class DivideClickListener(val listener: ItemStockObserver) : View.OnClickListener {
    override fun onClick(view: View) {
        listener.fragment.v.findViewById<TextView>(R.id.ready_stock_vol_textview).text =
            listener.fragment.chosenItemStock.latestVol.toString()
        try {
            // For example, an entry of 12 with a koef of 4 gives 3.0, which is written back
            // through decimalFormatVolume.
            var volume =
                listener.fragment.v.findViewById<EditText>(R.id.request_volume_editText).text.toString()
                    .toDouble() / listener.fragment.chosenItemStock.koef

            listener.fragment.v.findViewById<EditText>(R.id.request_volume_editText).setText(
                listener.fragment.decimalFormatVolume.format(
                    volume
                ).toString()
            )
            listener.fragment.bundleDataHeader.Volume = volume
        } catch (e: Exception) {
            // Reached when the field does not parse as a number. The field resets to 0.00, but
            // Volume keeps its earlier value.
            listener.fragment.v.findViewById<EditText>(R.id.request_volume_editText)
                .setText("0.00")
        }
    }
}
