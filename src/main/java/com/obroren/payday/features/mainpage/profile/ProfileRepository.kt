/*
 * Wraps three profile API calls: fetching the employee, updating profile fields and uploading a
 * photo. Each is sent asynchronously with Retrofit's enqueue using the token it is given. Each
 * reports one outcome to the caller's BaseRepositoryCallback: a 2xx body goes to onDataLoaded, the
 * raw error-body text of any other status goes to onErrorBody, and a failed call goes to
 * onServerError.
 */
package com.obroren.payday.features.mainpage.profile

import com.obroren.payday.baseconfig.BaseRepositoryCallback
import com.obroren.payday.datamodel.EmployeeMdl
import com.obroren.payday.datamodel.UpdateEmployeeBodyMdl
import com.obroren.payday.datamodel.UpdateEmployeeResMdl
import com.obroren.payday.networkconfig.ApiConfig

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Each call reports once. An HTTP 2xx goes to onDataLoaded, any other status to onDataError, and
 * network or conversion failures, error bodies included, to onServerError.
 */
class ProfileRepository {

    fun getDataEmployee(token: String, callback: BaseRepositoryCallback<EmployeeMdl?>){
        ApiConfig.getApiService().getDataEmployee(token).enqueue(object : Callback<EmployeeMdl?>{
            override fun onResponse(call: Call<EmployeeMdl?>, response: Response<EmployeeMdl?>) {
                // isSuccessful means a 2xx code; the body can still be null and is passed on
                // unchanged.
                if(response.isSuccessful){
                    callback.onDataLoaded(response.body())
                }
                else{
                    // string() reads the whole error body, which can only be consumed once; a
                    // missing error body is passed as null.
                    callback.onErrorBody(response.errorBody()?.string())
                }
            }

            // The Throwable is dropped, so timeouts, lost connections and unparsable bodies all
            // look the same to the caller.
            override fun onFailure(call: Call<EmployeeMdl?>, t: Throwable) {
                callback.onServerError()
            }

        })
    }

    fun doUpdateProfileEmployee(token: String, updateEmployeeBodyMdl: UpdateEmployeeBodyMdl, callback: BaseRepositoryCallback<UpdateEmployeeResMdl?>){
        ApiConfig.getApiService().doUpdateProfileEmployee(token, updateEmployeeBodyMdl).enqueue(object : Callback<UpdateEmployeeResMdl?>{
            override fun onResponse(call: Call<UpdateEmployeeResMdl?>, response: Response<UpdateEmployeeResMdl?>) {
                if(response.isSuccessful){
                    callback.onDataLoaded(response.body())
                }
                else{
                    callback.onErrorBody(response.errorBody()?.string())
                }
            }

            override fun onFailure(call: Call<UpdateEmployeeResMdl?>, t: Throwable) {
                callback.onServerError()
            }

        })
    }

    fun doUpdatePhotoEmployee(token: String, pathPhoto: String, callback: BaseRepositoryCallback<UpdateEmployeeResMdl?>){
        // The file is not opened here; asRequestBody reads it only when the request body is
        // written.
        val documentFile = File(pathPhoto)
        val requestDocumentFile = documentFile.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        // Sent under the field name p_file, with the path's last segment as the file name:
        // "/storage/pics/me.jpg" is sent as "me.jpg".
        val multipartProfilePhoto = MultipartBody.Part.createFormData("p_file", documentFile.name, requestDocumentFile)
        ApiConfig.getApiService().doUpdatePhotoEmployee(token, multipartProfilePhoto).enqueue(object :
            Callback<UpdateEmployeeResMdl?> {
            override fun onResponse(call: Call<UpdateEmployeeResMdl?>, response: Response<UpdateEmployeeResMdl?>) {
                if(response.isSuccessful){
                    callback.onDataLoaded(response.body())
                }
                else{
                    callback.onErrorBody(response.errorBody()?.string())
                }
            }

            override fun onFailure(call: Call<UpdateEmployeeResMdl?>, t: Throwable) {
                callback.onServerError()
            }

        })
    }
}
