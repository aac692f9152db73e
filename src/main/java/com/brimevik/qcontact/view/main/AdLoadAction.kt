/*
 * Used as the AndroidView update callback, it sends a new default ad request to the given AdView
 * each time Compose runs the update step.
 */
package com.brimevik.qcontact.view.main

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

/**
 * how
 * - [AdView] の広告ロード処理を実行します
 * what をやるクラス
 * - 広告ビューに、広告情報をロードする
 * gate:com.brimevik.qcontact.view.main.MainActivity
 * impl:com.brimevik.qcontact.view.main.AdLoadAction.kt
 */
object AdLoadAction:(AdView)->Unit {
    override fun invoke(adView: AdView) {
        adView.loadAd(AdRequest.Builder().build())
    }
}
