/*
 * Shows one material-out request header in a form and lets the user edit it: onCreate subscribes
 * to the ViewModel's LiveData, and onCreateView inflates the layout and calls initView to bind
 * controls and fill them from the header passed in the arguments. Tapping the tick icon validates
 * the fields, works out the volume in both units and sends a save. A successful save of an active
 * header whose approvalNo is "0" asks for an is_can_posting approval. An approval result that
 * carries a number is stored and the header is saved again, after which the form closes and the
 * list reloads. bundleDataHeader is the shared mutable record that these handlers edit and read
 * back, and the loader streams swap the tick icon for a progress spinner.
 */
package com.lanrivio.materialout.ui.detail

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.lanrivio.materialout.R
import com.lanrivio.materialout.data.MaterialOutEntity.ApprovalEnt
import com.lanrivio.materialout.data.MaterialOutEntity.ApprovalResponse
import com.lanrivio.materialout.data.MaterialOutEntity.CommonEnt
import com.lanrivio.materialout.data.MaterialOutEntity.HeaderResponse
import com.lanrivio.materialout.data.MaterialOutEntity.MaterialOutHeaderEnt
import com.lanrivio.materialout.data.MaterialOutEntity.MaterialOutHeaderSaveEnt
import com.lanrivio.materialout.data.MaterialOutEntity.MaterialOutItemEnt
import com.lanrivio.materialout.data.MaterialOutEntity.MaterialOutItemStockEnt
import com.lanrivio.materialout.data.PostingMode
import com.lanrivio.materialout.data.source.remote.MaterialOutApiService
import com.lanrivio.materialout.misc.GeneralListSheetFragment
import com.lanrivio.materialout.misc.SessionManager
import com.lanrivio.materialout.ui.header.MaterialOutListActivity
import com.lanrivio.materialout.ui.header.MaterialOutListFragment
import com.lanrivio.materialout.ui.header.MaterialOutListFragmentViewModel
import com.lanrivio.materialout.ui.header.MaterialOutListFragmentViewModelFactory
import com.lanrivio.materialout.utility.Utils

import dagger.android.support.AndroidSupportInjection

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

import javax.inject.Inject

/**
 * Form fragment for a single header; it needs a MaterialOutListActivity host and an arguments
 * Bundle holding the header under EXTRA_REPO_OBJECT, and it closes itself by looking up its own
 * tag, "fragmentNewRequest", in the activity's fragment manager.
 */
class FragmentNewRequest : Fragment() {

    @Inject
    lateinit var apiInterface: MaterialOutApiService

    @Inject
    lateinit var layoutManager: LinearLayoutManager

    @Inject
    lateinit var materialOutListFragmentViewModelFactory: MaterialOutListFragmentViewModelFactory

    @Inject
    lateinit var sessionManager: SessionManager

    @Inject
    lateinit var utils: Utils

    /**
     * Set in onCreate from arguments; the header is read from it once and then edited in place.
     */
    lateinit var bundle: Bundle

    lateinit var materialOutListFragmentViewModel: MaterialOutListFragmentViewModel

    lateinit var tickIcon: ImageView
    lateinit var cancelIcon: ImageView
    lateinit var btnPosting: Button
    lateinit var btnApprove: Button
    lateinit var chipGroup: ChipGroup

    /**
     * Working copy of the header: initView, the checkbox and the tick handler write into it, and
     * every save entity is built from its fields.
     */
    lateinit var bundleDataHeader: MaterialOutHeaderEnt
    lateinit var choosenMaterialItemData: MaterialOutItemEnt
    /**
     * Only the unit-conversion code in the tick handler reads it; if it was never assigned,
     * reading koef throws and the catch there runs instead.
     */
    lateinit var chosenItemStock: MaterialOutItemStockEnt
    lateinit var dividerItemDecoration: DividerItemDecoration
    lateinit var etRequestDate: EditText
    lateinit var v: View
    lateinit var inflaterGlobal: LayoutInflater
    /**
     * isEdited turns true on the first text change only while isNewData is true, so text filled
     * into an existing record never marks it edited.
     */
    var isEmpty = false
    var isEdited = false
    var isNewData = false
    lateinit var activityParent: MaterialOutListActivity

    /**
     * Zero means no item has been picked; validateFields then falls back to
     * bundleDataHeader.Kode_Item before it reports a missing item.
     */
    var selectedMaterialItemID = 0

    /**
     * Zero means no vendor; this counts as an error only when Is_Pinjaman_Vendor is 1.
     */
    var selectedVendorID = 0

    /**
     * The activity's support fragment manager, so the tag lookups for this form, the list and the
     * chooser sheet all search the activity level.
     */
    lateinit var fragmentManagerContainer : FragmentManager

    /**
     * currentPageListItem is reset to 1 before each chooser sheet opens and passed to it in the
     * sheet's arguments.
     */
    var totalItemCountResult = 0
    var currentPageListItem = 0

    var isLoading = false

    var globalHiddenVolume = 0.0

    lateinit var materialItemData: ArrayList<MaterialOutItemEnt>

    lateinit var generalListSheetFragment: GeneralListSheetFragment


