/*
 * Stand-in for UpdateAppUtils' UiConfig (package model; not served here): the look and texts of
 * the update dialog. uiType "PLENTIFUL" shows the logo above the title, "SIMPLE" does not. Text
 * colours are colour values; updateLogoImgRes and updateBtnBgRes are resource ids.
 */
package model

class UiConfig(
    var uiType: String = "SIMPLE",
    var updateLogoImgRes: Int? = null,
    var titleTextSize: Float? = null,
    var titleTextColor: Int? = null,
    var contentTextColor: Int? = null,
    var updateBtnBgRes: Int? = null,
    var updateBtnText: CharSequence = "立即更新",
    var cancelBtnText: CharSequence = "暂不更新",
    var downloadingToastText: CharSequence = "更新下载中...",
    var downloadingBtnText: CharSequence = "下载中",
    var downloadFailText: CharSequence = "下载出错，点击重试"
)
