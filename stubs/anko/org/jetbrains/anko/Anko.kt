/*
 * Stand-in for the Anko library, which no registry serves. It holds only what the app calls
 * (AnkoContext, alert/customView/show, verticalLayout, imageView, dip, doAsync) and builds real
 * views and dialogs with the Android framework; doAsync runs its block on a background thread.
 */
package org.jetbrains.anko

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.ImageView
import android.widget.LinearLayout
import org.jetbrains.anko.custom.ankoView
import java.util.concurrent.Executors
import java.util.concurrent.Future

/** A context to build views in; the first view added to it becomes [view]. */
interface AnkoContext<out T> : ViewManager {
    val ctx: Context
    val owner: T
    val view: View

    companion object {
        fun <T> create(ctx: Context, owner: T): AnkoContext<T> = ViewHolderContext(ctx, owner)
    }
}

private open class ViewHolderContext<T>(override val ctx: Context, override val owner: T) : AnkoContext<T> {
    private var root: View? = null
    override val view: View
        get() = root ?: throw IllegalStateException("No view has been added")

    override fun addView(view: View?, params: ViewGroup.LayoutParams?) {
        if (root != null) throw IllegalStateException("A view is already set")
        root = view
    }

    override fun updateViewLayout(view: View?, params: ViewGroup.LayoutParams?) {}

    override fun removeView(view: View?) {
        if (root === view) root = null
    }
}

class AlertBuilder(val ctx: Context) {
    internal val builder = AlertDialog.Builder(ctx)

    fun show(): DialogInterface = builder.show()
}

fun AnkoContext<*>.alert(init: AlertBuilder.() -> Unit): AlertBuilder = AlertBuilder(ctx).apply(init)

/** Builds the dialog's content view with [dsl]. */
fun AlertBuilder.customView(dsl: ViewManager.() -> Unit) {
    val holder = ViewHolderContext(ctx, this)
    holder.dsl()
    builder.setView(holder.view)
}

fun View.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

fun ViewManager.verticalLayout(init: LinearLayout.() -> Unit): LinearLayout =
    ankoView({ LinearLayout(it).apply { orientation = LinearLayout.VERTICAL } }, 0, init)

fun ViewManager.imageView(init: ImageView.() -> Unit): ImageView = ankoView(::ImageView, 0, init)

private val backgroundExecutor = Executors.newCachedThreadPool { task ->
    Thread(task, "anko-async").apply { isDaemon = true }
}

/** Runs [task] on a background thread, with this object as its receiver. */
fun <T> T.doAsync(task: T.() -> Unit): Future<Unit> = backgroundExecutor.submit<Unit> { task() }
