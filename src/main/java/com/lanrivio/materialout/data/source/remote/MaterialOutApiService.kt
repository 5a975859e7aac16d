package com.lanrivio.materialout.data.source.remote

import com.google.gson.JsonArray
import com.lanrivio.materialout.data.MaterialOutEntity
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The interface which provides access to all
the application's API requests.
 */

interface MaterialOutApiService {

    /**
     * Used to connect to the web services and get the general options
     */
    @POST("REST/API/General/GetDataDDL")
    fun doInquiry(
        @Body jsonArrayRequest: JsonArray
    ): Single<MaterialOutEntity.HeaderResponse>

    /**
     * Used to upload file
     */
    @POST("REST/API/General/UploadFile")
    fun doUploadFile(@Body requestBody: RequestBody): Observable<MaterialOutEntity.HeaderResponse>

    /**
     * Used to save data
     */
    @POST("REST/API/Transaction/MaterialManagement/Mobile/Save")
    fun doSaveMaterialOut(@Body requestBody: RequestBody): Observable<MaterialOutEntity.HeaderResponse>

    /**
     * Used to approve or reject
     */
    @POST("REST/API/General/Approval/Core")
    fun doApprovalCore(@Body requestBody: RequestBody): Observable<MaterialOutEntity.HeaderResponse>

}
