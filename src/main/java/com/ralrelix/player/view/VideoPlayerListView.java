/*
 * A frame layout that lists local videos backed by the video table. It first shows a prompt that
 * either asks for storage permission or offers to load the files. Once permission exists,
 * setOthers takes a snapshot of the stored rows and starts a MediaLoader scan. The scan callback
 * adds only paths missing from the snapshot, then loadList reads the table again, drops rows whose
 * files are gone and shows the rest, newest modified first. Tapping an item opens
 * SimpleDetailActivity with that video's path.
 */
package com.ralrelix.player.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.mclibrary.bean.FileBean;
import com.base.mclibrary.utils.currency.EmptyUtil;
import com.base.mclibrary.utils.currency.SPUtils;
import com.base.mclibrary.utils.currency.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.permissions.XXPermissions;
import com.jiajunhui.xapp.medialoader.MediaLoader;
import com.jiajunhui.xapp.medialoader.bean.VideoItem;
import com.jiajunhui.xapp.medialoader.bean.VideoResult;
import com.jiajunhui.xapp.medialoader.callback.OnVideoLoaderCallBack;
import com.ralrelix.player.R;
import com.ralrelix.player.activity.video.SimpleDetailActivity;
import com.ralrelix.player.adapter.Video2Adapter;
import com.ralrelix.player.bean.Video;
import com.ralrelix.player.storage.db.DBManager;
import com.ralrelix.player.storage.db.greendao.VideoDao;
import com.ralrelix.player.utils.DBUtil;
import com.yl.vlibrary.ad.bean.moduleassembly.BooShelfAssemblyBean;
import com.yl.vlibrary.app.LApp;
import com.yl.vlibrary.app.LConstant;
import com.yl.vlibrary.utils.LogK;
import com.yl.vlibrary.utils.PermissionManager;
import com.yl.vlibrary.utils.VSPUtils;
import com.yl.vlibrary.view.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VideoPlayerListView extends FrameLayout {
    private Context context;
    private BooShelfAssemblyBean bean;

    public VideoPlayerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoPlayerListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private Video2Adapter videoAdapter;

    /**
     * Only this constructor sets bean before initView runs, so only here do its padding and
     * background apply. Instances inflated from XML leave bean null.
     */
    public VideoPlayerListView(Context context, BooShelfAssemblyBean bean) {
        super(context);
        this.bean = bean;
        initView(context);
    }

    private RecyclerView recyclerView;
    private LinearLayout llPb;
    private LinearLayout llRequestPer;
    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.dg_view_layout, this);
        recyclerView = findViewById(R.id.recy_data);
        llPb = findViewById(R.id.ll_pb);
        llRequestPer = findViewById(R.id.ll_request_per);
        LinearLayout llContent=findViewById(R.id.ll_content);

        findViewById(R.id.tv_permission_req).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                testRequestPermission();
            }
        });
        // Runs after recyclerView has been looked up, because initListener sets its layout manager
        // and adapter.
        initListener();

        if (bean != null) {
            llContent.setPadding(ScreenUtils.getPxWithPcScale(getContext(), bean.getPaddingLeft()), ScreenUtils.getPxWithPcScale(getContext(), bean.getPaddingTop())
                    , ScreenUtils.getPxWithPcScale(getContext(), bean.getPaddingRight()), ScreenUtils.getPxWithPcScale(getContext(), bean.getPaddingBottom()));
            if (!TextUtils.isEmpty(bean.getBackground())) {
               // Color.parseColor throws IllegalArgumentException for a string it does not
               // recognize as a color, so a bad background value stops construction of the view.
               llContent.setBackgroundColor(Color.parseColor(bean.getBackground()));
            }
        }

        // Only the wording differs between the two states. The button always calls
        // testRequestPermission, which asks for permission and scans once it is granted.
        if (hasPermission()) {
            ((TextView) findViewById(R.id.tv_permission_msg)).setText(getFileMsg);
            ((TextView) findViewById(R.id.tv_permission_req)).setText("获取视频");
        } else {
            ((TextView) findViewById(R.id.tv_permission_msg)).setText(permissionMsg);
            ((TextView) findViewById(R.id.tv_permission_req)).setText("申请权限");
        }

    }

    String permissionMsg = "当您使用“本地视频”功能时，我们需要获取您的存储权限,用于扫描和展示您设备上的视频文件，同时需要视频权限，以便进行解码播放您选中的视频文件。";
    String getFileMsg = "本功能需要获取您的本地视频文件用于展示播放，是否立即获取本地视频文件。";

    private void initListener() {
        // Starts with no data; loadList fills it after each scan.
        videoAdapter = new Video2Adapter(null);
        videoAdapter.setShouldPaging(true);
        videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context, SimpleDetailActivity.class);
                intent.putExtra("path", videoAdapter.getItem(position).getPath());
                context.startActivity(intent);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(videoAdapter);
    }

    public void setOthers() {

        // The view never scans on its own, so the host must call this. The snapshot must be loaded
        // before scanVideo, because getCacheData checks scanned paths against it. Without
        // permission the prompt stays visible and nothing is scanned.
        lastDatas = DBManager.get().getVideoDao().queryBuilder().orderAsc(VideoDao.Properties.CreateTime).list();
        if (hasPermission()) {
            llRequestPer.setVisibility(GONE);
            scanVideo();
        }
    }

    private boolean hasPermission() {
        // Either the write or the read storage permission is enough to count as granted.
        return XXPermissions.isGranted(LApp.getActivityTop(), LConstant.getStoreWritePermission())
                || XXPermissions.isGranted(LApp.getActivityTop(), LConstant.getStoreReadPermission());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    private void scanVideo() {
        // The progress bar stays visible until loadList hides it when the scan callback finishes.
        llRequestPer.setVisibility(GONE);
        llPb.setVisibility(VISIBLE);
        // The view must be hosted in a FragmentActivity context, otherwise this cast throws
        // ClassCastException.
        MediaLoader.getLoader().loadVideos((FragmentActivity) getContext(), new OnVideoLoaderCallBack() {
            @Override
            public void onResult(VideoResult data) {
                List<FileBean> list = new ArrayList<>();
                List<VideoItem> items = data.getItems();
                for (VideoItem item : items) {
                    // Paths already in the snapshot are left out before the database write.
                    // videoAdd still checks each path itself, so this filter mainly saves per-item
                    // queries.
                    Video video = getCacheData(item.getPath());
                    if (video == null) {
                        list.add(new FileBean(item.getId(), item.getDisplayName(), item.getPath(),
                                item.getSize(), item.getModified(), item.getDuration()));
                    }
                }
                SPUtils.saveBoolean(getContext(), "dg_load_video_all", true);

                if (!EmptyUtil.isEmpty(list)) {
                    DBUtil.videoAdd(list);
                }
                // Runs even when nothing new was found, so rows whose files were deleted are still
                // pruned and the list is still shown.
                loadList();
            }
        });
    }

    /**
     * Snapshot from setOthers. It stays null when a scan starts from testRequestPermission first;
     * then every scanned item goes to videoAdd, which still skips stored paths.
     */
    List<Video> lastDatas = null;

    /**
     * Linear search: with n scanned items and m stored rows, the scan callback does up to n times
     * m path comparisons.
     */
    private Video getCacheData(String path) {
        if (lastDatas != null) {
            for (Video data : lastDatas) {
                if (data.getPath().equals(path)) {
                    return data;
                }
            }
        }
        return null;
    }

    private void loadList() {
        llPb.setVisibility(GONE);

        // A fresh read that includes the rows videoAdd has just inserted.
        List<Video> videoList = DBManager.get().getVideoDao().queryBuilder().orderAsc(VideoDao.Properties.CreateTime).list();
        List<Video> list = new ArrayList<>();
        List<Video> deleteList = new ArrayList<>();
        if (!Utils.isEmptyList(videoList)) {
            for (Video video : videoList) {
                File file = new File(video.getPath());
                // Type 2 rows skip the file check. With three rows in the table, a type 2 row is
                // deleted. As the only row, it is shown even if its file is missing.
                if (video.getType() == 2) {
                    if (videoList.size() > 1) {//列表中只有这一条数据时不删除
                        deleteList.add(video);
                    } else {
                        list.add(video);
                    }
                } else {//本地视频
                    // Other rows stay only while their path exists on disk, so files removed
                    // outside the app also leave the table here.
                    if (file.exists()) {
                        list.add(video);
                    } else {
                        deleteList.add(video);
                    }
                }
            }
            if (!EmptyUtil.isEmpty(deleteList)) {
                DBUtil.videoDelete(deleteList);
            }
        }
        // Sorts by file modified time, newest first, so a file modified at 200 comes before one at
        // 100. Collections.sort is stable, so equal times keep the ascending CreateTime order from
        // the query.
        Collections.sort(list, new Comparator<Video>() {
            @Override
            public int compare(Video o1, Video o2) {
                long time1 = o1.getModified();
                long time2 = o2.getModified();
                if (time1 > time2) {
                    return -1;
                } else if (time1 < time2) {
                    return 1;
                }
                return 0;
            }
        });
        videoAdapter.setNewData(list);

    }

    private void testRequestPermission() {
        // On grant the scan starts directly without refreshing lastDatas, so the snapshot can be
        // null or stale at that point.
        PermissionManager.requestPermission(LConstant.getStoreWritePermission(), permissionMsg,
                new PermissionManager.PermissionCallBack() {
                    @Override
                    public void onGranted() {
                        scanVideo();
                        LogK.e("视频列表回调成功");
                    }

                    @Override
                    public void onDenied() {
                        // Records the denial in a preferences flag and leaves the prompt on screen
                        // so the user can ask again.
                        VSPUtils.saveBoolean(getContext(), "vlibrary_permission_dg_videoplayer", false);
                        LogK.e("视频列表回调失败");
                    }
                });
    }
}
