/*
 * Declares the Retrofit endpoints the app calls. Each method builds a Call that the caller runs,
 * and the response is converted into the named data model. Authenticated endpoints take the token
 * as the Authorization header on every call rather than from shared state. Relative paths resolve
 * against the base URL the service is built with.
 */
package com.obroren.payday.networkconfig

import com.obroren.payday.datamodel.AttendanceMdl
import com.obroren.payday.datamodel.ClockBodyMdl
import com.obroren.payday.datamodel.ClockResMdl
import com.obroren.payday.datamodel.EmployeeMdl
import com.obroren.payday.datamodel.InboxMdl
import com.obroren.payday.datamodel.InventoryMdl
import com.obroren.payday.datamodel.LeaveHistoryMdl
import com.obroren.payday.datamodel.LeaveResMdl
import com.obroren.payday.datamodel.LeaveTypeMdl
import com.obroren.payday.datamodel.LoginBodyMdl
import com.obroren.payday.datamodel.LoginResMdl
import com.obroren.payday.datamodel.UpdateEmployeeBodyMdl
import com.obroren.payday.datamodel.UpdateEmployeeResMdl

import java.util.SortedMap

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Query

interface ApiInterface {
    /**
     * Sends device_id as a form field. Retrofit leaves the field out when its value is null.
     */
    @FormUrlEncoded
    @POST("send_device_id")
    fun saveTokenDevice(
        @Header("Authorization") token: String,
        @Field("device_id") device_id: String?
    ): Call<ResponseBody>

    /**
     * The only call without an Authorization header. The body model is serialized by the service's
     * converter.
     */
    @POST("login")
    fun doLogin(@Body loginBodyMdl: LoginBodyMdl): Call<LoginResMdl>

    @GET("profile")
    fun getDataEmployee(@Header("Authorization") token: String): Call<EmployeeMdl>

    /**
     * The date is sent unchanged as the attendance_date query parameter.
     */
    @GET("attendance_list")
    fun getDataAttendances(
        @Header("Authorization") token: String,
        @Query("attendance_date") attendanceDate: String
    ): Call<AttendanceMdl>

    @POST("clocking")
    fun doClockAction(
        @Header("Authorization") token: String, @Body clockBodyMdl: ClockBodyMdl
    ): Call<ClockResMdl>

    @GET("get_assets")
    fun getDataInventory(@Header("Authorization") token: String): Call<InventoryMdl>

    @GET("leaves")
    fun getDataHistoryLeave(@Header("Authorization") token: String): Call<LeaveHistoryMdl>

    @GET("leave_type")
    fun getDataLeaveType(@Header("Authorization") token: String): Call<LeaveTypeMdl>

    /**
     * Builds a multipart request from every entry of addLeaveBody, in the map's key order, plus
     * the optional attachment, which Retrofit omits when null.
     */
    @Multipart
    @POST("add_leave")
    fun doAddNewLeave(
        @Header("Authorization") token: String,
        @PartMap addLeaveBody: SortedMap<String, RequestBody>,
        @Part imgAttachment: MultipartBody.Part?,
    ): Call<LeaveResMdl>


    @GET("get_inbox")
    fun getDataInbox(
        @Header("Authorization") token: String
    ): Call<InboxMdl>

    /**
     * Unlike add_leave, the picture part here is required.
     */
    @Multipart
    @POST("change_profile_picture")
    fun doUpdatePhotoEmployee(
        @Header("Authorization") token: String, @Part imgAttachment: MultipartBody.Part
    ): Call<UpdateEmployeeResMdl>

    @POST("update_basic_info")
    fun doUpdateProfileEmployee(
        @Header("Authorization") token: String, @Body updateEmployeeBodyMdl: UpdateEmployeeBodyMdl
    ): Call<UpdateEmployeeResMdl>
}
