/*
 * Lists the device's videos, audio files or documents, lets the user filter them by name, and
 * returns the chosen FileBean items to the caller. If storage permission is already granted,
 * setOthers loads the list at once; otherwise it shows a permission panel whose buttons ask for
 * permission and load on success. Every load ends in setList, which keeps the full result in
 * listAll. Search filters that full copy, so a new search always starts from the whole list rather
 * than the last filtered one. The confirm button hands back the adapter's selection.
 */
package com.ralrelix.player.activity.encryption;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.base.mclibrary.bean.FileBean;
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
import com.ralrelix.player.adapter.FileSelectAdapter;
import com.ralrelix.player.base.BaseActivity;
import com.ralrelix.player.databinding.ActivityFileSelect2DgBinding;
import com.ralrelix.player.utils.FileUtils;
import com.yl.vlibrary.app.LConstant;
import com.yl.vlibrary.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one local file for a private folder, by the "type" extra: 0 videos, 1 audio, 2 documents.
 * The pick goes back as "data" (an ArrayList of FileBean) with RESULT_OK.
 */
public class FileSelectTwoActivity extends BaseActivity<ActivityFileSelect2DgBinding> {

    FileSelectAdapter adapter;
    /**
     * Set from the "type" extra in initView before anything else reads it. Any value other than 0
     * or 1 is treated as documents.
     */
    int type = 0;
    /**
     * The last full load, kept apart from the adapter's data for search. It is null until a load
     * finishes.
     */
    List<FileBean> listAll;

    @Override
    protected ActivityFileSelect2DgBinding getViewBinding() {
        return ActivityFileSelect2DgBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        type = getIntent().getIntExtra("type", 0);
        adapter = new FileSelectAdapter(null, type);
    }

