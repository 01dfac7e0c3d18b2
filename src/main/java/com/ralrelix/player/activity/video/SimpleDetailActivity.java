/*
 * Shows a local video player above a list of stored videos, ordered newest modified first, and
 * plays whichever entry the user taps. With storage permission, the first visit scans the media
 * store into the database and sets a saved flag, later visits only read the table, and the refresh
 * button re-scans and adds only paths not yet stored. loadVideo drops stale rows, sorts them,
 * picks the video on the first load and rebuilds the player through setPlayer. setPlayer shares
 * the ivCover and orientationUtils fields with the click and lifecycle handlers. The playback
 * position of type 0 videos is written back on pause, on resume and on each switch of video.
 */
package com.ralrelix.player.activity.video;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.base.mclibrary.bean.FileBean;
import com.base.mclibrary.dialog.PromptThemeDialog;
import com.base.mclibrary.utils.currency.EmptyUtil;
import com.base.mclibrary.utils.currency.SPUtils;
import com.base.mclibrary.utils.currency.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jiajunhui.xapp.medialoader.MediaLoader;
import com.jiajunhui.xapp.medialoader.bean.VideoItem;
import com.jiajunhui.xapp.medialoader.bean.VideoResult;
import com.jiajunhui.xapp.medialoader.callback.OnVideoLoaderCallBack;
import com.ralrelix.player.adapter.Video2Adapter;
import com.ralrelix.player.base.BaseActivity;
import com.ralrelix.player.bean.Video;
import com.ralrelix.player.databinding.ActivitySimpleDetailsBinding;
import com.ralrelix.player.storage.db.DBManager;
import com.ralrelix.player.storage.db.greendao.VideoDao;
import com.ralrelix.player.utils.DBUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.yl.vlibrary.R;
import com.yl.vlibrary.ad.Ad_Feed_Utils;
import com.yl.vlibrary.app.LConstant;
import com.yl.vlibrary.utils.PermissionManager;
import com.yl.vlibrary.utils.ThemeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SimpleDetailActivity extends BaseActivity<ActivitySimpleDetailsBinding> {
    /**
     * Its path field is kept equal to the path of the video being played, and the list is redrawn
     * after each change.
     */
    Video2Adapter adapter;
    /**
     * Rows kept by loadList; each load replaces the whole list rather than adding to it.
     */
    List<Video> videoList;
    /**
     * Entry being played. It is null until the first loadVideo picks one, and saveProgress writes
     * its position.
     */
    private Video video;

    /**
     * Thumbnail view created anew by each setPlayer and filled asynchronously by loadCover;
     * tapping a list entry reuses the latest one.
     */
    ImageView ivCover;

    /**
     * Kept disabled until onPrepared, and the lock button switches it off and on, so rotation and
     * fullscreen only follow a prepared, unlocked player.
     */
    OrientationUtils orientationUtils;
    private boolean isPause;
    /**
     * Set only in onPrepared; onDestroy releases the player only when it is true.
     */
    private boolean isPlay;
    /**
     * Launch path matched against the sorted list; a missing extra makes it null, which
     * TextUtils.isEmpty treats like an empty string.
     */
    String path = "";

    @Override
    protected ActivitySimpleDetailsBinding getViewBinding() {
        return ActivitySimpleDetailsBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        path = getIntent().getStringExtra("path");
    }

    @Override
    public void setListener() {
        ThemeUtils.RenderIcon(binding.ivBack, getResources().getColor(R.color.ylTitleBarTitleColor));
        ThemeUtils.RenderIcon(binding.ivTag, getResources().getColor(R.color.ylContentIconColor));

        // Created with no data; loadVideo fills it through setNewData.
        adapter = new Video2Adapter(null);
        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleDetailActivity.this.finish();
            }
        });
        binding.recyData.setLayoutManager(new LinearLayoutManager(this));
        binding.recyData.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The old video's position is saved before video is reassigned, because
                // saveProgress reads the player position of whatever video currently holds.
                saveProgress();
                video = SimpleDetailActivity.this.adapter.getItem(position);
                SimpleDetailActivity.this.adapter.path = SimpleDetailActivity.this.adapter.getItem(position).getPath();
                // The existing player is reused with the new path and title and no caching; the
                // thumbnail view from setPlayer stays attached, so loadCover only swaps its image.
                binding.detailPlayer.getCurrentPlayer().setUp(video.getPath(), false, video.getFileName());
                binding.detailPlayer.startPlayLogic();
                loadCover(video);
                // Full redraw so the adapter can reflect the new path across all rows.
                SimpleDetailActivity.this.adapter.notifyDataSetChanged();
            }
        });

        binding.ivRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-scans the media store and inserts only items whose path has no row yet.
                MediaLoader.getLoader().loadVideos(SimpleDetailActivity.this, new OnVideoLoaderCallBack() {
                    @Override
                    public void onResult(VideoResult data) {
                        List<FileBean> videoPaths = new ArrayList<>();
                        // Clearing the snapshot makes getCacheData read the table once for this
                        // scan, so rows added since the last refresh count as stored.
                        lastDatas = null;
                        for (VideoItem item : data.getItems()) {
                            if (getCacheData(item.getPath()) == null) {
                                videoPaths.add(new FileBean(item.getId(), item.getDisplayName(), item.getPath(), item.getSize(), item.getModified(), item.getDuration()));
                            }
                        }
                        // Setting the flag here as well means a later first visit skips its full
                        // scan.
                        SPUtils.saveBoolean(SimpleDetailActivity.this, "dg_load_video_all", true);
                        if (!EmptyUtil.isEmpty(videoPaths)) {
                            DBUtil.videoAdd(videoPaths);
                        }
                        loadVideo();
                    }
                });
            }
        });
    }

    /**
     * Snapshot used by getCacheData; null means it must be read again.
     */
    List<Video> lastDatas = null;

    /**
     * Finds a stored row by path, or returns null when the path is not stored yet. The table is
     * read on the first call after lastDatas is cleared, and that snapshot is reused until the
     * next refresh clears it.
     */
    private Video getCacheData(String videoPath) {
        if (lastDatas == null) {
            lastDatas = DBManager.get().getVideoDao().queryBuilder().orderAsc(VideoDao.Properties.CreateTime).list();
        }
        for (Video video : lastDatas) {
            if (video.getPath().equals(videoPath)) {
                return video;
            }
        }
        return null;
    }

    /**
     * Reads all rows oldest first and splits them into kept and removed. Type 2 rows are removed
     * unless they are the only row, and other rows are kept only while their file exists. For
     * example, rows [type 2, existing file, missing file] give size 3 > 1, so only the second row
     * is kept and the other two are deleted.
     */
    private void loadList() {
        List<Video> lists = DBManager.get().getVideoDao().queryBuilder().orderAsc(VideoDao.Properties.CreateTime).list();
        List<Video> temp = new ArrayList<>();
        List<Video> removeData = new ArrayList<>();
        if (!Utils.isEmptyList(lists)) {
            for (Video value : lists) {
                File file = new File(value.getPath());
                if (value.getType() == 2) {
                    if (lists.size() > 1) {
                        removeData.add(value);
                    } else {
                        temp.add(value);
                    }
                } else {
                    if (file.exists()) {
                        temp.add(value);
                    } else {
                        removeData.add(value);
                    }
                }
            }

            // The delete runs only when something is stale.
            if (!EmptyUtil.isEmpty(removeData)) {
                DBUtil.videoDelete(removeData);
            }
        }
        // With no rows this is an empty list, never null, so loadVideo can sort it and check
        // isEmpty.
        videoList = temp;
    }

    /**
     * Rebuilds the player for one video: a new cover view, a new orientation helper, the system
     * engine and the builder options, then starts playback.
     */
    private void setPlayer(Video video) {
        ivCover = new ImageView(this);
        ivCover.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadCover(video);
        //init orientation
        // The helper of the player being rebuilt lets go of its listener first.
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        orientationUtils = new OrientationUtils(this, binding.detailPlayer);
        orientationUtils.setEnable(false);
        // The engine choice is global to GSY and is set before the options are built and bound to
        // detailPlayer.
        PlayerFactory.setPlayManager(SystemPlayerManager.class);
        GSYVideoManager.instance().enableRawPlay(getApplicationContext());

        // Automatic rotation is off and fullscreen follows the video's size; caching is off, so
        // playback reads the file path directly.
        new GSYVideoOptionBuilder()
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setThumbImageView(ivCover)
                .setLockLand(false)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setUrl(video.getPath())
                .setCacheWithPlay(false)
                .setVideoTitle(video.getFileName())
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        //开始播放了才能旋转和全屏
                        orientationUtils.setEnable(true);
                        isPlay = true;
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
                    // Locking the screen disables rotation, and unlocking enables it again.
                    orientationUtils.setEnable(!lock);
                }
            }
        }).build(binding.detailPlayer);

        binding.detailPlayer.getTitleTextView().setVisibility(View.VISIBLE);

        binding.detailPlayer.getBackButton().setVisibility(View.VISIBLE);

        //设置返回按键功能
        binding.detailPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //设置全屏按键功能
        binding.detailPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接横屏
                binding.detailPlayer.startWindowFullscreen(SimpleDetailActivity.this, true, true);

            }
        });
        binding.detailPlayer.startPlayLogic();
    }

    private void saveProgress() {
        // Only type 0 rows get a stored position; when nothing has been picked yet this does
        // nothing.
        if (video != null && video.getType() == 0) {
            video.setProgress(binding.detailPlayer.getCurrentPlayer().getCurrentPositionWhenPlaying());
            DBUtil.videoProgress(video);
        }
    }

    /**
     * Type 2 rows load their stored cover path; other rows let Glide load the local file itself.
     * The drawable goes into whichever ivCover is current when it arrives.
     */
    private void loadCover(Video video) {
        Glide.with(this)
                .load(video.getType() == 2 ? video.getCoverPath() : Uri.fromFile(new File(video.getPath())))
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource
                            , @Nullable Transition<? super Drawable> transition) {
                        ivCover.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    @Override
    public void setOthers() {
        loadAd();
        // Without permission a prompt dialog leads to the runtime request; denying or closing it
        // leaves the list empty.
        if (manager.checkPermission(LConstant.getStorePermission())) {
            // The first visit scans the whole media store and stores every item that is not stored
            // yet. After the flag is set, this branch only reads the table.
            if (!SPUtils.getBoolean(this, "dg_load_video_all", false)) {
                MediaLoader.getLoader().loadVideos(this, new OnVideoLoaderCallBack() {
                    @Override
                    public void onResult(VideoResult data) {
                        List<FileBean> videoPaths = new ArrayList<>();
                        for (VideoItem item : data.getItems()) {
                            // Unlike refresh, every scanned item is passed on, with no stored-path
                            // check.
                            videoPaths.add(new FileBean(item.getId(), item.getDisplayName(), item.getPath(), item.getSize(), item.getModified(), item.getDuration()));
                        }
                        SPUtils.saveBoolean(SimpleDetailActivity.this, "dg_load_video_all", true);
                        if (!EmptyUtil.isEmpty(videoPaths)) {
                            DBUtil.videoAdd(videoPaths);
                        }
                        loadVideo();
                    }
                });
            } else {
                loadVideo();
            }
        } else {
            new PromptThemeDialog(this, "为了读取您的本地视频文件进行播放，我们需要您的文件存储权限", new PromptThemeDialog.PromptClickSureListener() {
                @Override
                public void onSure() {
                    PermissionManager.requestPermission(LConstant.getStorePermission(), "为了读取您的本地视频文件进行播放，我们需要您的文件存储权限",
                            new PermissionManager.PermissionCallBack() {
                                @Override
                                public void onGranted() {
                                    // After a grant the full scan runs regardless of the saved
                                    // flag.
                                    MediaLoader.getLoader().loadVideos(SimpleDetailActivity.this, new OnVideoLoaderCallBack() {
                                        @Override
                                        public void onResult(VideoResult data) {
                                            List<FileBean> videoPaths = new ArrayList<>();
                                            for (VideoItem item : data.getItems()) {
                                                videoPaths.add(new FileBean(item.getId(), item.getDisplayName(), item.getPath(), item.getSize(), item.getModified(), item.getDuration()));
                                            }
                                            SPUtils.saveBoolean(SimpleDetailActivity.this, "dg_load_video_all", true);
                                            if (!EmptyUtil.isEmpty(videoPaths)) {
                                                DBUtil.videoAdd(videoPaths);
                                            }
                                            loadVideo();
                                        }
                                    });
                                }

                                @Override
                                public void onDenied() {

                                }
                            });
                }

                @Override
                public void onClose() {

                }
            }).show();
        }
    }

    /**
     * Rebuilds videoList from the table, sorts it newest modified first, then starts the chosen
     * video and shows the list.
     */
    private void loadVideo() {
        loadList();
        // Orders by getModified descending; for example 300, 100, 200 become 300, 200, 100.
        // Collections.sort is stable, so equal times keep their table order, oldest row first.
        Collections.sort(videoList, new Comparator<Video>() {
            /*返回一个基本类型的整型，
             * 返回负数表示：o1 小于o2，
             * 返回0 表示：o1和o2相等，
             * 返回正数表示：o1大于o2。
             */
            @Override
            public int compare(Video o1, Video o2) {

                long m1 = o1.getModified();
                long m2 = o2.getModified();
                if (m1 > m2) {
                    return -1;
                } else if (m1 < m2) {
                    return 1;
                } else { //等于0
                    return 0;
                }
            }
        });
        int index = -1;
        // With no video stored there is nothing to play, and the list stays empty.
        if (video == null && videoList.isEmpty()) {
            return;
        }
        // Only the first load picks a video, either the newest one or the one matching the launch
        // path, or the newest when no entry matches it. After a refresh, the current video is kept
        // and its player is rebuilt.
        if (video == null) {
            // For example, a path matching the third sorted entry gives index 2, and a path
            // matching nothing gives -1 from getVideoSort, which Math.max raises to 0.
            index = TextUtils.isEmpty(path) ? 0 : Math.max(getVideoSort(videoList), 0);
            video = videoList.get(index);
            adapter.path = video.getPath();
        }
        setPlayer(video);
        adapter.setNewData(videoList);
        binding.recyData.scrollToPosition(index);
    }

    /**
     * Linear search for the first entry whose path equals the launch path; returns -1 when none
     * match.
     */
    private int getVideoSort(List<Video> data) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getPath().equals(path)) {
                return i;
            }
        }
        return -1;
    }


    private void loadAd() {
        // The ad tag is the one onDestroy cancels.
        new Ad_Feed_Utils().show_ad(this, binding.flContent, "dg_simple_details", 0, new Ad_Feed_Utils.Listener() {
            @Override
            public void success(TTFeedAd ad) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While in window fullscreen, a back press only leaves fullscreen.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        binding.detailPlayer.getCurrentPlayer().onVideoPause();
        super.onPause();
        isPause = true;

        // Saved after pausing, so the stored value is where playback stopped.
        saveProgress();
    }

    @Override
    protected void onResume() {
        binding.detailPlayer.getCurrentPlayer().onVideoResume(false);
        super.onResume();
        isPause = false;
        saveProgress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Ad_Feed_Utils.cancelTag("dg_simple_details");
        // Release only happens after the player has prepared at least once.
        if (isPlay) {
            binding.detailPlayer.getCurrentPlayer().release();
        }
        if (orientationUtils != null) {
            // Lets go of the helper's listener, as setPlayer does before replacing it.
            orientationUtils.releaseListener();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
