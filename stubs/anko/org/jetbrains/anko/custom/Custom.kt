/*
 * Stand-in for Anko's custom-view helper (see ../Anko.kt): builds a view with a factory, runs its
 * init block and adds it to the ViewManager it is called on.
 */
package org.jetbrains.anko.custom

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import org.jetbrains.anko.AnkoContext

inline fun <T : View> ViewManager.ankoView(factory: (ctx: Context) -> T, theme: Int, init: T.() -> Unit): T {
    val base = managerContext(this)
    val view = factory(if (theme == 0) base else ContextThemeWrapper(base, theme))
    view.init()
    if (this is ViewGroup) addView(view) else addView(view, null)
    return view
}

@PublishedApi
internal fun managerContext(manager: ViewManager): Context = when (manager) {
    is ViewGroup -> manager.context
    is AnkoContext<*> -> manager.ctx
    else -> throw IllegalArgumentException("$manager is not a ViewGroup or an AnkoContext")
}
