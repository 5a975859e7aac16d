/*
 * Hosts the material-out screens. On creation it copies login and project values from the
 * launching intent into SessionManager, passes the stored URL to HostSelectionInterceptor, asks
 * for storage permissions and shows MaterialOutListFragment. It also listens to
 * GeneralListSheetFragment. Each pick is written into the FragmentNewRequest tagged
 * "fragmentNewRequest", and page loads go to that fragment's view model. Back navigation asks for
 * confirmation when that fragment reports unsaved edits.
 */
package com.lanrivio.materialout.ui.header

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.lanrivio.materialout.R
import com.lanrivio.materialout.data.MaterialOutEntity
import com.lanrivio.materialout.data.source.remote.HostSelectionInterceptor
import com.lanrivio.materialout.misc.GeneralListSheetFragment
import com.lanrivio.materialout.misc.SessionManager
import com.lanrivio.materialout.ui.detail.FragmentNewRequest
import dagger.android.AndroidInjection
import javax.inject.Inject

class MaterialOutListActivity : AppCompatActivity(), GeneralListSheetFragment.GeneralListSheetListener {

    lateinit var fragmentTransaction: FragmentTransaction
    var fragmentManager: FragmentManager = supportFragmentManager
    /**
     * Each permission request gets its own request code so that the two results can be told apart.
     */
    private val READ_EXTERNAL_STORAGE_REQUEST_CODE = 77
    private val WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 66
    @Inject
    lateinit var hostSelectionInterceptor: HostSelectionInterceptor
    @Inject
    lateinit var sessionManager: SessionManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_materialoutlist)
        // Injection must finish before the try block, because the block uses sessionManager.
        AndroidInjection.inject(this)

        // If any required extra is missing, a !! throws here. The exception is caught, a toast is
        // shown and the activity finishes.
        try {
            if (intent.extras != null) {
                val nik = intent.extras?.getString("nik")
                // A login session is created only when "nik" is present. In that case "email",
                // "token" and "nama" must also be present.
                if (nik != null) {
                    sessionManager.createLoginSession(true, nik, intent.extras?.getString("email")!!, "user", intent.extras?.getString("token")!!, intent.extras?.getString("nama")!!)
                }
            }
            // The URL and the project id and name are required whether or not "nik" was supplied.
            sessionManager.urlConfig = intent.extras!!.getString("url")!!
            sessionManager.kodeProyek = intent.extras!!.getString("projectid")!!
            sessionManager.namaProyek = intent.extras!!.getString("projectname")!!
            Log.d("sessionManager", intent.extras!!.getString("url"))
        } catch (e: Exception) {
            Toast.makeText(this, "Please use launcher to use application", Toast.LENGTH_SHORT).show()
            finish()
        }

    // The interceptor receives whatever URL sessionManager now holds.
    hostSelectionInterceptor.setHost(sessionManager.urlConfig)


        // Check permission for the [Manifest.permission.***] .
        val readStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        if (readStoragePermission != PackageManager.PERMISSION_GRANTED) {

            // If you have not the permission, Request permission.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), READ_EXTERNAL_STORAGE_REQUEST_CODE)
        }

        // Check permission for the [Manifest.permission.***] .
        val writeStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (writeStoragePermission != PackageManager.PERMISSION_GRANTED) {

            // If you have not the permission, Request permission.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), WRITE_EXTERNAL_STORAGE_REQUEST_CODE)
        }

        fragmentTransaction = supportFragmentManager.beginTransaction()
        val materialOutListFragment = MaterialOutListFragment()

        // The tag check keeps a second list fragment from being added when the fragment manager
        // has already restored one after recreation.
        if (fragmentManager.findFragmentByTag("fragmentMaterialOutList") == null) {
            // Adding this first fragment to the back stack makes the entry count 1, which is what
            // onBackPressed treats as the root screen.
            fragmentTransaction.replace(R.id.fragment_materialoutlist, materialOutListFragment, "fragmentMaterialOutList").addToBackStack("fragmentMaterialOutList").commit()
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside it. The positive button calls the
     * superclass onBackPressed, which skips the edit check in this class's override and pops the
     * fragment. The negative button only closes the dialog.
     */
    fun showCloseFragmentConfirmation() {

        val builder = AlertDialog.Builder(this)
        builder.setMessage("Data yang sedang anda diisi akan hilang, yakin kembali ke halaman sebelumnya?")
                .setCancelable(false)
                .setPositiveButton("Ya", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, id: Int) {
                        super@MaterialOutListActivity.onBackPressed()
                    }
                })
                .setNegativeButton("Tidak", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, id: Int) {
                        dialog.cancel()
                    }
                })
        val alert = builder.create()
        alert.show()
    }

    override fun onBackPressed() {

        // A count of 1 means only the list fragment is on the stack. The activity then finishes
        // instead of popping, which would leave the container empty.
        if (supportFragmentManager.backStackEntryCount == 1) {
            this.finish()
        } else {
            // Any deeper stack is assumed to have the "fragmentNewRequest" fragment present.
            val mFragmentNewRequest = fragmentManager.findFragmentByTag("fragmentNewRequest") as FragmentNewRequest
            if (mFragmentNewRequest.isEdited == false) {
                super.onBackPressed()
            } else {
                showCloseFragmentConfirmation()
            }
        }
    }

    override fun onListClick(itemList: MaterialOutEntity.CommonEnt, isGudang:Boolean) {
        // parameterType decides which selection is filled in. Any other type is ignored.
        when (itemList.parameterType) {
            "MaterialItem" -> {
                val mFragmentNewRequest = fragmentManager.findFragmentByTag("fragmentNewRequest") as FragmentNewRequest
                val materialItem = mFragmentNewRequest.view!!.findViewById<TextView>(R.id.selectedMaterialItem)
                materialItem.setText(itemList.parameterName)
                // The value is parsed as an Int, so a non-numeric value throws. For example, "42"
                // sets selectedMaterialItemID to 42, while Kode_Item keeps the string "42".
                mFragmentNewRequest.selectedMaterialItemID = Integer.parseInt(itemList.parameterValue)
                mFragmentNewRequest.bundleDataHeader.Kode_Item=itemList.parameterValue
                // The parsed ID and the isGudang flag are passed to the fragment, which looks up
                // the chosen material.
                mFragmentNewRequest.findSelectedMaterialID(Integer.parseInt(itemList.parameterValue), isGudang)
            }
            "VendorItem" -> {
                val mFragmentNewRequest = fragmentManager.findFragmentByTag("fragmentNewRequest") as FragmentNewRequest
                val vendorItem = mFragmentNewRequest.view!!.findViewById<TextView>(R.id.selectedMaterialVendor)
                vendorItem.setText(itemList.parameterName)
                mFragmentNewRequest.selectedVendorID = Integer.parseInt(itemList.parameterValue)
                // The vendor ID is stored both on the fragment and in bundleDataHeader as
                // ID_Vendor_Peminjam.
                mFragmentNewRequest.bundleDataHeader.ID_Vendor_Peminjam = Integer.parseInt(itemList.parameterValue)
            }
        }
    }

    /**
     * The sheet asks for more rows through this method. The page number and filter go unchanged to
     * the view model of the new-request fragment.
     */
    override fun onLoad(pageNumber: Int, whereCond: String) {
        val mFragmentNewRequest = fragmentManager.findFragmentByTag("fragmentNewRequest") as FragmentNewRequest
        mFragmentNewRequest.materialOutListFragmentViewModel.loadMaterialItemList(pageNumber, whereCond)
    }
}
