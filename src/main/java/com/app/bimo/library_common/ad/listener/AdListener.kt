/*
 * Callback for a reward ad's payout, fired by AdHolder through its adListener.
 */
package com.app.bimo.library_common.ad.listener

interface AdListener {
    /** The user has earned the reward of a reward ad. */
    fun onReward()
}
