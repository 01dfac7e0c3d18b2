/*
 * Shows the device's local videos as a two-column grid and handles the per-video menu actions. A
 * scan runs only once read or write storage permission is granted; until then a prompt with a
 * request button is shown. The scan builds videoList from the media loader, marks rows already
 * saved as favorites and hands the list to the grid on the UI thread. Tapping a row builds a
 * playlist and opens the player, while the row menu can favorite, encrypt, rename or delete that
 * video. Each action changes the file on disk, the favorite table or the adapter data, then
 * refreshes the affected row.
 */
package com.mj.videoclip.view;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.permissions.XXPermissions;
import com.jiajunhui.xapp.medialoader.MediaLoader;
import com.jiajunhui.xapp.medialoader.bean.VideoItem;
import com.jiajunhui.xapp.medialoader.bean.VideoResult;
import com.jiajunhui.xapp.medialoader.callback.OnVideoLoaderCallBack;
import com.mj.videoclip.R;
import com.mj.videoclip.app.Constant;
import com.mj.videoclip.app.MyApplication;
import com.mj.videoclip.db.FavoriteVideoDao;
import com.mj.videoclip.encrypt.activity.GestureEditActivity;
import com.mj.videoclip.encrypt.util.PublicSQLiteOpenHelper;
import com.mj.videoclip.main.activity.favorite.bean.FavoriteVideo;
import com.mj.videoclip.utils.WyFileUtil;
import com.mj.videoclip.video.activity.Activity_Video;
import com.mj.videoclip.video.bean.VideoInfo;
import com.mj.videoclip.video.utils.HistoryUtils;
import com.mj.videoclip.video.vcvp.custom.ClipVideoScanMorePw;
import com.mj.videoclip.video.vcvp.entity.SlideVideo;
import com.yl.vlibrary.ad.bean.moduleassembly.BooShelfAssemblyBean;
import com.yl.vlibrary.ad.view.CustomCancelDialog;
import com.yl.vlibrary.app.LApp;
import com.yl.vlibrary.app.LConstant;
import com.yl.vlibrary.utils.PermissionManager;
import com.yl.vlibrary.view.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.query.Query;

public class VideoTwoColumnView extends FrameLayout {

    /**
     * Created only after a scan finds at least one video, so it stays null while the no-data or
     * permission panel is shown.
     */
    private Video2ColumnAdapter mAdapter;

    /**
     * The hosting context; the scan and menu code cast it to FragmentActivity, so the view must be
     * placed in one.
     */
    private Context context;

    private final FavoriteVideoDao favoriteVideoDao;

    /**
     * Panel shown when a finished scan keeps no videos.
     */
    LinearLayout llNoData;

    /**
     * Each instance of this view keeps its own list. The playback code reads it to build the
     * playlist.
     */
    public List<SlideVideo> videoList;

    RecyclerView recyclerView;
    /**
     * Guards against overlapping scans; set when a scan starts and cleared only in the UI-thread
     * step that ends it.
     */
    boolean isScan = false;

    /**
     * Progress panel, shown only while a scan runs on an empty list.
     */
    private LinearLayout llPb;

    /**
     * Panel holding the permission message and its request button; hidden as soon as a scan
     * starts.
     */
    private LinearLayout llRequestPer;

    /**
     * Explains why storage and video permission are needed; shown when neither permission is
     * granted yet.
     */
    String permissionMsg = "当您使用“本地视频”功能时，我们需要获取您的存储权限,用于扫描和展示您设备上的视频文件，同时需要视频权限，以便进行解码播放您选中的视频文件。";

    /**
     * Asks whether to load local videos now; shown when permission is already held.
     */
    String getFileMsg = "本功能需要获取您的本地视频文件用于展示播放，是否立即获取本地视频文件。";
    /**
     * Either the write or the read storage permission is enough, checked against the top activity
     * rather than this view's context.
     */
    private boolean hasPermission() {
        return XXPermissions.isGranted(LApp.getActivityTop(), LConstant.getStoreWritePermission()) || XXPermissions.isGranted(LApp.getActivityTop(), LConstant.getStoreReadPermission());
    }


    /**
     * The only constructor that takes layout settings; the bean is stored before initView so its
     * padding and background apply.
     */
    public VideoTwoColumnView(Context context, BooShelfAssemblyBean bean) {
        super(context);
        favoriteVideoDao = new MyApplication().getDaoSession().getFavoriteVideoDao();
        this.bean = bean;
        initView(context);
    }


