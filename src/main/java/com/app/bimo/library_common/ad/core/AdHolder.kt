/*
 * Loads one ad from AdNetwork and shows it. load() stamps the time, and when the ad arrives it
 * stores it, passes -1 to loadCallback and runs any show that was asked for too early. show()
 * moves a view into a container or plays a reward ad, sending its reward to adListener. Every
 * close, from the view or from the reward ad, goes to close(), which detaches the view and calls
 * AdFactory.removeAdHolder and destroyCallback.
 */
package com.app.bimo.library_common.ad.core

import android.app.Activity
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import com.adnetwork.AdNetwork
import com.adnetwork.RewardAd
import com.app.bimo.library_common.ad.bean.AdPosition
import com.app.bimo.library_common.ad.bean.AdType
import com.app.bimo.library_common.ad.listener.AdListener

/** One ad of a position: loaded from the ad network, then shown into a container or full screen. */
class AdHolder(
    private val activity: Activity,
    val adPosition: AdPosition,
    private val reuse: Boolean,
    var adListener: AdListener?,
    var loadCallback: (Int) -> Unit,
    private val destroyCallback: (() -> Unit)?
) {
    var adFactory: AdFactory? = null
    var expiration: Long = 0//过期秒数，0 为永不过期

    /** Null until the ad arrives; then a View, or a [RewardAd] for reward positions. */
    var adView: Any? = null
        private set
    private var loadTime = 0L
    private var pendingShow: (() -> Unit)? = null

    fun load(): AdHolder {
        loadTime = SystemClock.elapsedRealtime()
        // Positions missing from AdFactory.adMap count as EXPRESS, so they load a view.
        val reward = (AdFactory.adMap[adPosition] ?: AdType.EXPRESS) == AdType.REWARD
        AdNetwork.load(activity, adPosition.value, reward, ::close) { ad ->
            adView = ad
            loadCallback(-1)
            pendingShow?.invoke()
            pendingShow = null
        }
        return this
    }

    /** True while the holder may still be shown. */
    fun isUnexpired(): Boolean =
        expiration == 0L || SystemClock.elapsedRealtime() - loadTime < expiration * 1000

    fun checkAttach(): Boolean = (adView as? View)?.parent != null

    fun show(viewGroup: ViewGroup?) {
        when (val ad = adView) {
            // Only one early show is kept; a later early call replaces this one.
            null -> pendingShow = { show(viewGroup) }
            is View -> {
                (ad.parent as? ViewGroup)?.removeView(ad)
                viewGroup?.addView(ad)
            }
            is RewardAd -> ad.show(activity, { adListener?.onReward() }, ::close)
        }
    }

    private fun close() {
        (adView as? View)?.let { (it.parent as? ViewGroup)?.removeView(it) }
        AdFactory.removeAdHolder(this)
        destroyCallback?.invoke()
    }
}
