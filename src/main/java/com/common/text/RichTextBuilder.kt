/*
 * Keeps one pending segment in mutable fields and one growing result. commitSegment is the only
 * step that moves pending text into builtText, so fields set without a later commit have no
 * effect.
 */
package com.common.text

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.TextView

/**
 * Builds styled text segment by segment: set segmentText (and segmentStyle, segmentColor,
 * applySpan) for the next segment, then commitSegment appends it to builtText.
 */
class RichTextBuilder(val textView: TextView?) {
    /** A Typeface style (Typeface.BOLD...), 0 for plain. */
    var segmentStyle = Typeface.NORMAL
    var segmentText: CharSequence? = null
    /** 0 keeps the view's text colour. */
    var segmentColor = 0
    private var segmentSpan: Any? = null
    val builtText = SpannableStringBuilder()
    var applied = false

    fun applySpan(span: Any) {
        segmentSpan = span
    }

    /**
     * Joins as plain strings, so spans already on either piece are dropped; with no pending text
     * it starts from empty.
     */
    fun append(text: CharSequence) {
        segmentText = (segmentText ?: "").toString() + text
    }

    fun commitSegment() {
        val text = segmentText
        if (text != null) {
            val start = builtText.length
            builtText.append(text)
            val spans = listOfNotNull(
                if (segmentStyle != Typeface.NORMAL) StyleSpan(segmentStyle) else null,
                if (segmentColor != 0) ForegroundColorSpan(segmentColor) else null,
                segmentSpan
            )
            // Every span covers just the new range: builtText "ab" plus a bold "cd" gives a
            // StyleSpan over 2..4. EXCLUSIVE_EXCLUSIVE keeps later segments from inheriting it.
            spans.forEach { builtText.setSpan(it, start, builtText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
            if (segmentSpan is ClickableSpan) textView?.movementMethod = LinkMovementMethod.getInstance()
        }
        // The reset also runs when segmentText was null, so a commit without text still discards
        // the pending style, colour and span.
        segmentText = null
        segmentStyle = Typeface.NORMAL
        segmentColor = 0
        segmentSpan = null
    }
}
