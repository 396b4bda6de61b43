/*
 * Declares two Retrofit POST calls at fixed relative paths, resolved against the base URL, each
 * sending a map body and parsing a LoginResponse.
 */
package com.quaratra.wifisdk

import com.quaratra.wifisdk.model.LoginResponse

import java.util.HashMap

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface LoginApiInterface {
    @POST("mobile-authenticator/login")
    fun login(@Body dictionary: HashMap<String, Any?>): Call<LoginResponse>

    @POST("mobile-authenticator/qrlogin")
    fun additionalDeviceLogin(@Body dictionary: HashMap<String, Any?>): Call<LoginResponse>
}
