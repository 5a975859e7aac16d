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
import com.lanrivio.materialout.data.MaterialOutEntity.MaterialOutItemStockEnt as MIItemEnt
import com.lanrivio.materialout.data.MaterialOutEntity.VendorEnt as VEnt
import com.lanrivio.materialout.data.source.remote.MaterialOutApiService
import com.lanrivio.materialout.misc.SessionManager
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
    fun getMaterialOutList(currentPage: Int): Observable<List<MOHEnt>> {

        val itemParams = JsonArray()
        var param = mapOf(
                "UniqueDesc" to "SPM_GetListRequestMaterialOut_Param",
                "@CurrentPage"  to "$currentPage",
                "@PageSize" to "10",
                "@SortBy"  to "",
                "@WhereCond" to  " AND T_MO.Kode_Proyek = '${sessionManager.kodeProyek}' ",
                "@nik" to sessionManager.userNik,
                "@KodeProject" to sessionManager.kodeProyek,
                "@formid" to "MAMAN02",
                "@zonaid" to ""
        )

        for ((k, v) in  param){
            val itemEnt = JsonObject().apply {
                addProperty("Params", k)
                addProperty("ParamsValue", v)
            }
            itemParams.add(itemEnt)
        }
        var gson = Gson()
        val dataType2 = object : TypeToken<List<MOHEnt>>() {}.type
        var obsQl = apiInterface.doInquiry(itemParams)
                .map { it.message }
                .map { objx -> JSONObject(objx) }
                .map { objy -> objy.getJSONArray("Table") }
                .map { arrz -> arrz.toString() }
                .map { str -> gson.fromJson<List<MOHEnt>>(str, dataType2) }
                .toObservable()
                .doOnError {
                    Log.d("REPOSITORY MO", "error fetching data")
                }

        return obsQl
    }

    fun getMaterialOutItemList(currentPage: Int, whereCond: String): Observable<List<MOIEnt>> {

        val itemParams = JsonArray()
        var where_cond = ""
        if (whereCond != ""){
            where_cond = "AND b.Spec LIKE '%${whereCond.replace("'", "''")}%'"
        }
        var param = mapOf(
                "UniqueDesc" to "SPT_SPR_Detail_Inq_MM_Param",
                "@CurrentPage"  to "$currentPage",
                "@PageSize" to "10",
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
        val dataType2 = object : TypeToken<List<MOIEnt>>() {}.type
        var obsQl = apiInterface.doInquiry(itemParams)
                .map { it.message }
                .map { objx -> JSONObject(objx) }
                .map { objy -> objy.getJSONArray("Table") }
                .map { arrz -> arrz.toString() }
                .map { str -> gson.fromJson<List<MOIEnt>>(str, dataType2) }
                .toObservable()
                .doOnError {
                    Log.d("REPOSITORY MO", it.localizedMessage)
                }
        return obsQl
    }


    fun getVendorList(currentPage: Int, whereCond: String): Observable<List<VEnt>> {

        val itemParams = JsonArray()
        var where_cond = ""
        if (whereCond != ""){
            where_cond = "AND Nama_Vendor LIKE '%${whereCond.replace("'", "''")}%'"
        }
        var param = mapOf(
                "UniqueDesc" to "SPT_GetVendorDDL",
                "@CurrentPage"  to "$currentPage",
                "@PageSize" to "10",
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
        val dataType2 = object : TypeToken<List<VEnt>>() {}.type
        var obsQl = apiInterface.doInquiry(itemParams)
                .map { it.message }
                .map { objx -> JSONObject(objx) }
                .map { objy -> objy.getJSONArray("Table") }
                .map { arrz -> arrz.toString() }
                .map { str -> gson.fromJson<List<VEnt>>(str, dataType2) }
                .toObservable()
                .doOnError {
                    Log.d("REPOSITORY MO", "VENDOR DDL ${it.localizedMessage}")
                }
        return obsQl
    }

    fun getMaterialOutStockItem(whereCond: String, requester: String): Observable<MIItemEnt> {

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
        val dataType2 = object : TypeToken<List<MIItemEnt>>() {}.type
        var obsQl = apiInterface.doInquiry(itemParams)
                .map { it.message }
                .map { objx -> JSONObject(objx) }
                .map { objy -> objy.getJSONArray("Table") }
                .map { arrz -> arrz.toString() }
                .map { str -> gson.fromJson<List<MIItemEnt>>(str, dataType2) }
                .map { it.get(0) }
                .toObservable()
                .doOnError {
                    Log.d("REPOSITORY MO", it.localizedMessage!!)
                }
        // the response is emitted no sooner than one second after subscribing
        var delayObs = Observable.timer(1000, TimeUnit.MILLISECONDS)
        var obqz = Observable.zip(obsQl, delayObs, BiFunction<MIItemEnt, Long, MIItemEnt> { t1, _ ->
            t1
        })
        return obqz
    }

    fun saveMaterialOut(materialOutHeaderSaveEnt: MOHSEnt): Observable<HResponse>{

        materialOutHeaderSaveEnt.tokenID = sessionManager.userToken
        val json: String = Gson().toJson(materialOutHeaderSaveEnt).toString()
        Log.d("requestSync", json)
        lateinit var myreqbody: RequestBody
        try {
            myreqbody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val obs3: Observable<HResponse> = apiInterface.doSaveMaterialOut(myreqbody)

        val delayObs = Observable.timer(1000, TimeUnit.MILLISECONDS)
        val obqz = Observable.zip(obs3, delayObs, BiFunction<HResponse, Long, HResponse> { t1, _ -> t1 })

        return obqz
    }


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

        val dataType2 = object : TypeToken<List<AResponse>>() {}.type
        val obs3: Observable<AResponse> = apiInterface.doApprovalCore(myreqbody)
                .map { objx -> objx.message }
                .map { objy -> JSONArray(objy) }
                .map { arrz -> arrz.toString() }
                .map { str -> gson.fromJson<List<AResponse>>(str, dataType2) }
                .map {
                    it.get(0)
                }
                .doOnError {
                    Log.d("REPOSITORY MO", it.localizedMessage!!)
                }

        val delayObs = Observable.timer(1000, TimeUnit.MILLISECONDS)
        val obqz = Observable.zip(obs3, delayObs, BiFunction<AResponse, Long, AResponse> { t1, _ -> t1 })

        return obqz

    }

}
