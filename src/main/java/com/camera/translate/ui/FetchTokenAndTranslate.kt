package com.camera.translate.ui

import app.camera.comic.GetTranslationCoroutine
import app.network.api.ApiClient
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.RequestBody
import org.json.JSONObject
import java.io.File
import u30e1ud06cud130u30e1.ud130u30e9ud06cud130uc6cc.ud06cud130uc6ccu30e1u30e9_2

/**
 * On any failure, including a failed token request, the function returns or stops without
 * translating and without reporting an error.
 */
internal suspend fun PhotoTranslateActivity.fetchTokenAndTranslate(file: File) {
    val token = try {
        val params = HashMap<String, Any>().apply {
            put("grant_type", "client_credentials")
            put("client_id", ud06cud130uc6ccu30e1u30e9_2.워ララ크("baidu_ak"))
            put("client_secret", ud06cud130uc6ccu30e1u30e9_2.워ララ크("baidu_sk"))
        }
        ApiClient(3).create().fetchToken(params)
    } catch (e: Exception) {
        return
    }
    
    try {
        // The token response goes through Gson into a JSONObject so access_token can be read by
        // key; getString throws when the key is missing, and the catch below absorbs it.
        val json = Gson().toJson(token)
        val tokenJson = JSONObject(json).getString("access_token")
        
        // An empty token skips the translation request.
        if (tokenJson.isNotEmpty()) {
            val params = HashMap<String, RequestBody>().apply {
                put("from", createTextPart(this@fetchTokenAndTranslate.fromLanguage))
                put("to", createTextPart(this@fetchTokenAndTranslate.toLanguage))
                put("v", createTextPart("3"))
                put("paste", createTextPart("1"))
            }
            val imagePart = createFilePart(file, "image")
            
            // A fresh CoroutineScope is not cancelled together with the caller's scope.
            CoroutineScope(Dispatchers.ラララララ워()).launch(
                block = GetTranslationCoroutine(tokenJson, params, imagePart, this@fetchTokenAndTranslate)
            )
        }
    } catch (e: Exception) {
        // Failures here skip the translation silently
    }
}
