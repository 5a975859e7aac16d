/*
 * Robolectric tests of the request form, both new and opened from a list card. They pick items and
 * vendors from the bottom sheet tagged fragmentGeneralList and check the stock and unit chips that
 * a pick fills in. They save with the tick icon and compare the stored T_MO row. They also check
 * that only the creator may edit a request that is not yet posted. The helpers open the sheet,
 * read or tap its rows by text, and parse the stock lookups the backend received to see which
 * requester was sent.
 */
package com.lanrivio.materialout

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class FormTest : AppTestBase() {
    /**
     * The sheet's view, or null while the sheet is closed; the close waits below wait for that
     * null.
     */
    private val sheetView get() = activity.supportFragmentManager.findFragmentByTag("fragmentGeneralList")?.view

    /**
     * Clicks the chooser, then waits until the sheet's list holds exactly rows entries; any other
     * count times out.
     */
    private fun openSheet(form: View, chooser: Int, rows: Int): RecyclerView {
        form.findViewById<View>(chooser).performClick()
        waitUntil("the sheet") { sheetView?.findViewById<RecyclerView>(R.id.recyclerViewListItem)?.adapter?.itemCount == rows }
        return sheetView!!.findViewById(R.id.recyclerViewListItem)
    }

    /**
     * Each sheet row is itself a TextView; row scrolls to it first so its view exists.
     */
    private fun rowTexts(list: RecyclerView) = (0 until list.adapter!!.itemCount).map { (list.row(it) as TextView).text.toString() }

    private fun tapRow(list: RecyclerView, text: String) {
        list.row(rowTexts(list).indexOf(text)).performClick()
        waitUntil("the sheet to close") { sheetView == null }
    }

    /**
     * Lists the requester parameter of every ready-stock lookup sent so far, found by matching the
     * JSON text of each recorded call. A matching call without that parameter makes find return
     * null, and the !! then throws.
     */
    private fun stockRequesters() = server.received.map { it.second.toString() }
        .filter { it.contains("SPM_GetQtyReadyStockFromViewParam") }
        .map { Regex("\"@requester\",\"ParamsValue\":\"([^\"]*)\"").find(it)!!.groupValues[1] }

    /**
     * Picks from the item sheet, which must show 10 rows, then waits for the 0.00 idle stock that
     * ItemStockObserver writes.
     */
    private fun pick(form: View, item: String) {
        tapRow(openSheet(form, R.id.txt_choose_materialitem, 10), item)
        waitUntil("the stock") { form.findViewById<TextView>(R.id.idle_stock_vol_textview).text == "0.00" }
    }

    private fun chips(form: View) = form.findViewById<ChipGroup>(R.id.chip_group_unit).let { group -> (0 until group.childCount).map { group.getChildAt(it) as Chip } }

    @Test
    fun theAddCardOpensAnEmptyNewRequest() {
        start()
        val form = openNewForm()
        assertEquals(activity.getString(R.string.new_request_title), form.findViewById<TextView>(R.id.order_title).text.toString())
        assertEquals("Budi Santoso", form.findViewById<EditText>(R.id.etRequester).text.toString())
        // The request date defaults to today, formatted as d-MMM-yyyy in the US locale.
        assertEquals(SimpleDateFormat("d-MMM-yyyy", Locale.US).format(Date()), form.findViewById<EditText>(R.id.etRequestDate).text.toString())
        // Status, its label and layout, and approval tracking all stay hidden on a new request.
        for (id in listOf(R.id.labelRequestStatus, R.id.etRequestStatus, R.id.requeststatus_layout, R.id.btn_see_approval_tracking)) {
            assertEquals(View.GONE, form.findViewById<View>(id).visibility)
        }
    }

    @Test
    fun anItemIsPickedFromTheSheetFilteredByTheServer() {
        start()
        val form = openNewForm()
        val list = openSheet(form, R.id.txt_choose_materialitem, 10)
        assertEquals("Select Item", sheetView!!.findViewById<TextView>(R.id.list_title_txt).text.toString())
        assertEquals("Besi Beton D13", rowTexts(list)[0])

        // The filter text goes to the server, which returns the 2 matching items.
        sheetView!!.findViewById<EditText>(R.id.edit_text_filter_list).setText("pipa")
        waitUntil("the filtered list") { list.adapter!!.itemCount == 2 }
        tapRow(list, "Scaffolding Pipa Frame")
        assertEquals("Scaffolding Pipa Frame", form.findViewById<TextView>(R.id.selectedMaterialItem).text.toString())
        waitUntil("the stock request") { stockRequesters().isNotEmpty() }
        // This item's stock lookup is sent with requester Gudang, while the next test's item sends
        // the user's NIK 1001.
        assertEquals(listOf("Gudang"), stockRequesters())

        openSheet(form, R.id.txt_choose_materialitem, 10)
        // The cancel button closes the sheet.
        sheetView!!.findViewById<View>(R.id.btnCancelTagList).performClick()
        waitUntil("the sheet to close") { sheetView == null }
    }

    @Test
    fun thePickedItemsStockAndUnitsConvertTheVolume() {
        start()
        val form = openNewForm()
        pick(form, "Besi Beton D13")
        assertEquals(listOf("1001"), stockRequesters())
        val readyStock = form.findViewById<TextView>(R.id.ready_stock_vol_textview)
        assertEquals("430.0", readyStock.text.toString())
        assertEquals(listOf("Batang", "Kg"), chips(form).map { it.text.toString() })
        assertTrue(chips(form)[0].isChecked)

        val volume = form.findViewById<EditText>(R.id.request_volume_editText)
        // Choosing the second unit multiplies by 12.5 with this data: 10 Batang becomes 125.0 Kg,
        // and ready stock 430 becomes 5375.0. Choosing the first unit again divides back to 10.0
        // and 430.0.
        volume.setText("10")
        chips(form)[1].performClick()
        assertEquals("125.0", volume.text.toString())
        assertEquals("5375.0", readyStock.text.toString())
        chips(form)[0].performClick()
        assertEquals("10.0", volume.text.toString())
        assertEquals("430.0", readyStock.text.toString())

        // An item whose two units are equal replaces the earlier chips with just one.
        pick(form, "Pasir Beton")
        assertEquals(listOf("M3"), chips(form).map { it.text.toString() })
    }

    @Test
    fun aVendorLoanShowsTheVendorRowAndTakesTheTappedVendor() {
        start()
        val form = openNewForm()
        // The vendor row stays hidden until the vendor checkbox is ticked.
        assertEquals(View.GONE, form.findViewById<View>(R.id.vendor_layout).visibility)
        form.findViewById<CheckBox>(R.id.chk_is_check_vendor).performClick()
        assertEquals(View.VISIBLE, form.findViewById<View>(R.id.vendor_layout).visibility)
        val list = openSheet(form, R.id.txt_choose_vendor, 10)
        assertEquals("CV Abadi Jaya", rowTexts(list)[0])
        tapRow(list, "PT Cahaya Teknik")
        assertEquals("PT Cahaya Teknik", form.findViewById<TextView>(R.id.selectedMaterialVendor).text.toString())
    }

    @Test
    fun aValidFormIsSavedAndMayThenBePosted() {
        start()
        val form = openNewForm()
        pick(form, "Besi Beton D13")
        form.findViewById<EditText>(R.id.request_volume_editText).setText("8")
        form.findViewById<CheckBox>(R.id.chk_is_check_vendor).performClick()
        tapRow(openSheet(form, R.id.txt_choose_vendor, 10), "PT Cahaya Teknik")
        form.findViewById<EditText>(R.id.etNotesOptional).setText("Kolom lantai 4")
        // The tick icon saves the form; the posting button appears only after a successful save.
        form.findViewById<View>(R.id.tickIcon).performClick()

        waitUntil("the posting button") { form.findViewById<View>(R.id.btnPosting).visibility == View.VISIBLE }
        assertEquals("Data berhasil disimpan", ShadowToast.getTextOfLatestToast())
        // The saved row is found by the ID the form holds in bundleDataHeader.
        val saved = server.rows("SELECT * FROM T_MO WHERE ID = ?", this.form!!.bundleDataHeader.ID)[0].asJsonObject
        // A new request takes the next code after the existing MO/1201/0012.
        assertEquals("MO/1201/0013", saved["Kode_MO"].asString)
        assertEquals("501", saved["Kode_Item"].asString)
        assertEquals(8.0, saved["Volume"].asDouble, 0.0)
        // Volume2 is the volume in the second unit: 8 × 12.5 = 100.
        assertEquals(100.0, saved["Volume2"].asDouble, 0.0)
        assertEquals("Batang", saved["Unit"].asString)
        // The tapped vendor is stored by its ID, 3.
        assertEquals(3, saved["ID_Vendor_Peminjam"].asInt)
        assertEquals("Kolom lantai 4", saved["Comment"].asString)
        assertEquals("1001", saved["Pembuat"].asString)
    }

    @Test
    fun anIncompleteFormIsNotSent() {
        start()
        val form = openNewForm()
        // One click on an empty form shows both missing-field toasts, so validation reports every
        // missing field instead of stopping at the first.
        form.findViewById<View>(R.id.tickIcon).performClick()
        assertTrue(ShadowToast.showedToast("Item material harus dipilih"))
        assertTrue(ShadowToast.showedToast("Volume material harus diisi"))
        // The sleep and idle give any Save that was started time to reach the server before the
        // check that none did.
        Thread.sleep(1500)
        waitUntil { true }
        assertTrue(server.received.none { it.first.endsWith("Save") })
    }

    @Test
    fun aCardOpensItsRequestEditableOnlyForItsCreatorWhileNotPosted() {
        start()
        // The creator's own unposted request opens as View Request with its stored values, and
        // saving, deleting, posting and editing are all open.
        var form = openCard("MO/1201/0012")
        assertEquals("View Request", form.findViewById<TextView>(R.id.order_title).text.toString())
        assertEquals("Besi Beton D13", form.findViewById<TextView>(R.id.selectedMaterialItem).text.toString())
        assertEquals("30.0", form.findViewById<EditText>(R.id.request_volume_editText).text.toString())
        assertEquals(listOf("Batang"), chips(form).map { it.text.toString() })
        assertEquals("Kolom lantai 3", form.findViewById<EditText>(R.id.etNotesOptional).text.toString())
        assertEquals("Budi Santoso", form.findViewById<EditText>(R.id.etRequester).text.toString())
        assertEquals("Not Posted", form.findViewById<EditText>(R.id.etRequestStatus).text.toString())
        assertEquals("1-Dec-2026", form.findViewById<EditText>(R.id.etRequestDate).text.toString())
        waitUntil("the posting button") { form.isShown(R.id.btnPosting) }
        assertTrue(form.isShown(R.id.tickIcon))
        assertTrue(form.isShown(R.id.btnDeleteHeader))
        assertTrue(form.findViewById<View>(R.id.request_volume_editText).isEnabled)

        form.findViewById<View>(R.id.cancelIcon).performClick()
        waitUntil("the form to close") { this.form == null }
        // A request that is waiting approval is read-only even for its creator.
        form = openCard("MO/1201/0005")
        assertEquals("Waiting Approval", form.findViewById<EditText>(R.id.etRequestStatus).text.toString())
        assertFalse(form.isShown(R.id.tickIcon))
        assertFalse(form.isShown(R.id.btnDeleteHeader))
        assertFalse(form.findViewById<View>(R.id.request_volume_editText).isEnabled)
    }

    @Test
    fun theCreatorSavesAnOpenedVendorLoanKeepingItsVendor() {
        start()
        // Changing only the comment and saving keeps the stored vendor ID.
        val form = openCard("MO/1201/0006")
        assertEquals("PT Cahaya Teknik", form.findViewById<TextView>(R.id.selectedMaterialVendor).text.toString())
        form.findViewById<EditText>(R.id.etNotesOptional).setText("Bekisting kolom")
        form.findViewById<View>(R.id.tickIcon).performClick()
        waitUntil("the save") { ShadowToast.getTextOfLatestToast() == "Data berhasil disimpan" }
        val saved = server.rows("SELECT Comment, ID_Vendor_Peminjam FROM T_MO WHERE Kode_MO = 'MO/1201/0006'")[0].asJsonObject
        assertEquals("Bekisting kolom", saved["Comment"].asString)
        assertEquals(3, saved["ID_Vendor_Peminjam"].asInt)
    }

    @Test
    fun anotherUsersRequestIsReadOnly() {
        // Started as another user (NIK 1002), the first user's request opens read-only.
        start("1002", "Siti Rahmawati")
        val form = openCard("MO/1201/0012")
        assertFalse(form.isShown(R.id.tickIcon))
        assertFalse(form.isShown(R.id.btnDeleteHeader))
        assertFalse(form.findViewById<View>(R.id.etNotesOptional).isEnabled)
    }

    @Test
    fun theCancelIconClosesTheFormAndReloadsTheList() {
        start()
        val form = openNewForm()
        // Counting the earlier calls first makes the reload wait look only at calls made after the
        // cancel.
        val calls = server.received.size
        form.findViewById<View>(R.id.cancelIcon).performClick()
        waitUntil("the form to close") { this.form == null }
        waitUntil("the list reload") { server.received.drop(calls).any { it.second.toString().contains("SPM_GetListRequestMaterialOut_Param") } }
        assertNull(activity.supportFragmentManager.findFragmentByTag("fragmentNewRequest"))
    }
}
