/*
 * Shows a bottom-sheet list of either material items or vendors, fetched page by page through
 * MaterialOutListFragmentViewModel, with filter-as-you-type, pull-to-refresh and more loading on
 * scroll. The arguments set the title and listType. Each request (first page, scroll, refresh,
 * filter) passes currentPageListItem and the filter text to loadMaterialItemList or
 * loadVendorList. LiveData observers turn each returned page into CommonEnt rows in
 * arrayListCommonEnt and hand them to GeneralListAdapter. A tapped row is reported to the host
 * activity through GeneralListSheetListener, then the sheet removes itself by tag and pops the
 * back stack; currentPageListItem, isLoading and totalItemCountResult are shared by the scroll
 * listener and the observers.
 */
package com.lanrivio.materialout.misc

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.airbnb.lottie.LottieAnimationView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.lanrivio.materialout.R
import com.lanrivio.materialout.data.MaterialOutEntity
import com.lanrivio.materialout.ui.header.MaterialOutListFragmentViewModel
import com.lanrivio.materialout.ui.header.MaterialOutListFragmentViewModelFactory

import dagger.android.support.AndroidSupportInjection

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import java.util.Locale
import java.util.concurrent.TimeUnit

import javax.inject.Inject

class GeneralListSheetFragment : Fragment() {

    @Inject
    lateinit var materialOutListFragmentViewModelFactory: MaterialOutListFragmentViewModelFactory

    lateinit var materialOutListFragmentViewModel: MaterialOutListFragmentViewModel
    /**
     * Created once per fragment instance rather than per view, so it keeps its rows when the view
     * is rebuilt; rows reach it only through updateListItem.
     */
    var generalListAdapter: GeneralListAdapter = GeneralListAdapter()
    /**
     * Holds the latest vendor page as a whole; it is replaced on each non-empty vendor result
     * rather than extended.
     */
    lateinit var vendorItemData :ArrayList<MaterialOutEntity.VendorEnt>
    /**
     * Filled only by the material result observer; the row click handler searches it by
     * ID_M_Katalog to find kode_SPR.
     */
    lateinit var materialItemData :ArrayList<MaterialOutEntity.MaterialOutItemEnt>
    /**
     * Set from the "commontEntArrayList" argument when that argument is present.
     */
    var generalItemList :ArrayList<MaterialOutEntity.CommonEnt> = ArrayList()
    private var mBottomSheetListener: GeneralListSheetListener? = null
    /**
     * Size of the most recent page. The scroll listener only asks for more while it is above zero,
     * so after an empty page no further page is requested until a later result is non-empty.
     */
    var totalItemCountResult: Int = 0
    lateinit var attachedContext:Context
    /**
     * Page numbers start at 1. The result observers treat a value above 1 as "append to the shown
     * rows" and 1 as "replace them".
     */
    var currentPageListItem :Int= 1
    /**
     * Blocks repeated scroll requests. The scroll listener sets it, result observers clear it, and
     * the loader LiveData observers mirror their value into it.
     */
    var isLoading: Boolean = false
    /**
     * "MaterialItem" selects the material list; any other value, including the empty default,
     * selects the vendor list.
     */
    var listType:String = ""
    @Inject
    lateinit var layoutManager: LinearLayoutManager
    lateinit var viewBottomSheet: View
    private lateinit var disposableObserverEditText: DisposableObserver<String>
    lateinit var fragmentManagerContainer: FragmentManager
    /**
     * The rows on screen. The same list instance is extended or cleared by the observers and
     * passed to the adapter after each non-empty page.
     */
    var arrayListCommonEnt:ArrayList<MaterialOutEntity.CommonEnt> = ArrayList()


