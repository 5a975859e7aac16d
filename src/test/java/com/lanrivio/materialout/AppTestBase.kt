package com.lanrivio.materialout

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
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
    protected val sheetView get() = activity.supportFragmentManager.findFragmentByTag("fragmentGeneralList")?.view

    protected fun openNewForm(): View {
        activity.findViewById<View>(R.id.menu_card_view_add).performClick()
        waitUntil("the form") { form?.view != null }
        return form!!.requireView()
    }

    protected fun openSheet(form: View, chooser: Int, rows: Int): RecyclerView {
        form.findViewById<View>(chooser).performClick()
        waitUntil("the sheet") { sheetView?.findViewById<RecyclerView>(R.id.recyclerViewListItem)?.adapter?.itemCount == rows }
        return sheetView!!.findViewById(R.id.recyclerViewListItem)
    }

    protected fun rowTexts(list: RecyclerView): List<String> = (0 until list.adapter!!.itemCount).map { position ->
        list.scrollToPosition(position)
        waitUntil("row $position") { list.findViewHolderForAdapterPosition(position) != null }
        (list.findViewHolderForAdapterPosition(position)!!.itemView as TextView).text.toString()
    }

    protected fun tapRow(list: RecyclerView, text: String) {
        val position = rowTexts(list).indexOf(text)
        list.scrollToPosition(position)
        waitUntil("row $position") { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        waitUntil("the sheet to close") { sheetView == null }
    }

    protected fun stockRequesters() = server.received.map { it.second.toString() }
        .filter { it.contains("SPM_GetQtyReadyStockFromViewParam") }
        .map { Regex("\"@requester\",\"ParamsValue\":\"([^\"]*)\"").find(it)!!.groupValues[1] }

    protected fun pick(form: View, item: String) {
        tapRow(openSheet(form, R.id.txt_choose_materialitem, 10), item)
        waitUntil("the stock") { form.findViewById<TextView>(R.id.idle_stock_vol_textview).text == "0.00" }
    }

    protected fun chips(form: View) = form.findViewById<ChipGroup>(R.id.chip_group_unit).let { group -> (0 until group.childCount).map { group.getChildAt(it) as Chip } }

    protected fun openCard(number: String): View {
        val list = activity.findViewById<RecyclerView>(R.id.listRecyclerView)
        val position = (0 until 10).first { position ->
            list.scrollToPosition(position)
            waitUntil("card $position") { list.findViewHolderForAdapterPosition(position) != null }
            list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(R.id.tvNoSPA).text == number
        }
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.card_item_layout_headerlist_constraint).performClick()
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

fun View.isShown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
