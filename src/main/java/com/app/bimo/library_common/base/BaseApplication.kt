/*
 * Keeps the running application in a static field and initialises utilcode at startup.
 */
package com.app.bimo.library_common.base

import android.app.Application
import com.blankj.utilcode.util.Utils

open class BaseApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
        Utils.init(this)
    }

    companion object {
        /**
         * Reading this before onCreate has run throws, since the lateinit is still unset.
         */
        lateinit var instance: BaseApplication
    }
}
