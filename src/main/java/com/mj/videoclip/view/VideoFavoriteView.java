/*
 * Shows the user's favorite videos as an expandable list inside a frame layout, reading saved
 * favorites from the FavoriteVideoDao and keeping only entries whose file still exists on disk.
 * Until storage permission is known to be held, a request panel is shown. Either setOthers or a
 * granted request then runs scanVideo, which fills sysVideoList and builds a fresh adapter through
 * initRecyclerView and initOnClick. Child clicks on a row dispatch to play, delete, rename,
 * encrypt or unfavorite actions, each confirmed by a CustomCancelDialog. Whenever an action leaves
 * the adapter empty, scanVideo runs again so the empty-state image replaces the list.
 */
package com.mj.videoclip.view;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.yl.vlibrary.utils.PermissionManager;
import com.yl.vlibrary.utils.VSPUtils;
import com.yl.vlibrary.view.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoFavoriteView extends FrameLayout {
    private Context context;
    /**
     * Favorites whose files passed the existence check in the latest scanVideo; it is handed to
     * the adapter and also read by to_video_play to build the player's list.
     */
    private List<VideoInfo> sysVideoList; //视频列表
    private ClipVideoScanAdapter videoAdapter;

    /**
     * Initialized with the field, so it is ready before any constructor calls initView.
     */
    private FavoriteVideoDao favoriteVideoDao= new MyApplication().getDaoSession().getFavoriteVideoDao();

    private LinearLayout llPb;
    private RecyclerView recyclerView;
    private ImageView ivNoFavorite;

    /**
     * Shown in the request panel when neither storage permission is granted; getFileMsg below
     * replaces it when one is.
     */
    String permissionMsg="当您使用“我的收藏”功能时，我们需要获取您的存储权限,用于扫描和展示您设备上的视频文件，同时需要视频权限，以便进行解码播放您选中的视频文件。";
    String getFileMsg="本功能需要获取您收藏的本地视频文件用于展示播放，是否立即获取本地视频文件。";
    // 当前展开的条目位置，10000 表示尚未展开任何条目
    int old_position = 10000;
    private LinearLayout llRequestPer;
    /**
     * Supplies padding and background only through the third constructor; the XML constructors
     * leave it null, so initView skips that styling.
     */
    private BooShelfAssemblyBean bean;

    public VideoFavoriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoFavoriteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The bean must be assigned before initView runs, because initView reads it for padding and
     * background.
     */
    public VideoFavoriteView(Context context,BooShelfAssemblyBean bean) {
        super(context);
        this.bean =bean;
        initView(context);
    }

    /**
     * Inflates the layout into this frame, caches the views used later and wires the request
     * button, which calls testRequestPermission whether or not permission is already held.
     */
    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.view_layout_video_favorite, this);
        recyclerView = findViewById(R.id.recycler_view);
        llPb=findViewById(R.id.ll_pb);
        llRequestPer=findViewById(R.id.ll_request_per);
        ivNoFavorite=findViewById(R.id.iv_no_favorite);
        LinearLayout ll_content=findViewById(R.id.ll_content);

        findViewById(R.id.tv_permission_req).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                testRequestPermission();
            }
        });
        if (bean!=null) {
            // Each padding value from the bean is converted with ScreenUtils.getPxWithPcScale
            // before it is applied to the content container.
            ll_content.setPadding(ScreenUtils.getPxWithPcScale(getContext(), bean.getPaddingLeft()),
                    ScreenUtils.getPxWithPcScale(getContext(), bean.getPaddingTop()),
                    ScreenUtils.getPxWithPcScale(getContext(), bean.getPaddingRight()),
                    ScreenUtils.getPxWithPcScale(getContext(), bean.getPaddingBottom()));
            if (!TextUtils.isEmpty(bean.getBackground())){
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // so the bean's background must be a valid color string.
                ll_content.setBackgroundColor(Color.parseColor(bean.getBackground()));
            }
        }
        // Only the panel text depends on permission here; the panel stays visible until setOthers
        // or a grant hides it.
        if (hasPermission()==true){
            ((TextView) findViewById(R.id.tv_permission_msg)).setText(getFileMsg);
            ((TextView) findViewById(R.id.tv_permission_req)).setText("获取视频");
        }else {
            ((TextView) findViewById(R.id.tv_permission_msg)).setText(permissionMsg);
            ((TextView) findViewById(R.id.tv_permission_req)).setText("申请权限");
        }
    }

    /**
     * Meant to be called from outside once the view is in place: with permission it hides the
     * request panel and loads favorites, and without it nothing changes and the panel waits for
     * the button.
     */
    public void setOthers() {

        if (hasPermission()){
            llRequestPer.setVisibility(GONE);
            scanVideo(context);
        }
    }

    /**
     * Either the write or the read storage permission is enough, checked against the current top
     * activity from LApp.
     */
    private boolean hasPermission() {
        return XXPermissions.isGranted(LApp.getActivityTop(), LConstant.getStoreWritePermission())
                || XXPermissions.isGranted(LApp.getActivityTop(),LConstant.getStoreReadPermission());
    }

    /**
     * Requests only the write storage permission. A grant loads the list straight away, while a
     * denial records false under the "vlibrary_permission_videofavorite" preference key and leaves
     * the panel showing.
     */
    private void testRequestPermission() {
        PermissionManager.requestPermission(LConstant.getStoreWritePermission(),"为了获取您收藏的视频列表我们需要您的存储权限,点击确定进行权限申请", new PermissionManager.PermissionCallBack() {
            @Override
            public void onGranted() {
                scanVideo(context);
            }

            @Override
            public void onDenied() {
                VSPUtils.saveBoolean(getContext(), "vlibrary_permission_videofavorite",false);
            }
        });
    }

    /**
     * 扫描视频
     *
     * @param context
     */
    private void scanVideo(Context context) {
        // Runs synchronously on the caller's thread, so the progress row is shown and hidden
        // within this one call.
        llRequestPer.setVisibility(GONE);
        llPb.setVisibility(VISIBLE);
        List<FavoriteVideo> queryAll = favoriteVideoDao.queryBuilder().list();
        sysVideoList = new ArrayList<>();
        // An empty favorites table shows the placeholder image at once; otherwise each entry is
        // checked below.
        if (favoriteVideoDao==null || queryAll==null || queryAll.size()<=0){
            recyclerView.setVisibility(GONE);
            ivNoFavorite.setVisibility(VISIBLE);
        }else {
            ivNoFavorite.setVisibility(GONE);
            recyclerView.setVisibility(VISIBLE);
            for (int i = 0; i <queryAll.size(); i++) {
                // Only paths that point to an existing regular file are copied into a VideoInfo. A
                // favorite whose file was moved or deleted is left out of the list, but its
                // database row stays.
                if (queryAll.get(i).getPath()!=null && new File(queryAll.get(i).getPath()).isFile() && new File(queryAll.get(i).getPath()).exists()) {
                    VideoInfo videoInfo = new VideoInfo();
                    FavoriteVideo favorite = queryAll.get(i);
                    videoInfo.setThumbPath(favorite.getThumbPath());
                    videoInfo.setPath(favorite.getPath());
                    videoInfo.setTitle(favorite.getTitle());
                    videoInfo.setDisplayName(favorite.getDisplayName());
                    videoInfo.setMimeType(favorite.getMimeType());
                    videoInfo.setDuration(favorite.getDuration());
                    videoInfo.setDate(favorite.getDate());
                    videoInfo.setSize(favorite.getSize());
                    sysVideoList.add(videoInfo);
                }
            }
        }
        llPb.setVisibility(GONE);
        // Covers favorites that exist but whose files do not: three rows with all files deleted
        // leave sysVideoList empty, so the placeholder is shown instead of the list.
        if (sysVideoList !=null && sysVideoList.size() > 0) {
            initRecyclerView();
        }else{
            recyclerView.setVisibility(GONE);
            ivNoFavorite.setVisibility(VISIBLE);
        }
    }


    /**
     * 初始化
     */
    private void initRecyclerView() {
        // A new adapter is built on every scan, which is why initOnClick must run again to attach
        // the listener to it. No row of the new list is expanded yet.
        videoAdapter = new ClipVideoScanAdapter(R.layout.item_video_scan_favorite);
        old_position = 10000;
        videoAdapter.setLoadMoreView(new CustomLoadMoreView());
        RecyclerViewHelper.initRecyclerViewV(context, recyclerView, videoAdapter);
        videoAdapter.setNewData(sysVideoList);
        // All favorites are loaded at once, so load-more is ended immediately and no further pages
        // are ever requested.
        videoAdapter.loadMoreEnd();
        initOnClick();
    }

    /**
     * 点击事件
     */
    private void initOnClick() {
        videoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {


                int id = view.getId();
                // The title, the more icon and the more container all toggle the row's action
                // panel, held in the item's onClick flag. The field tracks the last toggled row so
                // that opening one row can close the other.
                if (id == R.id.iv_more_h || id == R.id.tv_title || id == R.id.ll_more_h) {
                        if (!videoAdapter.getData().get(position).isOnClick()){//点击
                            // 10000 means no row has been toggled yet. For example, tapping row 2
                            // first expands it and tracks 2; tapping row 4 next expands 4,
                            // collapses 2, redraws both and tracks 4.
                            if (old_position==10000){
                                videoAdapter.getData().get(position).setOnClick(true);
                                videoAdapter.notifyItemChanged(position);
                                old_position=position;
                            }else {
                                if (old_position == position){

                                    videoAdapter.getData().get(position).setOnClick(true);
                                    videoAdapter.notifyItemChanged(position);

                                }else {
                                    videoAdapter.getData().get(position).setOnClick(true);
                                    videoAdapter.getData().get(old_position).setOnClick(false);
                                    videoAdapter.notifyItemChanged(old_position);
                                    videoAdapter.notifyItemChanged(position);

                                    old_position=position;
                                }
                            }
                        }else {//收起
                            // With nothing tracked, or with the tapped row already tracked, the
                            // row is simply collapsed and redrawn.
                            if (old_position==10000){
                                videoAdapter.getData().get(position).setOnClick(false);
                                videoAdapter.notifyItemChanged(position);
                                old_position=position;
                            }else {
                                if (old_position == position){

                                    videoAdapter.getData().get(position).setOnClick(false);
                                    videoAdapter.notifyItemChanged(position);
                                }else {
                                    videoAdapter.getData().get(position).setOnClick(false);
                                    videoAdapter.getData().get(old_position).setOnClick(true);
                                    videoAdapter.notifyItemChanged(old_position);
                                    videoAdapter.notifyItemChanged(position);
                                    old_position=position;
                                }
                            }
                        }
                } else if (id == R.id.rl_video) {
                        to_video_play(position, videoAdapter);
                } else if (id == R.id.ll_del) {
                        deleteFile(adapter, position, videoAdapter);
                } else if (id == R.id.ll_update_name) {
                        updateName(position, videoAdapter);
                } else if (id == R.id.ll_encrypt) {
                        encryptFlie(adapter, position, videoAdapter);
                } else if (id == R.id.ll_favorite) {
                        toFavorite(adapter, position, videoAdapter);
                }
            }
        });
    }

    /**
     * 取消视频收藏
     *
     * @param adapter
     * @param position
     * @param mAdapter
     */
    private void toFavorite(BaseQuickAdapter adapter, final int position, final ClipVideoScanAdapter mAdapter) {
        // Nothing changes until the user confirms. The delete matches on display name, so every
        // favorite row that shares that name is removed at once.
        new CustomCancelDialog(context, "del", "确认取消收藏? ", new CustomCancelDialog.Listener() {
            @Override
            public void callBack() {
                try {
                    favoriteVideoDao.queryBuilder().where(FavoriteVideoDao.Properties.DisplayName.eq( mAdapter.getData().get(position).getDisplayName())).buildDelete().executeDeleteWithoutDetachingEntities();

                    // After removal the adapter list has shrunk, so rows are rebound from position
                    // on with the remaining size as count. For example, removing position 1 of 5
                    // rows calls the range change with (1, 4), so later clicks see correct
                    // positions.
                    mAdapter.remove(position);
                    old_position = 10000;
                    mAdapter.notifyItemRemoved(position);
                    mAdapter.notifyItemRangeChanged(position, adapter.getData().size());
                    // When the last row goes, scanVideo reloads from the database, which no longer
                    // holds the row, so the empty image appears.
                    if (mAdapter.getData().size()==0){
                        scanVideo(context);
                    }
                } catch (Exception e) {
                    // Failures are only printed, and the list keeps whatever state it had reached.
                    e.printStackTrace();
                }
            }
        }).show();
    }

    /**
     * 视频点击播放
     *
     * @param position
     * @param mAdapter
     */
    private void to_video_play(int position, ClipVideoScanAdapter mAdapter) {
        // The player gets its own list rebuilt from sysVideoList, holding only path, display name
        // and title, and again skipping paths that no longer exist.
        List<VideoInfo> playList = new ArrayList<>();
        int file_p=0;
        for (int i = 0; i < sysVideoList.size(); i++) {
            if (sysVideoList.get(i).getPath()!=null && new File(sysVideoList.get(i).getPath()).exists()) {
                VideoInfo video = new VideoInfo();
                video.setPath(sysVideoList.get(i).getPath());
                video.setDisplayName(sysVideoList.get(i).getDisplayName());
                video.setTitle(sysVideoList.get(i).getTitle());
                playList.add(video);
            }
        }
        // Finds the tapped video's index in the rebuilt list by path; if no path matches, file_p
        // stays 0. For example, with sysVideoList [a, b, c] where b's file is gone, tapping c
        // gives the list [a, c] and position 1.
        for (int i=0;i<playList.size();i++){
            if (mAdapter.getData().get(position).getPath().equals(playList.get(i).getPath())){
                file_p=i;
                break;
            }
        }
        Intent intent = new Intent(context, Activity_Video.class);
        intent.putExtra("intent_type", "videoScan");
        intent.putExtra("file_path", mAdapter.getData().get(position).getPath());
        intent.putExtra("file_name", mAdapter.getData().get(position).getDisplayName());
        // The list travels through the static Constant.videoInfolist rather than the intent, and
        // the "position" extra indexes into it, so both must be set before startActivity.
        Constant.videoInfolist=playList;
        intent.putExtra("position",file_p);
        context.startActivity(intent);
    }

    /**
     * 视频删除
     *
     * @param adapter
     * @param position
     * @param mAdapter
     */
    private void deleteFile(BaseQuickAdapter adapter, final int position, final ClipVideoScanAdapter mAdapter) {

        new CustomCancelDialog(context, "确认删除视频? ", new CustomCancelDialog.Listener() {
            @Override
            public void callBack() {
                try {
                    // The file itself is deleted through WyFileUtil before the row is removed; the
                    // favorite database row is not touched here.
                    WyFileUtil.deleteFolderFile(context, mAdapter.getData().get(position).getPath(),true);
                    mAdapter.remove(position);
                    old_position = 10000;
                    mAdapter.notifyItemRemoved(position);
                    mAdapter.notifyItemRangeChanged(position, adapter.getData().size());
                    if (mAdapter.getData().size()==0){
                        scanVideo(context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).show();
    }

    /**
     * 文件加密
     *
     * @param adapter
     * @param position
     * @param mAdapter
     */
    private void encryptFlie(BaseQuickAdapter adapter, final int position, ClipVideoScanAdapter mAdapter) {
        // Encryption needs a gesture record; if the gesture table has one, the confirmation dialog
        // follows directly.
        PublicSQLiteOpenHelper helper = new PublicSQLiteOpenHelper(context);
        SQLiteDatabase db_my = helper.getWritableDatabase();
        if (helper.queryGestureTableCount(db_my)) {
            encryption(mAdapter, position, adapter);
        } else {
            // With no gesture row but a stored file password, that password is inserted into the
            // gesture table first, so later calls take the first branch.
            if (!TextUtils.isEmpty(WyFileUtil.getFilePwd(context))) {
                helper.insertGestureInfo(db_my, WyFileUtil.getFilePwd(context), "8");
                encryption(mAdapter, position, adapter);
            } else {
                // With neither, the gesture editor opens with type "video_encryption", and this
                // tap encrypts nothing.
                Intent intent = new Intent(context, GestureEditActivity.class);
                intent.putExtra("type", "video_encryption");
                context.startActivity(intent);
            }
        }
        helper.close();
    }

    private void encryption(final ClipVideoScanAdapter mAdapter, final int position, final BaseQuickAdapter adapter) {
        new CustomCancelDialog(context, "del", "确认加密视频? ", new CustomCancelDialog.Listener() {
            @Override
            public void callBack() {
                try {

                    // The video is handed to WyFileUtil.moveData with the app's "Video" folder
                    // from getAppNamePath as the target, and the row is then dropped from the
                    // list.
                    WyFileUtil.moveData(context, new File(mAdapter.getData().get(position).getPath()),new File(WyFileUtil.getAppNamePath(context,"Video")),false,true);
                    mAdapter.remove(position);
                    old_position = 10000;
                    mAdapter.notifyItemRemoved(position);
                    mAdapter.notifyItemRangeChanged(position, adapter.getData().size());
                    if (mAdapter.getData().size()==0){
                        scanVideo(context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).show();
    }

    /**
     * Empty: this view does not handle results from the activities it starts.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * 视频重命名
     *
     * @param position
     * @param mAdapter
     */
    private void updateName(final int position, final ClipVideoScanAdapter mAdapter) {
        new CustomCancelDialog(context, "input", "视频重命名: ", new CustomCancelDialog.Listener_Input() {
            @Override
            public void callBack(String text) {
                try {

                    // An empty input does nothing. A non-empty name also needs the file-manager
                    // permission, and the rename happens only in the grant callback.
                    if (!TextUtils.isEmpty(text)) {
                        PermissionManager.requestPermission(LConstant.getFileManagerPermission(),"重命名功能需要重命名外部文件,请授权文件管理权限", new PermissionManager.PermissionCallBack() {
                            @Override
                            public void onGranted() {
                                String old_name = mAdapter.getData().get(position).getDisplayName();
                                String old_path = mAdapter.getData().get(position).getPath();
                                // The extension is kept from the old path: renaming "/m/clip.mp4"
                                // with the text "trip" gives new_name "trip.mp4". A path without a
                                // dot gives no extension.
                                String endStr_Type = old_path.lastIndexOf(".") < 0 ? "" : old_path.substring(old_path.lastIndexOf("."));
                                String new_name = text + endStr_Type;

                                WyFileUtil.rename(new File(old_path), new_name);
                                // The new path swaps the old display name inside the old path, so
                                // "/m/clip.mp4" becomes "/m/trip.mp4" when the display name was
                                // "clip.mp4".
                                String current_path = old_path.replace(old_name, new_name);

                                // A fresh VideoInfo with the new name and path replaces the item
                                // in place, carrying over thumbnail, MIME type, duration, date and
                                // size.
                                VideoInfo videoInfo = new VideoInfo();
                                videoInfo.setDisplayName(new_name);
                                videoInfo.setThumbPath(mAdapter.getData().get(position).getThumbPath());
                                videoInfo.setPath(current_path);
                                videoInfo.setMimeType(mAdapter.getData().get(position).getMimeType());
                                videoInfo.setDuration(mAdapter.getData().get(position).getDuration());
                                videoInfo.setDate(mAdapter.getData().get(position).getDate());
                                videoInfo.setSize(mAdapter.getData().get(position).getSize());
                                mAdapter.setData(position, videoInfo);
                                mAdapter.notifyItemChanged(position);
                                // The favorite rows move with the file, so the next scan still
                                // finds it.
                                for (FavoriteVideo favorite : favoriteVideoDao.queryBuilder().where(FavoriteVideoDao.Properties.DisplayName.eq(old_name)).list()) {
                                    favorite.setDisplayName(new_name);
                                    favorite.setPath(current_path);
                                    favoriteVideoDao.update(favorite);
                                }

                                WyFileUtil.sendBroadcastFile(context, new File(current_path));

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
}
