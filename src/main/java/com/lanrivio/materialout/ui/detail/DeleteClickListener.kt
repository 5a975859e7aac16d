/*
 * Marks a material-out request inactive after the user confirms. The positive button turns off
 * statusAktif on the fragment's shared bundleDataHeader. It copies the header, together with
 * session values and today's date, into a MaterialOutHeaderSaveEnt and passes that entity to
 * fragment.executeSave. The negative button only cancels. There is no connectivity check here.
 */
package com.lanrivio.materialout.ui.detail

import android.content.DialogInterface
import android.view.View

import androidx.appcompat.app.AlertDialog

import com.lanrivio.materialout.data.MaterialOutEntity

import java.text.SimpleDateFormat
import java.util.GregorianCalendar
import java.util.Locale

class DeleteClickListener(val fragment: FragmentNewRequest) : View.OnClickListener {
    override fun onClick(view: View) {
        val builder = AlertDialog.Builder(fragment.activityParent)
        // Not cancelable, so the dialog closes only through one of its two buttons.
        builder.setMessage("Hapus Request Material Out?")
            .setCancelable(false)
            .setPositiveButton("Ya", DialogInterface.OnClickListener { di, id ->
                val cal = GregorianCalendar()
                // Locale.US keeps the digits ASCII whatever the device locale, giving a four-digit
                // year, two-digit month and two-digit day joined by hyphens.
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                val mDate = sdf.format(cal.time)
                // Must run before the entity is built because the constructor reads statusAktif.
                // The header object is changed in place, so the fragment sees the new value as
                // well.
                fragment.bundleDataHeader.statusAktif = false
                // Arguments are positional, and the same date fills two slots, as does kodeProyek.
                // Moving any argument therefore misaligns every one after it.
                val ent =
                    MaterialOutEntity.MaterialOutHeaderSaveEnt(
                        fragment.bundleDataHeader.ID,
                        fragment.sessionManager.kodeProyek,
                        fragment.sessionManager.kodeProyek,
                        fragment.bundleDataHeader.Kode_Item,
                        fragment.bundleDataHeader.Volume,
                        fragment.bundleDataHeader.Unit,
                        "0",
                        "0",
                        "0",
                        "0",
                        "not applicable",
                        "0",
                        "0",
                        fragment.bundleDataHeader.statusRequest,
                        fragment.bundleDataHeader.approvalNo,
                        fragment.bundleDataHeader.statusAktif,
                        fragment.bundleDataHeader.nama_Pembuat,
                        mDate,
                        fragment.sessionManager.userNik,
                        mDate,
                        fragment.bundleDataHeader.comment,
                        fragment.bundleDataHeader.ID_Vendor_Peminjam.toString(),
                        fragment.bundleDataHeader.Is_Pinjaman_Vendor.toString(),
                        fragment.bundleDataHeader.Unit2,
                        fragment.bundleDataHeader.Volume2,
                        fragment.bundleDataHeader.pjg,
                        fragment.bundleDataHeader.koef,
                        fragment.sessionManager.userToken
                    )
                fragment.executeSave(ent)
            })
            .setNegativeButton("Tidak", DialogInterface.OnClickListener { di, id ->
                di.cancel()
            })
        val dialog = builder.create()
        dialog.show()
    }
}
