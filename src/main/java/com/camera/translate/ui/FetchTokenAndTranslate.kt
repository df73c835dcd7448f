package com.camera.translate.ui

import app.camera.comic.getTranslation
import app.http.api.ApiClient
import com.google.gson.Gson
import common.preferences.CityPreferences
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import okhttp3.RequestBody
import org.json.JSONObject
import java.io.File

/**
 * On any failure, including a failed token request, the function stops without translating and
 * shows the no-text dialog, so the scan does not run on forever. Runs on the main thread; a
 * cancellation (the screen was left) ends it without the dialog.
 */
internal suspend fun PhotoTranslateActivity.fetchTokenAndTranslate(file: File) {
    val token = try {
        val params = HashMap<String, Any>().apply {
            put("grant_type", "client_credentials")
            put("client_id", CityPreferences.getString("baidu_ak"))
            put("client_secret", CityPreferences.getString("baidu_sk"))
        }
        ApiClient(3).service().fetchToken(params)
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        showNoTextDialog()
        return
    }
    
    try {
        // The token response goes through Gson into a JSONObject so access_token can be read by
        // key; getString throws when the key is missing, and the catch below handles it.
        val json = Gson().toJson(token)
        val tokenJson = JSONObject(json).getString("access_token")
        
        // An empty token skips the translation request.
        if (tokenJson.isEmpty()) {
            showNoTextDialog()
        } else {
            val params = HashMap<String, RequestBody>().apply {
                put("from", createTextPart(this@fetchTokenAndTranslate.fromLanguage))
                put("to", createTextPart(this@fetchTokenAndTranslate.toLanguage))
                put("v", createTextPart("3"))
                put("paste", createTextPart("1"))
            }
            val imagePart = createFilePart(file, "image")
            
            // The activity's scope: leaving the screen cancels the translation.
            lifecycleScope.launch {
                getTranslation(tokenJson, params, imagePart, this@fetchTokenAndTranslate)
            }
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        showNoTextDialog()
    }
}
