/*
 * Keeps a private folder of videos at the path passed in the intent. It shows them in a
 * three-column grid, imports a picked file into the folder and exports a stored file to the public
 * camera folder. Each copy runs on a plain background thread. The thread reports back through the
 * main-looper handler with codes 1 to 4, and the handler hides the loading view, shows the result
 * and reloads the list. getData rebuilds the whole list from disk after every change, so the
 * adapter never holds state that the folder lacks.
 */
package com.ralrelix.player.activity.encryption;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.base.mclibrary.bean.FileBean;
import com.base.mclibrary.dialog.BottomSelectDialog;
import com.base.mclibrary.dialog.PromptThemeDialog;
import com.base.mclibrary.utils.currency.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralrelix.player.R;
import com.ralrelix.player.activity.video.VideoPlayerActivity;
import com.ralrelix.player.adapter.DgVideoEncryption2Adapter;
import com.ralrelix.player.base.BaseActivity;
import com.ralrelix.player.bean.Video;
import com.ralrelix.player.databinding.ActivityVideoEncryptionBinding;
import com.ralrelix.player.utils.FileUtils;
import com.yl.vlibrary.ad.Ad_Feed_Utils;
import com.yl.vlibrary.app.LApp;
import com.yl.vlibrary.app.LConstant;
import com.yl.vlibrary.utils.PermissionManager;
import com.yl.vlibrary.utils.ThemeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 视频加密列表
 */
public class VideoEncryptionActivity extends BaseActivity<ActivityVideoEncryptionBinding> {
    String dirPath;
    String title;

    DgVideoEncryption2Adapter adapter;

    /**
     * Runs on the main looper, so the worker threads can hand over their results here and all
     * dialog, toast and list work stays on the UI thread. Code 1 means import succeeded, 2 import
     * failed, 3 export succeeded and 4 export failed.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // A copy that ends after the screen has closed reports nothing.
            if (isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case 1://导入成功
                    dismissLoading();
                    getData();
                    // For code 1, obj carries the absolute path of the source file, not the copy,
                    // so the dialog can offer to delete the original.
                    String path = msg.obj.toString();
                    new PromptThemeDialog(VideoEncryptionActivity.this, "导入成功。是否删除原文件？（删除后不可恢复，请谨慎操作）", new PromptThemeDialog.PromptClickSureListener() {
                        @Override
                        public void onClose() {
                        }

                        @Override
                        public void onSure() {
                            // A failed first delete on API 30 (R) or later asks for all-files
                            // access and then tries once more. Below R a failed delete is
                            // reported as such.
                            if (!new File(path).delete()) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                    PermissionManager.requestPermission(LConstant.getAllFilePermission(), "该文件位于公共存储目录，删除该文件需要全部文件访问权限，请授权该权限。", new PermissionManager.PermissionCallBack() {
                                        @Override
                                        public void onGranted() {
                                            if (new File(path).delete()) {
                                                // After the retry, the toast only appears while the
                                                // adapter still lists at least one item.
                                                if (adapter.getData().size() > 0) {
                                                    toastMsg("删除成功");
                                                }
                                            }
                                        }

                                        @Override
                                        public void onDenied() {

                                        }
                                    });
                                } else {
                                    toastMsg("删除失败");
                                }
                            } else {
                                toastMsg("删除成功");
                            }
                        }
                    }).show();
                    break;
                case 2://导入失败
                    dismissLoading();
                    toastMsg("导入失败");
                    break;
                case 3: //导出成功
                    dismissLoading();
                    toastMsg("导出成功");
                    // The list is reloaded after an export even though the private folder itself
                    // is unchanged.
                    getData();
                    break;
                case 4: //导出失败
                    dismissLoading();
                    toastMsg("导出失败");
                    break;
            }
        }
    };

    @Override
    protected ActivityVideoEncryptionBinding getViewBinding() {
        return ActivityVideoEncryptionBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        // Both extras are read here and used later by setOthers, getData and copyFile. A missing
        // "path" extra leaves dirPath null, and new File(dirPath) would then throw.
        title = getIntent().getStringExtra("title");
        dirPath = getIntent().getStringExtra("path");
    }

    @Override
    public void setListener() {
        // Starts with no data. getData fills it through setNewData, so getData can only run once
        // this line has set the adapter.
        adapter = new DgVideoEncryption2Adapter(null);
        binding.recyData.setLayoutManager(new GridLayoutManager(this, 3));
        binding.recyData.setAdapter(adapter);

        binding.tvImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startImport();
            }
        });

        binding.llTitle.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //列表删除与播放
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Both child views resolve their item by adapter position: iv_del opens the
                // export/delete menu and iv_player opens the player.
                if (view.getId() == R.id.iv_del) {
                    remove(VideoEncryptionActivity.this.adapter.getItem(position));
                } else if (view.getId() == R.id.iv_player) {
                    VideoPlayerActivity.start(VideoEncryptionActivity.this, VideoEncryptionActivity.this.adapter.getItem(position));
                }
            }
        });

        //右上角导入
        binding.llTitle.tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startImport();
            }
        });
    }

    /**
     * 导出或删除加密文件
     */
    private void remove(Video item) {
        // The order of this list fixes the positions that onSelect checks: 0 exports, 1 deletes.
        List<String> list = Arrays.asList("导出至相册（不删除加密文件）", "删除加密文件");
        new BottomSelectDialog(this, list, new BottomSelectDialog.OnSelectListener() {
            @Override
            public void onSelect(int position) {
                if (position == 0) {
                    copyToDCIM(item);
                } else if (position == 1) {
                    new PromptThemeDialog(VideoEncryptionActivity.this, "是否删除私密视频?(删除后不可恢复，请谨慎操作)", new PromptThemeDialog.PromptClickSureListener() {
                        @Override
                        public void onClose() {
                        }

                        @Override
                        public void onSure() {
                            // The toast tells whether the delete worked, and the reload then
                            // shows the real folder contents.
                            toastMsg(new File(item.getPath()).delete() ? "删除成功" : "删除失败");
                            getData();
                        }
                    }).show();
                }
            }
        }).show();
    }

