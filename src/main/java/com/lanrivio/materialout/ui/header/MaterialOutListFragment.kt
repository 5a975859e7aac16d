/*
 * Shows a paged list of material-out headers in a RecyclerView and opens a FragmentNewRequest
 * editor, either for a tapped row or for a blank header. onCreateView wires the adapter, the
 * ViewModel and three LiveData observers, then asks the ViewModel for page 1. Each result is
 * posted back to the result observer, which replaces or extends listHeader. Scrolling to the end
 * of the list loads the next page, and swipe-to-refresh starts again at page 1. The flags
 * currentPage, isLoading and totalItemCountResult are shared by the observers, the scroll listener
 * and loadData, so they decide when another page may be requested.
 */
package com.lanrivio.materialout.ui.header

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.lanrivio.materialout.R
import com.lanrivio.materialout.data.MaterialOutEntity.MaterialOutHeaderEnt
import com.lanrivio.materialout.misc.SessionManager
import com.lanrivio.materialout.ui.detail.FragmentNewRequest
import com.lanrivio.materialout.utility.Utils
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

/**
 * Keys for the two optional string arguments that newInstance writes and onCreate reads back.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class MaterialOutListFragment : Fragment() {

    private var param1: String? = null
    private var param2: String? = null
    lateinit var activityParent: MaterialOutListActivity
    lateinit var v : View

    @Inject
    lateinit var sessionManager: SessionManager

    @Inject
    lateinit var layoutManagerLainnya: LinearLayoutManager

    @Inject
    lateinit var layoutManager : LinearLayoutManager

    @Inject
    lateinit var utils: Utils

    lateinit var fragmentHeaderAdapter: MaterialOutListFragmentAdapter
    lateinit var listFragmentHeaderViewModel: MaterialOutListFragmentViewModel
    /**
     * Rows loaded so far: a fresh copy on page 1, then appended to for each later page.
     */
    var listHeader = ArrayList<MaterialOutHeaderEnt>()
    /**
     * Page number sent to the ViewModel; it is set to 1 when the view is built and raised by one
     * for each scroll-triggered load.
     */
    var currentPage = 0
    /**
     * Blocks extra page requests while a load runs; the loader observer and the end of the result
     * observer both update it.
     */
    var isLoading: Boolean = false
    /**
     * Row count of the last delivered page; 0 stops the scroll listener from asking for more
     * pages.
     */
    var totalItemCountResult = 0

    lateinit var fragmentManagerContainer: FragmentManager

    lateinit var btnAddNew : CardView

    @Inject
    lateinit var materialOutListFragmentViewModelFactory: MaterialOutListFragmentViewModelFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }

        // Injection runs in onCreate so the injected fields are set before onCreateView uses them.
        AndroidSupportInjection.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_material_out, container, false)
        // Throws if the fragment is not attached to an activity.
        fragmentManagerContainer = activity!!.supportFragmentManager
        // The host must be a MaterialOutListActivity, or this cast throws ClassCastException.
        activityParent = activity as MaterialOutListActivity
        fragmentHeaderAdapter = MaterialOutListFragmentAdapter(
            listHeader,
            activityParent.applicationContext,
            sessionManager
        )
        // The factory builds the ViewModel, which is scoped to this fragment.
        listFragmentHeaderViewModel = ViewModelProviders.of(this, materialOutListFragmentViewModelFactory).get(
            MaterialOutListFragmentViewModel::class.java)
        fragmentHeaderAdapter.setClickListener { onListMaterialOutClick(it) }
        v.findViewById<RecyclerView>(R.id.listRecyclerView).adapter = fragmentHeaderAdapter
        v.findViewById<RecyclerView>(R.id.listRecyclerView).layoutManager = layoutManager
        currentPage = 1

        // Only the connectivity check and the request are guarded; a thrown exception is shown as
        // a toast.
        try {
            if (utils.isConnectedToInternet())
                loadData()
            else Toast.makeText(activityParent, "Tidak terkoneksi dengan jaringan.", Toast.LENGTH_SHORT).show()

        } catch (ex: Exception) {
            Toast.makeText(activityParent, ex.localizedMessage, Toast.LENGTH_SHORT).show()
        }

        v.findViewById<CardView>(R.id.menu_card_view_add).setOnClickListener {
            var fragment = FragmentNewRequest()
            var argument = Bundle()
            // An empty header entity makes the editor open for a new request.
            argument.putSerializable("REPO_ITEM", MaterialOutHeaderEnt())
            fragment.arguments = argument

            performNoBackStackTransaction(
                R.id.fragment_newrequest,
                fragmentManagerContainer,
                "fragmentNewRequest",
                fragment
            )
        }

        listFragmentHeaderViewModel.materialOutHeaderEntResult.observe(this, androidx.lifecycle.Observer { data ->
            data?.let {
                totalItemCountResult = data.size
                // Page 1 replaces the list, so the adapter's rows are cleared first.
                if (currentPage == 1) fragmentHeaderAdapter.spaHeaderList.clear()
                if (data.isNotEmpty()) {
                    v.findViewById<LinearLayout>(R.id.layout_content_nodata).visibility = GONE
                    v.findViewById<LinearLayout>(R.id.layout_content_error_404).visibility = GONE

                    if (currentPage != 1) {
                        listHeader.addAll(data)
                        fragmentHeaderAdapter.updateSPAHeader(listHeader, currentPage)
                    } else {
                        // Copies the page so that later addAll calls extend this copy rather than
                        // the delivered list.
                        listHeader = ArrayList(data)
                        fragmentHeaderAdapter.updateSPAHeader(data, currentPage)
                    }
                } else {
                    // An empty later page keeps the existing rows; totalItemCountResult is now 0,
                    // which ends scroll paging until a refresh.
                    if (currentPage == 1) {
                        v.findViewById<LinearLayout>(R.id.layout_content_nodata).visibility = VISIBLE
                        listHeader.clear()
                        fragmentHeaderAdapter.updateSPAHeader(listHeader, currentPage)
                    }
                    Toast.makeText(activityParent, "No more result found.", Toast.LENGTH_SHORT).show()
                }
                isLoading = false
            }
        })

        // An empty message hides the error layout; any other text shows it and empties the list.
        listFragmentHeaderViewModel.materialOutHeaderEntError.observe(this, androidx.lifecycle.Observer { message ->
            if (message == "") {
                v.findViewById<LinearLayout>(R.id.layout_content_error_404).visibility = INVISIBLE
            } else {
                v.findViewById<LinearLayout>(R.id.layout_content_error_404).visibility = VISIBLE
                v.findViewById<TextView>(R.id.error_message).text = message
                listHeader.clear()
                fragmentHeaderAdapter.updateSPAHeader(listHeader, currentPage)

            }
        })

        // The loader value drives the refresh spinner and the isLoading gate together.
        listFragmentHeaderViewModel.materialOutHeaderEntLoader.observe(this, androidx.lifecycle.Observer { value ->
            v.findViewById<SwipeRefreshLayout>(R.id.listSwipeRefresh).isRefreshing = value
            isLoading = value
        })

        v.findViewById<RecyclerView>(R.id.listRecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                val pastVisibleItems = layoutManager.findFirstVisibleItemPosition()

                // Fires when the last item is on screen. For example, 10 visible rows starting at
                // position 15 give 25, which is at least a total of 25, so the next page is
                // requested.
                if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                    if (!isLoading) {
                        // Requests another page only if the previous page returned rows.
                        if (totalItemCountResult > 0) {
                            Log.d("currentPage", "adding to $currentPage")
                            currentPage++
                            loadData()
                        }
                    }
                }
            }
        })

        v.findViewById<SwipeRefreshLayout>(R.id.listSwipeRefresh).setOnRefreshListener {
            // Resets paging, so the result observer replaces the list instead of appending to it.
            currentPage = 1
            loadData()
        }

        return v
    }

    /**
     * Results arrive asynchronously through materialOutHeaderEntResult, not as a return value.
     */
    fun loadData(){
        listFragmentHeaderViewModel.loadMaterialOutList(currentPage)
    }

    /**
     * Opens the editor for the tapped header, which is passed as the serializable "REPO_ITEM"
     * argument.
     */
    private fun onListMaterialOutClick(materialOutHeaderEnt: MaterialOutHeaderEnt) {
        var fragment = FragmentNewRequest()
        var argument = Bundle()
        argument.putSerializable("REPO_ITEM", materialOutHeaderEnt)
        fragment.arguments = argument

        performNoBackStackTransaction(
            R.id.fragment_newrequest,
            fragmentManagerContainer,
            "fragmentNewRequest",
            fragment
        )
    }

    private fun performNoBackStackTransaction(
        containerViewId: Int,
        fragmentManager: FragmentManager,
        tag: String,
        fragment: Fragment
    ) {
        // On both paths the fragment replaces the container and is added to the back stack under
        // the tag; only the else path first pops the top back-stack entry.
        if (fragmentManager.findFragmentByTag(tag) == null) {
            //If the fragment is not on backstack
            fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_up)
                .replace(containerViewId, fragment, tag).addToBackStack(tag).commit()
        } else {
            // the fragment has already been added into the backstack
            fragmentManager.popBackStack()
            // popBackStack is queued, and this commit is queued after it, so the pop runs before
            // the new fragment is added.
            fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_up)
                .replace(containerViewId, fragment, tag).addToBackStack(tag).commit()
        }
    }
    companion object {

        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            MaterialOutListFragment().apply {
                // The arguments Bundle is kept with the fragment, so onCreate can read these
                // values when the fragment is created again.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