    override fun onAttach(context: Context) {
        super.onAttach(context)
        layoutManager = LinearLayoutManager(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to run before the next line, because sessionManager and the ViewModel
        // factory are lateinit fields filled here.
        AndroidSupportInjection.inject(this)

        Log.d("data",sessionManager.userNik + " - "+sessionManager.kodeProyek)
        // onCreateView fetches it again with the same owner and factory; both calls return the
        // instance held in this fragment's ViewModelStore.
        materialOutListFragmentViewModel = ViewModelProviders.of(this, materialOutListFragmentViewModelFactory).get(MaterialOutListFragmentViewModel::class.java)
        // Keeps this instance, with its fields and the edits to bundleDataHeader, across
        // configuration changes.
        retainInstance = true


        // The cast throws if the fragment was created without arguments; the header must be stored
        // as a Serializable MaterialOutHeaderEnt under EXTRA_REPO_OBJECT, which is already set
        // here because property initializers run at construction.
        bundle = arguments as Bundle
        bundleDataHeader = bundle.getSerializable(EXTRA_REPO_OBJECT) as MaterialOutHeaderEnt

        // Stamps the current user as the modifier so every save built later sends this value.
        bundleDataHeader.nama_Pengubah = sessionManager.userNik


        // Stock lookups started by findSelectedMaterialID deliver their result to
        // ItemStockObserver, which is handed this fragment.
        materialOutListFragmentViewModel.materialOutItemStockEntResult.observe(this, ItemStockObserver(this))


        // The observers here use v, which is set in onCreateView; LiveData only delivers once the
        // fragment is started, and that happens after its view exists.
        materialOutListFragmentViewModel.materialOutSaveLoader.observe(this, Observer<Boolean> {


            if(it){

                v.findViewById<ImageView>(R.id.tickIcon).visibility = View.GONE
                v.findViewById<ProgressBar>(R.id.progress_circular_save).visibility = View.VISIBLE

            }
            else{

                v.findViewById<ProgressBar>(R.id.progress_circular_save).visibility = View.GONE
                // The tick icon comes back only while approvalNo is still "0", so an approved
                // header stays read-only after a save finishes.
                if(bundleDataHeader.approvalNo == "0"){
                    v.findViewById<ImageView>(R.id.tickIcon).visibility = View.VISIBLE


                }


            }





        })

        // Same spinner handling as the save loader, driven by approval calls.
        materialOutListFragmentViewModel.materialOutApprovalLoader.observe(this, Observer<Boolean> {


            if(it){

                v.findViewById<ImageView>(R.id.tickIcon).visibility = View.GONE
                v.findViewById<ProgressBar>(R.id.progress_circular_save).visibility = View.VISIBLE

            }
            else{

                v.findViewById<ProgressBar>(R.id.progress_circular_save).visibility = View.GONE
                if(bundleDataHeader.approvalNo == "0"){
                    v.findViewById<ImageView>(R.id.tickIcon).visibility = View.VISIBLE


                }


            }




        })

        // While a stock lookup runs, the unit chips are swapped for one placeholder chip and both
        // stock volume labels show a loading text; the observer replaces them once the result
        // arrives.
        materialOutListFragmentViewModel.materialOutItemStockEntLoader.observe(this, Observer<Boolean> {


            if(it){

                v.findViewById<ImageView>(R.id.tickIcon).visibility = View.GONE
                v.findViewById<ProgressBar>(R.id.progress_circular_save).visibility = View.VISIBLE

                // The placeholder has no tag, so if the user taps the tick now, the unit loop
                // there skips it and the volumes keep their earlier values.
                chipGroup.removeAllViews()
                var chip = Chip(chipGroup.context, null, R.attr.CustomChipChoiceStyle)
                chip.text = "Please wait..."
                chip.isClickable = true
                chip.isCheckable = true

                chipGroup.addView(chip)

                v.findViewById<TextView>(R.id.ready_stock_vol_textview).text = "Loading"
                v.findViewById<TextView>(R.id.idle_stock_vol_textview).text = "Loading"

            }
            else{

                v.findViewById<ProgressBar>(R.id.progress_circular_save).visibility = View.GONE
                if(bundleDataHeader.approvalNo == "0"){
                    v.findViewById<ImageView>(R.id.tickIcon).visibility = View.VISIBLE
                }

            }


        })

        // Picks the next step after a save from the header's state: active with approvalNo "0"
        // goes on to the posting check, and the other two outcomes close the form.
        materialOutListFragmentViewModel.materialOutSaveResult.observe(this, Observer<HeaderResponse> { response ->






            if(response.isSucceed){

                // The server returns the new record ID in VarOutput; it has to be stored before
                // executeApproval, which sends bundleDataHeader.ID.
                if(bundleDataHeader.statusAktif && bundleDataHeader.approvalNo == "0"){


                    bundleDataHeader.ID = response.VarOutput.toInt()
                    executeApproval(PostingMode.is_can_posting)

                }
                else if(!bundleDataHeader.statusAktif){

                    // Closes the form through the cancel icon's handler, which already reloads the
                    // list from page 1; the lookup below then calls loadData once more.
                    cancelIcon.performClick()

                    if(fragmentManagerContainer.findFragmentByTag("fragmentMaterialOutList") != null){
                        var currentFragment : MaterialOutListFragment = fragmentManagerContainer.findFragmentByTag("fragmentMaterialOutList") as MaterialOutListFragment
                        currentFragment.loadData()
                    }

                }
                else if(bundleDataHeader.statusAktif && bundleDataHeader.approvalNo != "0"){

                    // Reached after the approval observer has stored a non-zero approval number
                    // and saved again, so this ends the save, approve and save chain.
                    cancelIcon.performClick()

                    if(fragmentManagerContainer.findFragmentByTag("fragmentMaterialOutList") != null){
                        var currentFragment : MaterialOutListFragment = fragmentManagerContainer.findFragmentByTag("fragmentMaterialOutList") as MaterialOutListFragment
                        currentFragment.loadData()
                    }
                }



            }

            // Shown for both success and failure, using the server's own message.
            Toast.makeText(activityParent, response.message, Toast.LENGTH_SHORT).show()



        })


        // Answers both the posting check sent from initView or after a save and the posting
        // actions started by the buttons.
        materialOutListFragmentViewModel.materialOutApprovalResult.observe(this, Observer<ApprovalResponse> { response ->


            response?.let {

            // "0" means no approval number yet, so only the posting button is updated from
            // isCanPosting; the header is left unchanged.
            if(response.approval_Number == "0"){

                if(response.isCanPosting){
                    v.findViewById<AppCompatButton>(R.id.btnPosting).visibility = View.VISIBLE

                }
                else{
                    v.findViewById<AppCompatButton>(R.id.btnPosting).visibility = View.GONE
                }


            }
            else{

                // A real approval number has been issued: it is stored, the posting and delete
                // buttons are hidden, and the header is saved again so the number is persisted.
                bundleDataHeader.approvalNo = response.approval_Number
                v.findViewById<AppCompatButton>(R.id.btnPosting).visibility = View.GONE
                v.findViewById<AppCompatButton>(R.id.btnDeleteHeader).visibility = View.GONE

                // Today's date from the device clock in yyyy-MM-dd; Locale.US keeps the digits and
                // separators the same on every device locale.
                val c: Calendar = GregorianCalendar()
                val recordDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.time)


                var ID: Int = bundleDataHeader.ID
                var Kode_Proyek: String = sessionManager.kodeProyek
                var Nama_Proyek: String = sessionManager.kodeProyek
                var Kode_Item: String = bundleDataHeader.Kode_Item
                var Volume: Double = bundleDataHeader.Volume
                var Unit: String = bundleDataHeader.Unit
                var StatusRequest: String = bundleDataHeader.statusRequest
                var approvalNo: String = bundleDataHeader.approvalNo
                var statusAktif: Boolean = bundleDataHeader.statusAktif
                var namaPembuat: String = bundleDataHeader.nama_Pembuat
                var nama_Pengubah: String = bundleDataHeader.nama_Pengubah
                // Reads the notes from the live view, so requireView throws if this result arrives
                // after the view has been destroyed.
                var keterangan: String = requireView().findViewById<EditText>(R.id.etNotesOptional).text.toString()
                var idVendorPeminjam: String = bundleDataHeader.ID_Vendor_Peminjam.toString()
                var isPinjamanVendor: String = bundleDataHeader.Is_Pinjaman_Vendor.toString()
                var Unit2: String = bundleDataHeader.Unit2
                var Volume2: Double = bundleDataHeader.Volume2
                var pjg: Double = bundleDataHeader.pjg
                var koef: Double = bundleDataHeader.koef
                var userToken: String = sessionManager.userToken

                // Arguments are positional and must follow the constructor's parameter order;
                // recordDate fills both date slots, so the creation and modification dates sent
                // are both today.
                var materialOutHeaderSaveEnt: MaterialOutHeaderSaveEnt = MaterialOutHeaderSaveEnt(ID,Kode_Proyek,Nama_Proyek,Kode_Item,
                Volume,Unit,"0","0","0","0","not applicable","0","0",StatusRequest,approvalNo, statusAktif, namaPembuat, recordDate, nama_Pengubah, recordDate,
                keterangan, idVendorPeminjam, isPinjamanVendor, Unit2, Volume2, pjg, koef, userToken)


                // Its result comes back through the save result observer, which now sees an active
                // header with a non-zero approvalNo and closes the form.
                executeSave(materialOutHeaderSaveEnt)

            }



        }

        })

        materialOutListFragmentViewModel.materialOutSaveError.observe(this, Observer<String> { errorMsg ->

            Toast.makeText(activityParent, errorMsg, Toast.LENGTH_SHORT).show()

        })

        materialOutListFragmentViewModel.materialOutApprovalError.observe(this, Observer<String> { errorMsg ->

            Toast.makeText(activityParent, errorMsg, Toast.LENGTH_SHORT).show()

        })


    }

