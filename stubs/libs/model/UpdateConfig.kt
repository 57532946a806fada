/*
 * Stand-in for UpdateAppUtils' UpdateConfig (package model; not served here): how the update is
 * offered and downloaded. force leaves no way to skip it; the apk is saved as
 * apkSavePath/apkSaveName.apk; showNotification shows the download's progress with notifyImgRes as
 * its icon. checkWifi and needCheckMd5 are kept, and only their false form is offered here.
 */
package model

class UpdateConfig(
    var force: Boolean = false,
    var checkWifi: Boolean = false,
    var needCheckMd5: Boolean = false,
    var showNotification: Boolean = true,
    var notifyImgRes: Int = 0,
    var apkSavePath: String = "",
    var apkSaveName: String = ""
)
