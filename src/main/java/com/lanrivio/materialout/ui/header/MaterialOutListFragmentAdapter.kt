/*
 * Binds material-out header entities to list rows. onCreateViewHolder inflates a row, and
 * onBindViewHolder hands the entity at that position to the holder's fill method and wires a card
 * tap to the registered callback. Rows come from repos, which starts empty and changes only
 * through updateSPAHeader; that method diffs the old list against the new one and dispatches only
 * the changes. The holder formats the creation timestamp, colours the approval badge by its status
 * text and loads the creator avatar through Glide. setClickListener has to run before any row is
 * tapped.
 */
package com.lanrivio.materialout.ui.header

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lanrivio.materialout.R
import com.lanrivio.materialout.data.MaterialOutEntity.MaterialOutHeaderEnt
import com.lanrivio.materialout.misc.SessionManager
import java.text.SimpleDateFormat
import java.util.Locale

class MaterialOutListFragmentAdapter(fragmentheader : List<MaterialOutHeaderEnt>?, private val context: Context,        private val sessionManager: SessionManager
) : RecyclerView.Adapter<MaterialOutListFragmentAdapter.FragmentHeaderViewHolder>() {
    var spaHeaderList = arrayListOf<MaterialOutHeaderEnt>()
    /**
     * Assigned through setClickListener; tapping a card before that reads an unset lateinit and
     * throws UninitializedPropertyAccessException.
     */
    lateinit var itemClick : (MaterialOutHeaderEnt) -> Unit

    init{
        spaHeaderList = fragmentheader as ArrayList<MaterialOutHeaderEnt>
    }

    class FragmentHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvCreatorNamePref = itemView.findViewById<TextView>(R.id.creatorNamePref)
        var tvHeaderId = itemView.findViewById<TextView>(R.id.tvHeaderId)
        var headerCard = itemView.findViewById<ConstraintLayout>(R.id.card_item_layout_headerlist_constraint)
        var tvCreatorName = itemView.findViewById<TextView>(R.id.creatorName)
        var tvCreatedDate = itemView.findViewById<TextView>(R.id.tvCreatedDate)
        var tvNoSPA = itemView.findViewById<TextView>(R.id.tvNoSPA)
        var tvKeterangan = itemView.findViewById<TextView>(R.id.tvKeterangan)
        var tvPostingDate = itemView.findViewById<TextView>(R.id.tvPostingDate)
        var tvApprovalStatus = itemView.findViewById<TextView>(R.id.tvApprovalStatus)
        var tvItemCount = itemView.findViewById<TextView>(R.id.tvItemCount)
        var layoutApprovalStatus = itemView.findViewById<LinearLayout>(R.id.layoutApprovalStatus)
        var imageViewCreatorProfile = itemView.findViewById<ImageView>(R.id.creatorImage)

        /**
         * Reformats a yyyy-MM-dd string into a short weekday name, day, short month name and year;
         * any parse failure, including null input, is caught and returns an empty string.
         */
        fun convertDate(date : String?) : String{
            val parser = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            try{
                val res = parser.parse(date)
                val output = SimpleDateFormat("E, dd MMM yyyy", Locale.US)
                return output.format(res)
            }
            catch(e : Exception){
                return ""
            }

        }

        /**
         * Runs on every bind, so each view it sets is overwritten and a recycled row keeps no
         * values from the item it showed before.
         */
        fun SPAHeaderListItem(
            materialOutHeaderEnt: MaterialOutHeaderEnt,
            context: Context,
            sessionManager: SessionManager
        ) {

            var formattedDate = ""

            // Try the ISO timestamp first, then the short date format, else show the raw value
            val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
            // The first pattern expects the date followed by T and hour:minute:second; a value
            // without the time part throws here and falls through to the second pattern, and a
            // successful parse is printed as day, full month name and year.
            try{
                val date = if(materialOutHeaderEnt.tanggal_Dibuat != "-") parser.parse(materialOutHeaderEnt.tanggal_Dibuat)
                else parser.parse(materialOutHeaderEnt.tanggal_Dibuat)
                val formatter = SimpleDateFormat("d MMMM yyyy", Locale.US)
                formattedDate = if(materialOutHeaderEnt.tanggal_Dibuat != "-") "Posted on: " + formatter.format(date)
                else "Created on: " + formatter.format(date)
            }
            catch(e : Exception){
                Log.d("error",e.toString())
                // The second attempt expects day, short month name and year joined by hyphens; if
                // this also fails, the raw tanggal_Dibuat string is shown as it is.
                val parser = SimpleDateFormat("dd-MMM-yyyy",Locale.US)
                try{
                    val date = if(materialOutHeaderEnt.tanggal_Dibuat != "-") parser.parse(materialOutHeaderEnt.tanggal_Dibuat)
                    else parser.parse(materialOutHeaderEnt.tanggal_Dibuat)
                    val formatter = SimpleDateFormat("d MMMM yyyy",Locale.US)
                    formattedDate = if(materialOutHeaderEnt.tanggal_Dibuat != "-") "Posted on: " + formatter.format(date)
                    else "Created on: " + formatter.format(date)
                }
                catch(e : Exception){
                    Log.d("error",e.toString())
                    formattedDate = materialOutHeaderEnt.tanggal_Dibuat
                }
            }
            // Padding is read before any background drawable is assigned, so the original values
            // are still available to reapply after the swap.
            val paddingLeft = layoutApprovalStatus.paddingLeft
            val paddingTop = layoutApprovalStatus.paddingTop
            val paddingRight = layoutApprovalStatus.paddingRight
            val paddingBottom = layoutApprovalStatus.paddingBottom

            tvHeaderId.text = materialOutHeaderEnt.ID.toString()
            tvCreatorNamePref.text = "by "
            tvCreatorName.text = materialOutHeaderEnt.namaPembuatReal
            tvCreatedDate.text = materialOutHeaderEnt.tanggal_Dibuat
            tvNoSPA.text = materialOutHeaderEnt.kode_MO
            tvKeterangan.text = materialOutHeaderEnt.Deskripsi
            tvPostingDate.text = formattedDate
            // The uppercase copy is only for display; matching below uses a separate lowercase
            // copy, so the colour choice ignores case.
            tvApprovalStatus.text = materialOutHeaderEnt.statusApproval.uppercase()
            // Volume and Unit are joined with one space, e.g. Volume 5 and Unit pcs show as 5 pcs.
            tvItemCount.text = materialOutHeaderEnt.Volume.toString() + " " + materialOutHeaderEnt.Unit

            val statusLowercase = materialOutHeaderEnt.statusApproval.lowercase()

            // Checks run in order and match substrings, so a status containing both waiting and
            // approved gets the blue bubble; a status matching none of the three falls to grey.
            if(statusLowercase.contains("waiting")) layoutApprovalStatus.background = AppCompatResources.getDrawable(context,R.drawable.blue_bubble)
            else if(statusLowercase.contains("approved")) layoutApprovalStatus.background = AppCompatResources.getDrawable(context,R.drawable.green_bubble)
            else if(statusLowercase.contains("rejected")) layoutApprovalStatus.background = AppCompatResources.getDrawable(context,R.drawable.red_bubble)
            else layoutApprovalStatus.background = AppCompatResources.getDrawable(context,R.drawable.grey_bubble)

            // No separator is added before assets, so urlConfig has to end with a slash for the
            // path to join correctly.
            val creatorImageUrl: String = sessionManager.urlConfig+"assets/images/avatar/"+materialOutHeaderEnt.nama_Pembuat +".jpg"

            // If loading fails the placeholder drawable is shown; DiskCacheStrategy.ALL keeps both
            // the fetched image and the circle-cropped result on disk.
            Glide.with(context).load(creatorImageUrl)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.profile_placeholder)
                .apply(RequestOptions.circleCropTransform())
                .into(imageViewCreatorProfile)

            // Setting a background resets padding, so restore it
            layoutApprovalStatus.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)


        }
    }

    /**
     * Backing list for every position; it stays empty until updateSPAHeader is first called, so
     * the adapter shows zero rows before then.
     */
    private var repos: List<MaterialOutHeaderEnt> = emptyList() // Cached copy of SPAHeader

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FragmentHeaderViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_materialoutlist, parent, false)
        return FragmentHeaderViewHolder(itemView)
    }


    override fun onBindViewHolder(holder: FragmentHeaderViewHolder, position: Int) {
        val current = repos[position]
        holder.SPAHeaderListItem(current, context, sessionManager)
        // The listener is replaced on every bind and captures this position's entity, so a
        // recycled view reports the item it currently shows.
        holder.headerCard.setOnClickListener() {
            itemClick(current)
        }
    }

    override fun getItemCount() = repos.size

    fun setClickListener(itemClick: (MaterialOutHeaderEnt) -> Unit) {
        this.itemClick = itemClick
    }

    fun updateSPAHeader(
        spaheaders : List<MaterialOutHeaderEnt>,
        currentPage : Int,
    )

    {

        // The diff is computed while repos still holds the old list; repos is then swapped before
        // dispatchUpdatesTo, so the reported positions match what getItemCount and
        // onBindViewHolder read.
        val diffCallback = MaterialOutListItemDiffCallback(repos, spaheaders)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        // toList stores a copy, so later changes to the caller's list do not alter the shown rows
        // without a new diff.
        repos = spaheaders.toList()
        diffResult.dispatchUpdatesTo(this)

    }



}