    /**
     * Removes each Chip child of v and logs its id; children that are not chips stay in place.
     */
    private fun removeViewChip(v: ViewGroup) {
        val childrenCount = v.childCount
        for (i in 0 until childrenCount) {
            val child = v.getChildAt(i)
            if (child is Chip) {

                Log.d("chipDetectedRemove", child.id.toString())

                if(child.parent != null){
                    v.removeView(child)
                }

            }

        }

    }

    /**
     * Logs every Chip child's id and tag and checks a chip only when it sits at index 0.
     */
    internal fun loopViews(v: ViewGroup) {
        val childrenCount = v.childCount
        for (i in 0 until childrenCount) {
            val child = v.getChildAt(i)
            if (child is Chip) {

                Log.d("chipDetectedAdd", child.id.toString())
                Log.d("chiptag", child.tag.toString())

                // With children [Chip, Chip] only the first is checked; with [TextView, Chip] no
                // chip is checked, because the chip is at index 1.
                if (i == 0) {

                    child.isChecked = true

                }
            }

        }

    }

    /**
     * Starts a stock lookup for one catalog item in the session's project; the result and the
     * loading state arrive through materialOutItemStockEntResult and
     * materialOutItemStockEntLoader.
     */
    fun findSelectedMaterialID(choosenMaterialID: Int, isGudang: Boolean){


        // Builds a clause fragment that begins with AND; for item 42 it reads "AND KatalogID = 42
        // AND Kode_Proyek = " followed by kodeProyek with no quotes, and a trailing space.
        var whereQuery = "AND KatalogID = $choosenMaterialID AND Kode_Proyek = " + sessionManager.kodeProyek + " "

        var nikUser = sessionManager.userNik
        // When isGudang is true, the literal "Gudang" is sent in place of the user's NIK.
        if (isGudang) {
            nikUser = "Gudang"
        }

        materialOutListFragmentViewModel.loadMaterialStockItem(whereQuery, nikUser)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // inflaterGlobal is kept for later use; the layout is inflated without attaching it,
        // because the fragment manager adds the returned view itself.
        inflaterGlobal = inflater
        v = inflater.inflate(R.layout.fragment_new_request, container, false)
        // The cast throws if the host is any other activity; the toasts in this class use
        // activityParent as their context.
        activityParent = activity as MaterialOutListActivity


        materialOutListFragmentViewModel = ViewModelProviders.of(this, materialOutListFragmentViewModelFactory)
            .get(MaterialOutListFragmentViewModel::class.java)



        // Must be assigned before initView, whose close and chooser handlers use it.
        fragmentManagerContainer = activity!!.supportFragmentManager


        // Runs last, after v, activityParent and fragmentManagerContainer are set, since its
        // listeners and branches read all three.
        initView(v)

        return v
    }

