/*
 * Converts the requested volume to the other unit by multiplying it by the chosen item stock's
 * koef. It shows latestVol2 as the ready stock and stores the result in bundleDataHeader.Volume2.
 * This mirrors DivideClickListener.
 */
package com.lanrivio.materialout.ui.detail

import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.lanrivio.materialout.R

class MultiplyClickListener(val listener: ItemStockObserver) : View.OnClickListener{
    override fun onClick(view: View) {
        listener.fragment.v.findViewById<TextView>(R.id.ready_stock_vol_textview).text =
            listener.fragment.chosenItemStock.latestVol2.toString()
        try {
            // For example, an entry of 3 with a koef of 4 gives 12.0, which is written back
            // through decimalFormatVolume.
            var volume =
                listener.fragment.v.findViewById<EditText>(R.id.request_volume_editText).text.toString()
                    .toDouble() * listener.fragment.chosenItemStock.koef

            listener.fragment.v.findViewById<EditText>(R.id.request_volume_editText).setText(
                listener.fragment.decimalFormatVolume.format(
                    volume
                ).toString()
            )
            listener.fragment.bundleDataHeader.Volume2 = volume
        } catch (e: Exception) {
            // Reached on non-numeric input. The field resets to 0.00, while Volume2 keeps its
            // earlier value.
            listener.fragment.v.findViewById<EditText>(R.id.request_volume_editText)
                .setText("0.00")
        }
    }
}
