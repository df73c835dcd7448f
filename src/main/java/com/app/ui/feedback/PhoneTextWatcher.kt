/*
 * Implements TextWatcher with all three callbacks empty, so attaching it changes nothing in the
 * text and reports nothing.
 */
package com.app.ui.feedback

import android.text.Editable
import android.text.TextWatcher

class PhoneTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable) {
    }
}
