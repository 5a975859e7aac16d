/*
 * Anko DSL builders for the Material text input views, so layouts written with Anko can nest them
 * like built-in widgets.
 */
@file:JvmName("FeedbackDialogKt")

package com.lanrivio.materialout.misc

import android.view.ViewManager
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import org.jetbrains.anko.custom.ankoView

/**
 * ankoView constructs the view, themed when theme is nonzero, runs init on it and adds it to the
 * enclosing ViewManager.
 */
inline fun ViewManager.textInputEditText(theme: Int = 0, init: TextInputEditText.() -> Unit) =
    ankoView(::TextInputEditText, theme = theme) {
        init()
    }

inline fun ViewManager.textInputLayout(theme: Int = 0, init: TextInputLayout.() -> Unit) =
    ankoView(::TextInputLayout, theme = theme) {
        init()
    }

/** @see TextInputEditText */
inline fun ViewManager.textInputEditText() = textInputEditText() {}

/** @see TextInputLayout */
inline fun ViewManager.textInputLayout() = textInputLayout() {}
