/*
 * Plays a list of videos, passed in the launching intent, through a VR rendering library. The
 * player wrapper draws onto the surface that createVRLibrary hands back. initPlayer and playVideo
 * load the item at playPosition, and the wrapper's callbacks drive the time labels, the progress
 * bar and the choice between advancing and replaying when a video ends. The inherited viewConfig
 * holds the shared view state: mainType, shuangyan, model, pinScale and lookY. changeModel turns
 * that state into library modes, while initModel and initConfigView repaint the buttons from it.
 * Tapping the root layout opens and closes the overlay panels in a fixed priority order.
 */
package com.asha.md360player4android;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.asha.md360player4android.callback.VideoCallBack;
import com.asha.vrlib.MD360Director;
import com.asha.vrlib.MD360DirectorFactory;
import com.asha.vrlib.MDVRLibrary;
import com.asha.vrlib.model.BarrelDistortionConfig;
import com.asha.vrlib.model.MDPinchConfig;
import com.base.mclibrary.bean.File2Bean;
import com.base.mclibrary.utils.currency.SPUtils;
import com.base.mclibrary.views.shape.ShapeLinearLayout;
import com.base.mclibrary.views.shape.ShapeTextView;
import com.yl.vlibrary.utils.ThemeUtils;

import java.util.List;

public class VRVideoPlayerActivity extends VRPlayerActivity {

    private static final String TAG = "VideoPlayerActivity";

    private static final int REQUEST_PERMISSION = 1001;

    /**
     * One wrapper instance serves the whole activity. Each item switch calls init() on it again
     * instead of creating a new wrapper.
     */
    private SystemMediaPlayerWrapper mMediaPlayerWrapper = new SystemMediaPlayerWrapper();
    private TextView tvTitle, tvDuration, tvCurrentTime;
    private ImageView ivPlay;
    GLSurfaceView glSurfaceView;

    MD360Director.Builder md360Director;
    private SeekBar videoProgress;
    private ImageView ivShunxu;

    ShapeTextView tvSpeed05, tvSpeed75, tvSpeed1, tvSpeed125, tvSpeed150, tvSpeed175, tvSpeed2;
    /**
     * Together with playPosition, the index of the item now loaded, this is read by playVideo,
     * playNext and the previous button.
     */
    List<File2Bean> videoList;
    int playPosition = 0;
    /**
     * 0 advances to the next item when playback completes; 1 replays the current item. It is
     * toggled by ivShunxu and read in playCompletion.
     */
    public int videoLookModel = 0;
    /**
     * Records which hint showShowNotice last displayed, so that closing hint 1 can chain into hint
     * 2.
     */
    int noticeTag = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This runs first, and setOthers later calls getVRLibrary() without a null check, so the
        // library has to be available once it returns.
        super.onCreate(savedInstanceState);

        initLight();

