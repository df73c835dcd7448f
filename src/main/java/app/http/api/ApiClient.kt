/*
 * Builds a Retrofit ApiService that uses a Gson converter. Each call to service() builds a new
 * Retrofit instance, so callers that keep the returned service avoid rebuilding it.
 */
package app.http.api

import com.ewouow.asdnsmg.WatermarkApplication
import com.talvitra.camera.watermark.R
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * kind 2 is the app's config server (version config, feedback, keys, policy), kind 3 the
 * translation server (token and image translate). Base URLs are the string resources, or the
 * system property server.base.url for both when a run points them at another local port.
 */
class ApiClient(private val kind: Int) {

    fun service(): ApiService {
        val baseUrl = System.getProperty("server.base.url")
            ?: WatermarkApplication.appContext.getString(if (kind == 3) R.string.translate_server_url else R.string.config_server_url)
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
