/*
 * Singleton click listener that takes no action on any click.
 */
package com.lanrivio.materialout.ui.detail

import android.view.View

object RequestDateClickListener: View.OnClickListener {
    override fun onClick(p0: View?) {

    }
}
