/*
 * Declares Retrofit calls whose address is supplied at call time through @Url, so one interface
 * can reach endpoints on different hosts. Each method returns an unexecuted Call: the caller runs
 * it, then reads either a raw ResponseBody or a model parsed by the Retrofit instance's converter.
 */
package com.quaratra.wifisdk

import com.quaratra.wifisdk.model.NetworkInfo
import com.quaratra.wifisdk.model.NetworkTypeResponse
import com.quaratra.wifisdk.model.TokenResponse

import java.util.HashMap

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

interface CustomApiInterface {
    @GET
    fun androidConnectivityCheck (@Url endpoint: String): Call<ResponseBody>

    @GET
    fun connectivityCheck (@Url endpoint: String): Call<ResponseBody>

    @GET
    fun checkIfOnSupportedNetwork (@Url endpoint: String): Call<NetworkTypeResponse>

    @GET
    fun verifyTokenAvailability (@Url endpoint: String): Call<TokenResponse>

    @POST
    fun acknowledgeAppUsage (@Body dictionary: HashMap<String, Any?>, @Url endpoint: String): Call<ResponseBody>

    @GET
    fun getNetworkInfo (@Url endpoint: String): Call<NetworkInfo>

    @GET
    fun logout (@Url url: String): Call<ResponseBody>

    /**
     * This is the only request here with an explicit JSON content type, and its NetworkInfo body
     * is the same model that getNetworkInfo returns.
     */
    @Headers("Content-Type: application/json")
    @POST
    fun httpsUnlock (@Body networkInfo: NetworkInfo, @Url endpoint: String): Call<ResponseBody>
}
