/*
 * Pools AdHolder objects per AdPosition in a companion map that every AdFactory for that position
 * shares. Loads create holders up to adNum, and show() hands holders out round-robin by index,
 * dropping expired ones and, without reuse, removing each one it hands out. A show that finds no
 * holder queues its container in waitList and starts a load, and each holder that load adds serves
 * the oldest queued container. loadCount rises when a show misses and moves by deltas passed to
 * loadCallback, and loadListener gets whether it is above zero.
 */
package com.app.bimo.library_common.ad.core

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.app.bimo.library_common.ad.bean.AdPosition
import com.app.bimo.library_common.ad.bean.AdType
import com.app.bimo.library_common.ad.bean.isExpress
import com.app.bimo.library_common.ad.listener.AdListener
import com.app.bimo.library_common.base.BaseApplication
import com.app.bimo.library_common.ext.toastOnUi
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.max
import kotlin.math.min

/**
 * checkAttach only acts when reuse is true and the position's type passes isExpress; expSecond
 * becomes each new holder's expiration.
 */
class AdFactory(
    val activity: Activity,
    private val adPosition: AdPosition,
    private val preLoad: Boolean = false,
    private val reuse: Boolean = false,
    private val adNum: Int = 1,
    private val adListener: AdListener? = null,
    private val loadListener: ((Boolean) -> Unit)? = null,
    private val expSecond: Long = 0,//广告过期时间
    private val checkAttach: Boolean = false//是否检查广告是否被挂载，之前被挂载在布局上的广告不允许重复使用
) {

    /**
     * Positions missing from adMap fall back to EXPRESS.
     */
    private var adType: AdType = adMap[adPosition] ?: AdType.EXPRESS
    /**
     * Round-robin cursor into the shared pool, wrapped to 0 once it reaches the pool size.
     */
    private var index: Int = 0//优化记录药展示第几个广告
    private var loadCount: Int = 0
    /**
     * Attached holders skipped in a row during one lookup, reset to 0 when a holder is returned.
     */
    private var attachCheck = 0
    /**
     * Holders under construction in loadAd, counted with the pool size so loads stay within adNum.
     */
    private var loadNum = 0
    private var waitList: ArrayList<ViewGroup?> = arrayListOf()
    /**
     * Given to every holder: adds the delta, clamps at 0 and reports whether any load is pending.
     */
    private var loadCallback: (Int) -> Unit = {
        loadCount += it
        if (loadCount < 0) {
            loadCount = 0
        }
        loadListener?.invoke(loadCount > 0)
    }

    private var destroyCallback: (() -> Unit)? = null

    init {
        // Only these two positions refill themselves: when a holder calls destroyCallback and the
        // pool is empty, a preload-sized load starts.
        if (adPosition == AdPosition.READ_PAGE_AD || adPosition == AdPosition.READ_INNER_AD) {
            destroyCallback = {
                if (adViews[this.adPosition].isNullOrEmpty()) {
                    loadAd(true)
                }
            }
        }
        // Replaces the shared list, so a new factory drops holders pooled earlier for the same
        // position.
        adViews[adPosition] = arrayListOf()
        if (preLoad) {
            loadAd(preLoad)
        }
    }


    @Synchronized
    private fun getAdHolder(): AdHolder? {
        if (index >= getAdSize()) {
            index = 0
        }
        var adHolder = adViews[adPosition]?.getOrNull(index)
        // Holders failing isUnexpired() are removed and the lookup repeats at the same index
        // until one passes or the pool runs out.
        if (adHolder != null && !adHolder.isUnexpired()) {
            LogUtils.e("==============ad:过期广告${adPosition.value}============")
            adViews[adPosition]?.remove(adHolder)
            return getAdHolder()
        }
        if (!reuse && adHolder != null) {
            adViews[adPosition]?.remove(adHolder)
        }
        //已挂载在布局上的广告跳过，最多连续检查3次
        if (reuse && checkAttach && adHolder != null && isExpress(adType) && attachCheck < 3) {
            if (adHolder.checkAttach()) {
                attachCheck++
                index++
                return getAdHolder()
            }
        }
        attachCheck = 0
        if (adHolder != null) {
            // A holder loaded by another factory of this position takes over this factory's
            // listener and loadCallback.
            adHolder.adFactory = this
            if (adHolder.adListener != adListener) {
                adHolder.adListener = adListener
                adHolder.loadCallback = loadCallback
            }
        }
        return adHolder
    }

    private fun getAdSize(): Int {
        return adViews[adPosition]?.size ?: 0
    }

    @Synchronized
    private fun loadAd(isPreload: Boolean = false) {
        // Example: with adNum 3, one holder pooled, none in creation and an empty waitList, a
        // preload makes min(1, 2) = 1 holder and a normal load makes 2.
        var loadNum = if (isPreload) {
            min(max(waitList.size, 1), adNum - (getAdSize() + this.loadNum))
        } else {
            adNum - (getAdSize() + this.loadNum)
        }
        if (loadNum < 1) {
            return
        }
        for (i in 0 until loadNum) {
            this.loadNum++
            val adHolder = AdHolder(
                activity,
                adPosition,
                reuse,
                adListener,
                loadCallback,
                destroyCallback
            ).apply { expiration = expSecond }
            adViews.putIfAbsent(adPosition, arrayListOf())
            adViews[adPosition]?.add(adHolder.load())
            this.loadNum--
            if (waitList.isNotEmpty()) {
                with(waitList.first()) {
                    waitList.remove(this)
                    showAd(this, false)
                }
            }
        }
    }

    fun checkAd(viewGroup: ViewGroup): Boolean {
        adViews[adPosition]?.forEach {
            // Only direct children count, and holders whose adView is not a View are skipped.
            if (viewGroup.indexOfChild(it.adView as? View ?: return@forEach) != -1) {
                return true
            }
        }
        return false
    }


    fun preload() {
        loadAd(true)
    }

    @Synchronized
    private fun showAd(viewGroup: ViewGroup?, isWait: Boolean = false): Boolean {
        val isNetWorkOpen = NetworkUtils.isConnected()
        if (!isNetWorkOpen && adType == AdType.REWARD) {
            toastOnUi(
                BaseApplication.instance,
                "当前网络未连接，请检查网络状态后重试！"
            )
            return false
        }

        val adHolder = getAdHolder()
        return if (adHolder != null) {
            index++
            loadListener?.invoke(loadCount > 0)
            adHolder.show(viewGroup)
            //预加载触发
            if (getAdSize() + loadNum < adNum && preLoad) {
                loadAd(true)
            }
            true
        } else {
            if (isWait) {
                waitList.add(viewGroup)
            }
            // From show() isWait is true, so the load is preload-sized: one holder per waiting
            // container, at least one, within adNum.
            loadCount++
            loadListener?.invoke(loadCount > 0)
            loadAd(isWait)
            false
        }
    }

    fun show(viewGroup: ViewGroup? = null): AdFactory {
        val currentTime = System.currentTimeMillis()
        // Example: a second show for the same rewarded position 500 ms after the first returns
        // without showing, since 500 < 800, and the timestamps are shared by all factories.
        if (adType == AdType.REWARD) { //点击处理
            adFastDoubleClick.putIfAbsent(adPosition, 0L)
            if (currentTime - (adFastDoubleClick[adPosition] ?: 0L) < intervalTime) {
                return this
            }
            adFastDoubleClick[adPosition] = currentTime
        }
        showAd(viewGroup, true)
        return this
    }

    fun init() {

    }

    companion object {

        private const val intervalTime = 800L

        val adMap: Map<AdPosition, AdType> = mutableMapOf(
            AdPosition.SPLASH_AD to AdType.SPLASH,//开屏广告
            AdPosition.SWITCH_SPLASH_AD to AdType.SPLASH,//切换后台回来显示开屏
            AdPosition.BOOK_DETAIL_AD to AdType.EXPRESS,//书籍详情页底部广告
            AdPosition.BOOK_DETAIL_DOWN_AD to AdType.REWARD,//书籍详情页下载广告
            AdPosition.BOOK_SEARCH_AD to AdType.EXPRESS,//搜索页面底部广告
            AdPosition.BOOKSHELF_AD to AdType.EXPRESS,//书城页底部广告
            AdPosition.READ_BOTTOM_AD to AdType.BANNER,//阅读页底部广告
            AdPosition.READ_DOWN_VIDEO_AD to AdType.REWARD,//解锁当前章激励广告
            AdPosition.READ_INNER_AD to AdType.EXPRESS,//阅读页信息流广告
            AdPosition.READ_PAGE_AD to AdType.EXPRESS,//阅读页插屏广告
            AdPosition.READ_TIME_AD to AdType.REWARD,//阅读页激励广告
            AdPosition.READ_TTS_AD to AdType.REWARD,// 播放音频激励广告
            AdPosition.EXPLORE_INSERT_AD to AdType.EXPRESS,// 发现页 插屏
            AdPosition.EXPLORE_VIDEO_AD to AdType.REWARD,// 发现页 激励广告
            AdPosition.BOOK_COIN_AD to AdType.REWARD,// 追更页 激励广告
            AdPosition.HIDE_AD to AdType.REWARD,// 隐身广告
            AdPosition.CHANNEL_AD to AdType.REWARD,// 渠道书籍激励广告
            AdPosition.READ_OPTIONAL_POPUP_AD to AdType.REWARD,// 选着性插屏
            AdPosition.READ_REWARD_POPUP_AD to AdType.EXPRESS,// 奖励性插屏
            AdPosition.READ_REWARD_POPUP_AD2 to AdType.REWARD,// 奖励性插屏广告
            AdPosition.TASK_WATCH_INCENTIVE_AD to AdType.REWARD,// 任务中心 看广告获取激励
            AdPosition.TASK_REWARD_POPUP_AD to AdType.EXPRESS,// 任务中心 弹框插屏
            AdPosition.TASK_REWARD_POPUP_AD2 to AdType.REWARD,// 任务中心 弹框插屏广告
            AdPosition.WITHDRAWAL_REQUIRE_AD to AdType.REWARD,// 提现要求激励
            AdPosition.EX_CHANGE_CASH_AD to AdType.EXPRESS,// 兑现弹窗
            AdPosition.EX_CHANGE_CASH_AD2 to AdType.REWARD,// 兑现弹窗广告
            AdPosition.SIGNIN_REWARD_POPUP_AD to AdType.EXPRESS,// 签到弹窗
            AdPosition.SIGNIN_REWARD_POPUP_AD2 to AdType.REWARD,// 签到弹窗广告
        )

        private var adViews: MutableMap<AdPosition, ArrayList<AdHolder>> = mutableMapOf()

        private val adFastDoubleClick = ConcurrentHashMap<AdPosition, Long>()

        /**
         * Uses the holder's own adPosition, whichever factory loaded it.
         */
        fun removeAdHolder(adHolder: AdHolder) {
            adViews[adHolder.adPosition]?.remove(adHolder)
        }

    }
}