    fun initView(v: View){

        tickIcon = v.findViewById(R.id.tickIcon)
        cancelIcon = v.findViewById(R.id.cancelIcon)
        btnPosting = v.findViewById(R.id.btnPosting)
        btnApprove = v.findViewById(R.id.btnApprove)

        chipGroup = v.findViewById(R.id.chip_group_unit)


        // Placeholder chip shown until a unit is known; it has no tag, so the tick handler's unit
        // loop ignores it.
        var chip = Chip(chipGroup.context, null, R.attr.CustomChipChoiceStyle)
        chip.text = "Not Available"
        chip.isClickable = true
        chip.isCheckable = true
        chipGroup.addView(chip)


        v.findViewById<EditText>(R.id.etRequester).setText(sessionManager.userName)

        // For existing records, the branch further down replaces this with ParentTouchListener.
        v.findViewById<EditText>(R.id.etNotesOptional).setOnTouchListener(NotesTouchListener())
        v.findViewById<EditText>(R.id.etRequestDate).setOnClickListener(RequestDateClickListener)

        // Closes the form: finds this fragment by its tag, removes it with the slide-down
        // animation, pops the back stack, then reloads the list from page 1 if the list fragment
        // is present.
        cancelIcon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {


                // The cast throws if no fragment carries this tag, so the form must be added as
                // "fragmentNewRequest".
                var currentFragment = fragmentManagerContainer.findFragmentByTag("fragmentNewRequest") as FragmentNewRequest

                fragmentManagerContainer.beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_bottom)
                    .remove(currentFragment)
                    .commit()

                fragmentManagerContainer.popBackStack()

                if(fragmentManagerContainer.findFragmentByTag("fragmentMaterialOutList") != null){
                    var currentFragment : MaterialOutListFragment = fragmentManagerContainer.findFragmentByTag("fragmentMaterialOutList") as MaterialOutListFragment
                    currentFragment.currentPage = 1
                    currentFragment.loadData()
                }



            }

        })

        // The click parameter is named view, so v inside this listener is initView's root view,
        // and the findViewById calls search the whole form.
        tickIcon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {


                // Nothing is sent unless every check passes; validateFields shows a toast for each
                // failure.
                if(validateFields(v)){


                    val c: Calendar = GregorianCalendar()
                    val recordDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.time)


                    // Converts the typed volume using whichever unit chip is checked; if no tagged
                    // chip is checked, Volume and Volume2 keep the values already in the header.
                    val chipCount = chipGroup.childCount

                    for (i in 0 until chipCount) {

                        val child = chipGroup.getChildAt(i)

                        if (child is Chip) {


                            // unit1 means the typed number is in the first unit: with koef 2.5 and
                            // input 4, Volume becomes 4 and Volume2 becomes 10.
                            if (child.tag == "unit1") {

                                if(child.isChecked){
                                    // calculate and save

                                    try {


                                        var chipInput = v.findViewById<EditText>(R.id.request_volume_editText).text.toString().toDouble()

                                        var calculatedNewHiddenVolume = chosenItemStock.koef * chipInput

                                        bundleDataHeader.Volume = chipInput
                                        bundleDataHeader.Volume2 = calculatedNewHiddenVolume



                                    }
                                    catch (e: Exception){
                                        // Only Volume2 is reset here; Volume keeps whatever it
                                        // held before.
                                        bundleDataHeader.Volume2 = 0.0

                                    }



                                }



                            } else if (child.tag == "unit2") {

                                // unit2 means the typed number is in the second unit: with koef
                                // 2.5 and input 10, Volume becomes 4 and Volume2 becomes 10.
                                if(child.isChecked){

                                    try {


                                        var chipInput = v.findViewById<EditText>(R.id.request_volume_editText).text.toString().toDouble()

                                        var calculatedNewHiddenVolume = chipInput / chosenItemStock.koef

                                        bundleDataHeader.Volume = calculatedNewHiddenVolume
                                        bundleDataHeader.Volume2 = chipInput


                                    }
                                    catch (e: Exception){
                                        // Only Volume is reset here; Volume2 keeps whatever it
                                        // held before.
                                        bundleDataHeader.Volume = 0.0
                                    }



                                }


                            }
                        }


                    }





                // Collects the header fields after the conversion above, so Volume and Volume2
                // carry the converted values.
                var ID: Int = bundleDataHeader.ID
                var Kode_Proyek: String = sessionManager.kodeProyek
                var Nama_Proyek: String = sessionManager.kodeProyek
                var Kode_Item: String = bundleDataHeader.Kode_Item
                var Volume: Double = bundleDataHeader.Volume
                var Unit: String = bundleDataHeader.Unit
                var StatusRequest: String = bundleDataHeader.statusRequest
                var approvalNo: String = bundleDataHeader.approvalNo
                var statusAktif: Boolean = bundleDataHeader.statusAktif
                var namaPembuat: String = bundleDataHeader.nama_Pembuat
                var nama_Pengubah: String = bundleDataHeader.nama_Pengubah
                var keterangan: String = requireView().findViewById<EditText>(R.id.etNotesOptional).text.toString()
                var idVendorPeminjam: String = bundleDataHeader.ID_Vendor_Peminjam.toString()
                var isPinjamanVendor: String = bundleDataHeader.Is_Pinjaman_Vendor.toString()
                var Unit2: String = bundleDataHeader.Unit2
                var Volume2: Double = bundleDataHeader.Volume2
                var pjg: Double = bundleDataHeader.pjg
                // This koef is the header's own value, which the conversion above reads from
                // chosenItemStock and does not change.
                var koef: Double = bundleDataHeader.koef
                var userToken: String = sessionManager.userToken

                var materialOutHeaderSaveEnt: MaterialOutHeaderSaveEnt = MaterialOutHeaderSaveEnt(ID,Kode_Proyek,Nama_Proyek,Kode_Item,
                    Volume,Unit,"0","0","0","0","not applicable","0","0",StatusRequest,approvalNo, statusAktif, namaPembuat, recordDate, nama_Pengubah, recordDate,
                    keterangan, idVendorPeminjam, isPinjamanVendor, Unit2, Volume2, pjg, koef, userToken)


                    // The save result observer takes over from here and, for an active header with
                    // approvalNo "0", goes on to the posting check.
                    executeSave(materialOutHeaderSaveEnt)




                }

            }

        })


        // Each action listener gets this fragment as its argument.
        var btnPosting = v.findViewById<AppCompatButton>(R.id.btnPosting)
        btnPosting.setOnClickListener(PostClickListener(this))
        var btnApprove = v.findViewById<Button>(R.id.btnApprove)
        btnApprove.setOnClickListener(ApproveClickListener(this))

        var btnReject = v.findViewById<Button>(R.id.btnReject)
        btnReject.setOnClickListener(RejectClickListener(this))

        var btnDeleteHeader = v.findViewById<AppCompatButton>(R.id.btnDeleteHeader)
        btnDeleteHeader.setOnClickListener(DeleteClickListener(this))

        var btnSeeApprovalTracking = v.findViewById<TextView>(R.id.btn_see_approval_tracking)
        btnSeeApprovalTracking.setOnClickListener(EmptyClickListener)

        val choose_item_text = v.findViewById<TextView>(R.id.txt_choose_materialitem)
        choose_item_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                // Every chooser opening starts again from page 1 of the list.
                currentPageListItem = 1

               // Both shared result lists are emptied before a new sheet is created, so nothing
               // from an earlier choice is left in them.
               arrayListCommonEnt.clear()
               filteredListCommonEnt.clear()

               // The sheet reads its title, list type and starting page from these arguments;
               // listType picks between material items here and vendors below.
               generalListSheetFragment = GeneralListSheetFragment()
               val bundleItem = Bundle()
               bundleItem.putString("title", "Select Item")
               bundleItem.putString("listType", "MaterialItem")
               bundleItem.putInt("currentPageListItem", currentPageListItem)
               generalListSheetFragment.arguments = bundleItem
               // Shown inside fragment_list_item under the tag "fragmentGeneralList"; see
               // performNoBackStackTransaction for how an open sheet is handled.
               performNoBackStackTransaction(R.id.fragment_list_item, fragmentManagerContainer,
                   "fragmentGeneralList", generalListSheetFragment)


            }

        })


        val choose_vendor_text = v.findViewById<TextView>(R.id.txt_choose_vendor)
        choose_vendor_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                currentPageListItem = 1

                arrayListCommonEnt.clear()
                filteredListCommonEnt.clear()

                generalListSheetFragment = GeneralListSheetFragment()
                val bundleVendor = Bundle()
                bundleVendor.putString("title", "Select Item")
                bundleVendor.putString("listType", "VendorItem")
                bundleVendor.putInt("currentPageListItem", currentPageListItem)
                generalListSheetFragment.arguments = bundleVendor
                performNoBackStackTransaction(R.id.fragment_list_item, fragmentManagerContainer,
                    "fragmentGeneralList", generalListSheetFragment)



            }

        })

        val checkbox_vendor = v.findViewById<CheckBox>(R.id.chk_is_check_vendor)

        // The v used inside is initView's root view, because the callback's own view parameter is
        // named buttonView.
        checkbox_vendor.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {


            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {

                if(isChecked){

                    // 1 or 0 here controls whether validateFields demands a vendor, and the value
                    // is sent as a string in the save entity.
                    bundleDataHeader.Is_Pinjaman_Vendor = 1
                    v.findViewById<LinearLayout>(R.id.vendor_layout).visibility = View.VISIBLE

                }
                else{

                    bundleDataHeader.Is_Pinjaman_Vendor = 0
                    v.findViewById<LinearLayout>(R.id.vendor_layout).visibility = View.GONE
                }


            }

        })

        // The same watcher is shared by the volume and notes fields, so a change in either one
        // sets isEdited.
        v.findViewById<EditText>(R.id.request_volume_editText).addTextChangedListener(textWatcher)
        v.findViewById<EditText>(R.id.etNotesOptional).addTextChangedListener(textWatcher)



        // A non-zero ID means an existing record is being viewed; zero means a new request.
        if (bundleDataHeader.ID != 0) {
            isNewData = false
            selectedKodeProyek = bundleDataHeader.Kode_Proyek
            // Kode_Item holds the item ID as text here and is parsed to an Int for validation.
            selectedMaterialItemID = bundleDataHeader.Kode_Item.toInt()
            selectedVendorID = bundleDataHeader.ID_Vendor_Peminjam

            v.findViewById<TextView>(R.id.order_title).text = "View Request"

            // The record stays editable only when it is not posted or has no approval number, and
            // then only for the user who created it; everyone else sees it read-only.
            if (bundleDataHeader.statusApproval == "Not Posted" || bundleDataHeader.approvalNo == "0") {


                if (bundleDataHeader.nama_Pembuat == sessionManager.userNik) {



                    // Asks the server whether this user may post; the answer shows or hides
                    // btnPosting in the approval result observer.
                    executeApproval(PostingMode.is_can_posting)

                    v.findViewById<AppCompatButton>(R.id.btnDeleteHeader).visibility = View.VISIBLE
                    tickIcon.visibility = View.VISIBLE

                    v.findViewById<EditText>(R.id.request_volume_editText).isEnabled = true
                    v.findViewById<EditText>(R.id.etNotesOptional).isEnabled = true
                    v.findViewById<TextView>(R.id.txt_choose_vendor).isEnabled = true
                    v.findViewById<CheckBox>(R.id.chk_is_check_vendor).isEnabled = true



                } else {
                    // Read-only view for users other than the creator: the action buttons, tick
                    // icon and inputs are turned off.
                    v.findViewById<AppCompatButton>(R.id.btnPosting).visibility = View.GONE
                    v.findViewById<AppCompatButton>(R.id.btnDeleteHeader).visibility = View.GONE
                    tickIcon.visibility = View.GONE

                    v.findViewById<EditText>(R.id.request_volume_editText).isEnabled = false
                    v.findViewById<EditText>(R.id.etNotesOptional).isEnabled = false
                    v.findViewById<TextView>(R.id.txt_choose_vendor).isEnabled = false
                    v.findViewById<CheckBox>(R.id.chk_is_check_vendor).isEnabled = false
                }

            } else {
                // Already approved or posted: the same read-only state applies to every user.
                v.findViewById<AppCompatButton>(R.id.btnPosting).visibility = View.GONE
                v.findViewById<AppCompatButton>(R.id.btnDeleteHeader).visibility = View.GONE
                tickIcon.visibility = View.GONE

                v.findViewById<EditText>(R.id.request_volume_editText).isEnabled = false
                v.findViewById<EditText>(R.id.etNotesOptional).isEnabled = false
                v.findViewById<TextView>(R.id.txt_choose_vendor).isEnabled = false
                v.findViewById<CheckBox>(R.id.chk_is_check_vendor).isEnabled = false
            }

            // Fills the form from the header; if any step throws, the fields after it are left as
            // they are.
            try {
                val oldDbDate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                try {
                    // Expects yyyy-MM-dd'T'HH:mm:ss and shows the date as d-MMM-yyyy with English
                    // month abbreviations.
                    val dbDate= bundleDataHeader.tanggal_Dibuat
                    val dateRepresentation = oldDbDate.parse(dbDate)
                    val newDbDate = SimpleDateFormat("d-MMM-yyyy", Locale.US)

                    v.findViewById<EditText>(R.id.etRequestDate).setText(newDbDate.format(dateRepresentation))
                } catch (e: Exception) {
                    Log.d("error", e.toString())
                    // If parsing fails, the raw stored string is shown as it is.
                    v.findViewById<EditText>(R.id.etRequestDate).setText(bundleDataHeader.tanggal_Dibuat)
                }

                v.findViewById<EditText>(R.id.etNotesOptional).setText(bundleDataHeader.Deskripsi)
                v.findViewById<EditText>(R.id.etRequester).setText(bundleDataHeader.namaPembuatReal)
                v.findViewById<EditText>(R.id.etRequestStatus).setText(bundleDataHeader.statusApproval)



                // Replaces the NotesTouchListener set earlier, with a listener built from the root
                // view.
                v.findViewById<EditText>(R.id.etNotesOptional).setOnTouchListener(ParentTouchListener(v))

                // The item chooser is hidden, so the item of an existing record cannot be changed
                // here; its description is shown instead.
                v.findViewById<TextView>(R.id.txt_choose_materialitem).visibility = View.INVISIBLE
                v.findViewById<TextView>(R.id.selectedMaterialItem).setText(bundleDataHeader.Deskripsi)
                v.findViewById<EditText>(R.id.request_volume_editText).setText(bundleDataHeader.Volume.toString())
                // Replaces the Deskripsi text set a few lines above, so the notes field ends up
                // showing comment.
                v.findViewById<EditText>(R.id.etNotesOptional).setText(bundleDataHeader.comment)

                // Rebuilds the chip row as a single unit1 chip that cannot be checked, so it only
                // shows the record's unit.
                chipGroup.removeAllViews()

                var chip1 = Chip(chipGroup.context, null, R.attr.CustomChipChoiceStyle)
                chip1.text = bundleDataHeader.Unit
                chip1.isClickable = false
                chip1.isCheckable = false
                chip1.tag = "unit1"
                chipGroup.addView(chip1)

                v.findViewById<LinearLayout>(R.id.layout_volume_stock).visibility = View.GONE
                v.findViewById<TextView>(R.id.txt_choose_vendor).visibility = View.INVISIBLE


                // The vendor block is shown only for vendor loans; otherwise the checkbox itself
                // is hidden.
                if (bundleDataHeader.Is_Pinjaman_Vendor == 1) {
                    v.findViewById<CheckBox>(R.id.chk_is_check_vendor).visibility = View.VISIBLE
                    v.findViewById<CheckBox>(R.id.chk_is_check_vendor).isChecked = true
                    v.findViewById<LinearLayout>(R.id.vendor_layout).visibility = View.VISIBLE
                    v.findViewById<TextView>(R.id.selectedMaterialVendor).setText(bundleDataHeader.nama_Vendor)



                } else {

                    // With the checkbox gone, Is_Pinjaman_Vendor stays 0, so validateFields never
                    // asks for a vendor.
                    v.findViewById<CheckBox>(R.id.chk_is_check_vendor).visibility = View.GONE

                }
            } catch (e: Exception) {
                // remaining fields stay as they are when the header data is incomplete
            }



        } else {
            // New request: the project comes from the session, and the status and
            // approval-tracking controls are hidden because there is no record yet.
            isNewData = true
            selectedKodeProyek = sessionManager.kodeProyek
            v.findViewById<TextView>(R.id.order_title).setText(R.string.new_request_title)

            v.findViewById<TextView>(R.id.labelRequestStatus).visibility = View.GONE
            v.findViewById<EditText>(R.id.etRequestStatus).visibility = View.GONE
            v.findViewById<LinearLayout>(R.id.requeststatus_layout).visibility = View.GONE

            v.findViewById<TextView>(R.id.btn_see_approval_tracking).visibility = View.GONE

            // Sets the creator, the status and the active flag; statusAktif true sends the first
            // save result into the posting check branch while approvalNo is "0".
            bundleDataHeader.nama_Pembuat = sessionManager.userNik
            bundleDataHeader.statusRequest = "1"
            bundleDataHeader.statusAktif = true


            // Pre-fills today's date in the same d-MMM-yyyy display format used for existing
            // records.
            val newDbDate = SimpleDateFormat("d-MMM-yyyy", Locale.US)
            var requestDate: String
            try {


                requestDate = newDbDate.format(Date())
            } catch (e: Exception) {
                Log.d("error", e.toString())
                // An empty date makes validateFields reject the tick until a date is entered.
                requestDate = ""
            }
            v.findViewById<EditText>(R.id.etRequestDate).setText(requestDate)
        }

    }

    /**
     * Runs every check instead of stopping at the first failure, so several toasts can appear for
     * one tap; returns false if any check failed.
     */
    private fun validateFields(v: View): Boolean {
        var etRequestDate = v.findViewById<EditText>(R.id.etRequestDate)

        var isValidated = true
        if (etRequestDate.text.toString() == "") {

            Toast.makeText(activityParent, "Request Date harus diisi", Toast.LENGTH_SHORT).show()

            isValidated = false

        }

        // An item counts as missing only when both the selected ID is 0 and the header's Kode_Item
        // is empty.
        if (selectedMaterialItemID == 0) {
            if (bundleDataHeader.Kode_Item == "") {

                Toast.makeText(activityParent, "Item material harus dipilih", Toast.LENGTH_SHORT).show()

                isValidated = false

            }
        }

        // Rejects only an empty field or the exact texts "0" and "0.00"; for example "0.5" passes.
        if(requireView().findViewById<EditText>(R.id.request_volume_editText).text.isEmpty() || requireView().findViewById<EditText>(R.id.request_volume_editText).text.toString() == "0.00" || requireView().findViewById<EditText>(R.id.request_volume_editText).text.toString() == "0"){

            Toast.makeText(activityParent, "Volume material harus diisi", Toast.LENGTH_SHORT).show()
            isValidated = false

        }

        // A vendor is required only when the vendor-loan flag is 1 and no vendor ID has been
        // selected.
        if (selectedVendorID == 0) {
            if (bundleDataHeader.Is_Pinjaman_Vendor == 1) {

                Toast.makeText(activityParent, "Vendor harus dipilih", Toast.LENGTH_SHORT).show()

                isValidated = false

            }
        }

        // True only when none of the four checks failed.
        return isValidated
    }

    /**
     * This property initializer runs when the fragment is constructed, so the watcher already
     * exists when initView attaches it.
     */
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {

        }

        // Only onTextChanged acts; the other two callbacks are required by the interface and are
        // left empty.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (isNewData) {
                isEdited = true
            }
        }

    }

    /**
     * Shows fragment in containerViewId under tag and records a back stack entry named after the
     * tag.
     */
    fun performNoBackStackTransaction(
        containerViewId: Int,
        fragmentManager: FragmentManager,
        tag: String,
        fragment: Fragment
    ) {
        // No fragment with this tag yet: replace the container and push one back stack entry.
        if (fragmentManager.findFragmentByTag(tag) == null) {

            fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_up)
                .replace(containerViewId, fragment, tag)
                .addToBackStack(tag)
                .commit()
        } else {
            // A fragment with this tag is already shown: the top entry is popped before the new
            // one is pushed, so opening again replaces the sheet instead of stacking a second
            // copy.
            fragmentManager.popBackStack()
            fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_up)
                .replace(containerViewId, fragment, tag)
                .addToBackStack(tag)
                .commit()
        }
    }

    /**
     * Sends an approval request for the current header; success and failure come back through
     * materialOutApprovalResult and materialOutApprovalError.
     */
    fun executeApproval(postingMode: PostingMode) {

        // Uses bundleDataHeader.ID, so the ID must be set first; the mode is sent as the enum
        // constant's name, for example is_can_posting.
        var approvalEnt = ApprovalEnt(sessionManager.userNik, sessionManager.kodeProyek, "MAMAN.02", bundleDataHeader.ID.toString(), postingMode.name, "", "0", sessionManager.userToken, null, null)


        materialOutListFragmentViewModel.executePosting(approvalEnt)


    }

    /**
     * The loading state, result and error arrive through materialOutSaveLoader,
     * materialOutSaveResult and materialOutSaveError.
     */
    fun executeSave(materialOutHeaderSaveEnt: MaterialOutHeaderSaveEnt){
        materialOutListFragmentViewModel.saveMaterialOut(materialOutHeaderSaveEnt)
    }

    /**
     * Argument key under which onCreate expects the serialized header.
     */
    val EXTRA_REPO_OBJECT = "REPO_ITEM"


    val EXTRA_REPO_OBJECT_DETAIL = "REPO_ITEM_DETAIL"
    val ATTACHMENT_CODE = 111
    /**
     * Set in initView from the header for existing records, or from the session for new ones.
     */
    var selectedKodeProyek = "0"
    var selectedGroupAlatID = "0"

    /**
     * Formats with at most two decimals and no forced leading zero: 3.456 gives "3.46", 0.5 gives
     * ".5" and 1.0 gives "1".
     */
    val decimalFormatVolume= DecimalFormat(".##")

    /**
     * Both lists are cleared each time the item or vendor chooser opens.
     */
    var arrayListCommonEnt: ArrayList<CommonEnt> = ArrayList()
    var filteredListCommonEnt: ArrayList<CommonEnt> = ArrayList()




}
