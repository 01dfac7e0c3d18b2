// Stand-in for the maker's PermissionManager: asks for one permission on the activity on top
// (LApp.activityTop). When it is missing, the rationale is shown first in a prompt; "确定" starts the
// system request (RuntimePermissionsManager), "取消" counts as denied.
package com.yl.vlibrary.utils;

import android.app.Activity;

import com.base.mclibrary.dialog.PromptThemeDialog;
import com.base.mclibrary.utils.function.RuntimePermissionsManager;
import com.yl.vlibrary.app.LApp;

public class PermissionManager {

    public static void requestPermission(final String permission, String rationale, final PermissionCallBack callBack) {
        Activity activity = LApp.activityTop;
        final RuntimePermissionsManager manager = new RuntimePermissionsManager(activity);
        if (manager.checkPermission(permission)) {
            callBack.onGranted();
            return;
        }
        new PromptThemeDialog(activity, "权限申请", rationale, new PromptThemeDialog.PromptClickSureListener() {
            @Override
            public void onSure() {
                manager.workwithPermission(new String[]{permission}, new RuntimePermissionsManager.RequestCallback() {
                    @Override
                    public void requestSuccess() {
                        callBack.onGranted();
                    }

                    @Override
                    public void requestFailed() {
                        callBack.onDenied();
                    }
                });
            }

            @Override
            public void onClose() {
                callBack.onDenied();
            }
        }).show();
    }

    public interface PermissionCallBack {
        void onGranted();

        void onDenied();
    }
}
