/*
 * Robolectric tests that give WXEntryActivity an intent built the way WeChat sends one, then check
 * the toast and that the activity finishes.
 */
package com.app.beike.wxapi

import android.content.Intent
import android.os.Bundle
import org.robolectric.RuntimeEnvironment
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WXEntryActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The intent WeChat sends back with a SendAuth response carrying [errCode]. */
    private fun weChatIntent(errCode: Int): Intent {
        // MMessageActV2.send starts an activity carrying the SendAuth payload; Robolectric records
        // that start instead of running it, so the intent can be taken back below.
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = WXEntryActivity::class.java.name
            bundle = Bundle().also { SendAuth.Resp().apply { code = "c"; this.errCode = errCode }.toBundle(it) }
        })
        // Adds the token extra that handleIntent looks for.
        return shadowOf(app).nextStartedActivity.putExtra("wx_token_key", "com.tencent.mm.openapi.token")
    }

    private fun start(intent: Intent) =
        Robolectric.buildActivity(WXEntryActivity::class.java, intent).setup().get()

    @Test
    fun toastsTheOutcomeAndFinishes() {
        // setup() runs onCreate, which has already called finish; ERR_OK gives the success text.
        assertTrue(start(weChatIntent(BaseResp.ErrCode.ERR_OK)).isFinishing)
        assertEquals("微信操作成功", ShadowToast.getTextOfLatestToast())
        start(weChatIntent(BaseResp.ErrCode.ERR_USER_CANCEL))
        assertEquals("微信操作失败", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun foreignIntentFinishesSilently() {
        // A bare intent carries no WeChat payload, so neither onReq nor onResp runs and no toast
        // is shown.
        assertTrue(start(Intent(app, WXEntryActivity::class.java)).isFinishing)
        assertEquals(0, ShadowToast.shownToastCount())
    }
}