    /**
     * Inflation path; bean stays null, so the content keeps the layout's own padding and
     * background.
     */
    public VideoTwoColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        favoriteVideoDao = new MyApplication().getDaoSession().getFavoriteVideoDao();
        initView(context);
    }


    public VideoTwoColumnView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        favoriteVideoDao = new MyApplication().getDaoSession().getFavoriteVideoDao();
        initView(context);
    }

    BooShelfAssemblyBean bean;

    /**
     * Only wires the views and picks the prompt text; scanning starts later, from setOthers or the
     * permission button.
     */
    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.view_layout_video_two_column_list, this);

        recyclerView = findViewById(R.id.recycler_view);
        llNoData = findViewById(R.id.ll_no_data);
        llPb = findViewById(R.id.ll_pb);
        LinearLayout llContent = findViewById(R.id.ll_content);
        llRequestPer = findViewById(R.id.ll_request_per);
        // The same button serves both cases: it requests permission and scans once it is granted.
        findViewById(R.id.tv_permission_req).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                testRequestPermission();
            }
        });
        if (bean!=null) {
            // Bean padding values are converted to pixels with the shared screen scale helper
            // before use.
            llContent.setPadding(ScreenUtils.getPxWithPcScale(getContext(),bean.getPaddingLeft()),ScreenUtils.getPxWithPcScale(getContext(),bean.getPaddingTop()),
                    ScreenUtils.getPxWithPcScale(getContext(),bean.getPaddingRight()),ScreenUtils.getPxWithPcScale(getContext(),bean.getPaddingBottom()));
            // An empty background string leaves the layout colour; a non-empty one must be a
            // colour string Color.parseColor accepts.
            if (!TextUtils.isEmpty(bean.getBackground())){
                llContent.setBackgroundColor(Color.parseColor(bean.getBackground()));
            }
        }
        // The button text and message are chosen once here and are not updated if permission
        // changes later.
        if(hasPermission()){
            ((TextView) findViewById(R.id.tv_permission_msg)).setText(getFileMsg);
            ((TextView) findViewById(R.id.tv_permission_req)).setText("获取视频");
        }else{
            ((TextView) findViewById(R.id.tv_permission_msg)).setText(permissionMsg);
            ((TextView) findViewById(R.id.tv_permission_req)).setText("申请权限");
        }
    }

    /**
     * Meant to be called when the view is shown; it scans only if permission is held and no videos
     * are loaded yet, so a repeat call after a successful scan does nothing.
     */
    public void setOthers() {
        if(hasPermission()) {
            if (videoList == null || videoList.size() == 0) {
                llRequestPer.setVisibility(View.GONE);
                scanVideo();
            }
        }
    }

    /**
     * The read permission is requested here even though hasPermission also accepts write
     * permission; a denial leaves the prompt visible.
     */
    private void testRequestPermission() {
        PermissionManager.requestPermission(LConstant.getStoreReadPermission(), "当您使用“本地视频”功能时，我们需要获取您的存储权限,用于扫描和展示您设备上的视频文件，同时需要视频权限，以便进行解码播放您选中的视频文件", new PermissionManager.PermissionCallBack() {
            @Override
            public void onGranted() {
                scanVideo();
            }

            @Override
            public void onDenied() {

            }
        });
    }


    /**
     * Starts an asynchronous load of all videos and rebuilds videoList from scratch.
     */
    private void scanVideo() {
        // A second call while the loader is still running returns at once.
        if (isScan) return;
        Log.e("qyh", "扫描数据----");
        llRequestPer.setVisibility(View.GONE);
        // With a previous list still shown, the scan refreshes it without the progress panel.
        if (videoList == null || videoList.size() == 0) {
            llPb.setVisibility(View.VISIBLE);
        }
        isScan = true;
        // The old list is replaced before loading, so the playback code reading videoList sees an
        // empty list until the new one fills.
        videoList = new ArrayList<>();
        MediaLoader.getLoader().loadVideos((FragmentActivity) context, new OnVideoLoaderCallBack() {
            @Override
            public void onResult(VideoResult data) {
                // The loop works on whatever thread the loader calls back on and runs a favorite
                // query for each video.
                for (final VideoItem item : data.getItems()) {
                    //跳过时长为0的资源文件
                    if (item.getDuration() > 0) {
                        SlideVideo slideVideo = new SlideVideo();
                        // The title is the display name up to the first dot, so "clip.final.mp4"
                        // becomes "clip"; a name without a dot is used whole.
                        String title = item.getDisplayName().contains(".")
                                ? item.getDisplayName().substring(0, item.getDisplayName().indexOf("."))
                                : item.getDisplayName();
                        // A video counts as a favorite only if a stored row matches both its path
                        // and this title.
                        List<FavoriteVideo> collect = favoriteVideoDao.queryBuilder()
                                .where(FavoriteVideoDao.Properties.Path.eq(item.getPath())).where(FavoriteVideoDao.Properties.Title.eq(title)).list();
                        slideVideo.setVideoName(title);
                        slideVideo.setVideoType("video");
                        slideVideo.setVideoUrl(item.getPath());
                        VideoInfo videoInfo = new VideoInfo();
                        videoInfo.setPath(item.getPath());
                        if (item.getDisplayName().contains(".")) {
                            videoInfo.setTitle(item.getDisplayName().substring(0, item.getDisplayName().indexOf(".")));

                        } else {
                            videoInfo.setTitle(item.getDisplayName());
                        }
                        videoInfo.setDisplayName(item.getDisplayName());
                        // Every entry gets the same MIME type and the "not_ad" type, whatever the
                        // real file format is.
                        videoInfo.setMimeType("video/mpeg");
                        videoInfo.setDuration(item.getDuration() + "");
                        videoInfo.setDate(item.getModified() + "");
                        videoInfo.setSize(item.getSize() + "");
                        videoInfo.setType("not_ad");
                        videoInfo.setFavorite(false);
                        if (collect != null && collect.size() > 0) {
                            slideVideo.setFavorite(true);
                            videoInfo.setFavorite(true);
                        }

                        // Media store entries whose path is null, missing or not a regular file
                        // are dropped, so the grid only lists files that still exist.
                        if (slideVideo.getVideoUrl() != null && new File(slideVideo.getVideoUrl()).exists() && new File(slideVideo.getVideoUrl()).isFile()) {
                            slideVideo.setVideoInfo(videoInfo);
                            videoList.add(slideVideo);
                        }
                    }
                }
                ((FragmentActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initRecyclerView();
                        isScan = false;
                    }
                });
            }
        });
    }

    /**
     * Builds a new adapter and layout manager on every scan instead of updating the old ones.
     */
    private void initRecyclerView() {
        llPb.setVisibility(View.GONE);
        if (videoList != null && videoList.size() > 0) {
            Log.e("qyh", "videolist0==" + videoList.get(0));
            if (videoList.size() > 1) {
                Log.e("qyh", "videolist0==" + videoList.get(1));
            }
            // The list is reversed in place, so videoList itself ends up in the display order used
            // later by the playlist.
            Collections.reverse(videoList);
            llNoData.setVisibility(View.GONE);

            // Two columns: normal rows take one span each, rows the adapter reports as page items
            // take both.
            GridLayoutManager manager = new GridLayoutManager(context, 2);
            mAdapter = new Video2ColumnAdapter(R.layout.view_item_video_scan_mult);

            // The adapter is given videoList as its data; actions read rows back through
            // mAdapter.getData() by position.
            mAdapter.setShouldPaging(true);
            mAdapter.setNewData(videoList);
            recyclerView.setAdapter(mAdapter);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return mAdapter.isPageItem(position) ? 2 : 1;
                }
            });
            recyclerView.setLayoutManager(manager);
            // Listeners are attached to each new adapter, so they are set again after every
            // rescan.
            initOnClick();
        } else {
            llNoData.setVisibility(View.VISIBLE);
        }

    }


    /**
     * A row tap plays the video; only the more icon among child views reacts.
     */
    private void initOnClick() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                to_video_play(position);

            }
        });


        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                int id = view.getId();

                if (id == R.id.iv_more_h) {
                    try {
                        // The popup receives the tapped row's data and a callback bound to this
                        // position; a failure to build or show it is only logged.
                        ClipVideoScanMorePw menu = new ClipVideoScanMorePw(context, mAdapter.getData().get(position), listener(position));
                        menu.showAsDropDown(view, -300, -320);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The playlist holds every entry of type "video" in videoList order, with only path, display
     * name and title filled in.
     */
    private void to_video_play(int position) {

        List<VideoInfo> playList = new ArrayList<>();
        for (int z = 0; z < videoList.size(); z++) {
            if ("video".equals(videoList.get(z).getVideoType())) {
                VideoInfo videoInfo = new VideoInfo();
                videoInfo.setPath(videoList.get(z).getVideoUrl());
                videoInfo.setDisplayName(videoList.get(z).getVideoName());
                videoInfo.setTitle(videoList.get(z).getVideoName());
                playList.add(videoInfo);
            }
        }
        // The start index is found by path; with duplicate paths the last match wins, and with no
        // match playback starts at 0.
        int playIndex = 0;
        for (int i = 0; i < playList.size(); i++) {
            if (mAdapter.getData().get(position).getVideoUrl().equals(playList.get(i).getPath())) {
                playIndex = i;
            }
        }

        // The tapped video is recorded in history before the version check, so it is logged even
        // when the player does not open.
        HistoryUtils.addHistory(context, mAdapter.getData().get(position).getVideoInfo());
        Intent intent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(context, Activity_Video.class);
        }
        // As in the list view, the player is started only on API 26 and above.
        if (intent == null) {
            return;
        }

        intent.putExtra("intent_type", "videoScan");
        // The playlist is passed through a static field rather than the intent, so the player must
        // read it before another list replaces it.
        Constant.videoInfolist = playList;
        intent.putExtra("file_path", mAdapter.getData().get(position).getVideoUrl());
        intent.putExtra("file_name", mAdapter.getData().get(position).getVideoName());

        intent.putExtra("position", playIndex);
        context.startActivity(intent);
    }

    /**
     * Maps the popup's choice to an action on the same row: 1 favorite, 2 encrypt, 3 rename, 4
     * delete; other codes do nothing.
     */
    private ClipVideoScanMorePw.Success listener(int position) {
        return new ClipVideoScanMorePw.Success() {
            @Override
            public void Success(int typeFlag) {
                switch (typeFlag) {
                    case 1:
                        toFavorite(position);
                        break;
                    case 3:
                        updateName(position);
                        break;
                    case 2:
                        encryptFlie(position);
                        break;

                    case 4:
                        deleteFile(position);
                        break;

                }

            }
        };

    }

    /**
     * Each branch runs only after the user confirms the dialog, and the row's flag follows what
     * the user chose.
     */
    private void toFavorite(int position) {
        SlideVideo slideVideo = mAdapter.getData().get(position);
        if (!slideVideo.isFavorite()) {
            new CustomCancelDialog(context, "del", "确认收藏视频吗? ", new CustomCancelDialog.Listener() {
                @Override
                public void callBack() {
                    slideVideo.setFavorite(true);
                    // On adding, the lookup is by display name only, so an existing row with the
                    // same name shows "already saved" and no new row is inserted.
                    Query<FavoriteVideo> favoriteQuery = favoriteVideoDao.queryBuilder().where(FavoriteVideoDao.Properties.DisplayName.eq(mAdapter.getData().get(position).getVideoName())).build();
                    if (favoriteQuery == null || favoriteQuery.list().size() == 0) {
                        FavoriteVideo favoriteVideo = new FavoriteVideo();
                        favoriteVideo.setType("video");
                        favoriteVideo.setTitle(slideVideo.getVideoName());
                        favoriteVideo.setPath(slideVideo.getVideoUrl());
                        favoriteVideo.setDisplayName(slideVideo.getVideoName());
                        favoriteVideoDao.insert(favoriteVideo);
                        Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "已收藏", Toast.LENGTH_SHORT).show();
                    }
                    mAdapter.notifyItemChanged(position);
                }
            }).show();
        } else {
            new CustomCancelDialog(context, "del", "确认取消收藏吗? ", new CustomCancelDialog.Listener() {
                @Override
                public void callBack() {
                    slideVideo.setFavorite(false);
                    // On removing, every favorite row whose title equals this name is deleted, not
                    // only the one for this path.
                    favoriteVideoDao.queryBuilder().where(FavoriteVideoDao.Properties.Title.eq(slideVideo.getVideoName())).buildDelete().executeDeleteWithoutDetachingEntities();
                    Toast.makeText(context, "已取消收藏", Toast.LENGTH_SHORT).show();
                    mAdapter.notifyItemChanged(position);
                }
            }).show();
        }
    }

    /**
     * Encryption needs a gesture password row: an existing row allows it at once, and a stored
     * file password is copied into a new row first with the fixed value "8".
     */
    private void encryptFlie(int position) {
        PublicSQLiteOpenHelper publicSQLiteOpenHelper = new PublicSQLiteOpenHelper(context);
        SQLiteDatabase db = publicSQLiteOpenHelper.getWritableDatabase();
        boolean isExist = publicSQLiteOpenHelper.queryGestureTableCount(db);
        if (isExist) {
            encryption(position);
        } else {
            String filePwd = WyFileUtil.getFilePwd(context);
            if (!TextUtils.isEmpty(filePwd)) {
                publicSQLiteOpenHelper.insertGestureInfo(db, filePwd, "8");
                encryption(position);
            } else {
                // With neither a row nor a stored password, the gesture setup screen opens and
                // this video is not encrypted in this call.
                Intent intent = new Intent(context, GestureEditActivity.class);
                intent.putExtra("type", "video_encryption");
                context.startActivity(intent);
            }
        }
        // The helper is closed here, after any confirm dialog has only been shown, so the dialog's
        // later action does not use this database handle.
        publicSQLiteOpenHelper.close();
    }

    /**
     * An empty name does nothing; otherwise file-manager permission is requested before the file
     * is touched.
     */
    private void updateName(int position) {
        new CustomCancelDialog(context, "input", "视频重命名: ", new CustomCancelDialog.Listener_Input() {
            @Override
            public void callBack(String new_name) {
                try {
                    if (!TextUtils.isEmpty(new_name)) {
                        PermissionManager.requestPermission(LConstant.getFileManagerPermission(), "重命名功能需要修改您的视频文件,请授权文件存储权限", new PermissionManager.PermissionCallBack() {
                            @Override
                            public void onGranted() {
                                String path = mAdapter.getData().get(position).getVideoUrl();
                                // The extension is taken from the last dot of the full path, so
                                // "/v/a.b.mp4" gives ".mp4" and the file becomes new_name +
                                // ".mp4". A path without a dot gives no extension.
                                String suffix = path.lastIndexOf(".") < 0 ? "" : path.substring(path.lastIndexOf("."));
                                // The new name keeps the old extension; the returned file path
                                // becomes the row's new url.
                                File renamedFile = WyFileUtil.rename(new File(path), new_name + suffix);
                                String absolutePath = renamedFile.getAbsolutePath();
                                // Tells the system about the renamed file so media scans can see
                                // it.
                                WyFileUtil.sendBroadcastFile(context, new File(absolutePath));
                                mAdapter.getData().get(position).setVideoUrl(absolutePath);
                                mAdapter.getData().get(position).setVideoName(new_name);
                                // The type is set back to "video" so the renamed row stays in the
                                // playlist built by to_video_play.
                                mAdapter.getData().get(position).setVideoType("video");
                                mAdapter.getData().get(position).getVideoInfo().setPath(absolutePath);
                                mAdapter.notifyItemChanged(position);
                                // The favorite rows move with the file, so the next scan still
                                // matches them by path and title.
                                for (FavoriteVideo favorite : favoriteVideoDao.queryBuilder().where(FavoriteVideoDao.Properties.Path.eq(path)).list()) {
                                    favorite.setPath(absolutePath);
                                    favorite.setTitle(new_name);
                                    favoriteVideoDao.update(favorite);
                                }
                            }

                            @Override
                            public void onDenied() {

                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).show();
    }

    /**
     * Deletes the file and then the row, only after confirmation; errors from either step are
     * logged and leave the grid as it was.
     */
    private void deleteFile(int position) {
        new CustomCancelDialog(context, "del", "确认删除视频? ", new CustomCancelDialog.Listener() {
            @Override
            public void callBack() {
                try {
                    WyFileUtil.deleteFolderFile(context, mAdapter.getData().get(position).getVideoUrl(), true);
                    // The size check only guards against an empty list; the position itself is not
                    // checked against the size.
                    if (mAdapter.getData().size() > 0) {
                        mAdapter.remove(position);
                        mAdapter.notifyItemRemoved(position);
                        // Positions after the removed row shift down by one, so they are rebound
                        // to keep menu callbacks aligned with their rows.
                        mAdapter.notifyItemRangeChanged(position, mAdapter.getData().size());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).show();

    }

    /**
     * Confirmed encryption moves the file into the app's "Video" folder and drops its row from the
     * grid.
     */
    private void encryption(int position) {
        new CustomCancelDialog(context, "del", "确认加密视频? ", new CustomCancelDialog.Listener() {
            @Override
            public void callBack() {
                try {
                    File file = new File(mAdapter.getData().get(position).getVideoUrl());
                    File appNamePath = new File(WyFileUtil.getAppNamePath(context, "Video"));
                    // The two flags are passed to moveData as given; the row is removed only if
                    // the move returns without throwing.
                    WyFileUtil.moveData(context, file, appNamePath, false, true);
                    mAdapter.remove(position);
                    mAdapter.notifyItemRemoved(position);
                    // As with delete, rows after the removed one are rebound so their positions
                    // match the data.
                    mAdapter.notifyItemRangeChanged(position, mAdapter.getData().size());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).show();
    }


}
