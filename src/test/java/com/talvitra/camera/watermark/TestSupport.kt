/*
 * Shared helpers that drive the paused main looper, grant permissions on the shadow application,
 * and read or answer what an activity started or requested. The lazy server must be touched before
 * the app reads its base URL. nextStarted consumes the recorded intent, so repeated calls walk
 * through the starts in order.
 */
package com.talvitra.camera.watermark

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import server.StubServer

/** One stub server for the whole test run; the app's base-URL setting points at it. */
val stubServer: StubServer by lazy {
    StubServer().start().also { System.setProperty("server.base.url", it.baseUrl) }
}

/**
 * Runs the main looper, its clock stepping with real time, until cond holds (work from other
 * threads lands there), or fails.
 */
fun idleUntil(timeoutMs: Long = 10000, cond: () -> Boolean) {
    // The deadline is checked only after a step, so cond is always tried at least once, and a slow
    // step can overshoot timeoutMs.
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (cond()) return
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        // The real sleep gives other threads time to post their results to the main looper.
        Thread.sleep(10)
    }
}

/** Moves the main looper's clock (and with it the app's clock) on by ms, running what falls due. */
fun advance(ms: Long) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
}

fun grant(vararg permissions: String) {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*permissions)
}

/**
 * Removes and returns the oldest recorded start, so a second call gives the next intent or null.
 */
fun Activity.nextStarted() = shadowOf(this).nextStartedActivity

/** Answers the activity's last permission request the way the system delivers the answer. */
fun Activity.answerPermissions(granted: Boolean) {
    val request = shadowOf(this).lastRequestedPermission
    // The grant is recorded before dispatch, so checks made while handling the answer already see
    // it.
    if (granted) grant(*request.requestedPermissions)
    val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
    val data = Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(request.requestedPermissions.size) { result })
    // Each requested permission gets the same result; the two extras are the framework's keys for
    // the names and results that this private dispatch reads.
    Activity::class.java.getDeclaredMethod("dispatchRequestPermissionsResult", Int::class.java, Intent::class.java)
        .apply { isAccessible = true }.invoke(this, request.requestCode, data)
}
