package com.brinelia.lbsfamilymappp.page.googlead

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.ads.formats.UnifiedNativeAd

/**
 * Shows the headline, body and call to action of the native ad handed to setNativeAd.
 */
class TemplateView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val textView = TextView(context)

    init {
        addView(textView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setNativeAd(nativeAd: UnifiedNativeAd) {
        textView.text = listOfNotNull(nativeAd.headline, nativeAd.body, nativeAd.callToAction).joinToString("\n")
    }
}
