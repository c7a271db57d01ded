/*
 * Wraps Toast.makeText in ThreadUtils.runOnUiThread, so callers on worker threads, which cannot
 * show a toast directly, may use it.
 */
package com.app.bimo.library_common.ext

import android.content.Context
import android.widget.Toast
import com.blankj.utilcode.util.ThreadUtils

/** Shows a short toast on the main thread, from any thread. */
fun toastOnUi(context: Context, message: CharSequence) {
    ThreadUtils.runOnUiThread { Toast.makeText(context, message, Toast.LENGTH_SHORT).show() }
}