    /**
     * Wraps a TextWatcher so the callback receives the whole text after each edit; the before and
     * on-change hooks do nothing.
     */
    fun EditText.onChange(cb: (String) -> Unit) {
        this.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                cb(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    companion object {

        private const val ARG_PARAM = "myObject"
    }

    /**
     * Runs after onCreateView, so the fragment's view is already placed in its container and has a
     * parent to recolour.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // make the sheet container transparent
        (view?.parent as View).setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * The host context must implement GeneralListSheetListener; otherwise a ClassCastException
     * carrying the context's string form is thrown. The context is kept for showToast.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)


        attachedContext=context
        try {
            mBottomSheetListener = context as GeneralListSheetListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString())
        }

    }

    /**
     * Injection has to happen before the factory field is read. The ViewModel is scoped to this
     * fragment, so it and its LiveData outlive view recreation. The activity's fragment manager is
     * kept for removing this sheet.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndroidSupportInjection.inject(this)
        fragmentManagerContainer =activity!!.supportFragmentManager
        materialOutListFragmentViewModel = ViewModelProviders.of(this, materialOutListFragmentViewModelFactory).get(MaterialOutListFragmentViewModel::class.java)



    }





    /**
     * Implemented by the host activity. onListClick receives the tapped row and a warehouse flag;
     * onLoad takes a page number and a where-condition string.
     */
    interface GeneralListSheetListener {

        fun onLoad(pageNumber:Int,whereCond:String)
        fun onListClick(itemList:MaterialOutEntity.CommonEnt,isGudang:Boolean)
    }

    /**
     * Replaces the adapter's data through its updateDataList with the given rows.
     */
    fun updateListItem(listItems:MutableList<MaterialOutEntity.CommonEnt>){
        generalListAdapter.updateDataList(listItems)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Order matters below: the page is reset and the spinner is shown, listeners are wired,
        // the arguments are read, and only then is the first page requested. The observers are
        // attached last with viewLifecycleOwner, so they also receive the ViewModel's latest
        // values.
        val view = inflater.inflate(R.layout.fragment_list_of_object, container, false)

        // The injected layout manager is let go by an earlier view's list before the new list
        // takes it.
        if (::viewBottomSheet.isInitialized) viewBottomSheet.findViewById<RecyclerView>(R.id.recyclerViewListItem).layoutManager = null
        viewBottomSheet = view


        view.findViewById<ImageButton>(R.id.btnCancelTagList).setOnClickListener { }
        // The fragment object may survive while its view is rebuilt, so paging restarts at the
        // first page for each new view.
        currentPageListItem = 1

        val swipeRefresh = view?.findViewById<SwipeRefreshLayout>(R.id.listSwipeRefresh)
        swipeRefresh?.let {
            swipeRefresh.isRefreshing = true
        }
        // Vendor rows always report false for the warehouse flag. For materials, first() throws
        // NoSuchElementException if no loaded item has an ID_M_Katalog equal to the row's ID.
        generalListAdapter.setClickListener{
            if(listType == "MaterialItem"){
                // The warehouse flag comes from the tapped material item: its kode_SPR is
                // lower-cased and checked for "gudang", so "GUDANG-01" gives true. Locale.ROOT
                // keeps the lower-casing the same on every device locale.
                mBottomSheetListener?.onListClick(it,materialItemData.first { item -> item.ID_M_Katalog == it.ID }.kode_SPR.toLowerCase(Locale.ROOT).contains("gudang"))

            }else{
                mBottomSheetListener?.onListClick(it,false)
            }
            // After the host has been told, the sheet removes itself with a slide-down animation
            // and pops the back stack.
            val fragmentTag = "fragmentGeneralList"
            val fragmentAction = fragmentManagerContainer.findFragmentByTag(fragmentTag) as GeneralListSheetFragment

            fragmentManagerContainer.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_bottom)
                .remove(fragmentAction).commit()
            fragmentManagerContainer.popBackStack()


        }

        // Closes the sheet the same way as a row tap, but without reporting anything to the host.
        view.findViewById<ImageButton>(R.id.btnCancelTagList).setOnClickListener{
            val fragmentTag = "fragmentGeneralList"
            val fragmentAction = fragmentManagerContainer.findFragmentByTag(fragmentTag) as GeneralListSheetFragment

            fragmentManagerContainer.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_bottom)
                .remove(fragmentAction).commit()
            fragmentManagerContainer.popBackStack()
        }
        // Keys read: "commontEntArrayList" for preset rows, "title" for the header text and
        // "listType" for the list kind; a missing key leaves the current value.
        if(arguments?.getSerializable("commontEntArrayList")!=null){
            this.generalItemList= arguments?.getSerializable("commontEntArrayList") as ArrayList<MaterialOutEntity.CommonEnt>

        }
        if(arguments?.getString("title")!=null){
            view.findViewById<TextView>(R.id.list_title_txt).text = arguments?.getString("title").toString()
        }
        if(arguments?.getString("listType")!=null){
            listType = arguments?.getString("listType").toString()
        }
        // The first request uses the filter field's current text, which is empty on a freshly
        // inflated view.
        if(listType == "MaterialItem"){
            materialOutListFragmentViewModel.loadMaterialItemList(currentPageListItem,view.findViewById<EditText>(
                R.id.edit_text_filter_list).text.toString())
        }else{
            materialOutListFragmentViewModel.loadVendorList(currentPageListItem,view.findViewById<EditText>(
                R.id.edit_text_filter_list).text.toString())
        }


        var recyclerView = view.findViewById<RecyclerView>(R.id.recyclerViewListItem)


        recyclerView.adapter =generalListAdapter
        recyclerView.layoutManager = layoutManager
        view.findViewById<RecyclerView>(R.id.recyclerViewListItem).addItemDecoration(
            DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL)
        )
        // load the next page once the end of the list is reached
        view.findViewById<RecyclerView>(R.id.recyclerViewListItem)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {

                // Example: 8 rows visible starting at position 12 with 20 items in total gives 8 +
                // 12 >= 20, so the next page is requested, but only when no load is running and
                // the last page was not empty.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val visibleItemCount = layoutManager.childCount
                    val totalItemCount = layoutManager.itemCount
                    val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

                    if (visibleItemCount + firstVisibleItemPosition >= totalItemCount && !isLoading && totalItemCountResult > 0) {
                        isLoading = true

                        val swipeRefresh = view?.findViewById<SwipeRefreshLayout>(R.id.listSwipeRefresh)
                        swipeRefresh?.let {
                            swipeRefresh.isRefreshing = true
                        }

                        Log.d("currentPage","adding to " + currentPageListItem)
                        // The page number goes up before the request, so the result observer sees
                        // a value above 1 and appends instead of replacing.
                        currentPageListItem++
                        if(listType == "MaterialItem"){
                            materialOutListFragmentViewModel.loadMaterialItemList(currentPageListItem,view.findViewById<EditText>(R.id.edit_text_filter_list).text.toString())
                        }else{
                            materialOutListFragmentViewModel.loadVendorList(currentPageListItem,view.findViewById<EditText>(R.id.edit_text_filter_list).text.toString())
                        }

                    }
                }
            })
        view.findViewById<SwipeRefreshLayout>(R.id.listSwipeRefresh).setOnRefreshListener(object :
            SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {

                // Going back to page 1 makes the result observer clear the rows before adding the
                // fresh page.
                currentPageListItem = 1
                if(listType == "MaterialItem"){
                    materialOutListFragmentViewModel.loadMaterialItemList(currentPageListItem,view.findViewById<EditText>(R.id.edit_text_filter_list).text.toString())
                }else{
                    materialOutListFragmentViewModel.loadVendorList(currentPageListItem,view.findViewById<EditText>(R.id.edit_text_filter_list).text.toString())
                }
            }
        })
        // Receives the settled filter text. Each value restarts at page 1 so the filtered results
        // replace the list; errors and completion are ignored.
        disposableObserverEditText = object : DisposableObserver<String>() {
            override fun onError(e: Throwable) {

            }

            override fun onComplete() {

            }

            override fun onNext(t: String) {
                currentPageListItem = 1
                if(listType == "MaterialItem"){
                    materialOutListFragmentViewModel.loadMaterialItemList(currentPageListItem, t)
                }else{
                    materialOutListFragmentViewModel.loadVendorList(currentPageListItem, t)
                }
                Log.d("stringEditText", t)
            }
        }

        // RxBinding emits the current text on subscription, which skip(1) drops. Debounce waits
        // for a 400 ms pause in typing, and empty text is filtered out, so clearing the field does
        // not reload. Results are delivered on the main thread because onNext touches the
        // ViewModel and views.
        val observableEditText = RxTextView.textChangeEvents(view.findViewById<EditText>(R.id.edit_text_filter_list))
            .skip(1)
            .debounce(400, TimeUnit.MILLISECONDS)
            .map { event -> event.text().toString() }
            .filter { text -> text.isNotEmpty() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        observableEditText.subscribe(disposableObserverEditText)


        // The adapter outlives the view, so when a rebuilt view starts with rows already present
        // the loading animation is hidden at once.
        if(generalListAdapter.items.size > 0){
            view.findViewById<LottieAnimationView>(R.id.loading_animation_view).visibility= View.GONE
        }








        // For a non-empty page, the no-data panel is hidden and the page is appended or set as the
        // rows. An empty first page shows the no-data panel and hides the list, while an empty
        // later page leaves the shown rows as they are. Either way the spinner and isLoading are
        // cleared.
        materialOutListFragmentViewModel.materialOutItemEntResult.observe(viewLifecycleOwner, Observer {

            it?.let{
                totalItemCountResult = it.size
                if (it.isNotEmpty() ) {
                    view.findViewById<LinearLayout>(R.id.no_data_layout).visibility = View.INVISIBLE
                    view.findViewById<RecyclerView>(R.id.recyclerViewListItem).visibility = View.VISIBLE

                    // Later pages are kept beside the earlier ones, so any shown row can be found.
                    materialItemData = if (currentPageListItem > 1) ArrayList(materialItemData + it) else ArrayList(it)
                    if (currentPageListItem > 1) {
                        for (matItem in it){
                            // The row keeps ID_M_Katalog both as its text ID and as its numeric
                            // ID; the click handler matches the ID back to the material to read
                            // kode_SPR.
                            arrayListCommonEnt.add(MaterialOutEntity.CommonEnt(matItem.spec,matItem.ID_M_Katalog.toString(),listType,matItem.ID_M_Katalog))
                        }

                    } else {
                        arrayListCommonEnt.clear()
                        for (matItem in it){
                            arrayListCommonEnt.add(MaterialOutEntity.CommonEnt(matItem.spec,matItem.ID_M_Katalog.toString(),listType,matItem.ID_M_Katalog))
                        }

                    }


                    updateListItem(arrayListCommonEnt)
                } else {
                    if (currentPageListItem == 1) {
                        view.findViewById<LinearLayout>(R.id.no_data_layout).visibility = View.VISIBLE
                        view.findViewById<RecyclerView>(R.id.recyclerViewListItem).visibility = View.GONE
                    }
                }
                view.findViewById<SwipeRefreshLayout>(R.id.listSwipeRefresh).isRefreshing = false
                isLoading = false
            }


        })

        // An empty message hides the no-internet panel. Any other message is shown as a toast and
        // the panel is made visible.
        materialOutListFragmentViewModel.materialOutItemEntError.observe(viewLifecycleOwner, Observer {
            if (it== "") {
                view.findViewById<LinearLayout>(R.id.no_internet_layout).visibility = View.INVISIBLE
            } else {
                Toast.makeText(activity!!, it, Toast.LENGTH_SHORT).show()
                view.findViewById<LinearLayout>(R.id.no_internet_layout).visibility = View.VISIBLE
            }

        })

        // Keeps the spinner and isLoading in step with the ViewModel's loading state, so scroll
        // paging waits while a material request is running.
        materialOutListFragmentViewModel.materialOutItemEntLoader.observe(viewLifecycleOwner, Observer {
            view.findViewById<SwipeRefreshLayout>(R.id.listSwipeRefresh).isRefreshing = it
            isLoading = it

        })

        materialOutListFragmentViewModel.vendorEntLoader.observe(viewLifecycleOwner, Observer {
            view.findViewById<SwipeRefreshLayout>(R.id.listSwipeRefresh).isRefreshing = it
            isLoading = it



        })

        materialOutListFragmentViewModel.vendorEntError.observe(viewLifecycleOwner, Observer {
            if (it== "") {
                view.findViewById<LinearLayout>(R.id.no_internet_layout).visibility = View.INVISIBLE
            } else {
                Toast.makeText(activity!!, it, Toast.LENGTH_SHORT).show()
                view.findViewById<LinearLayout>(R.id.no_internet_layout).visibility = View.VISIBLE

            }

        })

        // Same append-or-replace handling as for materials, built from nama_Vendor and the vendor
        // ID. An empty first page shows the no-data panel without changing the list's visibility.
        materialOutListFragmentViewModel.vendorEntResult.observe(viewLifecycleOwner, Observer {

            it?.let{
                totalItemCountResult = it.size
                if (it.isNotEmpty() ) {
                    view.findViewById<LinearLayout>(R.id.no_data_layout).visibility = View.INVISIBLE

                    vendorItemData = ArrayList(it)
                    if (currentPageListItem > 1) {
                        for (vendItem in it){
                            arrayListCommonEnt.add(MaterialOutEntity.CommonEnt(vendItem.nama_Vendor,vendItem.ID.toString(),listType,vendItem.ID))
                        }

                    } else {
                        arrayListCommonEnt.clear()
                        for (vendItem in it){
                            arrayListCommonEnt.add(MaterialOutEntity.CommonEnt(vendItem.nama_Vendor,vendItem.ID.toString(),listType,vendItem.ID))
                        }
                    }

                    updateListItem(arrayListCommonEnt)
                } else {
                    if (currentPageListItem == 1) {
                        view.findViewById<LinearLayout>(R.id.no_data_layout).visibility = View.VISIBLE
                    }
                }
                view.findViewById<SwipeRefreshLayout>(R.id.listSwipeRefresh).isRefreshing = false
                isLoading = false
            }


        })

        materialOutListFragmentViewModel.materialOutItemEntError.observe(viewLifecycleOwner, Observer {
            if (it== "") {
                view.findViewById<LinearLayout>(R.id.no_internet_layout).visibility = View.INVISIBLE
            } else {
                Toast.makeText(activity!!, it, Toast.LENGTH_SHORT).show()
                view.findViewById<LinearLayout>(R.id.no_internet_layout).visibility = View.VISIBLE
            }

        })

        materialOutListFragmentViewModel.materialOutItemEntLoader.observe(viewLifecycleOwner, Observer {
            view.findViewById<SwipeRefreshLayout>(R.id.listSwipeRefresh).isRefreshing = it
            isLoading = it

        })






        return view





    }

    /**
     * The text-change subscription belongs to the view, so it ends with it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        disposableObserverEditText.dispose()
    }

    /**
     * Uses the context saved in onAttach, so it needs the fragment to have been attached at least
     * once.
     */
    fun showToast(error: String) {
        Toast.makeText(attachedContext, error, Toast.LENGTH_SHORT).show()
    }

}
