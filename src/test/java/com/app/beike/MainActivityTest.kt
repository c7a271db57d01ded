/*
 * Robolectric tests of MainActivity: the read-page ad appears after the looper runs, and the
 * free-reward flow closes both dialogs when online but keeps the reward dialog open and toasts
 * when offline.
 */
package com.app.beike

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import com.app.bimo.library_common.view.dialog.FreeRewardsDialog
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * AdNetwork.load posts its result to the main looper, so ads arrive only when the looper is
     * idled.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun showsReadPageAd() {
        idle()
        // The loaded view is a TextView whose text is the ad slot string.
        assertEquals("READ_PAGE_AD", (activity.adContainer.getChildAt(0) as TextView).text)
    }

    /** Taps 免费奖励, then the dialog's button; returns the dialog. */
    private fun askForReward(): FreeRewardsDialog {
        // Child 0 of the content frame is the LinearLayout from setContentView, and its child 0 is
        // the 免费奖励 button.
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        content.getChildAt(0).performClick()
        val dialog = ShadowDialog.getLatestDialog() as FreeRewardsDialog
        dialog.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0).performClick()
        return dialog
    }

    @Test
    fun freeRewardDialog() {
        val dialog = askForReward()
        // The tap opens a second dialog, which must still be showing before the looper runs.
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading.isShowing)
        idle()
        assertFalse(dialog.isShowing)
        assertFalse(loading.isShowing)

        val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network makes the device look offline.
        shadowOf(cm).setActiveNetworkInfo(null)
        Thread.sleep(800) // past AdFactory's reward debounce, which reads the wall clock
        val offline = askForReward()
        // Offline, idling opens no further dialog, leaves the reward dialog up and shows the
        // no-network toast.
        idle()
        assertTrue(offline.isShowing)
        assertSame(offline, ShadowDialog.getLatestDialog())
        assertEquals("当前网络未连接，请检查网络状态后重试！", ShadowToast.getTextOfLatestToast())
    }
}
