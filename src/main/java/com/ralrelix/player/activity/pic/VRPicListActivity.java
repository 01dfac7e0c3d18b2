/*
 * Lists the device's photos grouped by day, newest first. If read permission is held, getData runs
 * at once; otherwise it runs after the user grants it through requestPermission. getData keeps
 * photo items over 1024 bytes that exist as regular files on disk. solveData sorts them by
 * modified time and folds runs of the same date into PhotoFoldBean groups for PhotoFoldAdapter.
 * The VRLibManager gets the activity's resume, pause and destroy events, and isVisible mirrors the
 * resumed state so the one-time notice only appears while the screen is in front.
 */
package com.ralrelix.player.activity.pic;

import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.asha.md360player4android.VRLibManager;
import com.base.mclibrary.bean.FileBean;
import com.base.mclibrary.dialog.PromptThemeDialog;
import com.base.mclibrary.utils.currency.SPUtils;
import com.base.mclibrary.utils.function.RuntimePermissionsManager;
import com.jiajunhui.xapp.medialoader.MediaLoader;
import com.jiajunhui.xapp.medialoader.bean.PhotoItem;
import com.jiajunhui.xapp.medialoader.bean.PhotoResult;
import com.jiajunhui.xapp.medialoader.callback.OnPhotoLoaderCallBack;
import com.ralrelix.player.R;
import com.ralrelix.player.adapter.PhotoFoldAdapter;
import com.ralrelix.player.base.BaseActivity;
import com.ralrelix.player.bean.PhotoFoldBean;
import com.ralrelix.player.databinding.DgActivityVrPhotoBinding;
import com.yl.vlibrary.ad.Ad_Feed_Utils;
import com.yl.vlibrary.ad.Ad_Screen_Utils;
import com.yl.vlibrary.app.LConstant;
import com.yl.vlibrary.utils.ThemeUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class VRPicListActivity extends BaseActivity<DgActivityVrPhotoBinding> {
    private VRLibManager vrManager;
    PhotoFoldAdapter photoFoldAdapter;
    /**
     * True between onResume and onPause; the delayed first-visit notice checks it so the notice
     * and its flag are only set while the screen is showing.
     */
    boolean isVisible = false;
    @Override
    public void initView() {

    }

    @Override
    protected DgActivityVrPhotoBinding getViewBinding() {
        return DgActivityVrPhotoBinding.inflate(getLayoutInflater());
    }

    @Override
    public void setListener() {
        // 关闭提示
        binding.llNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.llNotice.setVisibility(View.GONE);
            }
        });
        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.ivRight.setVisibility(View.GONE);
            }
        });
        // Created here because onResume, onPause and onDestroy call it without a null check.
        vrManager =new VRLibManager(this);
        photoFoldAdapter=new PhotoFoldAdapter(null,this);
        binding.recyData.setAdapter(photoFoldAdapter);
        binding.recyData.setLayoutManager(new LinearLayoutManager(this));
    }

    private void requestPermission() {
        String msg = "为了扫描您的本地相册文件，我们需要获取您的文件读取权限，请点击确定进行权限申请。";
        new PromptThemeDialog(this, msg, new PromptThemeDialog.PromptClickSureListener() {
            @Override
            public void onSure() {
                showTopicMsg(msg);
                // Success hides the permission panel and scans immediately; failure only removes
                // the banner, leaving the panel visible so the user can tap it again.
                manager.workwithPermission(new String[]{LConstant.getStoreReadPermission()}, new RuntimePermissionsManager.RequestCallback() {
                    @Override
                    public void requestSuccess() {
                        dismissTopic();
                        binding.llPermission.setVisibility(View.GONE);
                        getData();
                    }

                    @Override
                    public void requestFailed() {
                        dismissTopic();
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
        ThemeUtils.RenderIcon(binding.ivRight,getResources().getColor(R.color.ylTitleBarTitleColor));
        ThemeUtils.RenderIcon(binding.ivNotice,getResources().getColor(R.color.white));
        ThemeUtils.RenderIcon(binding.ivBack,getResources().getColor(R.color.ylTitleBarTitleColor));
        binding.tvTitle.setText("图片列表");
        // 获取文件权限
        if (manager.checkPermission(LConstant.getStoreReadPermission())) {
            binding.llPermission.setVisibility(View.GONE);
            // 获取
            getData();
        } else {
            binding.llPermission.setVisibility(View.VISIBLE);
            // 点击申请权限
            binding.llPermission.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestPermission();
                }
            });
        }
        // The feed ad is tagged with the local class name, the same tag onDestroy cancels.
        new Ad_Feed_Utils().show_ad(this, binding.flAd, getLocalClassName(),0);
        new Ad_Screen_Utils().init(this);
    }

    private void getData() {
        List<FileBean> photoPaths = new ArrayList<>();
        MediaLoader.getLoader().loadPhotos(this, new OnPhotoLoaderCallBack() {
            @Override
            public void onResult(PhotoResult data) {
                for (PhotoItem item : data.getItems()) {
                    // Keeps only items larger than 1024 bytes whose path exists and is a regular
                    // file; photos have no duration, so 0 is passed.
                    if (item.getSize()>1024 && new File(item.getPath()).exists() && new File(item.getPath()).isFile()){
                        photoPaths.add(new FileBean(item.getId(), item.getDisplayName(), item.getPath(), item.getSize(), item.getModified(), 0L));
                    }
                }
                solveData(photoPaths);
            }
        });
    }

    private void solveData(List<com.base.mclibrary.bean.FileBean> photoPaths) {
        //按照时间排序
        Collections.sort(photoPaths, new Comparator<FileBean>() {
            @Override
            public int compare(FileBean photoItem, FileBean t1) {
                return Long.compare(t1.getModified(), photoItem.getModified());
            }
        });

        List<PhotoFoldBean> photoFoldBeans = new ArrayList<>();
        PhotoFoldBean photoFoldBean = null;
        String timeS = null;
        List<FileBean> photoList = null;
        for (FileBean photoItem : photoPaths) {
            // Treats the modified value as seconds, multiplies it by 1000 and formats it in the
            // default locale and time zone.
            String format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(photoItem.getModified() * 1000));
            // Starts a new group whenever the date changes, e.g. dates A, A, B give two groups
            // holding 2 and 1 photos. The previous group receives its finished list here, and the
            // last group receives its list after the loop.
            if (timeS == null || !format.equals(timeS)) {
                if (photoFoldBean != null && photoList != null) {
                    photoFoldBean.photoList = photoList;
                }
                photoFoldBean = new PhotoFoldBean();
                photoFoldBean.data = format;
                timeS = format;
                photoList = new ArrayList<>();
                photoFoldBeans.add(photoFoldBean);
            }
            photoList.add(photoItem);
        }
        if (photoFoldBean != null && photoList != null) {
            photoFoldBean.photoList = photoList;
        }

        // An empty scan still clears the adapter with an empty list and skips the notice.
        photoFoldAdapter.setData(photoFoldBeans);
        if (photoFoldBeans.size()>0){
            // The notice appears only on the first visit that has photos. If the user leaves
            // within the one-second delay, the flag stays true and the notice is tried again next
            // time.
            if(SPUtils.getBoolean(this, "is_first_in_pic", true)){
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isVisible){
                            SPUtils.saveBoolean(VRPicListActivity.this, "is_first_in_pic", false);
                            binding.llNotice.setVisibility(View.VISIBLE);
                        }
                    }
                },1000);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards lifecycle events to the VR manager and keeps isVisible in step for the delayed
        // notice check.
        vrManager.fireResumed();
        isVisible=true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        vrManager.firePaused();
        isVisible=false;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        vrManager.fireDestroy();
        isVisible=false;
        Ad_Feed_Utils.cancelTag(getLocalClassName());
    }


}
