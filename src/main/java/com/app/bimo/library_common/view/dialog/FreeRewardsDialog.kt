/*
 * The dialog's content is a single button set up in init; nothing here dismisses the dialog, so
 * closing it is up to the handler.
 */
package com.app.bimo.library_common.view.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.Button

/** The reading page's free-reward dialog; its button hands the dialog to [handler]. */
class FreeRewardsDialog(activity: Activity, handler: (FreeRewardsDialog) -> Unit) : Dialog(activity) {
    init {
        setContentView(Button(activity).apply {
            text = "看视频领取奖励"
            setOnClickListener { handler(this@FreeRewardsDialog) }
        })
    }
}
