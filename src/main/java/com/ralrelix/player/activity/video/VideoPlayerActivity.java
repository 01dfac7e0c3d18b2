/*
 * A video playback screen built on the GSY player. It gets a Video from the intent; for local
 * entries (type 0) it also loads every stored video, newest first, for next, previous and list
 * navigation, and resumes from a saved position. setListener runs the main flow: find the current
 * video in that list, take over the position from an open floating window, configure and start the
 * player through nextPlayer and init, then register the custom control callbacks. Progress is
 * written back through saveProgress when the clip changes, when the screen stops and before
 * playback moves into a floating window.
 */
package com.ralrelix.player.activity.video;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.TextView;

import com.base.mclibrary.dialog.PromptThemeDialog;
import com.base.mclibrary.utils.currency.EmptyUtil;
import com.base.mclibrary.utils.function.RuntimePermissionsManager;
import com.gyf.immersionbar.ImmersionBar;
import com.ralrelix.player.R;
import com.ralrelix.player.base.BaseActivity;
import com.ralrelix.player.bean.Video;
import com.ralrelix.player.databinding.ActivityVideoPlayerDgBinding;
import com.ralrelix.player.dialog.ConfimDialog;
import com.ralrelix.player.pop.SpeedListPopup;
import com.ralrelix.player.pop.VideoListPopup;
import com.ralrelix.player.storage.db.DBManager;
import com.ralrelix.player.storage.db.greendao.VideoDao;
import com.ralrelix.player.utils.CommonUtil;
import com.ralrelix.player.utils.DBUtil;
import com.ralrelix.player.utils.ShareUtil;
import com.ralrelix.player.utils.floatUtil.FloatWindow;
import com.ralrelix.player.utils.floatUtil.Util;
import com.ralrelix.player.video.CustomVideoPlayer;
import com.ralrelix.player.view.FloatPlayerView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.yl.vlibrary.ad.Ad_Screen_Utils;
import com.yl.vlibrary.app.LApp;
import com.yl.vlibrary.app.LConstant;

