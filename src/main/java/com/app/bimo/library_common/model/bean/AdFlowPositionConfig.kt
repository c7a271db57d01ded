/*
 * Holds integer ad placement settings that Gson reads from JSON, with each property bound by
 * @SerializedName to the key of the same name and no logic of its own.
 */
package com.app.bimo.library_common.model.bean

import com.google.gson.annotations.SerializedName

/**
 * Because every constructor parameter has a default, Kotlin emits a no-arg constructor that Gson
 * can use, so a key absent from the JSON keeps its default (for example 320 or 1800), while an
 * explicit JSON null leaves the property null; readers must therefore still handle null.
 */
data class AdFlowPositionConfig(
    @SerializedName("evokeIntervalTime")
    val evokeIntervalTime: Int? = 0,
    @SerializedName("readPopupType")
    val readPopupType: Int? = 1,
    @SerializedName("readPopupNoNetwork")
    val readPopupNoNetwork: Int? = 2,
    @SerializedName("readPopupIntervalTime")
    val readPopupIntervalTime: Int? = 0,
    @SerializedName("readInnerIntervalPage")
    val readInnerIntervalPage: Int? = 0,
    @SerializedName("readInnerHeight")
    val readInnerHeight: Int? = 320,
    @SerializedName("readPageIntervalPage")
    val readPageIntervalPage: Int? = 0,
    @SerializedName("inspireLoadingOvertime")
    val inspireLoadingOvertime: Int? = 0,
    @SerializedName("readBottomRefreshTime")
    val readBottomRefreshTime: Int? = 0,
    @SerializedName("readAdRefreshTime")
    val readAdRefreshTime: Int? = 0,
    @SerializedName("hideAdButtonSwitch")
    val hideAdButtonSwitch: Int? = 2,
    @SerializedName("hideAdDailyLimit")
    val hideAdDailyLimit: Int? = 0,
    @SerializedName("hideAdUsefulTime")
    val hideAdUsefulTime: Int? = 1800,
    @SerializedName("appPushAdDelayTime")
    val appPushAdDelayTime: Int? = 0,
    @SerializedName("readOptionalPopupType")
    val readOptionalPopupType: Int? = 1,
    @SerializedName("readOptionalPopupInterval")
    val readOptionalPopupInterval: Int? = 0,

)
