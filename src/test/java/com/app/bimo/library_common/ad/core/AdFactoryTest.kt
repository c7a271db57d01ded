/*
 * Robolectric tests of AdFactory, seen through its containers: single-use versus reused holders,
 * expiry, reward debounce and offline refusal, and reloading after a close. The main looper must
 * be idled after each load.
 */
package com.app.bimo.library_common.ad.core

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.FrameLayout
import com.app.bimo.library_common.ad.bean.AdPosition
import com.app.bimo.library_common.ad.listener.AdListener
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdFactoryTest {
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private fun box() = FrameLayout(activity)
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun poolHandsOutAdsByReuseAndAttachRules() {
        val once = AdFactory(activity, AdPosition.BOOKSHELF_AD)
        val (a, b) = box() to box()
        // Without reuse, each show loads a fresh ad, so a keeps one child and b gets a different
        // view.
        once.show(a); idle(); once.show(b); idle()
        assertEquals(1, a.childCount)
        assertNotSame(a.getChildAt(0), b.getChildAt(0))

        val reused = AdFactory(activity, AdPosition.BOOK_DETAIL_AD, reuse = true, adNum = 2, checkAttach = true)
        val (c, d, e) = Triple(box(), box(), box())
        reused.show(c); idle(); reused.preload(); idle()
        assertTrue(reused.checkAd(c))
        // The ad preloaded above is already loaded, so d fills without an idle.
        reused.show(d)
        val second = d.getChildAt(0)
        // Once detached, the second view can be handed out again, so with checkAttach the show
        // into e reuses it while c keeps its own.
        d.removeAllViews()
        reused.show(e)
        assertEquals(1, c.childCount)
        assertSame(second, e.getChildAt(0))
    }

    @Test
    fun expiredHolderIsDroppedAndReloaded() {
        val factory = AdFactory(activity, AdPosition.BOOK_SEARCH_AD, reuse = true, expSecond = 5)
        val (a, b) = box() to box()
        factory.show(a); idle()
        // idleFor also advances SystemClock. Six seconds after the load, the 5 s holder fails
        // isUnexpired, because 6 000 < 5 000 is false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        factory.show(b)
        // The stale holder is not shown; b fills only after the reload arrives, and a keeps its
        // old view.
        assertEquals(0, b.childCount)
        idle()
        assertEquals(1, a.childCount)
        assertEquals(1, b.childCount)
    }

    @Test
    fun rewardShowsAreDebouncedAndRefusedOffline() {
        var rewards = 0
        val listener = object : AdListener { override fun onReward() { rewards++ } }
        val factory = AdFactory(activity, AdPosition.READ_TIME_AD, adListener = listener)
        // Two back-to-back shows pay out only once.
        factory.show(); factory.show(); idle()
        assertEquals(1, rewards)

        val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(null)
        var loads = 0
        AdFactory(activity, AdPosition.READ_TTS_AD, adListener = listener, loadListener = { loads++ }).show(); idle()
        assertEquals("当前网络未连接，请检查网络状态后重试！", ShadowToast.getTextOfLatestToast())
        // Offline, the factory shows a toast and never loads, so loadListener is never called and
        // no reward is paid.
        assertEquals(0, loads)
        assertEquals(1, rewards)
    }

    @Test
    fun closingReadPageAdReloadsOne() {
        val factory = AdFactory(activity, AdPosition.READ_PAGE_AD)
        val (a, b) = box() to box()
        factory.show(a); idle()
        // The view's click listener is the close callback passed to AdNetwork.load, so the click
        // runs AdHolder.close and empties a.
        a.getChildAt(0).performClick()
        assertEquals(0, a.childCount)
        idle()
        factory.show(b)
        assertEquals(1, b.childCount)
    }
}
