/*
 * Sends leave requests with Retrofit. doAddLeave builds a multipart request from the LeaveBodyMdl:
 * five text parts keyed by form field name, plus an optional file part named attachment.
 * getDataLeaveType makes a plain call. Both map the reply the same way: a 2xx body goes to
 * onDataLoaded, other statuses go to onErrorBody, and transport failures go to onServerError.
 */
package com.obroren.payday.features.mainpage.leave.adddetail

import com.obroren.payday.baseconfig.BaseRepositoryCallback
import com.obroren.payday.datamodel.LeaveBodyMdl
import com.obroren.payday.datamodel.LeaveResMdl
import com.obroren.payday.datamodel.LeaveTypeMdl
import com.obroren.payday.networkconfig.ApiConfig
import com.obroren.payday.utilities.Tools
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File

class AddDetailLeaveRepository {
    fun doAddLeave(token: String, leaveBodyMdl: LeaveBodyMdl, callback: BaseRepositoryCallback<LeaveResMdl>){
        // Set only when an attachment path is given. If none is given, no file part is sent.
        var fileImgAttachment: MultipartBody.Part? = null

        // toSortedMap turns the empty HashMap into a sorted map, so the parts are ordered
        // alphabetically by key: end_date, leave_type, reason, remarks, start_date. Assigning a
        // key a second time would replace its earlier part.
        val hashMap = HashMap<String, RequestBody>().toSortedMap()
        hashMap["leave_type"] = Tools.toRequestBody(leaveBodyMdl.leaveType)
        hashMap["start_date"] = Tools.toRequestBody(leaveBodyMdl.startDateLeave)
        hashMap["end_date"] = Tools.toRequestBody(leaveBodyMdl.endDateLeave)
        hashMap["remarks"] = Tools.toRequestBody(leaveBodyMdl.remarksLeave)
        hashMap["reason"] = Tools.toRequestBody(leaveBodyMdl.reasonLeave)

        // Only the path is checked for null. The file itself is read when the request body is
        // written.
        if (leaveBodyMdl.attachmentLeave != null) {
            val file = File(leaveBodyMdl.attachmentLeave)
            val requestBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
            // The part's filename is the last path segment, so a path like /sdcard/leave/note.jpg
            // is sent as note.jpg under the field attachment.
            fileImgAttachment = MultipartBody.Part.createFormData("attachment", file.name, requestBody)
        }

        // A null fileImgAttachment is passed through as is. The call is queued, so this method
        // returns before any callback runs.
        val requestCall = ApiConfig.getApiService().doAddNewLeave(token, hashMap, fileImgAttachment)
        requestCall.enqueue(object : Callback<LeaveResMdl>{
            override fun onResponse(call: Call<LeaveResMdl>, response: Response<LeaveResMdl>) {
                if (response.isSuccessful){
                    callback.onDataLoaded(response.body())
                }else {
                    // Non-2xx replies are parsed from the error body as DataErrorMdl and then go
                    // to onDataError, or to onServerError when the body is not that JSON.
                    callback.onErrorBody(response.errorBody()?.string())
                }
            }

            override fun onFailure(call: Call<LeaveResMdl>, t: Throwable) {
                callback.onServerError()
            }

        })
    }

    fun getDataLeaveType(token: String, callback: BaseRepositoryCallback<LeaveTypeMdl>){
        val requestCall = ApiConfig.getApiService().getDataLeaveType(token)
        requestCall.enqueue(object : Callback<LeaveTypeMdl>{
            override fun onResponse(call: Call<LeaveTypeMdl>, response: Response<LeaveTypeMdl>) {
                if (response.isSuccessful){
                    callback.onDataLoaded(response.body())
                }else{
                    callback.onErrorBody(response.errorBody()?.string())
                }
            }

            override fun onFailure(call: Call<LeaveTypeMdl>, t: Throwable) {
                callback.onServerError()
            }

        })
    }

}
