// Stand-in for com.base.mclibrary's RuntimePermissionsManager: checks runtime permissions, asks for the
// missing ones through a headless androidx Fragment (ActivityResultContracts.RequestMultiplePermissions)
// and offers a prompt that opens the app's settings page.
package com.base.mclibrary.utils.function;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.base.mclibrary.dialog.PromptThemeDialog;

import java.util.Map;

public class RuntimePermissionsManager {

    private Activity activity;

    public RuntimePermissionsManager(Activity activity) {
        this.activity = activity;
    }

    public boolean checkPermission(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean checkPermission(String[] permissions) {
        for (String permission : permissions) {
            if (!checkPermission(permission)) {
                return false;
            }
        }
        return true;
    }

    public void workwithPermission(String[] permissions, RequestCallback callback) {
        if (checkPermission(permissions)) {
            callback.requestSuccess();
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, "mclibrary_permission").commitAllowingStateLoss();
    }

    public void showDialog() {
        new PromptThemeDialog(activity, "权限申请", "所需权限已被拒绝，部分功能无法使用，请前往设置页面开启权限", new PromptThemeDialog.PromptClickSureListener() {
            @Override
            public void onSure() {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
            }

            @Override
            public void onClose() {
            }
        }).show();
    }

    public interface RequestCallback {
        void requestSuccess();

        void requestFailed();
    }

    public static class PermissionFragment extends Fragment {

        String[] permissions;
        RequestCallback callback;

        private final ActivityResultLauncher<String[]> launcher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {
                        getParentFragmentManager().beginTransaction().remove(PermissionFragment.this).commitAllowingStateLoss();
                        boolean granted = !result.isEmpty();
                        for (Boolean value : result.values()) {
                            granted &= value;
                        }
                        if (callback == null) {
                            return;
                        }
                        if (granted) {
                            callback.requestSuccess();
                        } else {
                            callback.requestFailed();
                        }
                    }
                });

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // Re-created by the system after the request's owner is gone.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            launcher.launch(permissions);
        }
    }
}
