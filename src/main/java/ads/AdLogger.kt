/*
 * Loads one full-screen ad for the given activity and shows it from the load callback, so a call
 * never displays anything at once. Each call starts a fresh request, and the loaded ad is not kept
 * anywhere.
 */
package ads

import android.app.Activity
import android.util.Log
import com.brimevik.qcontact.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/** The full-screen ad of [activity]: shown as soon as it has loaded; a failed load is logged. */
class AdLogger(private val activity: Activity) {
    fun showInterstitialAd() {
        InterstitialAd.load(activity, activity.getString(R.string.interstitial_ad_unit_id), AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    // The ad is shown on the same activity it was loaded for. Nothing keeps a
                    // reference to it afterwards, so each loaded ad is shown once.
                    ad.show(activity)
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    // A failed load is only logged at info level. Nothing retries, so no ad
                    // appears until showInterstitialAd is called again.
                    Log.i("AdLogger", "No interstitial ad: ${error.message}")
                }
            })
    }
}
