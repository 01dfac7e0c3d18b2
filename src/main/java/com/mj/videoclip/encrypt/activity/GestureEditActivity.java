/*
 * Sets up the software lock by having the user draw the same pattern twice. GestureLockView
 * reports each finished stroke as a digit string, and onComplete moves through a small state
 * machine built on firstPattern. Only a second drawing that matches the first is saved to
 * preferences under "lock_password". A drawing that is too short, or a second one that doesn't
 * match, sends the user back to the first step through restart.
 */
package com.mj.videoclip.encrypt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.base.mclibrary.utils.currency.SPUtils;
import com.mj.videoclip.R;

/**
 * Software lock setup: a pattern of at least four dots, drawn twice, is saved as "lock_password".
 */
public class GestureEditActivity extends Activity {

    TextView tvTip;
    /**
     * Null while waiting for the first drawing; holds that drawing while waiting for the
     * confirming one.
     */
    String firstPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_edit);
        tvTip = findViewById(R.id.tv_tip);
        tvTip.setText("请绘制解锁图案");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        GestureLockView gestureView = findViewById(R.id.gesture_view);
        gestureView.setOnPatternListener(new GestureLockView.OnPatternListener() {
            @Override
            public void onComplete(String pattern) {
                // Each linked dot adds one digit, so the length is the dot count; for example
                // "123" (three dots) is rejected.
                if (pattern.length() < 4) {
                    restart("至少连接4个点，请重新绘制");
                } else if (firstPattern == null) {
                    firstPattern = pattern;
                    tvTip.setText("请再次绘制解锁图案");
                } else if (firstPattern.equals(pattern)) {
                    // For example, "1235" drawn twice is saved, but "1235" followed by "1253" goes
                    // to restart.
                    SPUtils.saveString(GestureEditActivity.this, "lock_password", pattern);
                    Toast.makeText(GestureEditActivity.this, "软件锁设置成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    restart("两次绘制的图案不一致，请重新绘制");
                }
            }
        });
    }

    private void restart(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        // Clearing it makes the next drawing count as a new first one, so both drawings must be
        // made again.
        firstPattern = null;
        tvTip.setText("请绘制解锁图案");
    }
}
