/*
 * Shows the subfolders of one hidden per-category directory as a two-column grid. From there the
 * user can create, rename, delete and set covers for them, and tapping a folder opens a
 * category-specific activity. The "type" intent extra picks the category, and setOthers turns it
 * into a label that names both the title and the directory, so dirPath is set only there and every
 * later file operation depends on it. getData rebuilds the list from disk on each resume and after
 * each change, sorting newest first and appending a null entry that the click handlers treat as
 * the add-folder tile. Covers live in CoverCacheUtils keyed by folder path, so rename and delete
 * move or drop that key along with the file-system change.
 */
package com.ralrelix.player.activity.encryption;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.base.mclibrary.dialog.BottomSelectDialog;
import com.base.mclibrary.dialog.PromptInputDialog;
import com.base.mclibrary.dialog.PromptThemeDialog;
import com.base.mclibrary.utils.currency.SPUtils;
import com.base.mclibrary.utils.currency.Utils;
import com.base.mclibrary.utils.function.PicSelectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralrelix.player.R;
import com.ralrelix.player.adapter.DGFoldAdapter;
import com.ralrelix.player.base.BaseActivity;
import com.ralrelix.player.databinding.DgActivityFoldBinding;
import com.ralrelix.player.utils.CoverCacheUtils;
import com.ralrelix.player.utils.FileUtils;
import com.yl.vlibrary.ad.Ad_Feed_Utils;
import com.yl.vlibrary.ad.Ad_Screen_Utils;
import com.yl.vlibrary.app.LConstant;
import com.yl.vlibrary.utils.AppUtil;
import com.yl.vlibrary.utils.PermissionManager;
import com.yl.vlibrary.utils.ThemeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileFoldActivity extends BaseActivity<DgActivityFoldBinding> {

    /**
     * Grid adapter; its data is the list of absolute folder paths built by getData, plus the
     * trailing null entry.
     */
    DGFoldAdapter adapter;
    /**
     * Image picker used for folder covers; its result only arrives because onActivityResult
     * forwards to it.
     */
    PicSelectUtils picSelectUtils;
    /**
     * Root directory holding the folders, assigned in setOthers from foldDes; e.g. type 2 gives
     * the label 图库 and the directory requested as ".图库" from FileUtils.getAppNamePath.
     */
    String dirPath = null;
    /**
     * Category from the launching intent: 0 video, 1 audio, 2 pictures, 3 documents, matching the
     * activity opened on click.
     */
    int type = 0;
    /**
     * Category label; the default stays in place for any type outside 0 to 3, and the label also
     * prefixes the names of the two default folders.
     */
    public String foldDes = "视频";

    @Override
    protected DgActivityFoldBinding getViewBinding() {
        return DgActivityFoldBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        // A missing extra gives 0, the video category.
        type = getIntent().getIntExtra("type", 0);
        picSelectUtils = new PicSelectUtils(this);
        picSelectUtils.setAvatar(true);
        // Starts with no data; getData fills it.
        adapter = new DGFoldAdapter(null);
    }

    @Override
    public void setListener() {
        // The import button creates the two default folders, but only once a lock password has
        // been set.
        binding.tvImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addDefaultFold();
            }
        });
        binding.llTitle.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The right-hand title button opens the software-lock screen.
        binding.llTitle.tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSoftWare();
            }
        });
        binding.recyData.setLayoutManager(new GridLayoutManager(this, 2));
        binding.recyData.setAdapter(adapter);
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // The trailing "add folder" tile is no folder, so it has no menu.
                if (FileFoldActivity.this.adapter.getItem(position) == null) {
                    return true;
                }
                // Menu indexes 0, 1 and 2 map to cover, rename and delete in that order, so this
                // list and the branches below must change together.
                new BottomSelectDialog(FileFoldActivity.this, Arrays.asList("封面图", "重命名", "删除"), new BottomSelectDialog.OnSelectListener() {
                    @Override
                    public void onSelect(int index) {
                        if (index == 0) {
                            changeCover(FileFoldActivity.this.adapter.getItem(position));
                        } else if (index == 1) {
                            changeFoleName(FileFoldActivity.this.adapter.getItem(position));
                        } else if (index == 2) {
                            deleteFold(FileFoldActivity.this.adapter.getItem(position));
                        }
                    }
                }).show();
                // Consumed, so the press does not also open the folder.
                return true;
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                // A real item is a folder path, passed on as the "path" extra together with the
                // current title text and type.
                if (adapter.getItem(position) == null) {
                    addFold();
                } else {
                    // Each type opens its own activity; a type outside 0 to 3 makes a folder tap
                    // do nothing.
                    if (type == 0) {
                        startActivity(new Intent(FileFoldActivity.this, VideoEncryptionActivity.class).putExtra("title", Utils.getText(binding.llTitle.tvTitle)).putExtra("type", type).putExtra("path", adapter.getItem(position)));
                    } else if (type == 1) {
                        startActivity(new Intent(FileFoldActivity.this, AudioEncryptionActivity.class).putExtra("title", Utils.getText(binding.llTitle.tvTitle)).putExtra("type", type).putExtra("path", adapter.getItem(position)));
                    } else if (type == 2) {
                        startActivity(new Intent(FileFoldActivity.this, PicEncryptionActivity.class).putExtra("title", Utils.getText(binding.llTitle.tvTitle)).putExtra("type", type).putExtra("path", adapter.getItem(position)));
                    } else if (type == 3) {
                        startActivity(new Intent(FileFoldActivity.this, DocEncryptionActivity.class).putExtra("title", Utils.getText(binding.llTitle.tvTitle)).putExtra("type", type).putExtra("path", adapter.getItem(position)));
                    }
                }
            }
        });
    }

    /**
     * Offers set or clear. A picked image's file path is stored under the folder path, and
     * notifyDataSetChanged redraws the grid so the new cover shows.
     */
    private void changeCover(String path) {
        new BottomSelectDialog(FileFoldActivity.this, Arrays.asList("修改封面", "清除封面"), new BottomSelectDialog.OnSelectListener() {
            @Override
            public void onSelect(int index) {
                if (index == 0) {
                    picSelectUtils.startSelect(false, 1, new PicSelectUtils.OnSelectListener() {
                        @Override
                        public void select(int type, Object... obj) {
                            // Only a callback type of 1 is taken as a picked image, with the file
                            // path as its first argument.
                            if (type == 1) {
                                String coverPath = (String) obj[0];
                                CoverCacheUtils.putData(path, coverPath);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }, PicSelectUtils.PicType.FilePath);
                } else {
                    // Any choice other than index 0 clears the stored cover.
                    CoverCacheUtils.removeKye(path);
                    adapter.notifyDataSetChanged();
                }
            }
        }).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume keeps the grid in step with changes made in the activities
        // opened from it.
        getData();
    }

    /**
     * Asks for confirmation only when the folder has contents; an empty folder is deleted at once.
     * In both paths the cover entry is dropped and the list reloaded only when deleteDirectory
     * returns true.
     */
    private void deleteFold(String item) {
        File dir = new File(item);
        if (dir.listFiles().length > 0) {
            new PromptThemeDialog(FileFoldActivity.this, "文件夹不为空，是否删除文件夹及内部加密文件？", new PromptThemeDialog.PromptClickSureListener() {
                @Override
                public void onSure() {
                    // Exceptions during deletion are only printed, leaving the list and cover
                    // entry as they were.
                    try {
                        if (FileUtils.deleteDirectory(new File(item))) {
                            toastMsg("删除成功");
                            CoverCacheUtils.removeKye(item);
                            getData();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onClose() {

                }
            }).show();
        } else {
            if (FileUtils.deleteDirectory(dir)) {
                toastMsg("删除成功");
                CoverCacheUtils.removeKye(item);
                getData();
            }
        }
    }

    /**
     * The new folder is always placed directly under dirPath; e.g. renaming dirPath/a to "b"
     * targets dirPath + "/b/".
     */
    private void changeFoleName(String item) {
        new PromptInputDialog(FileFoldActivity.this, "文件夹名称", new PromptInputDialog.PromptClickSureListener() {
            @Override
            public void onSure(String inputName) {
                File oldDir = new File(item);
                File newDir = new File(dirPath + "/" + inputName + "/");
                // If renameTo fails, the method returns before the cover key is moved, so cache
                // and disk stay matched.
                if (!oldDir.renameTo(newDir)) {
                    toastMsg("重命名失败");
                    return;
                }
                // Moving the key to the new absolute path lets the renamed folder keep its cover.
                CoverCacheUtils.changeKey(item, newDir.getAbsolutePath());
                toastMsg("重命名成功");
                getData();
            }

            @Override
            public void onClose() {
            }
        }).show();
    }

    private void addDefaultFold() {
        // The lock password is read from SPUtils under "lock_password"; an empty value means no
        // lock has been set.
        String lockPassword = SPUtils.getString(FileFoldActivity.this, "lock_password", "");
        if (TextUtils.isEmpty(lockPassword)) {
            PromptThemeDialog promptThemeDialog = new PromptThemeDialog(this, "提示", "为了您的隐私安全，使用该功能前，请先开启软件锁，是否立即开启？", new PromptThemeDialog.PromptClickSureListener() {
                @Override
                public void onSure() {
                    openSoftWare();
                }

                @Override
                public void onClose() {
                    finish();
                }
            });
            // Not cancelable, so the user must either open the lock screen or leave, since onClose
            // finishes the activity.
            promptThemeDialog.setCancelable(false);
            promptThemeDialog.show();
        } else {
            PermissionManager.requestPermission(LConstant.getFileManagerPermission(), "请授权所有文件的管理权限，用于创建默认文件夹。", new PermissionManager.PermissionCallBack() {
                @Override
                public void onGranted() {
                    // With permission granted, creates foldDes plus each suffix, e.g. 视频分类一 and
                    // 视频分类二. Folders that already exist are left alone, so repeated taps add
                    // nothing.
                    List<String> suffixes = Arrays.asList("分类一", "分类二");
                    for (String suffix : suffixes) {
                        File file = new File(dirPath + "/" + foldDes + suffix + "/");
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                    }
                    getData();
                }

                @Override
                public void onDenied() {
                }
            });
        }
    }

    private void openSoftWare() {
        Intent intent = new Intent();
        // The action is the package name plus ".main.software", so only an activity declaring that
        // action can receive this implicit intent.
        intent.setAction(AppUtil.getPackageName(this) + ".main.software");
        startActivity(intent);
    }

    /**
     * Asks for a name first and for file permission second; a name that already exists is refused
     * with a toast rather than reused.
     */
    private void addFold() {
        new PromptInputDialog(FileFoldActivity.this, "文件夹名称", new PromptInputDialog.PromptClickSureListener() {
            @Override
            public void onSure(String inputName) {
                PermissionManager.requestPermission(LConstant.getFileManagerPermission(), "请授权所有文件的管理权限，用于创建私密文件夹。", new PermissionManager.PermissionCallBack() {
                    @Override
                    public void onGranted() {
                        File file = new File(dirPath + "/" + inputName + "/");
                        if (file.exists()) {
                            FileFoldActivity.this.toastMsg("该文件夹已存在，请换个名称");
                        } else {
                            file.mkdirs();
                            getData();
                        }
                    }

                    @Override
                    public void onDenied() {
                    }
                });
            }

            @Override
            public void onClose() {
            }
        }).show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the picker deliver its result to the listener given in changeCover.
        picSelectUtils.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setOthers() {
        ThemeUtils.RenderIcon(binding.llTitle.ivBack, getResources().getColor(R.color.ylTitleBarTitleColor));
        binding.llTitle.tvRight.setText("软件锁");
        binding.llTitle.tvRight.setVisibility(View.VISIBLE);
        // The label chosen here sets both the title (私密 plus the label) and the directory name
        // used for all folder operations.
        if (type == 0) {
            foldDes = "视频";
        } else if (type == 1) {
            foldDes = "音频";
        } else if (type == 2) {
            foldDes = "图库";
        } else if (type == 3) {
            foldDes = "文档";
        }
        binding.llTitle.tvTitle.setText("私密" + foldDes);
        // With the leading dot, the directory name follows the usual convention for hidden
        // entries.
        dirPath = FileUtils.getAppNamePath(this, "." + foldDes);
        new Ad_Screen_Utils().init(this);
        // The feed ad is shown in flContent under the tag "file_fold", the same tag onDestroy
        // cancels.
        new Ad_Feed_Utils().show_ad(this, binding.flContent, "file_fold", 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels by the tag used in setOthers, so the two strings must stay equal.
        Ad_Feed_Utils.cancelTag("file_fold");
    }

    /**
     * Collects only direct subdirectories of dirPath, skipping plain files. A null listing, as for
     * a missing directory, gives an empty list and so only the add entry.
     */
    private void getData() {
        List<String> list = new ArrayList<>();
        File file = new File(dirPath);
        File[] files = file.listFiles();
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    list.add(files[i].getAbsolutePath());
                }
            }
        }
        if (!Utils.isEmptyList(list)) {
            Collections.sort(list, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    File f1 = new File(o1);
                    File f2 = new File(o2);
                    // The arguments are swapped so that a newer lastModified sorts first.
                    return Long.compare(f2.lastModified(), f1.lastModified());
                }
            });
        }
        // trailing null entry is the "add folder" item
        list.add(null);
        adapter.setNewData(list);
        // A size of 1 means only the add entry is present, so the empty-state view is shown in
        // place of the grid.
        if (list.size() == 1) {
            binding.llContent.setVisibility(View.VISIBLE);
            binding.recyData.setVisibility(View.GONE);
        } else {
            binding.llContent.setVisibility(View.GONE);
            binding.recyData.setVisibility(View.VISIBLE);
        }
    }
}
