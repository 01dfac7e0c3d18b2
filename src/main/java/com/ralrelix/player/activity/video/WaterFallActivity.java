/*
 * Lists the device's videos in a two-column staggered grid and lets the user favourite, delete or
 * privately copy each one. Scanning merges the media library's videos into the local database,
 * then loadList reloads the rows, prunes stale ones, and loadVideo sorts them newest-modified
 * first before handing them to the adapter. The adapter built in setListener must exist before any
 * scan reaches loadVideo. initView must set dirPath before the copy flow runs. The private copy
 * runs on a worker thread and reports back through a main-looper Handler, which then offers to
 * delete the source file.
 */
package com.ralrelix.player.activity.video;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.base.mclibrary.bean.FileBean;
import com.base.mclibrary.dialog.PromptThemeDialog;
import com.base.mclibrary.utils.currency.EmptyUtil;
import com.base.mclibrary.utils.currency.SPUtils;
import com.base.mclibrary.utils.currency.Utils;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.permissions.XXPermissions;
import com.jiajunhui.xapp.medialoader.MediaLoader;
import com.jiajunhui.xapp.medialoader.bean.VideoItem;
import com.jiajunhui.xapp.medialoader.bean.VideoResult;
import com.jiajunhui.xapp.medialoader.callback.OnVideoLoaderCallBack;
import com.ralrelix.player.adapter.VideoFullAdapter;
import com.ralrelix.player.base.BaseActivity;
import com.ralrelix.player.bean.Video;
import com.ralrelix.player.databinding.ActivityWaterFallBinding;
import com.ralrelix.player.dialog.ConfimDialog;
import com.ralrelix.player.dialog.CustomAudioPwMore;
import com.ralrelix.player.storage.db.DBManager;
import com.ralrelix.player.storage.db.greendao.VideoDao;
import com.ralrelix.player.utils.DBUtil;
import com.ralrelix.player.utils.FileUtils;
import com.yl.vlibrary.R;
import com.yl.vlibrary.ad.Ad_Feed_Utils;
import com.yl.vlibrary.app.LConstant;
import com.yl.vlibrary.utils.AppUtil;
import com.yl.vlibrary.utils.PermissionManager;
import com.yl.vlibrary.utils.ThemeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WaterFallActivity extends BaseActivity<ActivityWaterFallBinding> {

    /**
     * Backs the grid; created with no data in setListener and filled by loadVideo through
     * setNewData.
     */
    VideoFullAdapter adapter;
    ImageView ivCover;
    /**
     * Replaced on every loadList call, then sorted in place by loadVideo before being shown.
     */
    List<Video> videoList;
    /**
     * Root folder for private copies; jiamiVideo creates subfolders under it and copyFile reads
     * its listing.
     */
    String dirPath = null;

    @Override
    protected ActivityWaterFallBinding getViewBinding() {
        return ActivityWaterFallBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        dirPath = FileUtils.getAppNamePath(this, ".视频");
    }


    @Override
    public void setListener() {
        // Tints the back arrow with the title bar's title colour.
        ThemeUtils.RenderIcon(binding.ivBack, getResources().getColor(R.color.ylTitleBarTitleColor));

        adapter = new VideoFullAdapter(null);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the overflow button inside a card opens the per-item menu; other child
                // clicks are ignored.
                if (view.getId() == com.ralrelix.player.R.id.iv_more) {
                    showMoreMenu(view, WaterFallActivity.this.adapter.getItem(position));
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A plain tap on a card opens the player for that Video.
                VideoPlayerActivity.start(WaterFallActivity.this, WaterFallActivity.this.adapter.getItem(position));
            }
        });
        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        binding.tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMoreMenu(view);
            }
        });

        // Two vertical columns; the staggered layout lets cards of different heights interleave.
        binding.recyData.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        binding.recyData.setAdapter(adapter);

    }

    /**
     * Menu index 0 and 1 start screens through actions built by appending a suffix to this app's
     * package name; index 1 also passes type 0. Any exception while building or showing the popup
     * is printed and the menu simply does not appear.
     */
    private void openMoreMenu(View v) {
        try {
            CustomAudioPwMore customPwMore = new CustomAudioPwMore(WaterFallActivity.this,
                    Arrays.asList("我的收藏", "私密视频"), new CustomAudioPwMore.Success() {
                @Override
                public void Success(int index) {
                    if (index == 0) {
                        Intent intent = new Intent();
                        intent.setAction(AppUtil.getPackageName(WaterFallActivity.this) + ".dg.collection");
                        startActivity(intent);
                    } else if (index == 1) {
                        Intent intent = new Intent();
                        intent.setAction(AppUtil.getPackageName(WaterFallActivity.this) + ".dg.filefold");
                        intent.putExtra("type", 0);
                        startActivity(intent);
                    }
                }
            });
            // The negative x offset of dp2Px(70) pixels shifts the popup left of the anchor view.
            customPwMore.showAsDropDown(v, -1 * Utils.dp2Px(WaterFallActivity.this, 70f), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rows come back in ascending CreateTime order. A row of type 2 is kept only when it is the
     * sole row; otherwise it is queued for deletion. Any other row is kept only if its file still
     * exists. Example: rows A (type 2), B (file present), C (file gone) give mDatas [B] and
     * deleteDatas [A, C]. A lone type 2 row gives [A].
     */
    private void loadList() {
        List<Video> srcData = DBManager.get().getVideoDao().queryBuilder().orderAsc(VideoDao.Properties.CreateTime).list();
        List<Video> mDatas = new ArrayList<>();
        List<Video> deleteDatas = new ArrayList<>();
        if (!Utils.isEmptyList(srcData)) {
            for (Video video : srcData) {
                File localFile = new File(video.getPath());
                if (video.getType() == 2) {
                    if (srcData.size() > 1) {
                        deleteDatas.add(video);
                    } else {
                        mDatas.add(video);
                    }
                } else {
                    if (localFile.exists()) {
                        mDatas.add(video);
                    } else {
                        deleteDatas.add(video);
                    }
                }
            }
            // Stale rows are deleted in one batch after the loop, so srcData is never changed
            // while it is being iterated.
            if (!EmptyUtil.isEmpty(deleteDatas)) {
                DBUtil.videoDelete(deleteDatas);
            }
        }
        // Becomes an empty list when the table is empty.
        videoList = mDatas;
    }

    @Override
    public void setOthers() {
        // The feed ad is requested whether or not storage permission is held.
        loadAd();
        // With permission, the prompt panel is hidden and scanning starts at once. Without it, the
        // panel stays visible and tapping it runs screenLocalData, which asks for the permission.
        if (XXPermissions.isGranted(WaterFallActivity.this, LConstant.getStoreWritePermission())) {
            binding.llPermission.setVisibility(View.GONE);
            screenLocalData();
        } else {
            binding.llPermission.setVisibility(View.VISIBLE);
            binding.tvPermission.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    screenLocalData();
                }
            });
        }
    }

    /**
     * The first label depends on the item's current collect status. Index 0 toggles collection, 1
     * makes a private copy, 2 deletes; each acts only after its confirm dialog is accepted.
     */
    public void showMoreMenu(View v, Video item) {
        try {
            CustomAudioPwMore customPwMore = new CustomAudioPwMore(WaterFallActivity.this, Arrays.asList(item.getCollectStatus() == 1 ? "取消收藏" : "收藏", "加密", "删除"), new CustomAudioPwMore.Success() {
                @Override
                public void Success(int index) {
                    if (index == 0) {
                        ConfimDialog confimDialog = new ConfimDialog(WaterFallActivity.this, item.getCollectStatus() == 1 ? "确认取消收藏？" : "确认添加收藏？");
                        confimDialog.setOnConfimListener(new ConfimDialog.OnConfimListener() {
                            @Override
                            public void confim() {
                                // Status is checked again at confirm time, so the database call
                                // matches the flag at that moment.
                                if (item.getCollectStatus() == 1) {
                                    DBUtil.videoCollectDelete(Arrays.asList(item));
                                    // Updating the in-memory item lets the grid show the new state
                                    // without reloading from the database.
                                    item.setCollectStatus(0);
                                    toastMsg("取消成功");
                                } else {
                                    DBUtil.videoCollectAdd(Arrays.asList(item));
                                    item.setCollectStatus(1);
                                    toastMsg("收藏成功");
                                }
                                adapter.notifyDataSetChanged();
                            }
                        });
                        confimDialog.show();
                    } else if (index == 1) {
                        ConfimDialog confimDialog = new ConfimDialog(WaterFallActivity.this, "确认加密该条视频？");
                        confimDialog.setOnConfimListener(new ConfimDialog.OnConfimListener() {
                            @Override
                            public void confim() {
                                jiamiVideo(item.getPath());
                            }
                        });
                        confimDialog.show();
                    } else if (index == 2) {
                        ConfimDialog confimDialog = new ConfimDialog(WaterFallActivity.this, "确认删除该条视频？");
                        confimDialog.setOnConfimListener(new ConfimDialog.OnConfimListener() {
                            @Override
                            public void confim() {
                                try {
                                    File localFile = new File(item.getPath());
                                    // The database row and the grid entry are removed whatever
                                    // delete returns.
                                    localFile.delete();
                                    DBUtil.videoDelete(Arrays.asList(item));

                                    // Removal is from the adapter's own data list, followed by a
                                    // full redraw.
                                    adapter.getData().remove(item);
                                    adapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        confimDialog.show();
                    }

                }
            });
            customPwMore.showAsDropDown(v, -1 * Utils.dp2Px(WaterFallActivity.this, 70f), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a non-empty "lock_password" preference first. Without one, a non-cancelable prompt
     * forces a choice: confirming opens the lock setup screen, closing finishes this activity.
     * With one, file-manager permission is requested; on grant an empty private root gets two
     * default subfolders before the copy starts, and denial does nothing.
     */
    private void jiamiVideo(String path) {
        if (TextUtils.isEmpty(SPUtils.getString(WaterFallActivity.this, "lock_password", ""))) {
            PromptThemeDialog dialog = new PromptThemeDialog(WaterFallActivity.this, "提示", "为了您的隐私安全，使用该功能前，请先开启软件锁，是否立即开启？", new PromptThemeDialog.PromptClickSureListener() {
                @Override
                public void onSure() {
                    openSoftWare();
                }

                @Override
                public void onClose() {
                    finish();
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        } else {
            PermissionManager.requestPermission(LConstant.getFileManagerPermission(), "请授权所有文件的管理权限，用于创建默认文件夹。", new PermissionManager.PermissionCallBack() {
                @Override
                public void onGranted() {
                    File dirFile = new File(dirPath);
                    if (dirFile.listFiles().length == 0) {
                        for (String name : Arrays.asList("分类一", "分类二")) {
                            // Each subfolder path is dirPath plus a fixed prefix and one of the
                            // two names; mkdirs also creates missing parents.
                            File fold = new File(dirPath + "/视频" + name + "/");
                            if (!fold.exists()) {
                                fold.mkdirs();
                            }
                        }
                        dirFile.listFiles();
                    }
                    copyFile(path);
                }

                @Override
                public void onDenied() {

                }
            });
        }
    }

    /**
     * Launches the screen whose action is the package name plus ".main.software".
     */
    private void openSoftWare() {
        Intent intent = new Intent();
        intent.setAction(AppUtil.getPackageName(WaterFallActivity.this) + ".main.software");
        startActivity(intent);
    }

    /**
     * The destination folder is the first entry in dirPath's listing, and the copy keeps the
     * source's file name. An existing destination stops the import with a toast before the loading
     * indicator is shown, so that early return never leaves a spinner up.
     */
    private void copyFile(String path) {
        File fold = new File(dirPath).listFiles()[0];
        if (!fold.exists()) {
            fold.mkdirs();
        }
        File srcFile = new File(path);
        File dstFile = new File(fold.getPath() + "/" + srcFile.getName());
        if (dstFile.exists()) {
            toastMsg("当前文件已存在，请选择其他文件进行导入");
            return;
        }
        showLoading();
        // The copy runs off the main thread; both outcomes are posted to handler rather than
        // touching views here.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    FileUtils.copyFile(srcFile, dstFile);
                    Message message = new Message();
                    message.what = 1;
                    // The source's absolute path travels with the success message so the handler
                    // can offer to delete the original.
                    message.obj = srcFile.getAbsolutePath();
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message message = new Message();
                    message.what = 2;
                    handler.sendMessage(message);
                }
            }
        }.start();
    }

    /**
     * Bound to the main looper, so every branch can update dialogs, toasts and the grid directly.
     * Message 1 means a copy succeeded and message 2 that it failed.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A copy that ends after the screen has closed reports nothing.
            if (isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    dismissLoading();
                    // obj is set only for what == 1, which is the only branch that reads it.
                    String path = msg.obj.toString();
                    new PromptThemeDialog(WaterFallActivity.this, "导入成功。是否删除原文件？（删除后不可恢复，请谨慎操作）", new PromptThemeDialog.PromptClickSureListener() {
                        @Override
                        public void onSure() {
                            File jianFlie = new File(path);
                            toastMsg(jianFlie.delete() ? "删除成功" : "删除失败");
                            // Rescanning after the delete lets loadList drop the original's row,
                            // because its file no longer exists.
                            screenLocalData();
                        }

                        @Override
                        public void onClose() {

                        }
                    }).show();
                    break;
                case 2:
                    dismissLoading();
                    toastMsg("导入失败");
                    break;

                case 3:
                    dismissLoading();
                    toastMsg("导出成功");
                    screenLocalData();
                    break;
                case 4:
                    dismissLoading();
                    toastMsg("导出失败");
                    break;
            }
        }
    };

    /**
     * Both branches do the same work once permission is held: map every media-library video to a
     * FileBean, set the "dg_load_video_all" flag, store the beans, then rebuild the grid. Without
     * permission it asks first; denial leaves the prompt panel visible and loads nothing.
     */
    private void screenLocalData() {
        if (manager.checkPermission(LConstant.getStoreWritePermission())) {
            MediaLoader.getLoader().loadVideos(WaterFallActivity.this, new OnVideoLoaderCallBack() {
                @Override
                public void onResult(VideoResult videoResult) {
                    List<FileBean> fileBeans = new ArrayList<>();
                    for (VideoItem item : videoResult.getItems()) {
                        fileBeans.add(new FileBean(item.getId(), item.getDisplayName(), item.getPath(), item.getSize(), item.getModified(), item.getDuration()));
                    }
                    // The flag is saved even when the scan finds no videos.
                    SPUtils.saveBoolean(WaterFallActivity.this, "dg_load_video_all", true);
                    if (!EmptyUtil.isEmpty(fileBeans)) {
                        // An empty scan skips the insert, but loadVideo still runs, so rows
                        // already in the database are still shown.
                        DBUtil.videoAdd(fileBeans);
                    }
                    loadVideo();
                }
            });
        } else {
            PermissionManager.requestPermission(LConstant.getStoreWritePermission(), "为了读取您的本地视频文件进行列表展示，我们需要您的文件存储权限", new PermissionManager.PermissionCallBack() {
                @Override
                public void onGranted() {
                    // The panel is hidden only once permission is actually granted.
                    binding.llPermission.setVisibility(View.GONE);
                    MediaLoader.getLoader().loadVideos(WaterFallActivity.this, new OnVideoLoaderCallBack() {
                        @Override
                        public void onResult(VideoResult videoResult) {
                            List<FileBean> fileBeans = new ArrayList<>();
                            for (VideoItem item : videoResult.getItems()) {
                                fileBeans.add(new FileBean(item.getId(), item.getDisplayName(), item.getPath(), item.getSize(), item.getModified(), item.getDuration()));
                            }
                            SPUtils.saveBoolean(WaterFallActivity.this, "dg_load_video_all", true);
                            if (!EmptyUtil.isEmpty(fileBeans)) {
                                DBUtil.videoAdd(fileBeans);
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
    }

    /**
     * Sorts newest-modified first, for example modified values 300, 100, 200 become 300, 200, 100.
     * Explicit comparisons avoid the overflow that subtracting two longs into an int could cause.
     * Collections.sort is stable, so ties keep loadList's ascending CreateTime order.
     */
    private void loadVideo() {
        loadList();
        Collections.sort(videoList, new Comparator<Video>() {
            @Override
            public int compare(Video o1, Video o2) {
                long time1 = o1.getModified();
                long time2 = o2.getModified();
                if (time1 > time2) {
                    return -1;//o1大于o2
                } else if (time1 < time2) {
                    return 1;
                }
                return 0;
            }
        });
        // Hands the freshly sorted list to the grid, replacing whatever it showed before.
        adapter.setNewData(videoList);
    }

    /**
     * Places a feed ad into flContent under the tag "dg_water_fall"; the success callback does
     * nothing further.
     */
    private void loadAd() {
        new Ad_Feed_Utils().show_ad(WaterFallActivity.this, binding.flContent, "dg_water_fall", 0, new Ad_Feed_Utils.Listener() {
            @Override
            public void success(TTFeedAd ttFeedAd) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels ad work under the same tag that loadAd used, so the two strings must stay
        // identical.
        Ad_Feed_Utils.cancelTag("dg_water_fall");
    }
}
