package com.brimevik.qcontact.view.main

import com.google.android.gms.ads.AdListener

/**
 * how
 * - [AdListener] を継承して、onAdLoaded のみを上書きします
 * what をやるクラス
 * - 広告ビューの Height の大きさを取得します
 * gate:com.brimevik.qcontact.view.main.MainActivity
 * impl:com.brimevik.qcontact.view.main.AdSizeListener.kt
 */
class AdSizeListener(private val activity:MainActivity) : AdListener() {
    override fun onAdLoaded() {
        super.onAdLoaded()
        // The height is recorded only when both the view and its ad size are non-null at load
        // time.
        val adHeight = activity.adView?.adSize?.height
        adHeight?.let {
            activity.mainViewModel.setAdViewHeight(it)
        }
    }
}
