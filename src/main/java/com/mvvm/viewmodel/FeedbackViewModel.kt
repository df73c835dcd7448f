/*
 * Sends a FeedbackBean through ApiClient(2) and posts one of two results. On success it posts the
 * reply's msg, or "" when msg is null; on any exception it posts a fixed failure text.
 */
package com.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import app.http.api.ApiClient
import com.data.bean.FeedbackBean
import com.mvvm.viewmodel.base.BaseViewModel

class FeedbackViewModel : BaseViewModel() {
    /** The feedback server's answer, or the failure, as a message for the user. */
    val feedbackResult = MutableLiveData<String>()

    suspend fun feedbackRequest(bean: FeedbackBean) {
        try {
            feedbackResult.postValue(ApiClient(2).service().feedback(bean).msg ?: "")
        } catch (e: Exception) {
            feedbackResult.postValue("网络连接失败")
        }
    }
}
