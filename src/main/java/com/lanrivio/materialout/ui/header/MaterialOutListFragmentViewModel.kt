/*
 * Exposes repository calls for material-out headers, items, vendors, stock lookups, saving and
 * posting approval as LiveData for a UI to observe. Each of the six operations follows one
 * pattern: a method builds a DisposableObserver, stores it in its own field, and subscribes it to
 * a repository stream that runs off the main thread, is observed on the main thread and is
 * debounced by 400 ms. Every operation owns three LiveData fields: a result, an error message and
 * a loader flag that turns true when the subscription starts and false on a value or an error. The
 * operations share no fields, and calling one again replaces its stored observer.
 */
package com.lanrivio.materialout.ui.header

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanrivio.materialout.data.MaterialOutEntity.ApprovalEnt
import com.lanrivio.materialout.data.MaterialOutEntity.ApprovalResponse
import com.lanrivio.materialout.data.MaterialOutEntity.HeaderResponse
import com.lanrivio.materialout.data.MaterialOutEntity.MaterialOutHeaderEnt
import com.lanrivio.materialout.data.MaterialOutEntity.MaterialOutHeaderSaveEnt
import com.lanrivio.materialout.data.MaterialOutEntity.MaterialOutItemEnt
import com.lanrivio.materialout.data.MaterialOutEntity.MaterialOutItemStockEnt
import com.lanrivio.materialout.data.MaterialOutEntity.VendorEnt
import com.lanrivio.materialout.data.source.MaterialOutRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class MaterialOutListFragmentViewModel @Inject constructor(private val materialOutRepository: MaterialOutRepository) :
    ViewModel() {

    /**
     * Holds the observer of the latest header-list request; being lateinit, it is unset until
     * loadMaterialOutList first runs.
     */
    private lateinit var disposableObserverMaterialOutHeaderEnt: DisposableObserver<List<MaterialOutHeaderEnt>>
    var materialOutHeaderEntResult: MutableLiveData<List<MaterialOutHeaderEnt>> = MutableLiveData()
    var materialOutHeaderEntError: MutableLiveData<String> = MutableLiveData()
    /**
     * True while a header request is in flight: onStart sets it, and onNext or onError clears it,
     * so it stays true if the stream completes without a value.
     */
    var materialOutHeaderEntLoader: MutableLiveData<Boolean> = MutableLiveData()


    private lateinit var disposableObserverMaterialOutItemEnt: DisposableObserver<List<MaterialOutItemEnt>>
    var materialOutItemEntResult: MutableLiveData<List<MaterialOutItemEnt>> = MutableLiveData()
    /**
     * Set to an empty string on each successful page, so observers can read empty as no error;
     * onError posts either a friendly text or the raw message.
     */
    var materialOutItemEntError: MutableLiveData<String> = MutableLiveData()
    var materialOutItemEntLoader: MutableLiveData<Boolean> = MutableLiveData()


    private lateinit var disposableObserverVendorEnt: DisposableObserver<List<VendorEnt>>
    var vendorEntResult: MutableLiveData<List<VendorEnt>> = MutableLiveData()
    var vendorEntError: MutableLiveData<String> = MutableLiveData()
    var vendorEntLoader: MutableLiveData<Boolean> = MutableLiveData()


    private lateinit var disposableObserverMaterialOutItemStockEnt: DisposableObserver<MaterialOutItemStockEnt>
    var materialOutItemStockEntResult: MutableLiveData<MaterialOutItemStockEnt> = MutableLiveData()
    var materialOutItemStockEntError: MutableLiveData<String> = MutableLiveData()
    var materialOutItemStockEntLoader: MutableLiveData<Boolean> = MutableLiveData()

    private lateinit var disposableObserverMaterialOutSave: DisposableObserver<HeaderResponse>
    var materialOutSaveResult: MutableLiveData<HeaderResponse> = MutableLiveData()
    var materialOutSaveError: MutableLiveData<String> = MutableLiveData()
    var materialOutSaveLoader: MutableLiveData<Boolean> = MutableLiveData()


    private lateinit var disposableObserverMaterialOutApproval: DisposableObserver<ApprovalResponse>
    var materialOutApprovalResult: MutableLiveData<ApprovalResponse> = MutableLiveData()
    var materialOutApprovalError: MutableLiveData<String> = MutableLiveData()
    var materialOutApprovalLoader: MutableLiveData<Boolean> = MutableLiveData()


    /**
     * Fetches one page of headers. subscribeOn moves the repository work to a fresh thread, and
     * observeOn hops to the main thread. debounce then holds each value until 400 ms pass with no
     * newer one, or until the stream completes, so a burst of emissions delivers only the last.
     */
    fun loadMaterialOutList(currentPage: Int) {
        disposableObserverMaterialOutHeaderEnt = object :
            DisposableObserver<List<MaterialOutHeaderEnt>>() {
            override fun onNext(materialOutHeaderList: List<MaterialOutHeaderEnt>) {
                // The debounce timer fires on its own scheduler after observeOn, so this can run
                // off the main thread; postValue accepts any thread and delivers on the main
                // thread.
                materialOutHeaderEntResult.postValue(materialOutHeaderList)
                materialOutHeaderEntLoader.postValue(false)

            }

            override fun onError(e: Throwable) {
                // Throwable.message can be null, and then null is posted to observers.
                materialOutHeaderEntError.postValue(e.message)
                materialOutHeaderEntLoader.postValue(false)
            }

            // Runs when the subscription is made, on the calling thread and before the work moves
            // to the new thread, so the loader shows right away.
            override fun onStart() {
                materialOutHeaderEntLoader.postValue(true)
            }

            // Completion adds nothing, because onNext has already cleared the loader.
            override fun onComplete() {}

        }

        materialOutRepository.getMaterialOutList(currentPage)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .debounce(400, TimeUnit.MILLISECONDS)
            .subscribeWith(disposableObserverMaterialOutHeaderEnt)
    }


    /**
     * Loads a page of items, passing whereCond to the repository unchanged; unlike the header
     * load, it clears the error on success and maps network failures.
     */
    fun loadMaterialItemList(currentPage: Int, whereCond: String) {
        disposableObserverMaterialOutItemEnt = object :
            DisposableObserver<List<MaterialOutItemEnt>>() {
            override fun onNext(materialOutItemList: List<MaterialOutItemEnt>) {
                materialOutItemEntResult.postValue(materialOutItemList)
                materialOutItemEntLoader.postValue(false)
                materialOutItemEntError.postValue("")
            }

            // Turns known network failures into user-friendly messages
            override fun onError(e: Throwable) {
                // Matching runs on the lowercased message, so "Unable to resolve host ..." yields
                // the connection text. The host check comes first, so a message containing both
                // phrases also gets the connection text.
                if (e.localizedMessage.orEmpty().lowercase(Locale.ROOT)
                        .contains("unable to resolve host")
                ) {
                    materialOutItemEntError.postValue("Please check your internet connection and try again")
                } else if (e.localizedMessage.orEmpty().lowercase(Locale.ROOT)
                        .contains("timeout")
                ) {
                    materialOutItemEntError.postValue("Connection timeout, please try again")
                } else {
                    // Any other failure keeps its raw localized message, which can be null.
                    materialOutItemEntError.postValue(e.localizedMessage)
                }
                materialOutItemEntLoader.postValue(false)
            }

            override fun onStart() {
                materialOutItemEntLoader.postValue(true)
            }

            override fun onComplete() {}
        }

        materialOutRepository.getMaterialOutItemList(currentPage, whereCond)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .debounce(400, TimeUnit.MILLISECONDS)
            .subscribeWith(disposableObserverMaterialOutItemEnt)
    }


    /**
     * Same flow and error mapping as loadMaterialItemList, applied to vendor pages.
     */
    fun loadVendorList(currentPage: Int, whereCond: String) {
        disposableObserverVendorEnt = object :
            DisposableObserver<List<VendorEnt>>() {
            override fun onNext(vendorEntList: List<VendorEnt>) {
                vendorEntResult.postValue(vendorEntList)
                vendorEntLoader.postValue(false)
                // Clears any error left from an earlier failed vendor request.
                vendorEntError.postValue("")
            }

            // Turns known network failures into user-friendly messages
            override fun onError(e: Throwable) {

                if (e.localizedMessage.orEmpty().lowercase(Locale.ROOT)
                        .contains("unable to resolve host")
                ) {
                    vendorEntError.postValue("Please check your internet connection and try again")
                } else if (e.localizedMessage.orEmpty().lowercase(Locale.ROOT)
                        .contains("timeout")
                ) {
                    vendorEntError.postValue("Connection timeout, please try again")
                } else {
                    vendorEntError.postValue(e.localizedMessage)
                }

                vendorEntLoader.postValue(false)
            }

            override fun onStart() {
                vendorEntLoader.postValue(true)
            }

            override fun onComplete() {}
        }

        materialOutRepository.getVendorList(currentPage, whereCond)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .debounce(400, TimeUnit.MILLISECONDS)
            .subscribeWith(disposableObserverVendorEnt)
    }


    /**
     * Looks up stock with whereCond and requester. The stream emits a single entity rather than a
     * list, and errors are posted raw without the network mapping.
     */
    fun loadMaterialStockItem(whereCond: String, requester: String) {

        disposableObserverMaterialOutItemStockEnt = object :
            DisposableObserver<MaterialOutItemStockEnt>() {
            override fun onNext(materialOutStockItemEnt: MaterialOutItemStockEnt) {
                materialOutItemStockEntResult.postValue(materialOutStockItemEnt)
                materialOutItemStockEntLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                materialOutItemStockEntError.postValue(e.message)
                materialOutItemStockEntLoader.postValue(false)
            }

            override fun onStart() {
                materialOutItemStockEntLoader.postValue(true)
            }

            override fun onComplete() {}
        }

        materialOutRepository.getMaterialOutStockItem(whereCond, requester)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .debounce(400, TimeUnit.MILLISECONDS)
            .subscribeWith(disposableObserverMaterialOutItemStockEnt)


    }


    /**
     * Uses the io scheduler rather than a new thread per call. The 400 ms debounce still applies,
     * so the save response reaches the UI after that wait unless the stream completes first.
     */
    fun saveMaterialOut(materialOutHeaderSaveEnt: MaterialOutHeaderSaveEnt) {
        disposableObserverMaterialOutSave = object : DisposableObserver<HeaderResponse>() {
            override fun onNext(headerResponse: HeaderResponse) {
                materialOutSaveResult.postValue(headerResponse)
                materialOutSaveLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                // The raw message is posted, and it can be null; there is no connection or timeout
                // mapping here.
                materialOutSaveError.postValue(e.message)
                materialOutSaveLoader.postValue(false)
            }

            override fun onStart() {
                materialOutSaveLoader.postValue(true)
            }

            override fun onComplete() {}
        }

        materialOutRepository.saveMaterialOut(materialOutHeaderSaveEnt)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .debounce(400, TimeUnit.MILLISECONDS)
            .subscribeWith(disposableObserverMaterialOutSave)
    }



      /**
       * Sends the approval entity through the repository's doApprovalStuff stream, with the same
       * io scheduling, debounce and LiveData flow as saveMaterialOut.
       */
      fun executePosting(approvalEnt: ApprovalEnt) {

        disposableObserverMaterialOutApproval = object : DisposableObserver<ApprovalResponse>() {
            override fun onNext(approvalResponse: ApprovalResponse) {
                materialOutApprovalResult.postValue(approvalResponse)
                materialOutApprovalLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                materialOutApprovalError.postValue(e.message)
                materialOutApprovalLoader.postValue(false)
            }

            override fun onStart() {
                // Marks the posting as in flight until onNext or onError clears the flag.
                materialOutApprovalLoader.postValue(true)
            }

            override fun onComplete() {}
        }

        materialOutRepository.doApprovalStuff(approvalEnt)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .debounce(400, TimeUnit.MILLISECONDS)
            .subscribeWith(disposableObserverMaterialOutApproval)

    }

}
