package com.talvitra.camera.watermark

import android.app.Activity
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import server.StubServer

/** One stub server for the whole test run; the app's base-URL setting points at it. */
val stubServer: StubServer by lazy {
    StubServer().start().also { System.setProperty("server.base.url", it.baseUrl) }
}

/** Runs the main looper until cond holds (work from other threads lands there), or fails. */
fun idleUntil(timeoutMs: Long = 5000, cond: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (cond()) return
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        Thread.sleep(10)
    }
}

fun grant(vararg permissions: String) {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*permissions)
}

fun Activity.nextStarted() = shadowOf(this).nextStartedActivity
