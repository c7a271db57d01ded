/*
 * Hands the launching intent to the WeChat SDK, which calls onReq or onResp on this activity. The
 * activity then finishes at once, so it never shows a screen.
 */
package com.app.bimo.wxapi

import android.app.Activity
import android.os.Bundle
import com.app.bimo.library_common.ext.toastOnUi
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/** Receives WeChat's callbacks and tells the user their outcome. */
open class WXEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(this, null).handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq?) {}

    override fun onResp(resp: BaseResp?) {
        // Anything but ERR_OK, including a null response, shows the failure text.
        toastOnUi(this, if (resp?.errCode == BaseResp.ErrCode.ERR_OK) "微信操作成功" else "微信操作失败")
    }
}