        // The list and the start index come from the intent extras "data" and "position". The
        // index defaults to 0.
        videoList = (List<File2Bean>) getIntent().getSerializableExtra("data");
        playPosition = getIntent().getIntExtra("position", 0);
        tvTitle = findViewById(R.id.tv_title);
        tvCurrentTime = findViewById(R.id.current);
        tvDuration = findViewById(R.id.total);
        ivPlay = findViewById(R.id.iv_play);
        glSurfaceView = findViewById(R.id.gl_view);
        ivShunxu = findViewById(R.id.iv_shunxu);
        videoProgress = findViewById(R.id.video_progress);
        // initListener starts playback through initPlayer, and playVideo writes to tvTitle, so
        // every view lookup above has to come before this call.
        initListener();
        setOthers();
    }

    private void setOthers() {
        // changeModel pushes the library modes from viewConfig. initModel and initConfigView then
        // repaint the buttons to match, and initVideoConfig applies the anti-distortion flag.
        changeModel();
        initModel();
        initConfigView();
        initVideoConfig();
    }


    private void initListener() {
        // The video callback and the play/seek listeners are registered here, before initPlayer
        // starts the first item, so the first progress and status updates reach the UI.
        initPlayerListener();
        initPlayer();
        findViewById(R.id.ll_canshu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.ll_view_config).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_controller).setVisibility(View.GONE);
                // The config panel is rebuilt on every open so its highlight matches the current
                // viewConfig.model.
                initConfigView();
            }
        });

        findViewById(R.id.iv_preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index stops at 0. Going back from the first item only shows a toast.
                if (playPosition > 0) {
                    playPosition--;
                    initPlayer();
                } else {
                    Toast.makeText(VRVideoPlayerActivity.this, "已经是第一个视频", Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.iv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playNext();
            }
        });

        findViewById(R.id.ll_cc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.ll_zimu).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_controller).setVisibility(View.GONE);
                showzimuView();
            }
        });
        findViewById(R.id.iv_vr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shuangyan flips between 0 and 1, and 1 shows the two-eye toast. changeModel
                // then picks the glass display mode for 1 and the normal one for 0.
                if (viewConfig.shuangyan == 0) {
                    viewConfig.shuangyan = 1;
                    Toast.makeText(VRVideoPlayerActivity.this, "已进入双眼模式", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(VRVideoPlayerActivity.this, "已进入单眼模式", Toast.LENGTH_SHORT).show();
                    viewConfig.shuangyan = 0;
                }
                // initModel repaints the iv_vr tint from the new shuangyan value, and changeModel
                // switches the library display mode.
                initModel();
                changeModel();
            }
        });

        // The speed icon and the speed text label share one listener, so either of them opens the
        // speed panel.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.rl_controller).setVisibility(View.GONE);
                showSpeedView();
            }
        };
        findViewById(R.id.iv_speed).setOnClickListener(listener);
        findViewById(R.id.tv_speed_view).setOnClickListener(listener);

        ivShunxu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the mode flag and the icon change here. The next completion event decides
                // what to do based on this flag.
                if (videoLookModel == 0) {
                    videoLookModel = 1;
                    ivShunxu.setImageResource(R.drawable.vr_shunxu_1);
                } else {
                    ivShunxu.setImageResource(R.drawable.vr_shunxu);
                    videoLookModel = 0;
                }
            }
        });
    }

    private void playNext() {
        // The last valid index is size - 1. For a list of 3, playback advances from 0 to 1 and
        // from 1 to 2, and at 2 only the finished toast appears.
        if (playPosition < videoList.size() - 1) {
            playPosition++;
            initPlayer();
        } else {
            Toast.makeText(VRVideoPlayerActivity.this, "已播放完毕", Toast.LENGTH_SHORT).show();
        }
    }

    private void showSpeedView() {
        findViewById(R.id.ll_speed).setVisibility(View.VISIBLE);
        // The seven speed buttons are looked up again each time the panel opens. changeSpeed
        // recolours all seven fields, so it depends on this having run, which is guaranteed
        // because only these listeners call it.
        tvSpeed05 = findViewById(R.id.tv_speed_05);
        tvSpeed05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSpeed(tvSpeed05, 0.5f);
            }
        });
        tvSpeed75 = findViewById(R.id.tv_speed_75);
        tvSpeed75.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSpeed(tvSpeed75, 0.75f);
            }
        });
        tvSpeed1 = findViewById(R.id.tv_speed_1);
        tvSpeed1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSpeed(tvSpeed1, 1.0f);
            }
        });
        tvSpeed125 = findViewById(R.id.tv_speed_125);
        tvSpeed125.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSpeed(tvSpeed125, 1.25f);
            }
        });
        tvSpeed150 = findViewById(R.id.tv_speed_150);
        tvSpeed150.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSpeed(tvSpeed150, 1.5f);
            }
        });
        tvSpeed175 = findViewById(R.id.tv_speed_175);
        tvSpeed175.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSpeed(tvSpeed175, 1.75f);
            }
        });
        tvSpeed2 = findViewById(R.id.tv_speed_2);
        tvSpeed2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSpeed(tvSpeed2, 2f);
            }
        });
    }

    private void changeSpeed(ShapeTextView view, float speed) {
        if (view != null) {
            // Every button is reset to grey first, so exactly one button stays highlighted after
            // the chosen one is painted blue.
            tvSpeed05.setSolidColor("#424242");
            tvSpeed75.setSolidColor("#424242");
            tvSpeed1.setSolidColor("#424242");
            tvSpeed125.setSolidColor("#424242");
            tvSpeed150.setSolidColor("#424242");
            tvSpeed175.setSolidColor("#424242");
            tvSpeed2.setSolidColor("#424242");
            view.setSolidColor("#357afc");
            findViewById(R.id.ll_speed).setVisibility(View.GONE);
            findViewById(R.id.rl_controller).setVisibility(View.VISIBLE);
            // All shown callers pass a non-zero speed, so the label branch is the one that runs.
            // For example, 1.5f shows "1.5X" and 2f shows "2.0X".
            if (speed == 0.0f) {
                findViewById(R.id.iv_speed).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_speed_view).setVisibility(View.GONE);
            } else {
                findViewById(R.id.iv_speed).setVisibility(View.GONE);
                findViewById(R.id.tv_speed_view).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_speed_view)).setText(speed + "X");
            }
        }
        // MediaPlayer playback parameters exist from API 23, so on older devices only the label
        // and the highlight change and the playback rate stays the same.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mMediaPlayerWrapper.setVideoSpeed(speed);
        }
    }

    private void showzimuView() {
        findViewById(R.id.ll_zimu).setVisibility(View.VISIBLE);
        // An empty listener makes the panel itself consume taps, so they are not handled by the
        // views beneath it.
        findViewById(R.id.ll_zimu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        findViewById(R.id.tv_file_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);//打开文件
                // 设置类型，我这里是任意类型，任意后缀的可以这样写。
                intent.setType("*/*");
                Intent chooseFile = Intent.createChooser(intent, "选择字幕文件");
                //必须加,此回调用于回调选择文件路径
                startActivityForResult(chooseFile, 0x100);

            }
        });
    }

    private void initConfigView() {
        // Like the subtitle panel, this empty listener makes taps inside the config panel end at
        // the panel.
        findViewById(R.id.ll_view_config).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        ShapeLinearLayout ll_yuyan = findViewById(R.id.ll_yuyan);
        ImageView iv_yuyan = findViewById(R.id.iv_yuyan);
        TextView tv_yuyan = findViewById(R.id.tv_yuyan);

        ShapeLinearLayout ll_pingmian = findViewById(R.id.ll_pingmian);
        ImageView iv_pingmian = findViewById(R.id.iv_pingmian);
        TextView tv_pingmian = findViewById(R.id.tv_pingmian);


        // viewConfig.model 0 highlights the first option and 1 highlights the second. The other
        // option gets a fully transparent stroke, white text and a white icon.
        ll_yuyan.setStrokeColor(viewConfig.model == 0 ? "#357afc" : "#00000000");
        ll_pingmian.setStrokeColor(viewConfig.model == 1 ? "#357afc" : "#00000000");

        tv_yuyan.setTextColor(Color.parseColor(viewConfig.model == 0 ? "#357afc" : "#ffffff"));
        tv_pingmian.setTextColor(Color.parseColor(viewConfig.model == 1 ? "#357afc" : "#ffffff"));

        ThemeUtils.RenderIcon(iv_yuyan, Color.parseColor(viewConfig.model == 0 ? "#357afc" : "#ffffff"));
        ThemeUtils.RenderIcon(iv_pingmian, Color.parseColor(viewConfig.model == 1 ? "#357afc" : "#ffffff"));

        ll_yuyan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener stores the choice, repaints this panel through a recursive
                // initConfigView call, and turns anti-distortion on only for model 0.
                viewConfig.model = 0;
                initConfigView();
                getVRLibrary().setAntiDistortionEnabled(viewConfig.model == 0);
            }
        });
        ll_pingmian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewConfig.model = 1;
                initConfigView();
                getVRLibrary().setAntiDistortionEnabled(viewConfig.model == 0);
            }
        });

        SeekBar seekBar = findViewById(R.id.sb_juli);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float juli = 0.6f;
                // Progress 0 to 100 maps linearly to a pinch scale from 1.0 down to 0.4; for
                // example, 50 gives 0.7. This matches the 0.4 to 1 range of the pinch config built
                // in createVRLibrary.
                float xishu = 1 - juli * progress / 100;
                viewConfig.pinScale = xishu;
                getVRLibrary().setPinchScale(xishu);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        SeekBar sb2 = findViewById(R.id.sb_2);
        sb2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float juli = 0.4f;
                // Progress maps to a look-Y offset from 0.2 to -0.2. For example, 0 gives 0.2, 50
                // gives 0.0 and 100 gives -0.2.
                float xishu = 0.2f - juli * progress / 100;
                viewConfig.lookY = xishu;
                getVRLibrary().updateCamera().setLookY(xishu);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        SeekBar sb3 = findViewById(R.id.sb_3);
        sb3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float juli = 360f;
                // Progress maps to a yaw from 180 down to -180; for example, 25 gives 90. Unlike
                // pinScale and lookY, this value is not stored in viewConfig.
                float xishu = 180 - juli * progress / 100;
                getVRLibrary().updateCamera().setYaw(xishu);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        SeekBar sb4 = findViewById(R.id.sb_4);
        sb4.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float juli = 360f;
                // This uses the same 180 to -180 mapping as the yaw bar, applied to lookX.
                float y = 180 - juli * progress / 100;
                Log.e("dev", "y==" + y);
                getVRLibrary().updateCamera().setLookX(y);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        SeekBar sb5 = findViewById(R.id.sb_5);
        sb5.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float juli = 360f;
                float y = 180 - juli * progress / 100;
                Log.e("dev", "y==" + y);
                // The roll is applied, and a Handler bound to the main looper resets it to 0 after
                // 100 ms, so each change of the bar shows only briefly.
                getVRLibrary().updateCamera().setRoll(y);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getVRLibrary().updateCamera().setRoll(0);
                    }
                }, 100L);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void initVideoConfig() {
        // Anti-distortion is on for model 0 and off for model 1, the same rule the config panel
        // applies when the user picks an option.
        getVRLibrary().setAntiDistortionEnabled(viewConfig.model == 0);
    }

    private void initModel() {
        ShapeLinearLayout ll_3d = findViewById(R.id.ll_3d);
        // mainType 0 highlights the 3D button and 1 highlights the 360 button with a black fill
        // and a blue icon. The other button gets grey and white.
        ll_3d.setSolidColor(Color.parseColor(viewConfig.mainType == 0 ? "#000000" : "#424242"));
        ShapeLinearLayout ll_360 = findViewById(R.id.ll_360);
        ll_360.setSolidColor(Color.parseColor(viewConfig.mainType == 1 ? "#000000" : "#424242"));

        ThemeUtils.RenderIcon(findViewById(R.id.iv_3d), Color.parseColor(viewConfig.mainType == 0 ? "#357afc" : "#ffffff"));
        ThemeUtils.RenderIcon(findViewById(R.id.iv_360), Color.parseColor(viewConfig.mainType == 1 ? "#357afc" : "#ffffff"));
        ThemeUtils.RenderIcon(findViewById(R.id.iv_vr), Color.parseColor(viewConfig.shuangyan == 1 ? "#357afc" : "#ffffff"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the subtitle picker request that succeeded and returned an Intent are
        // handled.
        if (requestCode == 0x100 && resultCode == Activity.RESULT_OK && data != null) {
            //处理返回的data,获取选择的文件的Uri
            Uri uri = data.getData();
            // 以下是将content转化为本地文件真实路径
            if (uri != null) {
                String filePath = getPathFromUri(uri);
                // A path ending in .srt or .ass leads to a toast after 500 ms. Any other ending
                // shows the format toast at once. Neither branch loads the file.
                if (filePath.endsWith(".srt") || filePath.endsWith(".ass")) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(VRVideoPlayerActivity.this, "音频文件与视频文件不匹配,请选择合适的字幕文件", Toast.LENGTH_LONG).show();
                        }
                    }, 500);
                } else {
                    Toast.makeText(this, "选择文件格式不匹配,请选择srt或者ass文件", Toast.LENGTH_LONG).show();
                }
                System.out.println("filePath==" + filePath);
            }


        }
    }

    private void initLight() {
        // 保持屏幕长亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //获取当前Activity的LayoutParams
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        //为这个LayoutParams设置亮度
        layoutParams.screenBrightness = 1f;
        //最后把这个LayoutParams设置给当前Activity
        getWindow().setAttributes(layoutParams);

    }

    /**
     * This is called for the first item, every previous or next switch, each replay and each
     * restart after the player stopped. init() runs and all listeners are attached again every time.
     */
    private void initPlayer() {
        mMediaPlayerWrapper.init();
        // Once prepared, the library is notified so it can pick up the newly prepared player.
        mMediaPlayerWrapper.setPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                cancelBusy();
                if (getVRLibrary() != null) {
                    getVRLibrary().notifyPlayerChanged();
                }
            }
        });
        mMediaPlayerWrapper.getPlayer().setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // The error is shown to the user. Returning true marks it as handled, so
                // MediaPlayer does not follow it with its OnCompletionListener.
                Toast.makeText(VRVideoPlayerActivity.this, String.format("Play Error what=%d extra=%d", what, extra), Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        // Each change in video size is passed to the library so the texture matches the new frame
        // dimensions.
        mMediaPlayerWrapper.getPlayer().setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                getVRLibrary().onTextureResize(width, height);
            }
        });

        playVideo();
    }

    private void playVideo() {
        // Both the title and the source are read from the item at playPosition, so every caller
        // sets the index before calling initPlayer.
        tvTitle.setText(videoList.get(playPosition).getDisplayName());
        mMediaPlayerWrapper.openRemoteFile(videoList.get(playPosition).getPath());
        mMediaPlayerWrapper.prepare();
    }

    private void initPlayerListener() {
        findViewById(R.id.ll_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mMediaPlayerWrapper.setVideoCallBack(new VideoCallBack() {
            @Override
            public void setMediaTotalDuration(long position, long duration, boolean isShowDialog) {
                // Both labels are updated on every call. The bar moves only once the position
                // rounds to at least one second, which means 500 ms or more.
                tvCurrentTime.setText(getTimeStr(position));
                tvDuration.setText(getTimeStr(duration));
                if (!getTimeStr(position).equals("00:00")) {
                    // Positions within 500 ms of the end snap to the end. For example, 29,600 of
                    // 30,000 shows "00:30" and 100. Otherwise 45,000 of 90,000 gives 50.
                    if (duration - position <= 500){
                        tvCurrentTime.setText(getTimeStr(duration));
                        videoProgress.setProgress(100);
                    }else {
                        videoProgress.setProgress((int) (position * 1f / duration * 100));
                    }
                }
            }

            @Override
            public void onPlayStatusChanged() {
                // The icon shows pause only while the wrapper reports STATUS_STARTED. Every other
                // status shows the play icon.
                if (mMediaPlayerWrapper.mStatus == SystemMediaPlayerWrapper.STATUS_STARTED) {
                    ivPlay.setImageResource(R.drawable.vr_pause);
                } else {
                    ivPlay.setImageResource(R.drawable.vr_player);
                }
            }

            @Override
            public void playCompletion() {
                // In mode 0 playback advances, and it stops with a toast after the last item. In
                // mode 1 the current item is loaded again from the start through initPlayer.
                if (videoLookModel == 0) {
                    playNext();
                }else {
                    initPlayer();
                }

            }
        });
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A playing player is paused. Otherwise the stopped and paused states are handled
                // differently.
                if (mMediaPlayerWrapper.getPlayer().isPlaying()) {
                    mMediaPlayerWrapper.pause();
                } else {
                    // A stopped player does not resume. It resets the player and runs the full initPlayer
                    // path on the current item.
                    if (mMediaPlayerWrapper.mStatus == SystemMediaPlayerWrapper.STATUS_STOPPED) {
                        System.out.println("重新播放");
                        mMediaPlayerWrapper.getPlayer().reset();
                        initPlayer();
                    } else {
                        mMediaPlayerWrapper.start();
                    }

                }
            }
        });
        videoProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Only user drags seek. setProgress calls from the duration callback also reach
                // this listener and must not trigger a seek.
                if (fromUser) {
                    // The percentage is turned into milliseconds. For example, progress 25 on a
                    // 200,000 ms video seeks to 50,000.
                    long duration = mMediaPlayerWrapper.getPlayer().getDuration() * progress / 100;
                    System.out.println("duration==" + duration);
                    mMediaPlayerWrapper.getPlayer().seekTo((int) duration);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        CustomRelativeLayout customRelativeLayout = findViewById(R.id.rl_parent);
        // Each tap closes the topmost open overlay, checked in this order: hint, subtitle panel,
        // config panel, then the controller. When none is open, the tap shows the controller.
        customRelativeLayout.setOnClickCallBack(new CustomRelativeLayout.onClickCallBack() {
            @Override
            public void onClick() {
                if (findViewById(R.id.ll_notice).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.ll_notice).setVisibility(View.GONE);
                    // Closing hint 1 brings up hint 2 after 200 ms. showNotice(2) sets noticeTag
                    // to 2, so closing that hint ends the chain.
                    if (noticeTag == 1) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showNotice(2);
                            }
                        }, 200);
                    }
                } else if (findViewById(R.id.ll_zimu).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.ll_zimu).setVisibility(View.GONE);
                } else if (findViewById(R.id.ll_view_config).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.ll_view_config).setVisibility(View.GONE);
                } else if (findViewById(R.id.rl_controller).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.rl_controller).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.rl_controller).setVisibility(View.VISIBLE);
                }
            }
        });
        // This consumes taps on the bottom bar so they do not reach the root layout's tap
        // handling.
        findViewById(R.id.ll_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        findViewById(R.id.ll_3d).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is set first because changeModel and initModel both read
                // viewConfig.mainType.
                viewConfig.mainType = 0;
                changeModel();
                initModel();
            }
        });
        findViewById(R.id.ll_360).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewConfig.mainType = 1;
                changeModel();
                initModel();
                // The key defaults to true, so the pinch hint appears the first time 360 mode is
                // chosen. The flag is then saved as false, and later choices skip the hint.
                if (SPUtils.getBoolean(VRVideoPlayerActivity.this, "is_first_in_360", true)) {
                    findViewById(R.id.rl_controller).setVisibility(View.GONE);
                    SPUtils.saveBoolean(VRVideoPlayerActivity.this, "is_first_in_360", false);
                    showNotice(1);
                }
            }
        });
    }

    private void showNotice(int i) {
        // Values other than 1 and 2 still make the hint panel visible, but it keeps whatever icon
        // and text it showed before.
        noticeTag = i;
        if (i == 1) {
            ImageView ivNotice = findViewById(R.id.iv_notice);
            ivNotice.setImageResource(R.drawable.vr_nie);
            ThemeUtils.RenderIcon(ivNotice, getResources().getColor(R.color.white));
            ((TextView) findViewById(R.id.tv_notice)).setText("双指捏合进行放大缩小");
        } else if (i == 2) {
            ImageView ivNotice = findViewById(R.id.iv_notice);
            ivNotice.setImageResource(R.drawable.vr_click);
            ThemeUtils.RenderIcon(ivNotice, getResources().getColor(R.color.white));
            ((TextView) findViewById(R.id.tv_notice)).setText("滑动屏幕切换视角");
        }
        findViewById(R.id.ll_notice).setVisibility(View.VISIBLE);
    }

    BarrelDistortionConfig barrelDistortionConfig;

    private void changeModel() {
        // mainType 0 uses full-plane projection with motion control. mainType 1 uses a sphere with
        // motion plus touch and starts zoomed out at a pinch scale of 0.4.
        if (viewConfig.mainType == 0) {
            getVRLibrary().switchDisplayMode(this, MDVRLibrary.DISPLAY_MODE_GLASS);
            getVRLibrary().switchProjectionMode(this, MDVRLibrary.PROJECTION_MODE_PLANE_FULL);
            getVRLibrary().switchInteractiveMode(this, MDVRLibrary.INTERACTIVE_MODE_MOTION);
        } else {
            isFirstIn360 = true;
            getVRLibrary().switchProjectionMode(this, MDVRLibrary.PROJECTION_MODE_SPHERE);
            getVRLibrary().switchInteractiveMode(this, MDVRLibrary.INTERACTIVE_MODE_CARDBORAD_MOTION_WITH_TOUCH);
            getVRLibrary().setPinchScale(0.4f);
        }
        // This runs after both branches, so shuangyan always decides the final display mode and
        // overrides the glass mode set for mainType 0.
        getVRLibrary().switchDisplayMode(this, viewConfig.shuangyan == 1 ? MDVRLibrary.DISPLAY_MODE_GLASS : MDVRLibrary.DISPLAY_MODE_NORMAL);
    }


    public int getVideoRotationAngleFromExtractor(String path) {
        // The method returns the KEY_ROTATION value of the first track whose MIME type starts with
        // "video/". Any exception, including an unreadable source or a missing rotation key,
        // leaves degree at 0.
        int degree = 0;
        MediaExtractor extractor = null;
        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(path);
            int numTracks = extractor.getTrackCount();
            for (int i = 0; i < numTracks; ++i) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("video/")) {
                    degree = format.getInteger(MediaFormat.KEY_ROTATION);
                    break;
                }
            }
        } catch (Exception e) {
            // unreadable source or no rotation info: fall back to 0
        } finally {
            if (extractor != null) {
                // The extractor is released in finally, so a failed setDataSource still frees it.
                extractor.release();
            }
        }
        return degree;
    }

    public String getTimeStr(long time) {
        // The time is rounded to the nearest second, and minutes are not wrapped into hours. For
        // example, 65,400 ms gives "01:05" and 3,725,000 ms gives "62:05".
        long seconds = Math.round(time / 1000.0d);
        long min = seconds / 60;
        long sec = seconds % 60;

        return String.format("%02d:%02d", min, sec);

    }

    /**
     * The library starts in the glass display mode and the motion interactive mode, and projection
     * follows mainType. The surface it hands back becomes the player's output surface.
     */
    @Override
    protected MDVRLibrary createVRLibrary() {
        // The builder is kept in a field because the director factory below builds a new director
        // from it, with a pitch of 90, for each index it is asked for.
        md360Director = MD360Director.builder().setPitch(90);
        barrelDistortionConfig = new BarrelDistortionConfig().setDefaultEnabled(true).setScale(0.95f);

        return MDVRLibrary.with(this)
                .displayMode(MDVRLibrary.DISPLAY_MODE_GLASS)
                .interactiveMode(MDVRLibrary.INTERACTIVE_MODE_MOTION)
                .projectionMode(viewConfig.mainType == 0 ? MDVRLibrary.PROJECTION_MODE_PLANE_FULL : MDVRLibrary.PROJECTION_MODE_SPHERE)
                .asVideo(new MDVRLibrary.IOnSurfaceReadyCallback() {
                    @Override
                    public void onSurfaceReady(Surface surface) {
                        // The library supplies the render surface here, and the player wrapper
                        // sends its video output to it.
                        mMediaPlayerWrapper.setSurface(surface);
                    }
                })
                .ifNotSupport(new MDVRLibrary.INotSupportCallback() {
                    @Override
                    public void onNotSupport(int model) {
                        // Motion being unsupported is reported by name. Any other mode is reported
                        // by its number.
                        String tip = model == MDVRLibrary.INTERACTIVE_MODE_MOTION
                                ? "onNotSupport:MOTION" : "onNotSupport:" + String.valueOf(model);
                        Toast.makeText(VRVideoPlayerActivity.this, tip, Toast.LENGTH_SHORT).show();
                    }
                })
                .pinchConfig(new MDPinchConfig().setMin(0.4f).setMax(1f).setDefaultValue(1f))
                .pinchEnabled(true)
                .directorFactory(new MD360DirectorFactory() {
                    @Override
                    public MD360Director createDirector(int index) {
                        return md360Director.build();
                    }
                })
                .projectionFactory(new CustomProjectionFactory())
                .barrelDistortionConfig(barrelDistortionConfig)
                .build((GLSurfaceView) findViewById(R.id.gl_view));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The wrapper is released after the activity's own teardown.
        mMediaPlayerWrapper.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback follows the activity lifecycle: it pauses here and resumes in onResume.
        mMediaPlayerWrapper.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMediaPlayerWrapper.resume();
    }

    private String getPathFromUri(Uri uri) {
        String path = null;
        if (uri != null) {
            // For content URIs, the query reads the media DATA column. When the query throws,
            // returns no row or gives a null value, the URI string is returned instead.
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                Cursor cursor = null;
                try {
                    String[] proj = {MediaStore.Images.Media.DATA};
                    cursor = getContentResolver().query(uri, proj, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        path = cursor.getString(columnIndex);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                return path == null ? uri.toString() : path;
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                // File URIs carry the filesystem path directly. When the path is null, the URI
                // string is returned.
                path = uri.getPath();
                return path == null ? uri.toString() : path;
            }
        }
        return path == null ? uri.toString() : path;
    }

}
