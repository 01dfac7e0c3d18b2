/*
 * Lists the files of one private folder, imports a picked file into it, and exports or deletes
 * listed files. initView reads the folder path and header title from the intent. setListener
 * builds the adapter and click handlers. setOthers fills the header and loads the list through
 * getData. Import runs startImport, then the permission request, the file picker, onActivityResult
 * and copyFile. Export runs remove, then the bottom dialog and copyToDocuments. Both copies run on
 * a new thread and report to the main-thread handler, which hides the loading view and refreshes
 * the list.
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

import androidx.recyclerview.widget.LinearLayoutManager;

import com.base.mclibrary.bean.FileBean;
import com.base.mclibrary.dialog.BottomSelectDialog;
import com.base.mclibrary.dialog.PromptThemeDialog;
import com.base.mclibrary.utils.currency.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralrelix.player.R;
import com.ralrelix.player.adapter.DgDocEncryptionAdapter;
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
 * @name 文件加密
 */
public class DocEncryptionActivity extends BaseActivity<ActivityVideoEncryptionBinding> {

    /**
     * Header title and private folder path, both from intent extras; dirPath is read by getData,
     * copyFile and setOthers.
     */
    String title;
    String dirPath;
    DgDocEncryptionAdapter adapter;
    /**
     * Bound to the main looper so the copy threads can hand results back to UI code. Code 1 means
     * import done (obj is the source path), 2 import failed, 3 export done, 4 export failed.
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
                    // Reloads first, so the imported file is already in the list while the delete
                    // prompt is open.
                    getData();
                    String path = msg.obj.toString();
                    new PromptThemeDialog(DocEncryptionActivity.this, "导入成功。是否删除原文件？（删除后不可恢复，请谨慎操作）", new PromptThemeDialog.PromptClickSureListener() {
                        @Override
                        public void onSure() {
                            File delFile = new File(path);
                            if (!delFile.delete()) {
                                // On API 30 and later a failed delete is retried once after the
                                // all-files access permission is granted.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                    PermissionManager.requestPermission(LConstant.getAllFilePermission(), "该文件位于公共存储目录，删除该文件需要全部文件访问权限，请授权该权限。", new PermissionManager.PermissionCallBack() {
                                        @Override
                                        public void onGranted() {
                                            if (new File(path).delete()) {
                                                if (adapter.getData().size() > 0) {
                                                    toastMsg("删除成功");
                                                }
                                            }
                                        }

                                        @Override
                                        public void onDenied() {

                                        }
                                    });
                                    // Returning here means the success toast comes only from
                                    // onGranted, and only when the retried delete succeeds.
                                    return;
                                }
                                toastMsg("删除失败");
                                return;
                            }
                            toastMsg("删除成功");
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
                    getData();
                    break;
                case 4:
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
        title = getIntent().getStringExtra("title");
        dirPath = getIntent().getStringExtra("path");
    }

    @Override
    public void setListener() {
        // Created with no data; getData calls setNewData on this adapter, so getData must not run
        // before this line.
        adapter = new DgDocEncryptionAdapter(null);
        binding.recyData.setLayoutManager(new LinearLayoutManager(this));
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
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_del:
                        // The field is named through the outer class because the callback
                        // parameter, also called adapter, hides it.
                        remove(DocEncryptionActivity.this.adapter.getItem(position));
                        break;
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // FileUtils.openFile builds the view intent for the item's path. If building
                    // or starting it throws, a generic error toast is shown.
                    Intent intent = FileUtils.openFile(DocEncryptionActivity.this, DocEncryptionActivity.this.adapter.getItem(position).getPath());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    toastMsg("未知错误");
                }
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
        // Option 0 copies the file out and keeps the private copy. Option 1 asks for confirmation,
        // then deletes the file and reloads the list.
        BottomSelectDialog dialog = new BottomSelectDialog(this, Arrays.asList("导出至系统文档（不删除加密文件）", "删除加密文件"), new BottomSelectDialog.OnSelectListener() {
            @Override
            public void onSelect(int position) {
                if (position == 0) {
                    copyToDocuments(item);

                } else if (position == 1) {
                    PromptThemeDialog dialog = new PromptThemeDialog(DocEncryptionActivity.this, "是否删除私密文档?(删除后不可恢复，请谨慎操作)", new PromptThemeDialog.PromptClickSureListener() {
                        @Override
                        public void onSure() {
                            toastMsg(new File(item.getPath()).delete() ? "删除成功" : "删除失败");
                            getData();
                        }

                        @Override
                        public void onClose() {

                        }
                    });
                    dialog.show();
                }
            }
        });
        dialog.show();
    }

    /**
     * 拷贝到系统文档目录中
     *
     * @param item
     */
    private void copyToDocuments(Video item) {
        // Exports go to the shared public Documents directory, which is created first if it is
        // missing.
        String pathRoot = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getPath() + "/";
        if (!new File(pathRoot).exists()) {
            new File(pathRoot).mkdirs();
        }
        // The substring keeps the leading slash. For "/data/x/a.pdf" the last slash is at index 7,
        // giving "/a.pdf". java.io.File collapses the doubled separator after pathRoot.
        int index = item.getPath().lastIndexOf("/");
        File finalTarget = FileUtils.generateUniqueFile(new File(pathRoot + item.getPath().substring(index, item.getPath().length())));
        File sourceFile = new File(item.getPath());
        // The copy is abandoned if the file chosen by generateUniqueFile already exists.
        if (finalTarget.exists()) {
            toastMsg("当前文件已存在，请选择其他文件进行导入");
            return;
        }
        showLoading();

        new Thread() {
            @Override
            public void run() {
                super.run();

                try {
                    FileUtils.copyFile(sourceFile, finalTarget);
                    if (finalTarget.exists()) {
                        // The copy is stamped with the current time, so it shows as new wherever
                        // files are sorted by date.
                        finalTarget.setLastModified(System.currentTimeMillis());
                    }
                    // Asks the media scanner to index the new file, so other apps browsing
                    // Documents can see it.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(finalTarget)));
                    Message message = new Message();
                    message.what = 3;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message message = new Message();
                    message.what = 4;
                    handler.sendMessage(message);
                }
            }
        }.start();
    }

