/*
 * Keeps a private image folder, named by the "path" intent extra. It lists the folder's files
 * newest first in a three-column grid, brings in images picked from the gallery by copying them
 * into the folder, and exports or deletes entries. Copies run on worker threads and report back to
 * the main-thread handler with codes 1 to 4; the handler dismisses the loading view, shows a toast
 * and refreshes the list. Importing first asks for file-manager permission, then opens an image
 * picker with request code 120, whose result reaches copyFile through onActivityResult. getData
 * needs dirPath from initView and the adapter from setListener to be set first.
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

import androidx.recyclerview.widget.GridLayoutManager;

import com.base.mclibrary.activity.BigImageActivity;
import com.base.mclibrary.dialog.BottomSelectDialog;
import com.base.mclibrary.dialog.PromptThemeDialog;
import com.base.mclibrary.utils.currency.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralrelix.player.R;
import com.ralrelix.player.adapter.DgPicEncryptionAdapter;
import com.ralrelix.player.base.BaseActivity;
import com.ralrelix.player.databinding.ActivityVideoEncryptionBinding;
import com.ralrelix.player.utils.FileUtils;
import com.yl.vlibrary.ad.Ad_Feed_Utils;
import com.yl.vlibrary.app.LApp;
import com.yl.vlibrary.app.LConstant;
import com.yl.vlibrary.utils.PermissionManager;
import com.yl.vlibrary.utils.ThemeUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PicEncryptionActivity extends BaseActivity<ActivityVideoEncryptionBinding> {

    /**
     * title labels the toolbar and the path line; dirPath is the folder that is listed and copied
     * into. Both come from the "title" and "path" intent extras.
     */
    String title, dirPath;
    DgPicEncryptionAdapter adapter;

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
        // Starts with no data; getData later fills it through setNewData, so it must be created
        // before setOthers calls getData.
        adapter = new DgPicEncryptionAdapter(null);
        binding.recyData.setLayoutManager(new GridLayoutManager(this,3));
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
        // Items are absolute file paths, so the tapped iv_del hands remove the path of that file.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_del) {
                    remove(PicEncryptionActivity.this.adapter.getItem(position));
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The single path is wrapped in an ArrayList because the "list" extra is passed as
                // a Serializable.
                List<String> list = new ArrayList<>();
                list.add(PicEncryptionActivity.this.adapter.getItem(position));
                startActivity(new Intent(PicEncryptionActivity.this, BigImageActivity.class)
                        .putExtra("list", (Serializable) list));
            }
        });
        binding.llTitle.tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startImport();
            }
        });
    }

    /**
     * Option 0 exports a copy to the gallery and keeps the private file. Option 1 asks for
     * confirmation, then deletes the file and reloads the list from disk.
     */
    private void remove(String item) {
        new BottomSelectDialog(this, Arrays.asList("导出至系统相册（不删除加密文件）", "删除加密文件"),
                new BottomSelectDialog.OnSelectListener() {
                    @Override
                    public void onSelect(int position) {
                        if (position == 0) {
                            copyToDCIM(item);
                        } else if (position == 1) {
                            new PromptThemeDialog(PicEncryptionActivity.this, "是否删除私密图片?(删除后不可恢复，请谨慎操作)", new PromptThemeDialog.PromptClickSureListener() {
                                @Override
                                public void onSure() {
                                    toastMsg(new File(item).delete() ? "删除成功" : "删除失败");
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
     * Exports into DCIM/Camera under the source file's name, passed through
     * FileUtils.generateUniqueFile. If the resulting file already exists, it stops with a toast
     * before any copy starts.
     */
    private void copyToDCIM(String src) {
        String dstPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath()
                + "/Camera/";
        File dstFolder = new File(dstPath);
        if (!dstFolder.exists()) {
            new File(dstPath).mkdirs();
        }
        // The substring keeps the leading slash; for "/a/b/x.jpg", index is 4 and "/x.jpg" is
        // appended to the Camera path.
        int index = src.lastIndexOf("/");
        File dstFile = FileUtils.generateUniqueFile(new File(dstPath + src.substring(index, src.length())));
        File sourceFile = new File(src);
        if (dstFile.exists()) {
            toastMsg("当前文件已存在，请选择其他文件进行导入");
            return;
        }
        showLoading();
        // The copy runs off the main thread and only posts code 3 on success or 4 on any exception
        // to the handler.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    FileUtils.copyFile(sourceFile, dstFile);
                    // The timestamp is reset so the exported copy counts as new rather than
                    // keeping the copied time.
                    if (dstFile.exists())
                        dstFile.setLastModified(System.currentTimeMillis());
                    //通知系统
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dstFile));
                    sendBroadcast(intent);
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

    /**
     * Bound to the main looper so the worker threads in copyFile and copyToDCIM can touch dialogs,
     * toasts and the list. Codes: 1 import done, 2 import failed, 3 export done, 4 export failed.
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
                    // The list is refreshed before the prompt, so the imported copy already shows
                    // while the user decides.
                    getData();
                    // obj carries the source's absolute path, set in copyFile; only code 1 sets
                    // it.
                    String path = msg.obj.toString();
                    new PromptThemeDialog(PicEncryptionActivity.this, "导入成功。是否删除原文件？（删除后不可恢复，请谨慎操作）", new PromptThemeDialog.PromptClickSureListener() {
                        @Override
                        public void onSure() {
                            // If a plain delete fails on Android 11 or later, all-files permission
                            // is requested and the delete retried; below that version no retry is
                            // made and the failure is reported.
                            if (!new File(path).delete()) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                    PermissionManager.requestPermission(LConstant.getAllFilePermission(),
                                            "该文件位于公共存储目录，删除该文件需要全部文件访问权限，请授权该权限。",
                                            new PermissionManager.PermissionCallBack() {
                                                @Override
                                                public void onGranted() {
                                                    // After the retry, the toast appears only if the
                                                    // delete succeeds and the list is not empty.
                                                    if (new File(path).delete() && adapter.getData().size() > 0) {
                                                        toastMsg("删除成功");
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

    private void startImport() {
        LApp.activityTop = this;
        // The picker opens only once permission is granted; a denial does nothing.
        PermissionManager.requestPermission(LConstant.getFileManagerPermission(),
                "请授权所有文件的管理权限，用于将图片转移到私密文件夹中。",
                new PermissionManager.PermissionCallBack() {
                    @Override
                    public void onGranted() {
                        selectImage();
                    }

                    @Override
                    public void onDenied() {

                    }
                });
    }

    private void selectImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Request code 120 must match the check in onActivityResult.
        startActivityForResult(intent, 120);
    }

    @Override
    public void setOthers() {
        ThemeUtils.RenderIcon(binding.llTitle.ivBack, getResources().getColor(R.color.ylTitleBarTitleColor));
        binding.llTitle.tvTitle.setText(title);
        binding.llTitle.tvRight.setText("导入");
        // Shows the title plus the folder's last name segment; title "Pics" with dirPath
        // "/x/y/secret" gives "Pics/secret".
        binding.tvPath.setText(title + "/" + new File(dirPath).getName());
        binding.llTitle.tvRight.setVisibility(View.VISIBLE);
        getData();
        // The feed ad is tagged "file_pic", the same tag onDestroy cancels.
        new Ad_Feed_Utils().show_ad(this, binding.flContent, "file_pic", 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Ad_Feed_Utils.cancelTag("file_pic");
    }

    /**
     * Collects absolute paths of every entry in dirPath; a missing folder yields an empty list,
     * which hides the grid and shows the llContent view.
     */
    private void getData() {
        List<String> list = new ArrayList<>();
        if (new File(dirPath).exists()) {
            File[] files = new File(dirPath).listFiles();
            for (int i = 0; i < files.length; i++) {
                list.add(files[i].getAbsolutePath());
            }
        }
        if (!Utils.isEmptyList(list)) {
            // Sorts newest first: o1 goes ahead when its lastModified is greater, and ties compare
            // as equal.
            Collections.sort(list, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return Long.compare(new File(o2).lastModified(), new File(o1).lastModified());
                }
            });
            binding.recyData.setVisibility(View.VISIBLE);
            binding.llContent.setVisibility(View.GONE);
        } else {
            binding.recyData.setVisibility(View.GONE);
            binding.llContent.setVisibility(View.VISIBLE);
        }
        // Set even when empty so that deleting the last file clears the grid.
        adapter.setNewData(list);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or null result data is ignored without a message.
        if (requestCode == 120 && resultCode == RESULT_OK) {
            if (data != null) {
                // The picked content Uri is turned into a file path; an empty result is reported
                // as an import failure.
                String path = FileUtils.getRealPath(PicEncryptionActivity.this, data.getData());
                if (!TextUtils.isEmpty(path)) {
                    copyFile(path);
                } else {
                    toastMsg("导入失败");
                }
            }
        }
    }

    //复制文件
    private void copyFile(String path) {
        // The private folder is created on first import if it does not exist yet.
        if (!new File(dirPath).exists()) {
            new File(dirPath).mkdirs();
        }
        File sourceFile = new File(path);
        // The copy keeps the source's file name; an existing file of that name aborts the import
        // with a toast rather than overwriting it.
        File dstFile = new File(dirPath + "/" + sourceFile.getName());
        if (dstFile.exists()) {
            toastMsg("当前文件已存在，请选择其他文件进行导入");
            return;
        }
        showLoading();
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    FileUtils.copyFile(sourceFile, dstFile);
                    Message message = new Message();
                    message.what = 1;
                    // The source path is passed so that, after success, the handler can offer to
                    // delete the original.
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
