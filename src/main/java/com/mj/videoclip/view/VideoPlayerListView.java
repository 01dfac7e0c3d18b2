/*
 * A FrameLayout that lists the device's local videos and offers per-row actions on them: play,
 * delete, rename, move into an encrypted folder, and favorite. Until storage permission is granted
 * it shows a request panel; once permission exists, setOthers or the permission callback starts
 * scanVideo. scanVideo queries MediaStore on a worker thread, keeps only real files over 1 MiB,
 * and returns to the UI thread to build the adapter. Row clicks are sent from initOnClick to one
 * handler per action, each working on the shared adapter data by position.
 */
package com.mj.videoclip.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.permissions.XXPermissions;
import com.mj.videoclip.R;
import com.mj.videoclip.app.Constant;
import com.mj.videoclip.app.MyApplication;
import com.mj.videoclip.db.FavoriteVideoDao;
import com.mj.videoclip.encrypt.activity.GestureEditActivity;
import com.mj.videoclip.encrypt.util.PublicSQLiteOpenHelper;
import com.mj.videoclip.main.activity.favorite.bean.FavoriteVideo;
import com.mj.videoclip.utils.CustomLoadMoreView;
import com.mj.videoclip.utils.RecyclerViewHelper;
import com.mj.videoclip.utils.WyFileUtil;
import com.mj.videoclip.video.activity.Activity_Video;
import com.mj.videoclip.video.adapter.ClipVideoScanAdapter;
import com.mj.videoclip.video.bean.VideoInfo;
import com.yl.vlibrary.ad.bean.moduleassembly.BooShelfAssemblyBean;
import com.yl.vlibrary.ad.view.CustomCancelDialog;
import com.yl.vlibrary.app.LApp;
import com.yl.vlibrary.app.LConstant;
import com.yl.vlibrary.utils.LogK;
import com.yl.vlibrary.utils.PermissionManager;
import com.yl.vlibrary.utils.VSPUtils;
import com.yl.vlibrary.view.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.query.Query;

public class VideoPlayerListView extends FrameLayout {

    private Context context;
    private RecyclerView recyclerView;
    private LinearLayout llPb;
    private TextView tvPermissionMsg;
    private LinearLayout llRequestPer;
    private List<VideoInfo> sysVideoList;
    /**
     * Favorites are matched by display name only, both when the scan sets the favorite flag and
     * when toFavorite inserts or deletes rows.
     */
    private FavoriteVideoDao favoriteVideoDao = new MyApplication().getDaoSession().getFavoriteVideoDao();
    private ClipVideoScanAdapter videoAdapter;

    /**
     * initView shows one of these two prompts, depending on whether storage permission is already
     * held.
     */
    String permissionMsg = "当您使用“本地视频”功能时，我们需要获取您的存储权限,用于扫描和展示您设备上的视频文件，同时需要视频权限，以便进行解码播放您选中的视频文件。";
    String getFileMsg = "本功能需要获取您的本地视频文件用于展示播放，是否立即获取本地视频文件。";

    public VideoPlayerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoPlayerListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Set only by the bean constructor; the XML constructors leave it null, so initView then skips
     * the padding and background styling.
     */
    private BooShelfAssemblyBean bean;

    /**
     * bean is assigned before initView runs because initView reads it for padding and background.
     */
    public VideoPlayerListView(Context context, BooShelfAssemblyBean bean) {
        super(context);
        this.bean = bean;
        initView(context);
    }

