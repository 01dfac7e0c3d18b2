/*
 * Gives each screen a view binding and a permission manager, plus shared helpers: a loading
 * dialog, keyboard hiding, a top banner and a double-click guard. onCreate creates the manager
 * before the binding and the three hooks, so the hooks may use both.
 */
package com.ralrelix.player.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

import com.base.mclibrary.utils.function.RuntimePermissionsManager;

/**
 * Base of the app's screens: sets the binding's root as content, then runs initView, setListener
 * and setOthers in that order.
 */
public abstract class BaseActivity<VB extends ViewBinding> extends FragmentActivity {
    protected VB binding;
    protected RuntimePermissionsManager manager;
    /**
     * Created on first use and reused after that; onDestroy closes it.
     */
    private Dialog loadingDialog;
    private TextView topicView;
    private long lastClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = new RuntimePermissionsManager(this);
        binding = getViewBinding();
        setContentView(binding.getRoot());
        initView();
        setListener();
        setOthers();
    }

    protected abstract VB getViewBinding();

    public abstract void initView();

    public abstract void setListener();

    public abstract void setOthers();

    public void toastMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(new ProgressBar(this));
            // Not cancelable, so only dismissLoading closes it.
            loadingDialog.setCancelable(false);
        }
        // Skipped while the activity is finishing or the dialog is already showing, so repeated
        // calls show it only once.
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void hideKeyboard() {
        View view = getCurrentFocus();
        // Without a focused view there is no window token to pass, so nothing is done.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Shows a banner at the top of the screen, e.g. why a permission is asked for.
     */
    public void showTopicMsg(String msg) {
        // The banner is built once and laid over the window's decor view at the top. Later calls
        // only change its text and show it again.
        if (topicView == null) {
            topicView = new TextView(this);
            topicView.setBackgroundColor(Color.parseColor("#EE333333"));
            topicView.setTextColor(Color.WHITE);
            // This is 16 dp in pixels: at a density of 3.0 it is 48 px.
            int padding = (int) (16 * getResources().getDisplayMetrics().density);
            topicView.setPadding(padding, padding, padding, padding);
            ((ViewGroup) getWindow().getDecorView()).addView(topicView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        topicView.setText(msg);
        topicView.setVisibility(View.VISIBLE);
    }

    public void dismissTopic() {
        if (topicView != null) {
            // Hidden rather than removed, so the next showTopicMsg reuses it.
            topicView.setVisibility(View.GONE);
        }
    }

    /**
     * False for a second click within 500 ms of the last one.
     */
    public boolean isClickEnabled() {
        long now = System.currentTimeMillis();
        // A refused click leaves lastClickTime unchanged, so the window runs from the last
        // accepted click. Clicks at 0, 300 and 600 ms give true, false, true.
        if (now - lastClickTime < 500) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog before the activity goes, so the dialog's window is not left attached.
        dismissLoading();
        super.onDestroy();
    }
}
