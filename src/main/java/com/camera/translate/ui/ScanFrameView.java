/*
 * Draws a camera scan overlay: a translucent mask around a square frame, four corner brackets, a
 * hint line below the frame and a scan-line bitmap that moves down through the frame. onMeasure
 * sizes the view and computes frameRect, and onDraw uses that rect for every shape, so nothing is
 * drawn until the view has been measured. Each draw moves the scan line and schedules the next
 * redraw 10 ms later, which keeps the animation running.
 */
package com.camera.translate.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.talvitra.camera.watermark.R;

public class ScanFrameView extends View {

    // 遮罩背景色
    public final int maskColor = Color.parseColor("#60000000");

    public Paint maskPaint;
    public Paint cornerPaint;
    public Paint laserPaint;
    public Paint textPaint;

    public final int cornerColor = Color.parseColor("#FF0ECF9C");
    public final int laserColor = Color.parseColor("#FF0ECF9C");
    public final int textColor = Color.parseColor("#FF0ECF9C");

    /**
     * Inner scan area in view pixels, set only in onMeasure; it stays null until the first measure
     * pass.
     */
    public Rect frameRect;

    public final int cornerLength = dipToPx(20);
    public final int cornerWidth = dipToPx(4);
    public final int textMargin = dipToPx(35);

    /**
     * Distance of the scan line below frameRect.top, advanced by onDraw on each frame.
     */
    public int laserOffset = 0;

    public String hintText = "将二维码放入框内，即可自动扫描";

    public int defaultWidth = dipToPx(100);
    public int defaultHeight = defaultWidth;
    public int measuredWidth;
    public int measuredHeight;

    public ScanFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);

        dipToPx(10);

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(maskColor);

        cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cornerPaint.setColor(cornerColor);
        cornerPaint.setStrokeWidth(cornerWidth);
        cornerPaint.setStyle(Paint.Style.STROKE);

        laserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        laserPaint.setColor(laserColor);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(dipToPx(14));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Without a measured frame there is no geometry to draw against.
        if (frameRect == null) {
            return;
        }

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Four rectangles cover everything outside frameRect: a full-width band above, the left
        // and right strips beside it, and a full-width band below.
        canvas.drawRect(0, 0, width, frameRect.top, maskPaint);
        canvas.drawRect(0, frameRect.top, frameRect.left, frameRect.bottom + 1, maskPaint);
        canvas.drawRect(frameRect.right + 1, frameRect.top, width, frameRect.bottom + 1, maskPaint);
        canvas.drawRect(0, frameRect.bottom + 1, width, height, maskPaint);

        float textWidth = textPaint.measureText(hintText);
        canvas.drawText(hintText, (width - textWidth) / 2, frameRect.bottom + textMargin, textPaint);

        // 绘制四个角
        Path path = new Path();

        // 左上角
        path.moveTo(frameRect.left + cornerLength, frameRect.top + cornerWidth / 2);
        path.lineTo(frameRect.left + cornerWidth / 2, frameRect.top + cornerWidth / 2);
        path.lineTo(frameRect.left + cornerWidth / 2, frameRect.top + cornerLength);
        canvas.drawPath(path, cornerPaint);

        // 右上角
        path.reset();
        path.moveTo(frameRect.right - cornerLength, frameRect.top + cornerWidth / 2);
        path.lineTo(frameRect.right - cornerWidth / 2, frameRect.top + cornerWidth / 2);
        path.lineTo(frameRect.right - cornerWidth / 2, frameRect.top + cornerLength);
        canvas.drawPath(path, cornerPaint);

        // 左下角
        path.reset();
        path.moveTo(frameRect.left + cornerWidth / 2, frameRect.bottom - cornerLength);
        path.lineTo(frameRect.left + cornerWidth / 2, frameRect.bottom - cornerWidth / 2);
        path.lineTo(frameRect.left + cornerLength, frameRect.bottom - cornerWidth / 2);
        canvas.drawPath(path, cornerPaint);

        // 右下角
        path.reset();
        path.moveTo(frameRect.right - cornerLength, frameRect.bottom - cornerWidth / 2);
        path.lineTo(frameRect.right - cornerWidth / 2, frameRect.bottom - cornerWidth / 2);
        path.lineTo(frameRect.right - cornerWidth / 2, frameRect.bottom - cornerLength);
        canvas.drawPath(path, cornerPaint);

        // When the line passes the frame height minus the 10 dp line height, it wraps to the top
        // and is not drawn on that frame. Otherwise it moves 6 px per frame.
        if (laserOffset > frameRect.bottom - frameRect.top - dipToPx(10)) {
            laserOffset = 0;
        } else {
            laserOffset += 6;
            Rect rect = new Rect();
            rect.left = frameRect.left;
            rect.top = frameRect.top + laserOffset;
            rect.right = frameRect.right;
            rect.bottom = frameRect.top + dipToPx(10) + laserOffset;
            // 扫描线图片
            Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.mipmap.ic_scan_line)).getBitmap();
            canvas.drawBitmap(bitmap, null, rect, laserPaint);
        }

        // Schedules the next frame and invalidates only the frame area, so the scan line keeps
        // moving.
        postInvalidateDelayed(10, frameRect.left, frameRect.top, frameRect.right, frameRect.bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // EXACTLY takes the given size. AT_MOST takes the smaller of 100 dp and the limit.
        // UNSPECIFIED keeps 100 dp.
        if (widthMode == MeasureSpec.EXACTLY) {
            measuredWidth = widthSize;
        } else {
            measuredWidth = defaultWidth;
            if (widthMode == MeasureSpec.AT_MOST) {
                measuredWidth = Math.min(measuredWidth, widthSize);
            }
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (heightMode == MeasureSpec.EXACTLY) {
            measuredHeight = heightSize;
        } else {
            measuredHeight = defaultHeight;
            if (heightMode == MeasureSpec.AT_MOST) {
                measuredHeight = Math.min(measuredHeight, heightSize);
            }
        }

        // Padding is taken off the size that is reported and used for the frame.
        measuredHeight -= (getPaddingBottom() + getPaddingTop());
        measuredWidth -= (getPaddingLeft() + getPaddingRight());
        setMeasuredDimension(measuredWidth, measuredHeight);

        // 扫描框位置：横屏时按高度缩放
        int l = measuredWidth / 6;
        int r = measuredWidth / 6 * 4;
        int t = measuredHeight / 4;
        int b = r + measuredHeight / 4;

        // In landscape, the frame is sized from the height and centered across the width. For
        // 1200x600, t=75, b=450 and r=375, so l=412 and the square runs from 412 to 787.
        if (measuredHeight < measuredWidth) {
            t = measuredHeight / 8;
            b = measuredHeight / 8 * 6;

            r = b - t;
            l = (measuredWidth - r) / 2;
        }

        frameRect = new Rect(l, t, l + r, b);
    }

    /**
     * The new text appears on the next draw, because nothing is invalidated here.
     */
    public void setText(String text) {
        hintText = text;
    }

    /**
     * Scales by display density and adds 0.5 to round. At density 2.625, 20 dp gives 53 px.
     */
    public final int dipToPx(int dip) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }
}