    /**
     * Inflates the layout into this view, wires the request button, applies optional styling from
     * bean, and picks the prompt text. It never scans; scanning starts from setOthers or a granted
     * permission.
     */
    private void initView(Context mContext) {
        context = mContext;
        View view = View.inflate(mContext, R.layout.view_layout_video_list, this);
        recyclerView = view.findViewById(R.id.recycler_view);
        llPb = view.findViewById(R.id.ll_pb);
        tvPermissionMsg = view.findViewById(R.id.tv_permission_msg);
        llRequestPer = view.findViewById(R.id.ll_request_per);
        LinearLayout llContent = view.findViewById(R.id.ll_content);
        view.findViewById(R.id.tv_permission_req).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                testRequestPermission();
            }
        });
        tvPermissionMsg.setText("为了获取您本地可播放的视频文件进行列表展示，我们需要您的读取视频权限,点击下方权限申请按钮进行权限申请");
        if (bean != null) {
            // Each padding value from bean is converted with ScreenUtils.getPxWithPcScale before
            // being applied to the content container.
            llContent.setPadding(ScreenUtils.getPxWithPcScale(this.getContext(), bean.getPaddingLeft()), ScreenUtils.getPxWithPcScale(this.getContext(), bean.getPaddingTop()),
                    ScreenUtils.getPxWithPcScale(this.getContext(), bean.getPaddingRight()), ScreenUtils.getPxWithPcScale(this.getContext(), bean.getPaddingBottom()));
            // Color.parseColor throws on text it cannot parse, so bean's background must be a
            // valid color string when non-empty.
            if (!TextUtils.isEmpty(bean.getBackground())) {
                llContent.setBackgroundColor(Color.parseColor(bean.getBackground()));
            }
        }

        // With permission already held, the button changes from requesting permission to starting
        // a scan, and its label and prompt change to match.
        if (hasPermission()) {
            ((TextView) findViewById(R.id.tv_permission_msg)).setText(getFileMsg);
            ((TextView) findViewById(R.id.tv_permission_req)).setText("获取视频");
        } else {
            ((TextView) findViewById(R.id.tv_permission_msg)).setText(permissionMsg);
            ((TextView) findViewById(R.id.tv_permission_req)).setText("申请权限");
        }
    }

    /**
     * Starts a scan only when permission is held and no videos are loaded. A scan that found
     * nothing leaves an empty list, so a later call scans again, while a call after a successful
     * scan does nothing.
     */
    public void setOthers() {

        if (hasPermission()) {
            if (sysVideoList == null || sysVideoList.size() == 0) {
                llRequestPer.setVisibility(GONE);
                scanVideo(context);
            }
        }
    }

    /**
     * Either the write or the read storage permission is enough, and both are checked against the
     * activity currently on top.
     */
    private boolean hasPermission() {
        return XXPermissions.isGranted(LApp.getActivityTop(), LConstant.getStoreWritePermission()) || XXPermissions.isGranted(LApp.getActivityTop(), LConstant.getStoreReadPermission());
    }

    private void testRequestPermission() {
        // Stores false under this key just before the request.
        VSPUtils.saveBoolean(getContext(), "vlibrary_permission_videoplayer", false);
        PermissionManager.requestPermission(LConstant.getStoreWritePermission(), "为了获取您本地可播放的视频文件进行列表展示，我们需要您的文件存储权限,点击确定进行权限申请", new PermissionManager.PermissionCallBack() {
            @Override
            public void onGranted() {
                LogK.e("视频列表回调成功");
                // The denied branch only logs, so the request panel stays visible and the user can
                // press the button again.
                scanVideo(context);
            }

            @Override
            public void onDenied() {
                LogK.e("视频列表回调失败");
            }
        });
    }

    /**
     * The context must be an Activity: it is cast here on the calling thread and used for both
     * MediaStore queries and runOnUiThread.
     */
    private void scanVideo(Context context) {
        // The request panel is hidden and the progress view shown before the worker starts; the
        // UI-thread step at the end hides the progress view.
        llRequestPer.setVisibility(GONE);
        llPb.setVisibility(VISIBLE);
        Activity mActivity = (Activity) context;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The list is replaced at the start of every scan, so setOthers sees an empty
                    // list, not null, once any scan has begun.
                    sysVideoList = new ArrayList<>();
                    String[] thumbColumns = new String[]{MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID};
                    String[] mediaColumns = new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.SIZE};
                    Cursor cursor = mActivity.managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            mediaColumns,
                            null,
                            null,
                            null);

                    if (cursor == null) {
                        Toast.makeText(context, "没有找到可播放视频文件", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (cursor.moveToFirst()) {
                        do {
                            VideoInfo video = new VideoInfo();
                            int id = cursor.getInt(cursor
                                    .getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                            // One extra query per video looks up its thumbnail by VIDEO_ID; if no
                            // row comes back, the thumb path stays unset. The cursor is closed at
                            // once, so a scan keeps no cursor per video open.
                            Cursor thumbCursor = mActivity.getContentResolver().query(
                                    MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns,
                                    MediaStore.Video.Thumbnails.VIDEO_ID + "=" + id, null, null);
                            if (thumbCursor.moveToFirst()) {
                                video.setThumbPath(thumbCursor.getString(thumbCursor
                                        .getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA)));
                            }
                            thumbCursor.close();
                            video.setPath(cursor.getString(cursor
                                    .getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                            video.setTitle(cursor.getString(cursor
                                    .getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)));
                            video.setDisplayName(cursor.getString(cursor
                                    .getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));
                            video.setMimeType(cursor.getString(cursor
                                    .getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE)));
                            video.setDuration(cursor.getString(cursor
                                    .getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
                            video.setDate(cursor.getString(cursor
                                    .getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED)));
                            video.setSize(cursor.getString(cursor
                                    .getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));
                            // Every scanned entry is marked "not_ad", and to_video_play builds its
                            // playlist only from entries with this type.
                            video.setType("not_ad");
                            video.setFavorite(false);

                            // One database query per video: the entry counts as a favorite if any
                            // FavoriteVideo row has the same display name.
                            List<FavoriteVideo> favoriteList = favoriteVideoDao.queryBuilder().where(FavoriteVideoDao.Properties.DisplayName.eq(video.getDisplayName())).list();
                            if (favoriteList != null && favoriteList.size() > 0) {
                                video.setFavorite(true);
                            }

                            // Only paths that exist, are regular files, and are larger than 1024 *
                            // 1024 = 1,048,576 bytes are kept. A 900 KB clip is dropped; a 2 MB
                            // clip is kept.
                            if (video.getPath() != null &&
                                    new File(video.getPath()).exists() &&
                                    new File(video.getPath()).isFile() &&
                                    new File(video.getPath()).length() > 1024 * 1024L) {
                                sysVideoList.add(video);
                            }
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    // Any exception ends the loop, but the UI-thread step below still runs with
                    // whatever entries were added so far.
                    e.printStackTrace();
                }
                // The UI update is posted after the try block, so on both success and exception
                // the progress view is hidden on the main thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (sysVideoList != null && sysVideoList.size() > 0) {
                            // The list is shown in the reverse of the cursor's order, and the
                            // adapter is built only when at least one video survived the filters.
                            Collections.reverse(sysVideoList);
                            initRecyclerView();
                        }
                        llPb.setVisibility(GONE);
                    }
                });
            }
        }).start();
    }

    /**
     * Builds the adapter around sysVideoList. Paging and a load-more view are enabled, but
     * loadMoreEnd is called right after the data is set, because the whole list is loaded at once.
     */
    private void initRecyclerView() {
        try {
            videoAdapter = new ClipVideoScanAdapter(R.layout.item_video_scan);
            videoAdapter.setShouldPaging(true);
            videoAdapter.setLoadMoreView(new CustomLoadMoreView());
            RecyclerViewHelper.initRecyclerViewV(context, recyclerView, videoAdapter);
            videoAdapter.setNewData(sysVideoList);
            videoAdapter.loadMoreEnd();
            // Click handlers are attached only after the adapter has its data, because every
            // handler reads adapter data by position.
            initOnClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 10000 is a sentinel for "no row toggled yet"; after that, it holds the last row whose more
     * panel was toggled.
     */
    int old_position = 10000;//之前的position
    /**
     * Keeps at most one row's more panel open. With nothing toggled, a tap on row 2 opens it and
     * sets old_position to 2. A tap on row 5 then opens 5, closes 2, and sets old_position to 5.
     * Another tap on 5 sees it open with old_position equal to 5 and closes it.
     */
    private void initOnClick() {
        videoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_title:
                    case R.id.iv_more_h:
                    case R.id.ll_more_h:
                        //控制显示更多功能
                        //点击的这个位置，执行显示逻辑
                        if (!videoAdapter.getData().get(position).isOnClick()) {
                            //之前未点击过文件更多,同时需要对新点击的更多item进行显示
                            if (old_position == 10000) {
                                videoAdapter.getData().get(position).setOnClick(true);
                                videoAdapter.notifyItemChanged(position);
                                old_position = position;
                            } else if (old_position == position) {
                                //同一位置，显示该位置的更多
                                videoAdapter.getData().get(position).setOnClick(true);
                                videoAdapter.notifyItemChanged(position);
                            } else {
                                //显示新位置的更多，隐藏之前old_position的更多
                                videoAdapter.getData().get(position).setOnClick(true);
                                // Both the previous and the new row must be redrawn, because each
                                // row's panel visibility comes from its own isOnClick flag.
                                videoAdapter.getData().get(old_position).setOnClick(false);
                                videoAdapter.notifyItemChanged(old_position);
                                videoAdapter.notifyItemChanged(position);
                                old_position = position;
                            }
                        } else {
                            //当前item的更多已显示
                            if (old_position == 10000) {
                                //关闭当前item的更多
                                videoAdapter.getData().get(position).setOnClick(false);
                                videoAdapter.notifyItemChanged(position);
                                // Even when closing, the sentinel is replaced, so later taps use
                                // the same-position and other-position branches.
                                old_position = position;//需要对点击过item的position值进行记录
                            } else if (old_position == position) {
                                //同一位置，需要对已经显示的更多进行隐藏
                                videoAdapter.getData().get(position).setOnClick(false);
                                videoAdapter.notifyItemChanged(position);
                            } else {
                                //隐藏当前位置的更多，显示之前old_position的更多
                                videoAdapter.getData().get(position).setOnClick(false);
                                videoAdapter.getData().get(old_position).setOnClick(true);
                                videoAdapter.notifyItemChanged(old_position);
                                videoAdapter.notifyItemChanged(position);
                                old_position = position;
                            }
                        }
                        break;
                    // The remaining ids belong to views inside a row and each hands the row
                    // position to its own handler; all of them change files or the database only
                    // after a confirmation dialog, except playback.
                    case R.id.rl_video:
                        to_video_play(position, videoAdapter);
                        break;
                    case R.id.ll_del:
                        deleteFile(adapter, position, videoAdapter);
                        break;
                    case R.id.ll_update_name:
                        updateName(position, videoAdapter);
                        break;
                    case R.id.ll_encrypt:
                        encryptFlie(adapter, position, videoAdapter);
                        break;
                    case R.id.ll_favorite:
                        toFavorite(videoAdapter.getData().get(position), position, videoAdapter);
                        break;
                }
            }
        });
    }


    /**
     * A confirmation dialog is shown for both directions. The in-memory flag changes only after
     * the user confirms, and the row is redrawn so it shows the new state.
     */
    private void toFavorite(VideoInfo videoInfo, int position, ClipVideoScanAdapter mAdapter) {
        if (!videoInfo.isFavorite()) {
            //收藏
            new CustomCancelDialog(context, "del", "确认收藏视频吗? ", new CustomCancelDialog.Listener() {
                @Override
                public void callBack() {
                    videoInfo.setFavorite(true);
                    Query favoriteQuery = favoriteVideoDao.queryBuilder().where(FavoriteVideoDao.Properties.DisplayName.eq(mAdapter.getData().get(position).getDisplayName())).build();
                    // Insert only when no row with this display name exists, so favoriting twice
                    // never adds a duplicate; the second attempt just shows "已收藏".
                    if (favoriteQuery == null || favoriteQuery.list().size() == 0) {
                        FavoriteVideo favoriteVideo = new FavoriteVideo();
                        favoriteVideo.setType("video");
                        favoriteVideo.setTitle(videoInfo.getTitle());
                        favoriteVideo.setThumbPath(videoInfo.getThumbPath());
                        favoriteVideo.setPath(videoInfo.getPath());
                        favoriteVideo.setDisplayName(videoInfo.getDisplayName());
                        favoriteVideo.setMimeType(videoInfo.getMimeType());
                        favoriteVideo.setDuration(videoInfo.getDuration());
                        favoriteVideo.setDate(videoInfo.getDate());
                        favoriteVideo.setSize(videoInfo.getSize());
                        favoriteVideoDao.insert(favoriteVideo);
                        Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "已收藏", Toast.LENGTH_SHORT).show();
                    }
                    mAdapter.notifyItemChanged(position);
                }
            }).show();

        } else {
            //取消收藏
            new CustomCancelDialog(context, "del", "确认取消收藏吗? ", new CustomCancelDialog.Listener() {
                @Override
                public void callBack() {
                    // The bulk delete removes every favorite row with this display name, and it
                    // does so without detaching entities the DAO may have cached.
                    videoInfo.setFavorite(false);
                    // 删除收藏
                    favoriteVideoDao.queryBuilder()
                            .where(FavoriteVideoDao.Properties.DisplayName.eq(videoInfo.getDisplayName()))
                            .buildDelete()
                            .executeDeleteWithoutDetachingEntities();
                    Toast.makeText(context, "已取消收藏", Toast.LENGTH_SHORT).show();
                    mAdapter.notifyItemChanged(position);
                }
            }).show();
        }
    }

    /**
     * Builds the playlist Activity_Video plays through and finds the tapped row's index in it.
     */
    private void to_video_play(final int position, ClipVideoScanAdapter adapter) {
        List<VideoInfo> list = new ArrayList<>();
        int newPostion = 0;
        // Each playlist entry is a fresh copy carrying only path, display name, and title, taken
        // from entries whose type is "not_ad".
        for (int i = 0; i < sysVideoList.size(); i++) {
            if ("not_ad".equals(sysVideoList.get(i).getType())) {
                VideoInfo info = new VideoInfo();
                info.setPath(sysVideoList.get(i).getPath());
                info.setDisplayName(sysVideoList.get(i).getDisplayName());
                info.setTitle(sysVideoList.get(i).getTitle());
                list.add(info);
            }
        }

        // The tapped row is found in the playlist by exact path; with no match the start index
        // stays 0.
        for (int i = 0; i < list.size(); i++) {
            if (adapter.getData().get(position).getPath().equals(list.get(i).getPath())) {
                newPostion = i;
                break;
            }
        }
        // The player is started only on API 26 and above; on older versions a tap on a row does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(context, Activity_Video.class);
            intent.putExtra("intent_type", "videoScan");
            intent.putExtra("file_path", adapter.getData().get(position).getPath());
            intent.putExtra("file_name", adapter.getData().get(position).getDisplayName());
            // The playlist is handed over through the static Constant.videoInfolist rather than
            // the intent, so it must be set before startActivity.
            Constant.videoInfolist = list;
            intent.putExtra("position", newPostion);
            context.startActivity(intent);
        }
    }


    /**
     * After confirmation, the file at the row's path is deleted first, then the row is removed.
     * The range notify rebinds the rows after it, so their positions match the shortened list.
     */
    private void deleteFile(BaseQuickAdapter adapter, final int position, ClipVideoScanAdapter mAdapter) {
        new CustomCancelDialog(context, "del", "确认删除视频? ", new CustomCancelDialog.Listener() {
            @Override
            public void callBack() {
                try {
                    WyFileUtil.deleteFolderFile(context, mAdapter.getData().get(position).getPath(), true);
                    // The row is removed only while the adapter still has data; an exception from
                    // the delete skips the removal and is only printed.
                    if (adapter.getData().size() > 0) {
                        mAdapter.remove(position);
                        old_position = 10000;
                        mAdapter.notifyItemRemoved(position);
                        mAdapter.notifyItemRangeChanged(position, adapter.getData().size());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).show();
    }

    /**
     * Encryption needs a gesture lock. With gesture records present it goes straight to the
     * confirm dialog. Otherwise a stored file password is saved into the gesture table and used,
     * and if there is none the gesture setup screen opens without encrypting anything.
     */
    private void encryptFlie(BaseQuickAdapter adapter, int position, ClipVideoScanAdapter mAdapter) {
        PublicSQLiteOpenHelper publicSQLiteOpenHelper = new PublicSQLiteOpenHelper(context);
        SQLiteDatabase db = publicSQLiteOpenHelper.getWritableDatabase();
        if (publicSQLiteOpenHelper.queryGestureTableCount(db)) {
            encryption(mAdapter, position, adapter);
        } else {
            if (!TextUtils.isEmpty(WyFileUtil.getFilePwd(context))) {
                // The password from WyFileUtil.getFilePwd is written into the gesture table with
                // "8", after which the gesture check above passes on the next call.
                publicSQLiteOpenHelper.insertGestureInfo(db, WyFileUtil.getFilePwd(context), "8");
                encryption(mAdapter, position, adapter);
            } else {
                Intent intent = new Intent(context, GestureEditActivity.class);
                // This call does not resume encryption after setup; the user has to tap encrypt
                // again.
                intent.putExtra("type", "video_encryption");
                context.startActivity(intent);
            }
        }
        publicSQLiteOpenHelper.close();
    }

    /**
     * After confirmation, the file is moved into the app's "Video" directory and the row is
     * removed, so it leaves this list. A failed move is printed and the row stays.
     */
    private void encryption(ClipVideoScanAdapter mAdapter, final int position, BaseQuickAdapter adapter) {
        new CustomCancelDialog(context, "del", "确认加密视频? ", new CustomCancelDialog.Listener() {
            @Override
            public void callBack() {
                try {
                    WyFileUtil.moveData(context, new File(mAdapter.getData().get(position).getPath()), new File(WyFileUtil.getAppNamePath(context, "Video")), false, true);
                    mAdapter.remove(position);
                    old_position = 10000;
                    mAdapter.notifyItemRemoved(position);
                    mAdapter.notifyItemRangeChanged(position, adapter.getData().size());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).show();
    }

    private void updateName(final int position, ClipVideoScanAdapter mAdapter) {
        // An empty name closes the dialog with no effect; any other name leads to a file-manager
        // permission request, and the rename happens only when that is granted.
        new CustomCancelDialog(context, "input", "视频重命名: ", new CustomCancelDialog.Listener_Input() {
            @Override
            public void callBack(final String name) {
                try {
                    if (!TextUtils.isEmpty(name)) {
                        //文件管理相关权限尝试调用
                        PermissionManager.requestPermission(LConstant.getFileManagerPermission(), "重命名功能需要重命名外部文件,请授权文件管理权限", new PermissionManager.PermissionCallBack() {
                            @Override
                            public void onGranted() {
                                String oldName = mAdapter.getData().get(position).getDisplayName();
                                String oldPath = mAdapter.getData().get(position).getPath();
                                // The extension is taken from the last '.' in the path and
                                // appended to the typed name. With path /sdcard/DCIM/a.mp4,
                                // display name a.mp4 and input b, newName is b.mp4. A path
                                // without a '.' gives no extension.
                                String suffix = oldPath.lastIndexOf(".") < 0 ? "" : oldPath.substring(oldPath.lastIndexOf("."));
                                String newName = name + suffix;
                                WyFileUtil.rename(new File(oldPath), newName);
                                // The new path is built by text replacement of the old display
                                // name, giving /sdcard/DCIM/b.mp4 in the example above.
                                String newPath = oldPath.replace(oldName, newName);
                                // A new VideoInfo replaces the row. It copies thumbnail, MIME
                                // type, duration, date, size, type and favorite flag, so the row
                                // stays in the playlist; the title is not set on it.
                                VideoInfo videoInfo = new VideoInfo();
                                videoInfo.setDisplayName(newName);
                                videoInfo.setType(mAdapter.getData().get(position).getType());
                                videoInfo.setFavorite(mAdapter.getData().get(position).isFavorite());
                                videoInfo.setThumbPath(mAdapter.getData().get(position).getThumbPath());
                                videoInfo.setPath(newPath);
                                videoInfo.setMimeType(mAdapter.getData().get(position).getMimeType());
                                videoInfo.setDuration(mAdapter.getData().get(position).getDuration());
                                videoInfo.setDate(mAdapter.getData().get(position).getDate());
                                videoInfo.setSize(mAdapter.getData().get(position).getSize());
                                mAdapter.setData(position, videoInfo);
                                mAdapter.notifyItemChanged(position);
                                // Favorite rows follow the file, so it stays a favorite.
                                for (FavoriteVideo favorite : favoriteVideoDao.queryBuilder().where(FavoriteVideoDao.Properties.DisplayName.eq(oldName)).list()) {
                                    favorite.setDisplayName(newName);
                                    favorite.setPath(newPath);
                                    favoriteVideoDao.update(favorite);
                                }
                                // The renamed file is passed to WyFileUtil.sendBroadcastFile once
                                // the row has been updated.
                                WyFileUtil.sendBroadcastFile(context, new File(newPath));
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
     * Takes no action on results; the list is refreshed only through setOthers or the permission
     * callback.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }
}
