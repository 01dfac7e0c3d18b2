/*
 * Lists the files in a private audio folder named by the launching intent, and lets the user
 * import an audio file into it or export or delete its entries. Import runs startImport, then the
 * permission request, then the file picker (request 120), then onActivityResult, then copyFile on
 * a worker thread, which posts message 1 or 2 to the main-thread handler. Export runs remove, then
 * copyToMusic on a worker thread, which posts message 3 or 4. getData rebuilds the whole list from
 * disk after an import succeeds, an export succeeds or a file is deleted.
 */
package com.ralrelix.player.activity.encryption;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.base.mclibrary.bean.FileBean;
import com.base.mclibrary.dialog.BottomSelectDialog;
import com.base.mclibrary.dialog.PromptThemeDialog;
import com.base.mclibrary.utils.currency.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralrelix.player.R;
import com.ralrelix.player.activity.audio.AudioActivity;
import com.ralrelix.player.adapter.DgAudioEncryptionAdapter;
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

public class AudioEncryptionActivity extends BaseActivity<ActivityVideoEncryptionBinding> {

    /**
     * Shown in the title bar and used as the prefix of the path label.
     */
    String title;
    /**
     * Folder holding the private audio; every listing, import target and duplicate check is
     * resolved against it, and copyFile creates it when missing.
     */
    String dirPath;
    /**
     * Created empty in setListener; only getData fills it.
     */
    DgAudioEncryptionAdapter adapter;

    @Override
    protected ActivityVideoEncryptionBinding getViewBinding() {
        return ActivityVideoEncryptionBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        // Both extras are used without checks later; a missing "path" extra leaves dirPath null,
        // and new File(dirPath) then throws NullPointerException.
        title = getIntent().getStringExtra("title");
        dirPath = getIntent().getStringExtra("path");
    }

