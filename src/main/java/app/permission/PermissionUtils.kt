/*
 * Permission helpers built around checkPermissions. It runs onGranted at once when every
 * permission is already granted. Otherwise it shows PermissionDialog and asks the system through
 * PermissionComposer, which emits one PermissionCallback per trigger. A grant closes that dialog
 * and runs onGranted, while a refusal shows PermissionTipDialog. Request code 2 on Android 11 or
 * later checks all-files access instead. The file also holds the permission groups and a toast
 * helper that posts to the UI thread.
 */
package app.permission

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.ewouow.asdnsmg.WatermarkApplication

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.functions.ObjectHelper
import io.reactivex.internal.observers.LambdaObserver

import app.common.util.ThreadHelper
import app.request.core.PermissionCallback
import app.request.core.PermissionComposer
import app.request.core.PermissionHolder
import app.ui.sticker.PermissionDialog
import app.ui.sticker.PermissionTipDialog

/** ToastUtils. */
fun postToast(str: String) {
    // Toasts must be shown on the UI thread, so callers may post from any thread.
    ThreadHelper.runOnUiThread {
        // The context comes from WatermarkApplication rather than from the caller, so callers on
        // any thread need no context of their own.
        Toast.makeText(WatermarkApplication.context, str, Toast.LENGTH_LONG).show()
    }
}

/** 权限数组. */
@JvmField
val STORAGE_PERMISSIONS = arrayOf(
    Manifest.permission.WRITE_EXTERNAL_STORAGE,
    Manifest.permission.READ_EXTERNAL_STORAGE
)

/**
 * ComicCameraFragment passes this group with request code 1.
 */
@JvmField
val CAMERA_PERMISSIONS = arrayOf(
    Manifest.permission.CAMERA
)

/**
 * ACCESS_LOCATION_EXTRA_COMMANDS is a normal permission granted at install, so only the first two
 * can be refused at runtime.
 */
@JvmField
val LOCATION_PERMISSIONS = arrayOf(
    Manifest.permission.ACCESS_COARSE_LOCATION,
    Manifest.permission.ACCESS_FINE_LOCATION,
    Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
)

/**
 * requestCode goes to both dialogs and, for code 2, selects the all-files path; onGranted may be
 * null, and then a grant only closes the dialog.
 */
fun FragmentActivity.checkPermissions(
    permissions: Array<String>,
    requestCode: Int,
    onGranted: (() -> Unit)?
) {
    // Only request code 2 on Android 11 or later takes this path; it checks all-files access in
    // place of the given permissions.
    if (requestCode == 2 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // 处理文件访问权限特殊权限.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                // Settings opens only from the dialog's confirm listener, so nothing happens until
                // the user confirms.
                val dialog = PermissionDialog(this, requestCode).apply {
                    listener = object : PermissionDialog.ConfirmListener {
                        override fun onConfirm() {
                            val intent = Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                            // The result comes back through onActivityResult with code 1111;
                            // onGranted is not called from here.
                            this@checkPermissions.startActivityForResult(intent, 1111)
                        }
                    }
                }
                dialog.show()
                // Return so the runtime permission request below does not also start.
                return
            }
            // All-files access is already held, so the permissions array is never examined on this
            // path.
            onGranted?.invoke()
            return
        }
    }
    var allGranted = true
    // 检查所需要的权限是否已在设置中开启.
    for (permission in permissions) {
        // Grants are held per app, so the application context gives the same answer as this
        // activity would.
        if (ContextCompat.checkSelfPermission(WatermarkApplication.context, permission)
            != PackageManager.PERMISSION_GRANTED
        ) {
            allGranted = false
            // One missing permission is enough to start the request, so the rest are not checked.
            break
        }
    }
    // An empty permissions array leaves allGranted true, so onGranted runs at once.
    if (allGranted) {
        onGranted?.invoke()
    } else {
        // Shown before the system prompt and kept open until the answer arrives.
        val topPermissionDialog = PermissionDialog(this, requestCode)
        topPermissionDialog.show()
        val permissionHolder = PermissionHolder(this)
        // The single TRIGGER item makes the composer's flatMap run exactly one request.
        val trigger = Observable.just(PermissionHolder.TRIGGER)
        // The composer gets a copy, so later changes to the caller's array do not affect this
        // request.
        val composer = PermissionComposer(permissionHolder, permissions.copyOf())
        ObjectHelper.requireNonNull(composer, "composer is null")
        val source = composer.apply(trigger)
        ObjectHelper.requireNonNull(source, "source is null")
        @Suppress("UNCHECKED_CAST")
        val observable = source as Observable<PermissionCallback>
        val onNext = Consumer<PermissionCallback> { permission ->
            if (permission.granted) {
                topPermissionDialog.dismiss()
                // The answer comes from the activity result callback, which the platform delivers
                // on the main thread, so onGranted runs there.
                onGranted?.invoke()
            } else {
                val dialog: Dialog = PermissionTipDialog(this, requestCode)
                dialog.show()
                // The top dialog stays up while the tip is shown and closes only when the tip is
                // dismissed.
                dialog.setOnDismissListener { topPermissionDialog.dismiss() }
            }
        }
        // With ON_ERROR_MISSING, an error from the request goes to RxJava's global error handler
        // rather than to a callback here.
        val onError = Functions.ON_ERROR_MISSING
        val onComplete = Functions.EMPTY_ACTION
        val onSubscribe = Functions.emptyConsumer<Disposable>()
        ObjectHelper.requireNonNull(onNext, "onNext is null")
        ObjectHelper.requireNonNull(onError, "onError is null")
        ObjectHelper.requireNonNull(onComplete, "onComplete is null")
        ObjectHelper.requireNonNull(onSubscribe, "onSubscribe is null")
        // The returned subscription is not kept, so this request cannot be cancelled from here.
        observable.subscribe(LambdaObserver(onNext, onError, onComplete, onSubscribe))
    }
}

/** Runs the callback right away. */
fun Activity.runWithActivity(callback: () -> Unit) {
    callback.invoke()
}

/** Runs the callback right away. */
fun Activity.runOnActivity(callback: () -> Unit) {
    callback.invoke()
}

/** Does nothing with the given container. */
fun Activity.requireViewGroup(viewGroup: ViewGroup) {
}
