package com.camera.translate.ui

import android.widget.TextView
import app.camera.comic.dialog.LanguagePicker
import com.talvitra.camera.watermark.R

class LanguagePairListener(private val activity: PhotoTranslateActivity) : LanguagePicker.OnLanguageSelectedListener {
    
    override fun onLanguagePairChanged(
        mfrom: String,
        mto: String,
        mfromTxt: String,
        mtoTxt: String
    ) {
        // The codes and labels are stored before showTranslationResult() runs, so it runs with the
        // new pair already set.
        activity.fromLanguage = mfrom
        activity.toLanguage = mto
        activity.fromLanguageText = mfromTxt
        activity.toLanguageText = mtoTxt
        
        // The labels show the display text, not the language codes.
        activity.findViewById<TextView>(R.id.tv_form).text = mfromTxt
        activity.findViewById<TextView>(R.id.tv_to).text = mtoTxt
        
        activity.showTranslationResult()
    }
}
