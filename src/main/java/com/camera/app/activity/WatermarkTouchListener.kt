/*
 * Touch listener that moves the view by changing its FrameLayout margins on each drag step,
 * clamped to the area, and copies the new margins to the watermark's left and top.
 */
package com.camera.app.activity

import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

/**
 * Drags the watermark view inside the width x height preview area and stores where it was left
 * on the activity's watermark, so a refresh puts it back there.
 */
class WatermarkTouchListener(
    private val width: Int,
    private val height: Int,
    private val activity: ComicCameraActivity
) : View.OnTouchListener {
    /**
     * Raw screen coordinates of the last event, used as the base for the next move's delta.
     */
    private var lastX = 0f
    private var lastY = 0f

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.rawX
                lastY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                val params = v.layoutParams as FrameLayout.LayoutParams
                // For example, width 1000 and a 200-pixel-wide view clamp leftMargin to 0..800; a
                // view wider than the area stays at 0.
                params.leftMargin = (params.leftMargin + (event.rawX - lastX).toInt()).coerceIn(0, maxOf(0, width - v.width))
                params.topMargin = (params.topMargin + (event.rawY - lastY).toInt()).coerceIn(0, maxOf(0, height - v.height))
                v.layoutParams = params
                activity.watermark?.left = params.leftMargin
                activity.watermark?.top = params.topMargin
                lastX = event.rawX
                lastY = event.rawY
            }
        }
        // The event is always consumed, so ACTION_MOVE events keep arriving after ACTION_DOWN.
        return true
    }
}