    @Override
    public void setListener() {
        adapter = new DgAudioEncryptionAdapter(null);
        binding.recyData.setLayoutManager(new LinearLayoutManager(this));
        binding.recyData.setAdapter(adapter);

        // The empty-state import button and the title bar's right text both start the same import
        // flow.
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
        // Only taps on the delete icon react here, opening the export/delete sheet for that row.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_del) {
                    // The parameter shadows the field, so the activity's adapter is reached
                    // through the outer instance.
                    remove(AudioEncryptionActivity.this.adapter.getItem(position));
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a row opens AudioActivity with the file's absolute path.
                startActivity(new Intent(AudioEncryptionActivity.this, AudioActivity.class).putExtra("path", AudioEncryptionActivity.this.adapter.getItem(position).getPath()));
            }
        });
        binding.llTitle.tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startImport();
            }
        });
    }

    private void remove(Video item) {
        // Index 0 exports to the public music folder and keeps the private file; index 1 deletes
        // the private file after a confirmation dialog.
        new BottomSelectDialog(this, Arrays.asList("导出至系统录音（不删除加密文件）", "删除加密文件"), new BottomSelectDialog.OnSelectListener() {
            @Override
            public void onSelect(int pos) {
                if (pos == 0) {// 导出至系统录音（不删除加密文件）
                    copyToMusic(item);
                } else if (pos == 1) {// 删除加密文件
                    new PromptThemeDialog(AudioEncryptionActivity.this, "是否删除私密音频?(删除后不可恢复，请谨慎操作)", new PromptThemeDialog.PromptClickSureListener() {
                        @Override
                        public void onSure() {
                            toastMsg(new File(item.getPath()).delete() ? "删除成功" : "删除失败");
                            // The folder is re-read, so the list shows what actually remains on
                            // disk.
                            getData();
                        }

                        @Override
                        public void onClose() {
                        }
                    }).show();
                }
            }
        }).show();
    }

    /**
     * Copies a private file into the Audio subfolder of the public Music directory on a worker
     * thread, without touching the source.
     */
    private void copyToMusic(Video video) {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getPath() + "/Audio/";
        if (!new File(path).exists())
            new File(path).mkdirs();

        // For "/x/priv/song.mp3", index points at the last slash and the substring is
        // "/song.mp3", so the target is ".../Music/Audio//song.mp3"; java.io.File collapses the
        // doubled separator.
        int index = video.getPath().lastIndexOf("/");
        String targetPath = path + video.getPath().substring(index, video.getPath().length());

        File finalTarget = FileUtils.generateUniqueFile(new File(targetPath));
        File sourceFile = new File(video.getPath());
        // If the file returned by generateUniqueFile is already present, the export stops here, so
        // an existing file is never overwritten.
        if (finalTarget.exists()) {
            toastMsg("当前文件已存在，请选择其他文件进行导入");
            return;
        }
        // Shown on the UI thread; handler case 3 or 4 dismisses it.
        showLoading();
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    FileUtils.copyFile(sourceFile, finalTarget); // 执行复制操作
                    if (finalTarget.exists()) {
                        // Stamped with the current time so the exported copy reads as newly
                        // created.
                        finalTarget.setLastModified(System.currentTimeMillis()); // 设置最后修改时间
                    }
                    //刷新媒体库
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(finalTarget)));
                    // Code 3 tells the handler the export succeeded.
                    Message message = new Message();
                    message.what = 3;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message message = new Message();
                    // Any exception during the copy or broadcast is reported as code 4.
                    message.what = 4;
                    handler.sendMessage(message);
                }
            }
        }.start();
    }

    private void startImport() {
        LApp.activityTop = this;
        // Only a grant opens the picker; a denial ends the flow silently.
        PermissionManager.requestPermission(LConstant.getStoreWritePermission(), "请授权文件存储权限，用于将音频，从手机音频转移到私密文件夹中。", new PermissionManager.PermissionCallBack() {
            @Override
            public void onGranted() {
                selectAudio();
            }

            @Override
            public void onDenied() {
            }
        });
    }

    private void selectAudio() {
        Intent intent = new Intent(this, FileSelectTwoActivity.class);
        // onActivityResult matches request code 120 to accept the picker's result.
        intent.putExtra("type", 1);
        startActivityForResult(intent, 120);
    }

    @Override
    public void setOthers() {
        ThemeUtils.RenderIcon(binding.llTitle.ivBack, getResources().getColor(R.color.ylTitleBarTitleColor));
        binding.llTitle.tvTitle.setText(title);
        binding.llTitle.tvRight.setText("导入");
        // With title "Audio" and dirPath "/a/b/private", the label reads "Audio/private".
        binding.tvPath.setText(title + "/" + new File(dirPath).getName());

        binding.llTitle.tvRight.setVisibility(View.VISIBLE);
        getData();

        // The feed ad is placed in flContent under the tag "file_audio", and onDestroy cancels it
        // by that same tag.
        new Ad_Feed_Utils().show_ad(this, binding.flContent, "file_audio", 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Ad_Feed_Utils.cancelTag("file_audio");
    }

    /**
     * Turns every entry of dirPath into a Video with type 2, sorts them newest first, switches
     * between the list and the empty view, and replaces the adapter data. It always runs on the
     * main thread here and reads each file's duration as it goes.
     */
    private void getData() {
        List<Video> list = new ArrayList<>();
        if (new File(dirPath).exists()) {
            File[] files = new File(dirPath).listFiles();
            // Every entry is listed, subfolders included, with no filter by extension.
            for (int i = 0; i < files.length; i++) {
                Video video = new Video();
                video.setPath(files[i].getAbsolutePath());
                video.setDuration(FileUtils.getVideoDuration(files[i].getAbsolutePath()));
                video.setUpdateTime(files[i].lastModified());
                video.setFileName(files[i].getName());
                video.setType(2);
                list.add(video);
            }
        }

        if (!Utils.isEmptyList(list)) {
            // Returns -1 when the first file is newer, 0 for equal times and 1 otherwise, so with
            // times 200 and 100 the file at 200 comes first.
            Collections.sort(list, new Comparator<Video>() {//降序
                @Override
                public int compare(Video o1, Video o2) {
                    return Long.compare(new File(o2.getPath()).lastModified(), new File(o1.getPath()).lastModified());
                }
            });
            binding.recyData.setVisibility(View.VISIBLE);
            binding.llContent.setVisibility(View.GONE);
        } else {
            binding.recyData.setVisibility(View.GONE);
            binding.llContent.setVisibility(View.VISIBLE);
        }
        // Called with an empty list too, so stale rows are cleared when the folder empties.
        adapter.setNewData(list);
    }


    /**
     * Bound to the main looper so worker-thread results can touch the UI. Code 1 means the import
     * succeeded, with obj holding the source path; 2 means the import failed; 3 means the export
     * succeeded; 4 means the export failed.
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
                case 1: {
                    dismissLoading();
                    getData();
                    // Only case 1 reads obj, which copyFile sets to the source's absolute path.
                    String path = msg.obj.toString();
                    new PromptThemeDialog(AudioEncryptionActivity.this, "导入成功。是否删除原文件？（删除后不可恢复，请谨慎操作）", new PromptThemeDialog.PromptClickSureListener() {
                        @Override
                        public void onSure() {
                            // A plain delete is tried first; if it fails on API 30 or later,
                            // all-files access is requested and the delete retried, while below 30
                            // the failure is reported without a retry.
                            if (!new File(path).delete()) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                    PermissionManager.requestPermission(LConstant.getAllFilePermission(), "该文件位于公共存储目录，删除该文件需要全部文件访问权限，请授权该权限。", new PermissionManager.PermissionCallBack() {
                                        @Override
                                        public void onGranted() {
                                            if (new File(path).delete()) {
                                                // After a retry, the success toast appears only when
                                                // the list is non-empty.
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

                        @Override
                        public void onClose() {
                        }
                    }).show();
                }
                break;
                case 2: {
                    dismissLoading();
                    toastMsg("导入失败");
                }
                break;
                case 3: {
                    dismissLoading();
                    toastMsg("导出成功");
                    getData();
                }
                break;
                case 4: {
                    dismissLoading();
                    toastMsg("导出失败");
                }
                break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, cancelled picks and results with no data.
        if (requestCode == 120 && resultCode == RESULT_OK && data != null) {
            List<FileBean> selectedFiles = (List<FileBean>) data.getSerializableExtra("data");
            if (selectedFiles != null && !selectedFiles.isEmpty()) {
                // Only the first selected file is imported; a missing list or a blank path shows
                // the failure toast.
                String fileUri = selectedFiles.get(0).getPath();
                if (!TextUtils.isEmpty(fileUri)) {
                    copyFile(fileUri);
                } else {
                    toastMsg("导入失败");
                }
            } else {
                toastMsg("导入失败");
            }
        }
    }

    /**
     * Creates dirPath if needed and copies the source under its own name on a worker thread. If a
     * file of that name already exists in the folder, it refuses the import and never overwrites
     * it.
     */
    private void copyFile(String sourceUri) {
        if (!new File(dirPath).exists())
            new File(dirPath).mkdirs();
        File sourceFile = new File(sourceUri);
        File targetFile = new File(dirPath + "/" + sourceFile.getName());

        if (targetFile.exists()) {
            toastMsg("当前文件已存在，请选择其他文件进行导入");
            return;
        }
        showLoading();
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    FileUtils.copyFile(sourceFile, targetFile); // 执行复制操作
                    Message message = new Message();
                    message.what = 1;
                    // The source path travels with code 1 so the handler can offer to delete the
                    // original after import.
                    message.obj = sourceFile.getAbsolutePath();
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
