/*
 * Lists local videos from the media store, keeping only existing files over 1 MB that have a
 * duration, in an adapter that shares a VRLibManager with this screen. The right title-bar button
 * switches the adapter between VR and flat mode and changes its icon to match. Without read
 * permission a banner is shown. Tapping the banner opens a prompt and then the runtime request,
 * and a grant hides the banner and loads the list. Resume, pause and destroy are passed on to the
 * VR manager, and a feed ad and a screen ad are shown.
 */
package com.ralrelix.player.activity.video;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.asha.md360player4android.VRLibManager;
import com.base.mclibrary.bean.FileBean;
import com.base.mclibrary.dialog.PromptThemeDialog;
import com.base.mclibrary.utils.function.RuntimePermissionsManager;
import com.jiajunhui.xapp.medialoader.MediaLoader;
import com.jiajunhui.xapp.medialoader.bean.VideoItem;
import com.jiajunhui.xapp.medialoader.bean.VideoResult;
import com.jiajunhui.xapp.medialoader.callback.OnVideoLoaderCallBack;
import com.ralrelix.player.R;
import com.ralrelix.player.adapter.DGVRVideoAdapter;
import com.ralrelix.player.base.BaseActivity;
import com.ralrelix.player.databinding.DgActivityVrVideBinding;
import com.yl.vlibrary.ad.Ad_Feed_Utils;
import com.yl.vlibrary.ad.Ad_Screen_Utils;
import com.yl.vlibrary.app.LConstant;
import com.yl.vlibrary.utils.ThemeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VRVideoListActivity extends BaseActivity<DgActivityVrVideBinding> {
    /**
     * Created in setListener; setOthers reads adapter.vrModel, so setListener has to run first.
     */
    DGVRVideoAdapter adapter;
    /**
     * Shared with the adapter; onResume, onPause and onDestroy pass their events to it, so it must
     * exist before the first resume.
     */
    private VRLibManager vrManager;

    @Override
    protected DgActivityVrVideBinding getViewBinding() {
        return DgActivityVrVideBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {

    }

    @Override
    public void setListener() {

        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VRVideoListActivity.this.finish();
            }
        });

        binding.ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is chosen from the new mode, with the same mapping setOthers uses at
                // start.
                adapter.setVrModel(!adapter.vrModel);
                if (adapter.vrModel) {
                    binding.ivRight.setImageResource(R.drawable.vr_pingmiantu);
                } else {
                    binding.ivRight.setImageResource(R.drawable.vr_360);
                }
            }
        });
        vrManager = new VRLibManager(this);
        adapter = new DGVRVideoAdapter(null, this, vrManager);
        binding.recyData.setLayoutManager(new LinearLayoutManager(this));
        binding.recyData.setAdapter(adapter);


    }

    /**
     * Shows a prompt, then a top message while the system request runs. Both outcomes dismiss the
     * message, and only success hides the banner and loads the list.
     */
    private void requestPermission() {
        new PromptThemeDialog(this, "为了扫描您相册内的的本地视频文件，我们需要获取您的文件读取权限，请点击确定进行权限申请。", new PromptThemeDialog.PromptClickSureListener() {
            @Override
            public void onSure() {
                VRVideoListActivity.this.showTopicMsg("为了扫描您相册内的的本地视频文件，我们需要获取您的文件读取权限，请点击确定进行权限申请。");
                VRVideoListActivity.this.manager.workwithPermission(new String[]{LConstant.getStoreReadPermission()}, new RuntimePermissionsManager.RequestCallback() {
                    @Override
                    public void requestSuccess() {
                        VRVideoListActivity.this.dismissTopic();
                        binding.llPermission.setVisibility(View.GONE);
                        getData();
                    }

                    @Override
                    public void requestFailed() {
                        VRVideoListActivity.this.dismissTopic();
                    }
                });
            }

            @Override
            public void onClose() {

            }
        }).show();
    }

    @Override
    public void setOthers() {
        // The starting icon follows the adapter's initial mode before the theme colour is applied.
        if (adapter.vrModel) {
            binding.ivRight.setImageResource(R.drawable.vr_pingmiantu);
        } else {
            binding.ivRight.setImageResource(R.drawable.vr_360);
        }
        ThemeUtils.RenderIcon(binding.ivRight, getResources().getColor(R.color.ylTitleBarTitleColor));
        ThemeUtils.RenderIcon(binding.ivBack, getResources().getColor(R.color.ylTitleBarTitleColor));
        binding.tvTitle.setText("视频列表");
        // With permission the list loads at once; otherwise the banner stays until a grant.
        if (manager.checkPermission(LConstant.getStoreReadPermission())) {
            binding.llPermission.setVisibility(View.GONE);
            getData();
        } else {
            binding.llPermission.setVisibility(View.VISIBLE);
            binding.llPermission.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestPermission();
                }
            });
        }


        // Tagged with the class name, the same tag onDestroy cancels.
        new Ad_Feed_Utils().show_ad(this, binding.flAd, getLocalClassName(), 0);

        new Ad_Screen_Utils().init(this);

    }

    private void getData() {
        // A new list is built on each call and filled inside the loader callback before it is
        // handed to the adapter.
        List<FileBean> videoPaths = new ArrayList<>();
        MediaLoader.getLoader().loadVideos(this, new OnVideoLoaderCallBack() {
            @Override
            public void onResult(VideoResult data) {
                for (VideoItem item : data.getItems()) {
                    // keep only existing files larger than 1 MB with a duration
                    if (item.getSize() > (1024 * 1024) && item.getDuration() > 1) {
                        File file = new File(item.getPath());
                        // isFile excludes a directory that sits at the same path.
                        if (file.exists() && file.isFile()) {
                            videoPaths.add(new FileBean(item.getId(), item.getDisplayName(), item.getPath(), item.getSize(), item.getModified(), item.getDuration()));
                        }
                    }
                }
                // The list is set once, after every item has been checked.
                adapter.setData(videoPaths);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        vrManager.fireResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        vrManager.firePaused();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        vrManager.fireDestroy();
        Ad_Feed_Utils.cancelTag(getLocalClassName());
    }
}
