/*
 * Invoked as a function of a FreeRewardsDialog, it builds an ad loader on the topmost Activity,
 * passes ad events to rewardDialogCallback for that dialog, and starts it at once.
 */
package com.app.bimo.module_read.view

import android.app.Activity
import com.app.bimo.library_common.ad.bean.AdPosition
import com.app.bimo.library_common.ad.core.AdFactory
import com.app.bimo.library_common.base.BaseActivity
import com.app.bimo.library_common.view.dialog.FreeRewardsDialog
import com.blankj.utilcode.util.ActivityUtils

/**
 * 阅读页免费奖励弹窗的广告加载逻辑。
 *
 * 在当前顶部 Activity 上展示 [AdPosition.READ_REWARD_POPUP_AD2] 广告，加载期间显示 loading。
 */
object RewardDialogAdHandler : Function1<FreeRewardsDialog, Unit> {
    override fun invoke(dialog: FreeRewardsDialog) {
        // Read once, so the loader and the loading callback both use this same Activity.
        val topAct: Activity = ActivityUtils.getTopActivity()
        AdFactory(
            topAct,
            AdPosition.READ_REWARD_POPUP_AD2,
            adListener = rewardDialogCallback(dialog),
            loadListener = { showLoading ->
                if (topAct is BaseActivity) {
                    // Activities other than BaseActivity get no loading indicator, but show()
                    // still runs.
                    topAct.showLoading(showLoading)
                }
            }
        ).show()
    }
}
