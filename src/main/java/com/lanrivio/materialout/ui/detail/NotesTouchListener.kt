/*
 * Lets the notes field scroll inside a scrolling parent while that field has focus.
 */
package com.lanrivio.materialout.ui.detail

import android.view.MotionEvent
import android.view.View
import android.widget.EditText

import com.lanrivio.materialout.R

class NotesTouchListener : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (v.findViewById<EditText>(R.id.etNotesOptional).hasFocus()) {
            // Stops the parent from taking over the gesture. Returning false still lets the view
            // handle the touch itself.
            v.parent.requestDisallowInterceptTouchEvent(true)
            when (event.action) {
                MotionEvent.ACTION_SCROLL -> {
                    // A scroll event lifts the request and is consumed.
                    v.parent.requestDisallowInterceptTouchEvent(false)
                    return true
                }
            }
            return false
        } else {
            return false
        }

    }
}
