/*
 * Plain holder of the feedback fields, all null except feedbackType, which starts at 1.
 */
package com.data.bean

/** Body of the feedback server's submit call. */
class FeedbackBean {
    var appSource: String? = null
    var appVersion: String? = null
    var deviceId: String? = null
    var content: String? = null
    var contactInformation: String? = null
    var feedbackType: Int = 1
}
