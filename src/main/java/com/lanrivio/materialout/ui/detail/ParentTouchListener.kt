/*
 * Applies the same scrolling rule as NotesTouchListener. Here the notes field is looked up in the
 * view given at construction, while the request goes to the parent of the touched view.
 */
package com.lanrivio.materialout.ui.detail

import android.view.MotionEvent
import android.view.View
import android.widget.EditText

import com.lanrivio.materialout.R

class ParentTouchListener(val v: View) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (v.findViewById<EditText>(R.id.etNotesOptional).hasFocus()) {
            // Stays in force until a scroll event lifts it, and that event is then consumed.
            view.parent.requestDisallowInterceptTouchEvent(true)
            when (event.action) {
                MotionEvent.ACTION_SCROLL -> {
                    view.parent.requestDisallowInterceptTouchEvent(false)
                    return true
                }
            }
            return false
        } else {
            return false
        }

    }
}
