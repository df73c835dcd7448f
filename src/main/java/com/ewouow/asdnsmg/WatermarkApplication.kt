/*
 * Sets the static context and instance as soon as the Application is created, then starts one Koin
 * container with DescriptorRegistry.elementsList. Analytics start separately, through
 * initUmengSdk.
 */
package com.ewouow.asdnsmg

import android.app.Application
import android.content.Context
import app.di.definitions.DescriptorRegistry
import com.umeng.commonsdk.UMConfigure
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import support.channel.ChannelHelper

class WatermarkApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Assigned before Koin starts, because appContext and instance are lateinit and reading
        // either one unset throws UninitializedPropertyAccessException.
        instance = this
        appContext = this
        // A host that creates the Application again in one process (a test runner) gets a fresh
        // container instead of KoinAppAlreadyStartedException.
        stopKoin()
        startKoin {
            androidContext(this@WatermarkApplication)
            modules(DescriptorRegistry.elementsList)
        }
    }

    /**
     * Called once the user has agreed to the privacy policy. No app key is passed (the project
     * has none); the channel is the manifest's UMENG_CHANNEL meta-data.
     */
    fun initUmengSdk() {
        UMConfigure.init(this, null, ChannelHelper.getChannel(this), UMConfigure.DEVICE_TYPE_PHONE, null)
    }

    companion object {
        lateinit var appContext: Context
        private lateinit var instance: WatermarkApplication

        /**
         * Returns the same object as appContext, and fails the same way if read before onCreate.
         */
        val context: Context get() = appContext

        fun getInstance(): WatermarkApplication = instance
    }
}
