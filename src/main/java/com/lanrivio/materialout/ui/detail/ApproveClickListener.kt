/*
 * Asks the user to confirm an approval, and only when the device is online. Online, onClick builds
 * a non-cancelable dialog that embeds the reject_dialog layout. Its positive button hands a block
 * to a background thread through Anko's doAsync on the fragment, and its negative button cancels
 * the dialog. Offline, only a short toast is shown.
 */
package com.lanrivio.materialout.ui.detail

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.lanrivio.materialout.R

import org.jetbrains.anko.doAsync

class ApproveClickListener(val fragment: FragmentNewRequest) :
    View.OnClickListener {
    override fun onClick(view: View) {
        if (fragment.utils.isConnectedToInternet()) {
            val builder =
                AlertDialog.Builder(fragment.activityParent)
            // Inflated with a null root, so the layout reaches the dialog only through setView
            // below.
            val dialogView =
                LayoutInflater.from(fragment.activityParent)
                    .inflate(R.layout.reject_dialog, null)
            builder.setMessage("Approve SPA?")
                .setCancelable(false)
                .setView(dialogView)
                .setPositiveButton("Ya", DialogInterface.OnClickListener { di, id ->
                    fragment.doAsync {
                    }
                })
                .setNegativeButton("Tidak", DialogInterface.OnClickListener { di, id ->
                    di.cancel()
                })
            val dialog = builder.create()
            dialog.show()
        } else {
            // Shown instead of any dialog, so nothing runs while offline.
            val toast = Toast.makeText(
                fragment.activityParent,
                "Anda harus terkoneksi dengan jaringan untuk approve data",
                Toast.LENGTH_SHORT
            )
            toast.show()
        }
    }
}
