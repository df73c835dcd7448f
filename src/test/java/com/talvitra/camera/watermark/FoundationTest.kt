/*
 * Checks the app's shared groundwork under Robolectric: that the Koin graph resolves, that the key
 * callback writes the ak/sk values into CityPreferences, that checkPermissions takes its granted,
 * denied and later-granted paths, that SimpleTipDialog sizes itself to the screen, and how
 * VersionUtils orders version strings. Each test stands alone, and the two UI tests use a set-up
 * GuideActivity as host and read dialogs back through ShadowDialog.
 */
package com.talvitra.camera.watermark

import android.Manifest
import android.app.Activity
import app.core.shared.common.Repository
import app.data.source.local.LocalCache
import app.data.source.local.LocalStore
import app.data.source.local.local.LocalDataSource
import app.location.VersionUtils
import app.permission.checkPermissions
import app.privacy.dialog.BaiduAccountCallBack
import app.ui.sticker.PermissionDialog
import app.ui.sticker.PermissionTipDialog
import app.ui.sticker.SimpleTipDialog
import com.app.viewmodel.CameraViewModel
import com.camera.translate.ui.PhotoSelectModule
import com.comicapp.viewmodel.EditorViewModel
import com.comicapp.viewmodel.GalleryViewModel
import com.mvvm.viewmodel.FeedbackViewModel
import com.syderia.app.home.GuideActivity
import common.preferences.CityPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class FoundationTest {

    @Test
    fun diModulesResolveEveryViewModelAndStore() {
        // Each class is fetched from the global Koin context by its KClass, so a type with no
        // definition in the started modules makes this test fail.
        val koin = GlobalContext.get()
        listOf(GalleryViewModel::class, EditorViewModel::class, PhotoSelectModule::class, FeedbackViewModel::class,
            LocalDataSource::class, LocalStore::class, LocalCache::class, Repository::class
        ).forEach { assertNotNull(koin.get<Any>(it)) }
        // This compares identity, not equality: the Repository held by CameraViewModel must be the
        // very instance Koin hands out directly, so the repository has to stay one shared
        // definition.
        assertTrue(koin.get<CameraViewModel>().repository === koin.get<Repository>())
    }

    @Test
    fun keysStoredByTheKeyCallbackAreWhatTheTranslatorReads() {
        // The first argument must land under the ak key and the second under the sk key, which are
        // the keys the translator reads, so swapping them breaks translation without any other
        // error.
        BaiduAccountCallBack().baiduInfro("ak-1", "sk-1")
        assertEquals("ak-1", CityPreferences.getString("baidu_ak"))
        assertEquals("sk-1", CityPreferences.getString("baidu_sk"))
    }

    @Test
    fun checkPermissionsRunsAtOnceWhenGrantedElseAsksAndReportsDenial() {
        val activity = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        // CAMERA is granted before the call, so checkPermissions must run the callback at once
        // with no dialog, and runs goes from 0 to 1 before the next line.
        grant(Manifest.permission.CAMERA)
        var runs = 0
        activity.checkPermissions(arrayOf(Manifest.permission.CAMERA), 1) { runs++ }
        assertEquals(1, runs)

        // Location is not granted, so a PermissionDialog appears and the system request names only
        // that one permission. A denial then leads to a PermissionTipDialog, and runs stays at 1.
        activity.checkPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 3) { runs++ }
        assertTrue(ShadowDialog.getLatestDialog() is PermissionDialog)
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
        activity.answerPermissions(false)
        idleUntil { ShadowDialog.getLatestDialog() is PermissionTipDialog }
        assertEquals(1, runs)

        // The same request, granted this time, runs the callback so runs becomes 2, and it closes
        // the dialog that was on top when the request was made.
        activity.checkPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 3) { runs++ }
        val top = ShadowDialog.getLatestDialog()
        activity.answerPermissions(true)
        idleUntil { runs == 2 }
        assertFalse(top.isShowing)
    }

    @Test
    fun tipDialogShowsItsLayoutAtItsWidthRatio() {
        val activity: Activity = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        val dialog = SimpleTipDialog(activity)
        dialog.show()
        assertNotNull(dialog.findViewById(R.id.bt_cancle))
        // The window width is 0.8 of the display width, truncated to an int. For example, 1080 px
        // gives 864.
        assertEquals((activity.resources.displayMetrics.widthPixels * 0.8f).toInt(), dialog.window!!.attributes.width)
    }

    @Test
    fun versionComparison() {
        // Parts are compared as numbers and a missing trailing part counts as lower. So 1.2 <
        // 1.2.1, and equal strings are not less. Also 1.9 < 1.10, even though the strings sort the
        // other way, and a null left side gives false.
        assertTrue(VersionUtils.isVersionLessThan("1.2", "1.2.1"))
        assertFalse(VersionUtils.isVersionLessThan("1.2.1", "1.2"))
        assertFalse(VersionUtils.isVersionLessThan("1.2.1", "1.2.1"))
        assertTrue(VersionUtils.isVersionLessThan("1.9", "1.10"))
        assertFalse(VersionUtils.isVersionLessThan(null, "2.0"))
    }
}
