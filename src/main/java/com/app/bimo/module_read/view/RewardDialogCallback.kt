/*
 * Adapts a FreeRewardsDialog to the AdListener interface so that a reward ad's payout can close
 * it.
 */
package com.app.bimo.module_read.view

import com.app.bimo.library_common.ad.listener.AdListener
import com.app.bimo.library_common.view.dialog.FreeRewardsDialog

/** Closes the free-reward dialog once its reward is earned. */
fun rewardDialogCallback(dialog: FreeRewardsDialog): AdListener = object : AdListener {
    override fun onReward() = dialog.dismiss()
}
