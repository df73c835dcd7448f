/*
 * Process-wide singleton list of activities: screens register with addActivity, and popAllActivity
 * finishes every one still listed.
 */
package com.androidx.utilcode

import android.app.Activity

/** The stack of open screens, so that logout can close them all. */
class CoreAppActivityUtil private constructor() {
    private val activities = mutableListOf<Activity>()

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    /** Takes the activity off the stack, finishing it if it is still open. */
    fun finishActivity(activity: Activity) {
        activities.remove(activity)
        if (!activity.isFinishing) activity.finish()
    }

    fun popAllActivity() {
        // Walks a copy because finishActivity removes entries from the list being iterated.
        activities.toList().forEach { finishActivity(it) }
    }

    companion object {
        private val instance = CoreAppActivityUtil()

        fun getInstance(): CoreAppActivityUtil = instance
    }
}
