/*
 * Confirms and posts a material-out request, and only when the device is online. The positive
 * button of the non-cancelable dialog calls fragment.executeApproval with PostingMode.posting, and
 * the negative button cancels. Offline, a short toast replaces the dialog.
 */
package com.lanrivio.materialout.ui.detail

import android.content.DialogInterface
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.lanrivio.materialout.data.PostingMode

class PostClickListener(val fragment: FragmentNewRequest) :
    View.OnClickListener {
    override fun onClick(view: View) {
        // Connectivity is checked once, at click time. Nothing checks it again before
        // executeApproval runs.
        if (fragment.utils.isConnectedToInternet()) {
            val builder = AlertDialog.Builder(fragment.activityParent)
            builder.setMessage("Posting Request Material Out?")
                .setCancelable(false)
                .setPositiveButton("Ya", DialogInterface.OnClickListener { di, id ->
                    fragment.executeApproval(PostingMode.posting)
                })
                .setNegativeButton("Tidak", DialogInterface.OnClickListener { di, id ->
                    di.cancel()
                })
            val dialog = builder.create()
            dialog.show()
        } else {
            val toast = Toast.makeText(
                fragment.activityParent,
                "Anda harus terkoneksi dengan jaringan untuk posting data",
                Toast.LENGTH_SHORT
            )
            toast.show()
        }
    }

}
