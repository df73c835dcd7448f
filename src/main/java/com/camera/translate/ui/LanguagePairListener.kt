/*
 * Applies a language pair confirmed in the language dialog: stores the codes and labels on the
 * activity, shows the labels, then refreshes the result.
 */
package com.camera.translate.ui

import android.widget.TextView
import app.camera.comic.TranslateLanguageDialog
import com.talvitra.camera.watermark.R

class LanguagePairListener(private val activity: PhotoTranslateActivity) : TranslateLanguageDialog.item {
    
    // The dialog passes the two labels first, then the two codes.
    override fun onConfirm(
        mfromTxt: String,
        mtoTxt: String,
        mfrom: String,
        mto: String
    ) {
        activity.fromLanguage = mfrom
        activity.toLanguage = mto
        activity.fromTxt = mfromTxt
        activity.toTxt = mtoTxt
        
        activity.findViewById<TextView>(R.id.tv_form).text = mfromTxt
        activity.findViewById<TextView>(R.id.tv_to).text = mtoTxt
        
        // Called last so that the refresh sees the newly stored pair.
        activity.showTranslationResult()
    }
}