import java.io.FileNotFoundException;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class VideoPlayerActivity extends BaseActivity<ActivityVideoPlayerDgBinding> {

    /**
     * The clip now playing. For local videos it is replaced by the matching list element, so
     * progress updates land on that instance.
     */
    Video playerVideo;
    OrientationUtils orientationUtils;
    /**
     * Filled only when the launched video has type 0; otherwise it stays null, which onNext and
     * onPrev guard with EmptyUtil.isEmpty.
     */
    List<Video> mData;
    /**
     * Stays -1 when no list entry matches the launched id. onNext then goes to index 0 (size > 0)
     * and onPrev goes to the last index (-2 < 0).
     */
    int playerPosition = -1;
    /**
     * True between onStop and onResume, so pauses caused by leaving the screen do not trigger
     * loadListAdWithCallback.
     */
    boolean isBackStage = false;
    /**
     * Millisecond timestamp of the last Ad_Screen_Utils call, used for the two-second throttle.
     */
    long lastTime = 0;

    /**
     * Passes a new Video filled by copy(video) rather than the caller's object; the activity reads
     * it back with getSerializableExtra.
     */
    public static void start(Context context, Video video) {
        Video childVideo = new Video();
        childVideo.copy(video);
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("video", childVideo);
        context.startActivity(intent);
    }

    @Override
    protected ActivityVideoPlayerDgBinding getViewBinding() {
        return ActivityVideoPlayerDgBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        // setListener dereferences playerVideo without a null check, so this extra must be
        // present.
        playerVideo = (Video) getIntent().getSerializableExtra("video");
        ImmersionBar.with(this).statusBarColor(R.color.black).statusBarDarkFont(false).init();
    }

    @Override
    public void setListener() {
        // Type 0 marks a local entry; only these get a playlist and stored progress.
        if (playerVideo.getType() == 0) {
            mData = DBManager.get().getVideoDao().queryBuilder().orderDesc(VideoDao.Properties.CreateTime).list();
            for (int i = 0; i < mData.size(); i++) {
                // Both ids are null-checked before equals. The loop does not break, so with
                // duplicate ids the last match sets the index.
                if (mData.get(i).getId() != null && playerVideo.getId() != null && mData.get(i).getId().equals(playerVideo.getId())) {
                    playerPosition = i;
                    playerVideo = mData.get(i);
                }
            }
        }
        // When a floating window is open and plays the same videoId, its current position becomes
        // this video's progress; init then seeks there on start.
        if (FloatWindow.get() != null) {
            FloatPlayerView floatPlayer = (FloatPlayerView) FloatWindow.get().getView();
            if (playerVideo.getVideoId() == floatPlayer.getPlayerVideo().getVideoId()) {
                playerVideo.setProgress(floatPlayer.getVideoPlayer().getCurrentPositionWhenPlaying());
            }
        }
        // The player is configured and started before playListener registers the custom control
        // callbacks.
        nextPlayer();
        playListener();
    }

    @Override
    public void setOthers() {
        // The floating window is torn down here; any position it held was taken over in
        // setListener.
        FloatWindow.destroy();
    }

    private void playListener() {
        binding.videoPlayer.setOnVideoCustomListener(new CustomVideoPlayer.OnVideoCustomListener() {
            @Override
            public void onShowVideoList(View v) {
                showVideoList(v);
            }

            @Override
            public void onNext() {
                if (EmptyUtil.isEmpty(mData)) {
                    return;
                }
                // Wraps to the start: with 3 videos and position 2, 3 > 3 fails, so index 0 plays.
                if (mData.size() > (playerPosition + 1)) {
                    changePlayer(playerPosition + 1);
                } else {
                    changePlayer(0);
                }
            }

            @Override
            public void onPrev() {
                if (EmptyUtil.isEmpty(mData)) {
                    return;
                }
                // Wraps to the end: from position 0 the check -1 < 0 holds, so index size - 1
                // plays.
                if ((playerPosition - 1) < 0) {
                    changePlayer(mData.size() - 1);
                } else {
                    changePlayer(playerPosition - 1);
                }
            }

            @Override
            public void onSpeed(View v) {
                showSpeed(v);
            }

            @Override
            public void onShare() {
                if (playerVideo == null) {
                    return;
                }
                ShareUtil.shareFile(VideoPlayerActivity.this, playerVideo.getPath(), "video/*");
            }

            @Override
            public void onShot() {
                // With storage permission already granted the shot is saved directly. Otherwise a
                // prompt explains why; after the user confirms, the permission is requested. On
                // success the notice is dismissed and the shot saved; on failure the manager's
                // dialog is shown.
                if (manager.checkPermission(LConstant.getStorePermission())) {
                    savePic();
                } else {
                    PromptThemeDialog promptThemeDialog = new PromptThemeDialog(VideoPlayerActivity.this, "为了保存视频截图到您的本机文件，我们需要您授权文件存储权限，请点击确定进行授权", new PromptThemeDialog.PromptClickSureListener() {
                        @Override
                        public void onSure() {
                            showTopicMsg("为了保存视频截图到您的本机文件，我们需要您授权文件存储权限，请点击确定进行授权");
                            manager.workwithPermission(new String[]{LConstant.getStorePermission()}, new RuntimePermissionsManager.RequestCallback() {
                                @Override
                                public void requestSuccess() {
                                    dismissTopic();
                                    savePic();
                                }

                                @Override
                                public void requestFailed() {
                                    dismissTopic();
                                    manager.showDialog();
                                }
                            });
                        }

                        @Override
                        public void onClose() {

                        }
                    });
                    promptThemeDialog.show();
                }
            }

            @Override
            public void onWindow() {
                // The floating window exists only on API 23 and above; on older versions this
                // callback does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Util.hasPermission(VideoPlayerActivity.this)) {
                        requestAlertWindowPermission();
                    } else {
                        // Only one floating window is allowed; a second request is ignored.
                        if (FloatWindow.get() != null) {
                            return;
                        }
                        // Progress is saved before the floating view takes playerVideo. Finishing
                        // afterwards leaves FloatWindow.get() non-null, so onStop skips the pause
                        // and onDestroy skips releasing the players.
                        saveProgress();
                        FloatPlayerView floatPlayer = new FloatPlayerView(getApplicationContext(), playerVideo);
                        FloatWindow
                                .with(getApplicationContext())
                                .setView(floatPlayer)
                                .setWidth(0, 0.4f)
                                .setHeight(0, 0.4f)
                                .setX(0, 0.8f)
                                .setY(1, 0.3f)
                                .setMoveType(3)
                                .setFilter(false)
                                .setMoveStyle(500, new BounceInterpolator())
                                .build();
                        FloatWindow.get().show();
                        finish();
                    }
                }
            }
        });
        binding.videoPlayer.setGSYStateUiListener(new GSYStateUiListener() {
            @Override
            public void onStateChanged(int state) {
                // Only a pause while the screen is in the foreground calls the ad helper.
                if (state == GSYBaseVideoPlayer.CURRENT_STATE_PAUSE && !isBackStage) {
                    loadListAdWithCallback();
                }
            }
        });
    }

    /**
     * 申请浮窗权限请求码
     */
    private static final int REQUEST_OVERLAY_PERMISSION_CODE = 1;

    /**
     * 打开开启浮窗权限界面
     */
    private void requestAlertWindowPermission() {
        // Offers "不开启" and "开启". Confirming opens the system overlay-permission page for this
        // package, started for result with request code 1.
        PromptThemeDialog promptThemeDialog = new PromptThemeDialog(VideoPlayerActivity.this, "为了在其他应用的上层显示进行小窗口播放视频，我们需要您开启悬浮窗权限。是否开启？", "", "不开启", "开启", new PromptThemeDialog.PromptClickSureListener() {
            @Override
            public void onSure() {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_OVERLAY_PERMISSION_CODE);
            }

            @Override
            public void onClose() {

            }
        });
        promptThemeDialog.show();

    }

    /**
     * 保存截图
     */
    private void savePic() {
        // The bitmap arrives asynchronously. A null bitmap or a FileNotFoundException both toast
        // failure; the early return keeps the success toast from showing after an exception.
        binding.videoPlayer.taskShotPic(bitmap -> {
            if (bitmap != null) {
                try {
                    CommonUtil.saveBitmap(VideoPlayerActivity.this, bitmap);
                } catch (FileNotFoundException e) {
                    toastMsg("保存失败");
                    e.printStackTrace();
                    return;
                }
                toastMsg("保存成功");
            } else {
                toastMsg("保存失败");
            }
        });
    }

    /**
     * 展示速度调节
     *
     * @param v
     */
    private void showSpeed(View v) {
        // Orientation picks the anchor side: landscape places the popup at END|BOTTOM of the
        // button, portrait at START|BOTTOM.
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        SpeedListPopup speedListPopup = new SpeedListPopup(this, binding.videoPlayer.getCurrentPlayer().getSpeed(), isLandscape);
        speedListPopup.setOnChangeListener(speed -> {
            // The new speed is applied to the current player. The anchor's label shows "倍数" at 1x,
            // and otherwise the value, e.g. 1.5 gives "1.5X".
            binding.videoPlayer.getCurrentPlayer().setSpeed(speed);
            ((TextView) v).setText(speed == 1 ? "倍数" : String.format("%sX", speed));
        });
        if (isLandscape) {
            speedListPopup.setPopupGravityMode(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE)
                    .setBackgroundColor(Color.TRANSPARENT)
                    .setPopupGravity(Gravity.END | Gravity.BOTTOM)
                    .showPopupWindow(v);
        } else {
            speedListPopup.setPopupGravityMode(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE)
                    .setBackgroundColor(Color.TRANSPARENT)
                    .setPopupGravity(Gravity.START | Gravity.BOTTOM)
                    .showPopupWindow(v);
        }

    }

    /**
     * 展示视频列表
     *
     * @param view
     */
    private void showVideoList(View view) {
        // Any exception while building or showing the popup is printed, and no list is shown.
        try {
            boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            VideoListPopup videoListPopup = new VideoListPopup(this, mData, playerPosition, isLandscape);
            // Picking an entry switches playback by index through changePlayer, which also saves
            // the old clip's progress.
            videoListPopup.setOnChangeListener((video, position) -> changePlayer(position));
            if (isLandscape) {
                videoListPopup.setPopupGravity(Gravity.START)
                        .setBackgroundColor(Color.TRANSPARENT)
                        .showPopupWindow();
            } else {
                videoListPopup.setPopupGravityMode(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE)
                        .setBackgroundColor(Color.TRANSPARENT)
                        .setPopupGravity(Gravity.START | Gravity.BOTTOM)
                        .showPopupWindow(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * position must be a valid index into a non-null mData. saveProgress runs first, while
     * playerVideo is still the old clip; reversing the order would store the old position on the
     * new video.
     */
    private void changePlayer(int position) {
        saveProgress();
        playerPosition = position;
        playerVideo = mData.get(position);
        // The path is set up without play-time caching and with the file name as title; a stored
        // progress above 0 becomes the seek target before playback starts.
        binding.videoPlayer.getCurrentPlayer().setUp(playerVideo.getPath(), false, playerVideo.getFileName());
        //下一次开始播放的时候
        if (playerVideo.getProgress() > 0) {
            binding.videoPlayer.getCurrentPlayer().setSeekOnStart(playerVideo.getProgress());
        }
        binding.videoPlayer.getCurrentPlayer().startPlayLogic();
    }

    //保存播放进度
    private void saveProgress() {
        // Online videos (type 1) never store progress; local ones take the player's current
        // position and persist it through DBUtil.
        if (playerVideo != null && playerVideo.getType() == 0) {
            playerVideo.setProgress(binding.videoPlayer.getCurrentPlayer().getCurrentPositionWhenPlaying());
            DBUtil.videoProgress(playerVideo);
        }
    }

    private void init() {
        //使用系统播放器
        PlayerFactory.setPlayManager(SystemPlayerManager.class);
        GSYVideoManager.instance().enableRawPlay(getApplicationContext());
        // Touch gestures and the fullscreen lock are enabled; gravity auto-rotation and automatic
        // fullscreen are disabled. Play-time caching is on only for online videos (type 1).
        new GSYVideoOptionBuilder()
                .setIsTouchWiget(true)//滑动屏幕调节音量、亮度、快进
                .setRotateViewAuto(false)//根据重力自动旋转
                .setLockLand(false)
                .setAutoFullWithSize(false)//自动全屏
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setUrl(playerVideo.getPath())//播放地址
                .setCacheWithPlay(playerVideo.getType() == 1)//播放时缓存
                .setVideoTitle(playerVideo.getFileName())
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        //开始播放了才能旋转和全屏
                        orientationUtils.setEnable(true);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        if (orientationUtils != null) {
                            orientationUtils.backToProtVideo();
                        }
                    }
                }).setLockClickListener(new LockClickListener() {
                    @Override
                    public void onClick(View view, boolean lock) {
                        if (orientationUtils != null) {
                            // While the screen is locked, orientation handling is turned off;
                            // unlocking turns it back on.
                            orientationUtils.setEnable(!lock);
                        }
                    }
                }).build(binding.videoPlayer);

        // Type 1 switches the custom player into its online mode.
        if (playerVideo.getType() == 1) {
            binding.videoPlayer.setOnlineVideo();
        }

        //增加title
        binding.videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);


        //设置返回键
        binding.videoPlayer.getBackButton().setVisibility(View.VISIBLE);

        //设置旋转
        orientationUtils = new OrientationUtils(this, binding.videoPlayer);
        //设置全屏按键功能
        binding.videoPlayer.getFullscreenButton().setOnClickListener(v -> {
            // The screen rotates first, then the player enters window fullscreen, hiding the
            // action bar and status bar.
            orientationUtils.resolveByClick();
            binding.videoPlayer.startWindowFullscreen(VideoPlayerActivity.this, true, true);
        });

        binding.videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Resumes from the stored or floating-window position on the first playback; changePlayer
        // does the same for later clips.
        if (playerVideo.getProgress() > 0) {
            binding.videoPlayer.getCurrentPlayer().setSeekOnStart(playerVideo.getProgress());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void nextPlayer() {
        init();
        // Playback starts only after init has configured the view and created orientationUtils.
        binding.videoPlayer.startPlayLogic();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Pauses only when no floating window exists, then saves progress for local videos.
        isBackStage = true;
        if (FloatWindow.get() == null) {
            binding.videoPlayer.onVideoPause();
        }
        saveProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isBackStage = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Players are released only when no floating window exists; after onWindow, playback is
        // left running.
        if (FloatWindow.get() == null) {
            GSYVideoManager.releaseAllVideos();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    @Override
    public void onBackPressed() {
        Log.e("qyh", "返回键");
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        // When the player was in window fullscreen, back only leaves fullscreen and the activity
        // stays open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        finish();
    }

    private void confimBack() {
        // Asks before closing. The third argument is false only when the app channel is "huawei";
        // confirming finishes the activity.
        ConfimDialog confimDialog = new ConfimDialog(this, "确认退出播放？", !LApp.getChannel().equals("huawei"));
        confimDialog.setOnConfimListener(new ConfimDialog.OnConfimListener() {
            @Override
            public void confim() {
                finish();
            }
        });
        confimDialog.show();
    }


    /**
     * 播放结束广告展示
     */
    private void loadListAdWithCallback() {
        if (!isFinishing()) {
            // Throttles to one call per 2000 ms: a pause at 10000 after a call at 7500 (gap 2500)
            // goes through, while a pause at 11000 (gap 1000) is skipped.
            if (System.currentTimeMillis() - lastTime > 2000) {
                lastTime = System.currentTimeMillis();
                new Ad_Screen_Utils().init(this);
            }
        }
    }
}
