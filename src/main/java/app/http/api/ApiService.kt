/*
 * Retrofit declarations for the two servers: suspend functions for config, feedback, token, image
 * translation, account keys and policy URLs. Config, feedback and translate answers come wrapped
 * in BaseResponse, while token, account and policy answers are plain JSON maps.
 */
package app.http.api

import com.data.bean.FeedbackBean
import com.mvnmgfe.flsejklrg.VersionRequest
import com.response.bean.TranslationResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Query
import retrofit2.http.QueryMap

/** Envelope of the app servers' answers. */
class BaseResponse<T>(val code: Int, val msg: String?, val data: T?)

/** A stored config entry: its JSON value and whether it is live (status 1). */
class ConfigData(val configValue: String?, val status: Int)

interface ApiService {
    @POST("config/fetch")
    suspend fun fetchConfig(@Body bean: VersionRequest): BaseResponse<ConfigData>

    @POST("feedback/add")
    suspend fun feedback(@Body bean: FeedbackBean): BaseResponse<Any>

    @POST("oauth/2.0/token")
    suspend fun fetchToken(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): Map<String, Any?>

    /**
     * Multipart body made of the PartMap fields plus the image file part; the token travels as a
     * query parameter.
     */
    @Multipart
    @POST("image-translate")
    suspend fun translate(
        @Query("access_token") token: String,
        @PartMap map: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part partFile: MultipartBody.Part
    ): BaseResponse<TranslationResponse>

    @GET("key/account")
    suspend fun fetchAccount(@Query("appId") appId: String, @Query("vendorId") vendorId: String): Map<String, String?>

    @GET("policy/urls")
    suspend fun fetchPolicy(@Query("appId") appId: String): Map<String, String>
}
