// Stand-in for the ad network's SDK, which can't be had here: it serves placeholder ads, a plain
// view labelled with its slot or a reward ad that pays out as soon as it is shown.
package com.adnetwork

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.widget.TextView

class RewardAd {
    /** Shows the ad full screen: reports the reward, then the close. */
    fun show(activity: Activity, onReward: () -> Unit, onClose: () -> Unit) {
        onReward()
        onClose()
    }
}

object AdNetwork {
    /** Loads one ad for [slot]; [onLoad] gets a TextView or, for a reward slot, a [RewardAd]. */
    fun load(activity: Activity, slot: String, reward: Boolean, onClose: () -> Unit, onLoad: (Any) -> Unit) {
        Handler(Looper.getMainLooper()).post {
            onLoad(if (reward) RewardAd() else TextView(activity).apply {
                text = slot
                setOnClickListener { onClose() }
            })
        }
    }
}
