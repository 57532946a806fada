/*
 * Stand-in for utilcode's DialogHelper (com.blankj.utilcode.pkg.helper; it belongs to utilcode's
 * sample app, so no artifact has it): the permission dialogs used with utilcodex 1.30.6's
 * PermissionUtils. The rationale dialog asks again or gives up through ShouldRequest; the settings
 * dialog opens this app's details page in the system settings.
 */
package com.blankj.utilcode.pkg.helper;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.PermissionUtils;

public class DialogHelper {

    public static void showRationaleDialog(Activity activity, final PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
        new AlertDialog.Builder(activity)
                .setTitle(android.R.string.dialog_alert_title)
                .setMessage("应用需要这些权限才能正常使用，是否重新授权？")
                .setPositiveButton(android.R.string.ok, (dialog, which) -> shouldRequest.again(true))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> shouldRequest.again(false))
                .setCancelable(false)
                .show();
    }

    public static void showOpenAppSettingDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(android.R.string.dialog_alert_title)
                .setMessage("权限已被永久拒绝，请到设置中手动开启。")
                .setPositiveButton(android.R.string.ok, (dialog, which) -> PermissionUtils.launchAppDetailsSettings())
                .setNegativeButton(android.R.string.cancel, null)
                .setCancelable(false)
                .show();
    }
}
