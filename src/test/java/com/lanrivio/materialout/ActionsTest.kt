/*
 * Robolectric tests of what a user does with an opened request: posting, deleting, leaving with
 * back, and the feedback image dialog. Each test starts the app through AppTestBase, clicks views
 * and answers AlertDialogs by their buttons. It then checks both the screen and the backend,
 * through T_MO rows from server.rows or the calls recorded in server.received. waitUntil runs the
 * main looper between steps so that background loads finish before the asserts.
 */
package com.lanrivio.materialout

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.lanrivio.materialout.misc.FeedbackDialog
import com.sun.net.httpserver.HttpServer
import org.jetbrains.anko.AnkoContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.InetAddress
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class ActionsTest : AppTestBase() {

    /**
     * Fails unless the newest dialog is showing with exactly this message text.
     */
    private fun latestDialog(message: String): AlertDialog {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(message, dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        return dialog
    }

    /**
     * Clicks a dialog button. The always-true waitUntil then idles the main looper once, so the
     * work the button started runs before the caller asserts.
     */
    private fun answer(dialog: AlertDialog, button: Int) {
        dialog.getButton(button).performClick()
        waitUntil { true }
    }

    private fun cardNumbers(): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.listRecyclerView)
        return (0 until list.adapter!!.itemCount).map { list.row(it).findViewById<TextView>(R.id.tvNoSPA).text.toString() }
    }

    /**
     * Reads ApprovalNo of the request with this number straight from the backend table, using the
     * first matching row.
     */
    private fun approvalNo(number: String) = server.rows("SELECT ApprovalNo FROM T_MO WHERE Kode_MO = ?", number)[0].asJsonObject["ApprovalNo"].asString

    @Test
    fun postingGivesAnApprovalNumberAndTheListShowsItWaiting() {
        start()
        val form = openCard("MO/1201/0012")
        waitUntil("the posting button") { form.isShown(R.id.btnPosting) }
        form.findViewById<View>(R.id.btnPosting).performClick()
        answer(latestDialog("Posting Request Material Out?"), AlertDialog.BUTTON_NEGATIVE)
        // Declining leaves the stored approval number at 0 and the posting button still visible.
        assertEquals("0", approvalNo("MO/1201/0012"))
        assertTrue(form.isShown(R.id.btnPosting))

        form.findViewById<View>(R.id.btnPosting).performClick()
        answer(latestDialog("Posting Request Material Out?"), AlertDialog.BUTTON_POSITIVE)
        waitUntil("the form to close") { this.form == null }
        // Confirming stores the next approval number. A Save call carrying that number must also
        // have reached the backend.
        assertEquals("APV/1201/0005", approvalNo("MO/1201/0012"))
        assertTrue(server.received.any { it.first.endsWith("Save") && it.second.toString().contains("APV/1201/0005") })
        val list = activity.findViewById<RecyclerView>(R.id.listRecyclerView)
        waitUntil("the reloaded card") {
            list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.tvApprovalStatus)?.text == "WAITING APPROVAL"
        }
    }

    @Test
    fun postingOfflineOnlyToasts() {
        start()
        val form = openCard("MO/1201/0012")
        waitUntil("the posting button") { form.isShown(R.id.btnPosting) }
        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, Utils.isConnectedToInternet reports false; the click must then
        // end at a toast, with no dialog shown.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        form.findViewById<View>(R.id.btnPosting).performClick()
        assertEquals("Anda harus terkoneksi dengan jaringan untuk posting data", ShadowToast.getTextOfLatestToast())
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun deletingSavesTheRequestInactiveAndTheListDropsIt() {
        start()
        val list = activity.findViewById<RecyclerView>(R.id.listRecyclerView)
        // Scrolling to the tenth card loads page 2, bringing the list to 12 cards. Scrolling to
        // the last card asks for page 3, which is empty and toasts. So all 12 requests are on
        // screen before the deleted one is dropped from the expected list.
        list.scrollToPosition(9)
        waitUntil("page 2") { list.adapter?.itemCount == 12 }
        list.scrollToPosition(11)
        waitUntil("the empty page 3") { ShadowToast.getTextOfLatestToast() == "No more result found." }
        val others = cardNumbers() - "MO/1201/0011"
        val form = openCard("MO/1201/0011")
        form.findViewById<View>(R.id.btnDeleteHeader).performClick()
        answer(latestDialog("Hapus Request Material Out?"), AlertDialog.BUTTON_POSITIVE)
        waitUntil("the form to close") { this.form == null }
        waitUntil("page 1 reloaded") { list.adapter?.itemCount == 10 }
        // After the reload, the remaining requests must appear once each and in the same order,
        // with no card repeated or lost across pages.
        waitUntil("each other request once") { cardNumbers() == others }
        // The row stays in T_MO with StatusAktif false instead of being removed.
        assertFalse(server.rows("SELECT StatusAktif FROM T_MO WHERE Kode_MO = 'MO/1201/0011'")[0].asJsonObject["StatusAktif"].asBoolean)
    }

    @Test
    fun backLeavesAnUneditedFormAndAsksForAnEditedOne() {
        start()
        openCard("MO/1201/0012")
        // A form opened from a card and left unchanged closes on back without asking.
        activity.onBackPressed()
        waitUntil("the form to close") { form == null }

        val form = openNewForm()
        // Typing a volume marks the form edited, so back now asks first. Declining keeps the form,
        // and confirming closes it.
        form.findViewById<EditText>(R.id.request_volume_editText).setText("5")
        activity.onBackPressed()
        val message = "Data yang sedang anda diisi akan hilang, yakin kembali ke halaman sebelumnya?"
        answer(latestDialog(message), AlertDialog.BUTTON_NEGATIVE)
        assertTrue(this.form!!.isVisible)
        activity.onBackPressed()
        answer(latestDialog(message), AlertDialog.BUTTON_POSITIVE)
        waitUntil("the form to close") { this.form == null }

        // With no form open, back finishes the activity.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun feedbackDialogShowsTheImageAtItsUrl() {
        val image = javaClass.getResource("/image.png")!!.readBytes()
        // Serves the test image from an HTTP server on a free loopback port (port 0) so the dialog
        // loads it over a real connection. The finally block stops the server even when an assert
        // fails.
        val imageServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/image.png") { it.sendResponseHeaders(200, image.size.toLong()); it.responseBody.use { body -> body.write(image) } }
            start()
        }
        try {
            start()
            FeedbackDialog(AnkoContext.create(activity, activity), "http://127.0.0.1:${imageServer.address.port}/image.png")
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog.isShowing)
            // The ImageView is found by position: the first child of the first child of the
            // dialog's custom area.
            val imageView = ((dialog.findViewById<ViewGroup>(android.R.id.custom)).getChildAt(0) as ViewGroup).getChildAt(0) as ImageView
            waitUntil("the image") { imageView.drawable != null }
        } finally {
            imageServer.stop(0)
        }
    }
}