    /**
     * 复制文件至相册
     */
    private void copyToDCIM(Video item) {
        //公共目录下的路径
        String dPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/Camera/";
        // The index points at the last slash, so the substring keeps it. For example,
        // "/x/y/clip.mp4" gives "/clip.mp4", which is appended after "Camera/".
        int index = item.getPath().lastIndexOf("/");
        File dstFile = FileUtils.generateUniqueFile(new File(dPath + item.getPath().substring(index, item.getPath().length())));
        File srcFile = new File(item.getPath());
        // If the file returned by generateUniqueFile already exists, nothing is copied and only a
        // toast is shown.
        if (dstFile.exists()) {
            toastMsg("当前文件已存在，请选择其他文件进行导入");
        } else {
            showLoading();
            // Copies off the main thread. The result reaches the UI only through handler messages
            // 3 and 4.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        FileUtils.copyFile(srcFile, dstFile);
                        // 复制完成，可以设置最后修改时间为当前时间
                        if (dstFile.exists()) {
                            // Stamps the copy with the current time, so it counts as a new item by
                            // modification time.
                            dstFile.setLastModified(System.currentTimeMillis());
                        }
                        // 通知媒体库扫描新文件
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dstFile)));

                        // Success is posted only after the copy and the media-scan broadcast both
                        // finish without throwing.
                        Message message = new Message();
                        message.what = 3;
                        handler.sendMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception from the copy or the broadcast ends up here and becomes
                        // code 4.
                        Message message = new Message();
                        message.what = 4;
                        handler.sendMessage(message);
                    }
                }
            }.start();
        }
    }

    /**
     * 执行导入操作
     */
    private void startImport() {
        // Stores this activity in LApp.activityTop before the permission request starts.
        LApp.activityTop = this;
        // The file picker opens only after permission is granted. On denial nothing happens.
        PermissionManager.requestPermission(LConstant.getFileManagerPermission(), "请授权所有文件的管理权限，用于将视频或图片，从手机相册转移到私密文件夹中。", new PermissionManager.PermissionCallBack() {
            @Override
            public void onGranted() {
                selectVideo();
            }

            @Override
            public void onDenied() {

            }
        });
    }

    //打开文件列表选择视频或图片
    private void selectVideo() {
        Intent intent = new Intent(this, FileSelectTwoActivity.class);
        intent.putExtra("type", 0);
        // Request code 120 must match the check in onActivityResult, or the picked file is
        // ignored.
        startActivityForResult(intent, 120);
    }


    @Override
    public void setOthers() {
        ThemeUtils.RenderIcon(binding.llTitle.ivBack, getResources().getColor(R.color.ylTitleBarTitleColor));
        binding.llTitle.tvTitle.setText(title);
        binding.llTitle.tvRight.setText("导入");
        // Shows the title plus the folder's last name. For example, title "Videos" and dirPath
        // "/a/.hide" give "Videos/.hide".
        binding.tvPath.setText(title + "/" + new File(dirPath).getName());
        binding.llTitle.tvRight.setVisibility(View.VISIBLE);
        getData();
        // The feed ad is tagged "file_video", which is the same tag onDestroy cancels.
        new Ad_Feed_Utils().show_ad(this, binding.flContent, "file_video", 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels by the same tag the ad was shown with in setOthers.
        Ad_Feed_Utils.cancelTag("file_video");
    }

    /**
     * Rebuilds the whole list from the folder each time it is called. A missing folder, or a
     * listFiles result of null, gives an empty list and shows the empty view.
     */
    private void getData() {
        List<Video> mDatas = new ArrayList<>();
        if (new File(dirPath).exists()) {
            File[] files = new File(dirPath).listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    Video video = new Video();
                    video.setPath(files[i].getAbsolutePath());
                    // Reads each file's duration on the calling thread, which is the UI thread for
                    // every caller here, so large folders make this slower.
                    video.setDuration(FileUtils.getVideoDuration(files[i].getAbsolutePath()));
                    video.setUpdateTime(files[i].lastModified());
                    video.setFileName(files[i].getName());
                    // Every entry is marked type 2, whatever the file is.
                    video.setType(2);
                    mDatas.add(video);
                }
            }
        }
        if (!Utils.isEmptyList(mDatas)) {
            // Sorts newest first by modification time, read again from disk for each comparison.
            // Equal times compare as equal, so ties keep the folder's order.
            Collections.sort(mDatas, new Comparator<Video>() {
                @Override
                public int compare(Video o1, Video o2) {
                    return Long.compare(new File(o2.getPath()).lastModified(), new File(o1.getPath()).lastModified());
                }
            });
            // The grid and llContent are mutually exclusive: a non-empty list shows the grid, and
            // an empty one shows llContent.
            binding.recyData.setVisibility(View.VISIBLE);
            binding.llContent.setVisibility(View.GONE);
        } else {
            binding.recyData.setVisibility(View.GONE);
            binding.llContent.setVisibility(View.VISIBLE);
        }
        // The new list replaces the adapter's data even when it is empty, which clears any stale
        // items.
        adapter.setNewData(mDatas);
    }

    //选择文件回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request 120 with RESULT_OK and non-null data are handled. A cancelled
        // picker does nothing.
        if (requestCode == 120 && resultCode == Activity.RESULT_OK && data != null) {
            List<FileBean> fList = (List<FileBean>) data.getSerializableExtra("data");
            if (fList == null || fList.isEmpty()) {
                toastMsg("导入失败");
            } else {
                // Only the first selected file is imported, even if the picker returns several.
                String path = fList.get(0).getPath();
                if (!TextUtils.isEmpty(path)) {
                    copyFile(path);
                } else {
                    toastMsg("导入失败");
                }
            }
        }
    }

    /**
     * 复制文件至隐藏目录
     */
    private void copyFile(String path) {
        // Creates the private folder on first import, so getData can find it afterwards.
        if (!new File(dirPath).exists()) {
            new File(dirPath).mkdirs();
        }
        File srcFile = new File(path);
        // The copy keeps the source file's name. A second import of a file with the same name is
        // refused below rather than overwriting the first.
        File dstFile = new File(dirPath + "/" + srcFile.getName());
        if (dstFile.exists()) {
            toastMsg("当前文件已存在，请选择其他文件进行导入");
        } else {
            showLoading();
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        FileUtils.copyFile(srcFile, dstFile);
                        Message message = new Message();
                        message.what = 1;
                        // The source path, not the destination, is sent so that the success dialog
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
    }


}
