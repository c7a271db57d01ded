/*
 * Base activity that gives subclasses a blocking progress dialog they can switch on and off.
 */
package com.app.bimo.library_common.base

import android.app.Activity
import android.app.Dialog
import android.widget.ProgressBar

abstract class BaseActivity : Activity() {
    /**
     * Built on first use and not cancelable, so only showLoading(false) hides it.
     */
    private val loadingDialog by lazy {
        Dialog(this).apply {
            setContentView(ProgressBar(context))
            setCancelable(false)
        }
    }

    fun showLoading(show: Boolean) {
        if (show) loadingDialog.show() else loadingDialog.dismiss()
    }
}
