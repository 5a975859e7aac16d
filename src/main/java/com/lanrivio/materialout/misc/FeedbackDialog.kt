/*
 * Shows an Anko alert whose custom view is a vertical layout padded 16 dp on every side, holding
 * an image that Glide loads from the given URL. The alert is built and shown in init, so
 * constructing the class displays it at once. The shown DialogInterface stays in dialog for the
 * caller to dismiss.
 */
package com.lanrivio.materialout.misc

import android.content.DialogInterface
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.android.material.textfield.TextInputEditText
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alert
import org.jetbrains.anko.customView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.verticalLayout

class FeedbackDialog(ui: AnkoContext<*>, imageurl: String) {
    lateinit var dialog: DialogInterface
    lateinit var feedbackText: TextInputEditText
    lateinit var okButton: TextView
    lateinit var cancelButton: TextView

    init {
        dialog = ui.alert {
            customView {
                verticalLayout {
                    val padding = dip(16)
                    setPadding(padding, padding, padding, padding)
                    imageView {
                        Glide.with(context)
                            .load(imageurl)
                            .into(this)
                    }
                }
            }
        }.show()
    }

}
