/*
 * Lays out a button that opens the free-reward dialog with RewardDialogAdHandler and, below it, a
 * container where an AdFactory for the read-page position shows its ad.
 */
package com.app.beike

import android.os.Bundle
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.app.bimo.library_common.ad.bean.AdPosition
import com.app.bimo.library_common.ad.core.AdFactory
import com.app.bimo.library_common.base.BaseActivity
import com.app.bimo.library_common.view.dialog.FreeRewardsDialog
import com.app.bimo.module_read.view.RewardDialogAdHandler

class MainActivity : BaseActivity() {
    lateinit var adContainer: FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned first because the same instance is both added to the layout and passed to the
        // AdFactory below.
        adContainer = FrameLayout(this)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(Button(context).apply {
                text = "免费奖励"
                setOnClickListener { FreeRewardsDialog(this@MainActivity, RewardDialogAdHandler).show() }
            })
            addView(adContainer)
        })
        AdFactory(this, AdPosition.READ_PAGE_AD).show(adContainer)
    }
}
