package com.lanrivio.materialout

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanrivio.materialout.ui.detail.FragmentNewRequest
import com.lanrivio.materialout.ui.header.MaterialOutListActivity
import org.junit.After
import org.junit.Assert.fail
import org.robolectric.shadows.ShadowLooper
import standin.launcher.launch
import standin.server.BackendServer
import java.util.concurrent.TimeUnit

/** The app started as the launcher starts it, against a backend stand-in on a free loopback port. */
abstract class AppTestBase {
    protected val server = BackendServer(0)
    protected lateinit var activity: MaterialOutListActivity

    @After
    fun stop() = server.close()

    protected fun start(nik: String = "1001", nama: String = "Budi Santoso") {
        activity = launch(server.url, nik, nama).get()
        waitUntil("page 1") { activity.findViewById<RecyclerView>(R.id.listRecyclerView).adapter?.itemCount == 10 }
    }

    protected val form get() = activity.supportFragmentManager.findFragmentByTag("fragmentNewRequest") as FragmentNewRequest?

    protected fun openNewForm(): View {
        activity.findViewById<View>(R.id.menu_card_view_add).performClick()
        waitUntil("the form") { form?.view != null }
        return form!!.requireView()
    }

    /** Taps the list's card of the request [number] (on page 1) and returns the opened form. */
    protected fun openCard(number: String): View {
        val list = activity.findViewById<RecyclerView>(R.id.listRecyclerView)
        val position = (0 until 10).first { list.row(it).findViewById<TextView>(R.id.tvNoSPA).text == number }
        list.row(position).findViewById<View>(R.id.card_item_layout_headerlist_constraint).performClick()
        waitUntil("the form") { form?.view != null }
        return form!!.requireView()
    }
}

/** Lets the main looper (and the app's background work) run until [condition] holds. */
fun waitUntil(what: String = "condition", timeoutMillis: Long = 20_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (true) {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        if (condition()) return
        if (System.currentTimeMillis() > end) fail("Timed out waiting for $what")
        Thread.sleep(20)
    }
}

/** Scrolls to the row at [position] and returns its view once it is laid out. */
fun RecyclerView.row(position: Int): View {
    scrollToPosition(position)
    waitUntil("row $position") { findViewHolderForAdapterPosition(position) != null }
    return findViewHolderForAdapterPosition(position)!!.itemView
}

fun View.isShown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
