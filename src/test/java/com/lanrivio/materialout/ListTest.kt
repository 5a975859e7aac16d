/*
 * Robolectric tests of the request list. They cover card contents and status bubble colour, paging
 * on scroll, reload on pull, and the empty, error and offline states. Pages hold 10 cards, and the
 * default data has 12 requests. So scrolling to the end of page 1 adds 2 cards, and the empty page
 * 3 that follows toasts that no more results exist.
 */
package com.lanrivio.materialout

import android.content.Context
import android.net.ConnectivityManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.launcher.launch
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class ListTest : AppTestBase() {
    private fun cardText(list: RecyclerView, position: Int, id: Int) = list.row(position).findViewById<TextView>(id).text.toString()

    /**
     * Reads the resource ID that the status layout's background was created from, which tells the
     * bubble colour.
     */
    private fun bubbleOf(list: RecyclerView, position: Int) =
        shadowOf(list.row(position).findViewById<android.view.View>(R.id.layoutApprovalStatus).background).createdFromResId

    @Test
    fun listShowsRequestCardsPagesOnScrollAndReloadsOnPull() {
        val activity = launch(server.url).get()
        val list = activity.findViewById<RecyclerView>(R.id.listRecyclerView)
        waitUntil("page 1") { list.adapter?.itemCount == 10 }

        assertEquals("MO/1201/0012", cardText(list, 0, R.id.tvNoSPA))
        assertEquals("Besi Beton D13", cardText(list, 0, R.id.tvKeterangan))
        assertEquals("30.0 Batang", cardText(list, 0, R.id.tvItemCount))
        assertEquals("NOT POSTED", cardText(list, 0, R.id.tvApprovalStatus))
        assertEquals("Budi Santoso", cardText(list, 0, R.id.creatorName))
        assertEquals("Posted on: 1 December 2026", cardText(list, 0, R.id.tvPostingDate))
        // An unposted request gets the grey bubble, and one waiting approval gets the blue bubble.
        assertEquals(R.drawable.grey_bubble, bubbleOf(list, 0))
        assertEquals("WAITING APPROVAL", cardText(list, 4, R.id.tvApprovalStatus))
        assertEquals("Siti Rahmawati", cardText(list, 4, R.id.creatorName))
        assertEquals(R.drawable.blue_bubble, bubbleOf(list, 4))

        // Reaching the tenth card loads page 2, bringing the list to 12 cards; the request that
        // follows returns nothing.
        list.scrollToPosition(9)
        waitUntil("page 2") { list.adapter?.itemCount == 12 }
        assertEquals("MO/1201/0001", cardText(list, 11, R.id.tvNoSPA))
        waitUntil("the empty page 3") { ShadowToast.getTextOfLatestToast() == "No more result found." }

        // Brings the first card back into view before the refresh.
        cardText(list, 0, R.id.tvNoSPA)
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.listSwipeRefresh)
        // Reads the refresh listener from SwipeRefreshLayout's private mListener by reflection and
        // calls it directly, as a pull would.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitUntil("page 1 again") { list.adapter?.itemCount == 10 }
        assertEquals("MO/1201/0012", cardText(list, 0, R.id.tvNoSPA))
    }

    @Test
    fun aThirdPageShowsBelowTheFirstTwo() {
        // Copies every T_MO row with a B suffix and a creation date one year earlier, giving 24
        // requests. The test expects the copies after the originals, so pages fill to 10, 20 and
        // then 24 cards, ending with MO/1201/0001B.
        server.rows("SELECT COUNT(*) FROM FINAL TABLE (INSERT INTO T_MO (Kode_MO, Kode_Proyek, Kode_Item, Volume, Unit, Pembuat, " +
            "Tanggal_Dibuat) SELECT CONCAT(Kode_MO, 'B'), Kode_Proyek, Kode_Item, Volume, Unit, Pembuat, DATEADD(YEAR, -1, Tanggal_Dibuat) FROM T_MO)")
        start()
        val list = activity.findViewById<RecyclerView>(R.id.listRecyclerView)
        list.scrollToPosition(9)
        waitUntil("page 2") { list.adapter?.itemCount == 20 }
        list.scrollToPosition(19)
        waitUntil("page 3") { list.adapter?.itemCount == 24 }
        // Scrolls far past the end so the last of the 24 cards gets laid out.
        list.scrollBy(0, 100_000)
        waitUntil("the last card in view") { list.findViewHolderForAdapterPosition(23) != null }
        assertEquals("MO/1201/0001B", cardText(list, 23, R.id.tvNoSPA))
    }

    @Test
    fun anEmptyFirstPageShowsTheNoDataPanel() {
        // Project 1202 has no requests, so the first page comes back empty.
        val activity = launch(server.url, project = "1202").get()
        val root = activity.findViewById<android.view.View>(R.id.fragment_materialoutlist)
        waitUntil("the no-data panel") { root.isShown(R.id.layout_content_nodata) }
        assertEquals("No more result found.", ShadowToast.getTextOfLatestToast())
        assertEquals(0, activity.findViewById<RecyclerView>(R.id.listRecyclerView).adapter?.itemCount)
    }

    @Test
    fun aFailedRequestShowsTheErrorPanelWithItsMessage() {
        // Opening and closing a socket yields a free port that nothing listens on, so the list
        // request fails to connect.
        val port = ServerSocket(0).use { it.localPort }
        val activity = launch("http://127.0.0.1:$port/").get()
        val root = activity.findViewById<android.view.View>(R.id.fragment_materialoutlist)
        waitUntil("the error panel") { root.isShown(R.id.layout_content_error_404) }
        val message = root.findViewById<TextView>(R.id.error_message).text.toString()
        // The error panel shows the connection failure's own message.
        assertTrue(message, message.contains("Failed to connect"))
        assertFalse(root.isShown(R.id.layout_content_nodata))
    }

    @Test
    fun offlineItToastsAndAsksNothing() {
        // With no active network the launch only toasts. The short sleep gives any request time to
        // arrive before the check that the server received none.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        launch(server.url)
        assertEquals("Tidak terkoneksi dengan jaringan.", ShadowToast.getTextOfLatestToast())
        Thread.sleep(300)
        assertTrue(server.received.isEmpty())
    }
}
