/*
 * Lets the user pick local video or audio files and import the chosen ones through DBUtil, then
 * finish with RESULT_OK. The "type" intent extra picks the media kind. Once storage permission is
 * held or granted, getData scans the device with MediaLoader after a one-second delay and fills
 * listAll and the adapter. The search box filters listAll into the adapter. The adapter's
 * selectList drives the import button count, the select-all label and the final import. A
 * full-screen ad is loaded at most once per five minutes per type, and feed ads placed in adapter
 * rows are destroyed in onDestroy.
 */
package com.ralrelix.player.activity.file;

import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.base.mclibrary.bean.FileBean;
import com.base.mclibrary.dialog.PromptThemeDialog;
import com.base.mclibrary.utils.currency.SPUtils;
import com.base.mclibrary.utils.currency.Utils;
import com.base.mclibrary.utils.function.RuntimePermissionsManager;
import com.jiajunhui.xapp.medialoader.MediaLoader;
import com.jiajunhui.xapp.medialoader.bean.AudioItem;
import com.jiajunhui.xapp.medialoader.bean.AudioResult;
import com.jiajunhui.xapp.medialoader.bean.VideoItem;
import com.jiajunhui.xapp.medialoader.bean.VideoResult;
import com.jiajunhui.xapp.medialoader.callback.OnAudioLoaderCallBack;
import com.jiajunhui.xapp.medialoader.callback.OnVideoLoaderCallBack;
import com.ralrelix.player.R;
import com.ralrelix.player.adapter.FileAdapter;
import com.ralrelix.player.base.BaseActivity;
import com.ralrelix.player.bean.AdStatus;
import com.ralrelix.player.databinding.ActivityFileSelectDgBinding;
import com.ralrelix.player.utils.DBUtil;
import com.yl.vlibrary.ad.Ad_Feed_Utils;
import com.yl.vlibrary.ad.Ad_Screen_Utils;
import com.yl.vlibrary.app.LConstant;
import com.yl.vlibrary.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class FileSelectActivity extends BaseActivity<ActivityFileSelectDgBinding> {

    /**
     * Shared by every handler; its selectList is what select-all edits and what nextAdd imports.
     */
    public FileAdapter adapter;
    /**
     * Read from the intent in initView. A value of 0 scans and imports videos, 1 scans and imports
     * audio; any other value scans audio but nextAdd writes nothing.
     */
    private int type=0;//0 视频 1 音频
    /**
     * Full unfiltered scan result, null until the MediaLoader callback runs; searches always
     * filter from it, so an empty keyword restores the whole list.
     */
    List<FileBean> listAll;
    /**
     * Shown both in the confirmation dialog and in the banner while the storage permission request
     * is in progress.
     */
    String msg="文件导入功能需要展示您的本地媒体文件，为了扫描您的本地媒体文件用于导入"+"" +
            "视频库，我们需要您授权文件存储权限。";
    @Override
    protected ActivityFileSelectDgBinding getViewBinding() {
        return ActivityFileSelectDgBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        type = getIntent().getIntExtra("type", 0);
        // Created with no data because the scan finishes later; setListener dereferences this
        // adapter, so it relies on initView having run first.
        adapter = new FileAdapter(null,type);
    }

    @Override
    public void setListener() {
        //设置RecyclerView
        binding.recyData.setLayoutManager(new LinearLayoutManager(this));
        binding.recyData.setAdapter(adapter);
        TextView textView = new TextView(this);
        textView.setText("暂无数据");
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);
        // Shown in place of rows whenever the adapter data is empty, for example before the scan
        // returns or when a search matches nothing.
        adapter.setEmptyView(textView);
        // 设置监听
        binding.llTitle.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        binding.tvSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAll();
            }
        });
        binding.tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeKeyword();
            }
        });

        binding.tvImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                importData();
            }
        });
        // 监听选择改变
        adapter.setOnSelectChangeListener(new FileAdapter.OnSelectChangeListener() {
            @Override
            public void selectList(List<FileBean> list) {
                // Keeps both labels in step with the selection, e.g. 3 of 3 rows selected gives
                // "导入文件(3)" and the deselect-all label; selectAll later reads that label to decide
                // what to do.
                if (Utils.isEmptyList(list)){
                    binding.tvImport.setText("导入文件");
                    binding.tvSelectAll.setText("全选");
                }else{
                    binding.tvImport.setText("导入文件("+list.size()+")");
                    if (list.size()==adapter.getItemCount()){
                        binding.tvSelectAll.setText("全不选");
                    }else{
                        binding.tvSelectAll.setText("全选");
                    }
                }
            }
        });


    }
    private void importData() {
        // Stops an import with nothing selected, so nextAdd only runs with a non-empty selection.
        if (Utils.isEmptyList(adapter.selectList)){
            toastMsg("请选择导入文件");
            return;
        }
        nextAdd();
    }

    private void changeKeyword() {
        // Filtering finishes immediately; the 300 ms post only keeps the loading indicator up
        // briefly before the filtered list replaces the adapter data.
        hideKeyboard();
        showLoading();
        String keyword = Utils.getText(binding.etKeyword);
        final List<FileBean>list=new ArrayList<>();
        if (listAll != null) {
            for (FileBean fileBean : listAll) {
                // Case-sensitive substring match on the display name; an empty keyword matches
                // every file, and a null listAll yields an empty list.
                if (fileBean.getDisplayName().contains(keyword)){
                    list.add(fileBean);
                }
            }
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                adapter.setNewData(list);
            }
        },300);

    }
    @Override
    protected void onResume() {
        super.onResume();
        changeAdStatus(AdStatus.resume);
    }

    public void changeAdStatus(AdStatus adStatus) {
        // Visits each ad slot index and skips slots past the end of the data or without a native
        // ad, e.g. slot 2 with only 2 items is skipped since 2 <= 2. Only the destory status
        // destroys the ad and clears the reference, so it cannot be destroyed twice.
        for (int i = 0; i < adapter.adLocation.length; i++) {
            if (Utils.isEmptyList(adapter.getData()) || adapter.getData().size() <= adapter.adLocation[i]){
                continue;
            }
            if (adapter.getItem(adapter.adLocation[i]).gmNativeAd==null){
                continue;
            }
            if (adStatus==AdStatus.destory){
                //销毁广告
                if (adapter.getItem(adapter.adLocation[i]).gmNativeAd!=null){
                    adapter.getItem(adapter.adLocation[i]).gmNativeAd.destroy();
                    adapter.getItem(adapter.adLocation[i]).gmNativeAd=null;
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels pending feed-ad requests registered under the "dg_file" tag so they do not
        // complete while the screen is paused.
        Ad_Feed_Utils.cancelTag("dg_file");
        changeAdStatus(AdStatus.pause);
    }
    private void selectAll() {
        //全选或全不选
        boolean isSelectAll = binding.tvSelectAll.getText().equals("全选");
        if (!Utils.isEmptyList(adapter.getData())){
            for (FileBean fileBean : adapter.getData()) {
                if (isSelectAll){
                    if (!adapter.selectList.contains(fileBean)){
                        adapter.selectList.add(fileBean);
                    }
                }else{
                    if (adapter.selectList.contains(fileBean)){
                        adapter.selectList.remove(fileBean);
                    }
                }
            }
        }
        // A full refresh is used because many rows may have changed their checked state at once.
        adapter.notifyDataSetChanged();
        adapter.callData();
    }
    @Override
    public void setOthers() {
        //设置主题
        ThemeUtils.RenderIcon(binding.llTitle.ivBack,getResources().getColor(R.color.ylTitleBarTitleColor));
        ThemeUtils.RenderIcon(binding.ivSearch,getResources().getColor(R.color.ylTitleBarTitleColor));
        // 文字
        binding.llTitle.tvTitle.setText("导入本地文件");
        // 设置图标
        binding.llTitle.ivBack.setImageResource(R.drawable.icon_back);
        // 获取文件权限
        if (manager.checkPermission(LConstant.getStoreWritePermission())) {
            binding.llPermission.setVisibility(View.GONE);
            // 获取
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getData();
                }
            },1000);
        } else {
            binding.llPermission.setVisibility(View.VISIBLE);
            // 点击申请权限
            binding.tvPermission.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showImportDialog();
                }
            });
        }

        // Stores the last ad time as a millisecond string per type, defaulting to "0" so the first
        // visit always loads. E.g. a visit 4 minutes after the last one gives 240000 < 300000, so
        // no ad is loaded. The new time is saved before loading.
        if (System.currentTimeMillis()-Long.parseLong(SPUtils.getString(this,"dgfileselect"+type,"0"))>1000*60*5){
            SPUtils.saveString(this,"dgfileselect"+type,""+System.currentTimeMillis());
            loadAd();
        }
    }

    private void showImportDialog() {
        // Asks for confirmation first, then requests the permission. On success it hides the panel
        // and scans after one second; on failure the manager's own dialog is shown. Closing the
        // dialog does nothing.
        new PromptThemeDialog(this, msg, new PromptThemeDialog.PromptClickSureListener() {
            @Override
            public void onSure() {
                showTopicMsg(msg);
                manager.workwithPermission(new String[]{LConstant.getStoreWritePermission()}, new RuntimePermissionsManager.RequestCallback() {
                    @Override
                    public void requestSuccess() {
                        binding.llPermission.setVisibility(View.GONE);
                        dismissTopic();
                        // 获取
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getData();
                            }
                        },1000);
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
        }).show();
    }

    /**
     * Each callback rebuilds listAll from scratch and replaces the adapter data; the current
     * search keyword is not reapplied.
     */
    private void getData() {
        if (type==0){
            //扫描视频
            MediaLoader.getLoader().loadVideos(this, new OnVideoLoaderCallBack() {
                @Override
                public void onResult(VideoResult data) {
                    listAll = new ArrayList<>();
                    for (VideoItem videoItem : data.getItems()) {
                        listAll.add(new FileBean(videoItem.getId(), videoItem.getDisplayName(), videoItem.getPath(), videoItem.getSize(), videoItem.getModified(), videoItem.getDuration()));
                    }
                    adapter.setNewData(listAll);
                }
            });
        }else{
            //扫描音频
            MediaLoader.getLoader().loadAudios(this, new OnAudioLoaderCallBack() {
                @Override
                public void onResult(AudioResult data) {
                    listAll = new ArrayList<>();
                    for (AudioItem audioItem : data.getItems()) {
                        listAll.add(new FileBean(audioItem.getId(), audioItem.getDisplayName(), audioItem.getPath(), audioItem.getSize(), audioItem.getModified(), audioItem.getDuration()));
                    }
                    adapter.setNewData(listAll);
                }
            });
        }
    }

    private void nextAdd() {
        // Writes the selected beans through DBUtil for the current type, then shows the success
        // toast and returns RESULT_OK to the caller before closing.
        List<FileBean> fileBeans = adapter.selectList;
        if (fileBeans!=null && fileBeans.size()>0){
            if (type==0){
                DBUtil.videoAdd(fileBeans);
            }else if (type==1){
                DBUtil.audioAdd(fileBeans);
            }
        }
        toastMsg("导入成功");
        Intent intent = new Intent();
        // The intent carries no extras.
        setResult(RESULT_OK, intent);
        finish();
    }
    //加载广告
    private void loadAd() {
        // Called only from setOthers, when the five-minute window has passed.
        new Ad_Screen_Utils().init(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every native ad still held by adapter rows once the activity is gone.
        changeAdStatus(AdStatus.destory);
    }


}
