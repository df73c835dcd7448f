/*
 * Draws WheelItem labels as a wheel and turns vertical drags into a selection. onDraw places each
 * row from selectedIndex, the settled row, and scrollY, the live drag offset. onTouchEvent grows
 * scrollY while the finger moves. On release it folds scrollY into whole rows, clears it and calls
 * the listener.
 */
package com.camera.translate.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.camera.model.WheelItem
import kotlin.math.roundToInt

/**
 * A vertical picker showing three rows; the middle one is selected. The list carries a blank
 * row at each end, so every real item can reach the middle. Dragging scrolls it, and on release
 * it settles on a row and reports (index, item).
 */
class WheelView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var items: List<WheelItem> = emptyList()
    private var selectedIndex = OFFSET
    private var scrollY = 0f
    private var lastY = 0f
    private var selectedColor = Color.BLACK
    private var listener: ((Int, WheelItem) -> Unit)? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = 16 * resources.displayMetrics.scaledDensity
    }
    /**
     * A third of the laid-out height (2 * OFFSET + 1 rows), so 120 px gives 40 px rows; before
     * layout it falls back to 40 dp.
     */
    private val rowHeight get() = if (height > 0) height / (2f * OFFSET + 1) else 40 * resources.displayMetrics.density

    fun setItems(list: List<WheelItem>, selected: Int = OFFSET) {
        items = list
        selectedIndex = selected.coerceAtMost(maxOf(0, list.size - 1))
        invalidate()
    }

    fun setSelectedTextColor(color: Int) {
        selectedColor = color
        invalidate()
    }

    fun setOnWheelViewListener(listener: (Int, WheelItem) -> Unit) {
        this.listener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val h = (40 * resources.displayMetrics.density * (2 * OFFSET + 1)).toInt()
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize(h, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val centre = height / 2f - scrollY
        items.forEachIndexed { index, item ->
            val y = centre + (index - selectedIndex) * rowHeight
            if (y < -rowHeight || y > height + rowHeight) return@forEachIndexed
            // Only the settled middle row gets selectedColor, and only while no drag is in
            // progress.
            paint.color = if (index == selectedIndex && scrollY == 0f) selectedColor else Color.GRAY
            // Subtracting half of ascent plus descent centres the glyphs vertically on y rather
            // than sitting them on it.
            canvas.drawText(item.lable, width / 2f, y - (paint.ascent() + paint.descent()) / 2, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> lastY = event.y
            MotionEvent.ACTION_MOVE -> {
                scrollY += lastY - event.y
                lastY = event.y
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Rounds to the nearest row: scrollY 55 with 40 px rows gives 1.375, so the
                // selection moves one row on.
                val moved = (scrollY / rowHeight).roundToInt()
                // Keeps the blank end rows out, so with five rows the selection stays within 1..3.
                // With fewer than three rows the range collapses to 1, and getOrNull then skips
                // the listener if that row does not exist.
                selectedIndex = (selectedIndex + moved).coerceIn(OFFSET, maxOf(OFFSET, items.size - 1 - OFFSET))
                scrollY = 0f
                invalidate()
                items.getOrNull(selectedIndex)?.let { listener?.invoke(selectedIndex, it) }
            }
        }
        // Returning true claims the gesture, so the move and up events keep arriving.
        return true
    }

    companion object {
        /** Rows shown above and below the selected one. */
        private const val OFFSET = 1
    }
}