    private void startImport() {
        // Set before requestPermission, whose call takes no activity argument.
        LApp.activityTop=this;
        PermissionManager.requestPermission(LConstant.getStoreWritePermission(), "请授权所有文件的管理权限，用于将音频，从手机文档转移到私密文件夹中。", new PermissionManager.PermissionCallBack() {
            @Override
            public void onGranted() {
                selectDocument();
            }

            @Override
            public void onDenied() {

            }
        });
    }

    private void selectDocument() {
        Intent intent = new Intent(DocEncryptionActivity.this, FileSelectTwoActivity.class);
        intent.putExtra("type", 2);
        // Request code 120 is matched in onActivityResult. Type 2 is passed to the picker
        // unchanged.
        startActivityForResult(intent, 120);
    }

    @Override
    public void setOthers() {
        ThemeUtils.RenderIcon(binding.llTitle.ivBack, getResources().getColor(R.color.ylTitleBarTitleColor));
        binding.llTitle.tvTitle.setText(title);
        binding.llTitle.tvRight.setText("导入");
        // Shows the title and the last folder name; for dirPath "/x/docs" this reads "title/docs".
        binding.tvPath.setText(title + "/" + new File(dirPath).getName());
        binding.llTitle.tvRight.setVisibility(View.VISIBLE);
        getData();
        // The feed ad is tagged "file_doc" so onDestroy can cancel it by the same tag.
        new Ad_Feed_Utils().show_ad(this, binding.flContent, "file_doc", 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Ad_Feed_Utils.cancelTag("file_doc");
    }

    private void getData() {
        List<Video> list = new ArrayList<>();
        if (new File(dirPath).exists()) {
            File[] files = new File(dirPath).listFiles();
            // Each entry becomes a Video with duration 0 and type 2, named and timed from the file
            // itself.
            for (int i = 0; i < files.length; i++) {
                Video video = new Video();
                video.setPath(files[i].getAbsolutePath());
                video.setDuration(0);
                video.setUpdateTime(files[i].lastModified());
                video.setFileName(files[i].getName());
                video.setType(2);
                list.add(video);
            }
        }
        if (!Utils.isEmptyList(list)) {
            // Newest first. A file modified at 2000 ms sorts before one at 1000 ms, because
            // compare returns -1. Times are reread from disk, not taken from updateTime.
            Collections.sort(list, new Comparator<Video>() {
                @Override
                public int compare(Video o1, Video o2) {
                    if (new File(o1.getPath()).lastModified() > new File(o2.getPath()).lastModified()) {
                        return -1;
                    } else if (new File(o1.getPath()).lastModified() == new File(o2.getPath()).lastModified()) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            });
            // A non-empty list shows the RecyclerView; an empty one hides it and shows llContent
            // instead.
            binding.recyData.setVisibility(View.VISIBLE);
            binding.llContent.setVisibility(View.GONE);
        } else {
            binding.recyData.setVisibility(View.GONE);
            binding.llContent.setVisibility(View.VISIBLE);
        }
        // Runs in both branches, so an empty result also clears rows left over from earlier.
        adapter.setNewData(list);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 120 && resultCode == Activity.RESULT_OK) {
            // A cancelled or empty result does nothing. Of a non-empty selection, only the first
            // file is imported.
            if (data == null) return;
            List<FileBean> selectedFiles = (List<FileBean>) data.getSerializableExtra("data");
            if (selectedFiles == null || selectedFiles.isEmpty()) {
                toastMsg("导入失败");
                return;
            }
            String path = selectedFiles.get(0).getPath();
            if (!TextUtils.isEmpty(path)) {
                copyFile(path);

            } else {
                toastMsg("导入失败");
            }
        }
    }

    private void copyFile(String path) {
        // The private folder is created on demand, since it may not exist before the first import.
        if (!new File(dirPath).exists()) {
            new File(dirPath).mkdirs();
        }
        File sourceFile = new File(path);
        // The copy keeps the source file name. Unlike export, no unique name is generated, so a
        // name clash stops the import with a toast.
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
                    // On success the source path goes back with code 1, so the user can choose to
                    // delete the original. Any exception sends code 2.
                    FileUtils.copyFile(sourceFile, targetFile);
                    Message message = new Message();
                    message.what = 1;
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
