/*
 * Creates the banner AdView for AndroidView and stores it on the activity so AdSizeListener can
 * later read its size. The ad is sized as an anchored adaptive banner for the full screen width,
 * given the unit id from resources, loaded once, and given a listener that reports its loaded
 * height to the view model.
 */
package com.brimevik.qcontact.view.main

import android.content.Context
import android.content.res.Resources
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.brimevik.qcontact.R

/**
 * how
 * - [AdView] を生成し、初期化設定して返します
 * what をやるクラス
 * - 広告ビューを生成し、初期化を行う
 * gate:com.brimevik.qcontact.view.main.MainActivity
 * impl:com.brimevik.qcontact.view.main.BannerAdViewFactory.kt
 */
class BannerAdViewFactory(private val activity: MainActivity):(Context)->AdView {
    override fun invoke(context: Context): AdView {
        activity.adView = AdView(context)
        // 画面幅 (dp) に合わせたアダプティブバナーのサイズ
        val displayMetrics = Resources.getSystem().displayMetrics
        // Dividing pixels by density gives dp, e.g. 1080 px at density 2.625 yields 411.
        val adWidth = (displayMetrics.widthPixels / displayMetrics.density).toInt()
        val animeFrag = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
        activity.adView?.setAdSize(animeFrag)
        activity.adView?.adUnitId = activity.getString(R.string.admob_unit_id)
        activity.adView?.loadAd(AdRequest.Builder().build())
        activity.adView?.setAdListener(AdSizeListener(activity))
        return activity.adView!!
    }
}
