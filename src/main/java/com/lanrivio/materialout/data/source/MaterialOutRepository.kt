/*
 * Builds requests for the material-out backend and turns its replies into entities delivered as
 * RxJava Observables. The inquiry methods pack a parameter map into a JSON array of
 * Params/ParamsValue objects and send it through doInquiry. They then parse the reply's message as
 * JSON, take its "Table" array and convert that array with Gson. The save and approval methods
 * serialize an entity stamped with the session token into a JSON request body. The stock, save and
 * approval calls zip their result with a one-second timer, so none of them emits sooner than a
 * second after subscription.
 */
package com.lanrivio.materialout.data.source

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.lanrivio.materialout.data.MaterialOutEntity.ApprovalEnt
import com.lanrivio.materialout.data.MaterialOutEntity.ApprovalResponse as AResponse
import com.lanrivio.materialout.data.MaterialOutEntity.HeaderResponse as HResponse
import com.lanrivio.materialout.data.MaterialOutEntity.MaterialOutHeaderEnt as MOHEnt
import com.lanrivio.materialout.data.MaterialOutEntity.MaterialOutHeaderSaveEnt as MOHSEnt
import com.lanrivio.materialout.data.MaterialOutEntity.MaterialOutItemEnt as MOIEnt
import com.lanrivio.materialout.data.MaterialOutEntity.MaterialOutItemStockEnt as MOISEnt
import com.lanrivio.materialout.data.MaterialOutEntity.VendorEnt as VEnt
import com.lanrivio.materialout.data.source.remote.MaterialOutApiService
import com.lanrivio.materialout.misc.SessionManager
import com.lanrivio.materialout.utility.Constants
import com.lanrivio.materialout.utility.Utils
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class MaterialOutRepository @Inject constructor(
        private val apiInterface: MaterialOutApiService,
        public  val utils: Utils,
        private val sessionManager: SessionManager,
        val context: Context
) {
    /**
     * Returns one page of material-out headers for the session's project. The page number and
     * Constants.PAGE_SIZE are sent as strings, and the WhereCond text embeds the session's
     * kodeProyek between single quotes.
     */
    fun getMaterialOutList(currentPage: Int): Observable<List<MOHEnt>> {

        val itemParams = JsonArray()
        var param = mapOf(
                "UniqueDesc" to "SPM_GetListRequestMaterialOut_Param",
                "@CurrentPage"  to "$currentPage",
                "@PageSize" to "${Constants.PAGE_SIZE}",
                "@SortBy"  to "",
                "@WhereCond" to  " AND T_MO.Kode_Proyek = '${sessionManager.kodeProyek}' ",
                "@nik" to sessionManager.userNik,
                "@KodeProject" to sessionManager.kodeProyek,
                "@formid" to "MAMAN02",
                "@zonaid" to ""
        )

        // mapOf keeps insertion order, so the parameters go out in the order declared. The first
        // element becomes
        // {"Params":"UniqueDesc","ParamsValue":"SPM_GetListRequestMaterialOut_Param"}.
        for ((k, v) in  param){
            val itemEnt = JsonObject().apply {
                addProperty("Params", k)
                addProperty("ParamsValue", v)
            }
            itemParams.add(itemEnt)
        }
        var gson = Gson()
        val listType = object : TypeToken<List<MOHEnt>>() {}.type
        // Each map step can fail: a message that is not a JSON object, or a reply without a
        // "Table" key, throws a JSONException that travels downstream as an error. doOnError only
        // logs and still passes the error on to the subscriber.
        return apiInterface.doInquiry(itemParams)
                .map { it.message }
                .map { message -> JSONObject(message) }
                .map { json -> json.getJSONArray("Table") }
                .map { table -> table.toString() }
                .map { str -> gson.fromJson<List<MOHEnt>>(str, listType) }
                .toObservable()
                .doOnError {
                    // Logs only fixed text, so the exception's own message is not recorded here.
                    Log.d("REPOSITORY MO", "error fetching data")
                }
    }

    /**
     * Returns one page of request items for the session's project and user, optionally filtered by
     * a free-text search on b.Spec.
     */
    fun getMaterialOutItemList(currentPage: Int, whereCond: String): Observable<List<MOIEnt>> {

        val itemParams = JsonArray()
        var where_cond = ""
        // An empty search sends an empty WhereCond, so no Spec filter is added. Otherwise single
        // quotes are doubled before the value is wrapped in LIKE wildcards. For example, O'Ring
        // becomes AND b.Spec LIKE '%O''Ring%'.
        if (whereCond != ""){
            where_cond = "AND b.Spec LIKE '%${whereCond.replace("'", "''")}%'"
        }
        var param = mapOf(
                "UniqueDesc" to "SPT_SPR_Detail_Inq_MM_Param",
                "@CurrentPage"  to "$currentPage",
                "@PageSize" to "${Constants.PAGE_SIZE}",
                "@SortBy"  to "",
                "@WhereCond" to "$where_cond",
                "@totalrecords" to "0",
                "@nik" to sessionManager.userNik,
                "@KodeProject" to sessionManager.kodeProyek)

        for ((k, v) in  param){
            val itemEnt = JsonObject().apply {
                addProperty("Params", k)
                addProperty("ParamsValue", v)
            }
            itemParams.add(itemEnt)
        }
        var gson = Gson()
        val listType = object : TypeToken<List<MOIEnt>>() {}.type
        // Uses the same parse pipeline as the header list, but here the log line records the
        // exception's localized message.
        return apiInterface.doInquiry(itemParams)
                .map { it.message }
                .map { message -> JSONObject(message) }
                .map { json -> json.getJSONArray("Table") }
                .map { table -> table.toString() }
                .map { str -> gson.fromJson<List<MOIEnt>>(str, listType) }
                .toObservable()
                .doOnError {
                    Log.d("REPOSITORY MO", it.localizedMessage)
                }
    }


    /**
     * Returns one page of vendors for the session's project, optionally filtered by vendor name.
     * This parameter set sends no nik.
     */
    fun getVendorList(currentPage: Int, whereCond: String): Observable<List<VEnt>> {

        val itemParams = JsonArray()
        var where_cond = ""
        // Uses the same quote doubling as the item search, so a search for A'B yields AND
        // Nama_Vendor LIKE '%A''B%'.
        if (whereCond != ""){
            where_cond = "AND Nama_Vendor LIKE '%${whereCond.replace("'", "''")}%'"
        }
        var param = mapOf(
                "UniqueDesc" to "SPT_GetVendorDDL",
                "@CurrentPage"  to "$currentPage",
                "@PageSize" to "${Constants.PAGE_SIZE}",
                "@SortBy"  to "",
                "@WhereCond" to "$where_cond",
                "@totalrecords" to "0",
                "@kodeProject" to sessionManager.kodeProyek)

        for ((k, v) in  param){
            val itemEnt = JsonObject().apply {
                addProperty("Params", k)
                addProperty("ParamsValue", v)
            }
            itemParams.add(itemEnt)
        }
        var gson = Gson()
        val listType = object : TypeToken<List<VEnt>>() {}.type
        return apiInterface.doInquiry(itemParams)
                .map { it.message }
                .map { message -> JSONObject(message) }
                .map { json -> json.getJSONArray("Table") }
                .map { table -> table.toString() }
                .map { str -> gson.fromJson<List<VEnt>>(str, listType) }
                .toObservable()
                .doOnError {
                    Log.d("REPOSITORY MO", "VENDOR DDL ${it.localizedMessage}")
                }
    }

    /**
     * Looks up the ready-stock quantity for one item. whereCond and requester are sent exactly as
     * given, and no project or page parameters are added.
     */
    fun getMaterialOutStockItem(whereCond: String, requester: String): Observable<MOISEnt> {

        val itemParams = JsonArray()
        var param = mapOf(
                "UniqueDesc" to "SPM_GetQtyReadyStockFromViewParam",
                "@WhereCond" to "$whereCond",
                "@requester" to "$requester")

        for ((k, v) in  param){
            val itemEnt = JsonObject().apply {
                addProperty("Params", k)
                addProperty("ParamsValue", v)
            }
            itemParams.add(itemEnt)
        }
        var gson = Gson()
        val listType = object : TypeToken<List<MOISEnt>>() {}.type
        // Only the first row of "Table" is emitted. If the table is empty, get(0) throws an
        // IndexOutOfBoundsException, which reaches the subscriber as an error.
        val stockItem = apiInterface.doInquiry(itemParams)
                .map { it.message }
                .map { message -> JSONObject(message) }
                .map { json -> json.getJSONArray("Table") }
                .map { table -> table.toString() }
                .map { str -> gson.fromJson<List<MOISEnt>>(str, listType) }
                .map { it.get(0) }
                .toObservable()
                .doOnError {
                    Log.d("REPOSITORY MO", it.localizedMessage!!)
                }
        // the response is emitted no sooner than one second after subscribing
        var delayObs = Observable.timer(1000, TimeUnit.MILLISECONDS)
        // zip emits only once both sources have emitted, pairing the single stock result with the
        // timer's single tick. The result therefore arrives after whichever finishes later: the
        // response or one second. An error from stockItem ends the zip with that error.
        return Observable.zip(stockItem, delayObs, BiFunction<MOISEnt, Long, MOISEnt> { t1, _ ->
            t1
        })
    }

    /**
     * Posts a material-out header and returns the server's HeaderResponse as it arrives, without
     * the message parsing used by the inquiry methods.
     */
    fun saveMaterialOut(materialOutHeaderSaveEnt: MOHSEnt): Observable<HResponse>{

        // This writes the token into the caller's own object before it is serialized, so the
        // caller's instance is changed as well.
        materialOutHeaderSaveEnt.tokenID = sessionManager.userToken
        val json: String = Gson().toJson(materialOutHeaderSaveEnt).toString()
        Log.d("requestSync", json)
        lateinit var myreqbody: RequestBody
        try {
            // The JSON text becomes the request body with a UTF-8 JSON media type. The catch block
            // only prints a stack trace and does not stop the call.
            myreqbody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val saved: Observable<HResponse> = apiInterface.doSaveMaterialOut(myreqbody)

        val delayObs = Observable.timer(1000, TimeUnit.MILLISECONDS)
        // Uses the same one-second zip as the stock lookup. A failed save surfaces as an error
        // from the returned Observable.
        return Observable.zip(saved, delayObs, BiFunction<HResponse, Long, HResponse> { t1, _ -> t1 })
    }


    /**
     * Sends an approval entity, stamped with the session token, to the approval endpoint and
     * returns the first parsed response.
     */
    fun doApprovalStuff(approvalEnt: ApprovalEnt): Observable<AResponse>{

        approvalEnt.tokenID = sessionManager.userToken
        var gson = Gson()
        val json: String = gson.toJson(approvalEnt).toString()
        Log.d("requestSync", json)
        lateinit var myreqbody: RequestBody
        try {
            myreqbody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val listType = object : TypeToken<List<AResponse>>() {}.type
        // Here the message is parsed as a top-level JSON array rather than an object with a
        // "Table" key. Because of that, a message holding an object instead of an array fails at
        // the JSONArray step.
        val approval: Observable<AResponse> = apiInterface.doApprovalCore(myreqbody)
                .map { response -> response.message }
                .map { message -> JSONArray(message) }
                .map { array -> array.toString() }
                .map { str -> gson.fromJson<List<AResponse>>(str, listType) }
                .map {
                    // An empty array makes this throw, and the exception becomes an error for the
                    // subscriber.
                    it.get(0)
                }
                .doOnError {
                    Log.d("REPOSITORY MO", it.localizedMessage!!)
                }

        val delayObs = Observable.timer(1000, TimeUnit.MILLISECONDS)
        // Delays delivery of the approval result until at least one second after subscription, in
        // the same way as the save call.
        return Observable.zip(approval, delayObs, BiFunction<AResponse, Long, AResponse> { t1, _ -> t1 })

    }

}