    @Override
    public void setListener() {
        // The adapter made in initView is attached here, which works because setListener always
        // runs after initView.
        binding.recyData.setLayoutManager(new LinearLayoutManager(this));
        binding.recyData.setAdapter(adapter);
        TextView textView = new TextView(this);
        textView.setText("暂无数据");
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.CENTER);
        // The centred "暂无数据" text shows whenever the adapter has no rows: before a load and after
        // a search with no match.
        adapter.setEmptyView(textView);
        binding.llTitle.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.llTitle.tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFile();
            }
        });
        View.OnClickListener searchListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        };
        binding.tvSearch.setOnClickListener(searchListener);
        // The search text and the search icon share one listener, as do the two permission buttons
        // below.
        binding.ivSearch.setOnClickListener(searchListener);
        View.OnClickListener permissionListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermission();
            }
        };
        binding.tvPermission.setOnClickListener(permissionListener);
        binding.tvFileRequest.setOnClickListener(permissionListener);
    }

    @Override
    public void setOthers() {
        ThemeUtils.RenderIcon(binding.llTitle.ivBack, getResources().getColor(R.color.ylTitleBarTitleColor));
        ThemeUtils.RenderIcon(binding.ivSearch, getResources().getColor(R.color.ylTitleBarTitleColor));
        binding.llTitle.tvTitle.setText(type == 0 ? "选择视频" : type == 1 ? "选择音频" : "选择文档");
        binding.llTitle.tvRight.setText("确定");
        binding.llTitle.tvRight.setVisibility(View.VISIBLE);
        // Documents get their own permission panel; videos and audio share the other one.
        if (manager.checkPermission(LConstant.getStoreWritePermission())) {
            getData();
        } else if (type == 2) {
            binding.llFilePermission.setVisibility(View.VISIBLE);
        } else {
            binding.llPermission.setVisibility(View.VISIBLE);
        }
    }

    private void requestPermission() {
        manager.workwithPermission(new String[]{LConstant.getStoreWritePermission()}, new RuntimePermissionsManager.RequestCallback() {
            @Override
            public void requestSuccess() {
                // Both panels are hidden, since either one may have started the request.
                binding.llPermission.setVisibility(View.GONE);
                binding.llFilePermission.setVisibility(View.GONE);
                getData();
            }

            @Override
            public void requestFailed() {
                // On refusal the manager shows its own dialog and nothing is loaded.
                manager.showDialog();
            }
        });
    }

    private void search() {
        hideKeyboard();
        String keyword = Utils.getText(binding.etKeyword);
        List<FileBean> list = new ArrayList<>();
        // Before any load finishes, listAll is null and the search shows an empty list.
        if (listAll != null) {
            for (FileBean fileBean : listAll) {
                // The match is a plain, case-sensitive substring test. An empty keyword matches
                // every file and so brings back the full list.
                if (fileBean.getDisplayName().contains(keyword)) {
                    list.add(fileBean);
                }
            }
        }
        adapter.setNewData(list);
    }

    private void selectFile() {
        // An empty selection only shows a toast and keeps the screen open.
        if (Utils.isEmptyList(adapter.selectList)) {
            toastMsg("请选择文件");
            return;
        }
        // The selection is copied into a new ArrayList so the result does not share the adapter's
        // list. The caller reads it from "data".
        setResult(RESULT_OK, new Intent().putExtra("data", new ArrayList<>(adapter.selectList)));
        finish();
    }

    private void getData() {
        if (type == 0) {
            MediaLoader.getLoader().loadVideos(this, new OnVideoLoaderCallBack() {
                @Override
                public void onResult(VideoResult data) {
                    List<FileBean> list = new ArrayList<>();
                    for (VideoItem item : data.getItems()) {
                        // Videos and audio map the same six fields into FileBean, including
                        // duration.
                        list.add(new FileBean(item.getId(), item.getDisplayName(), item.getPath(), item.getSize(), item.getModified(), item.getDuration()));
                    }
                    setList(list);
                }
            });
        } else if (type == 1) {
            MediaLoader.getLoader().loadAudios(this, new OnAudioLoaderCallBack() {
                @Override
                public void onResult(AudioResult data) {
                    List<FileBean> list = new ArrayList<>();
                    for (AudioItem item : data.getItems()) {
                        list.add(new FileBean(item.getId(), item.getDisplayName(), item.getPath(), item.getSize(), item.getModified(), item.getDuration()));
                    }
                    setList(list);
                }
            });
        } else {
            // Documents are queried from MediaStore on a plain background thread. The result is
            // handed back to the UI thread before setList touches the adapter.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    List<FileBean> list = loadDocs();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setList(list);
                        }
                    });
                }
            }.start();
        }
    }

    private void setList(List<FileBean> list) {
        listAll = list;
        adapter.setNewData(list);
    }

    /**
     * The documents (pdf, doc(x), xls(x), ppt(x), txt) among the device's files, newest first.
     */
    private List<FileBean> loadDocs() {
        List<FileBean> list = new ArrayList<>();
        String[] args = new String[FileUtils.DOC_TYPES.length];
        StringBuilder selection = new StringBuilder();
        for (int i = 0; i < args.length; i++) {
            // Builds one "mime_type=?" test per DOC_TYPES row, joined by OR, and takes each row's
            // second column as the matching argument. Three rows give "mime_type=? OR mime_type=?
            // OR mime_type=?" with three arguments.
            selection.append(i == 0 ? "" : " OR ").append(MediaStore.Files.FileColumns.MIME_TYPE).append("=?");
            args[i] = FileUtils.DOC_TYPES[i][1];
        }
        // The column order here fixes the cursor indices 0 to 4 that are read below.
        String[] projection = {MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DATE_MODIFIED};
        Cursor cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"), projection,
                selection.toString(), args, MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
        // A null cursor yields an empty list.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Documents have no length, so the last field is 0.
                list.add(new FileBean(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getLong(3), cursor.getLong(4), 0L));
            }
            cursor.close();
        }
        return list;
    }
}
