/*
 * Shows the stored audio library as a list with a playback bar at the bottom, and keeps the shared
 * AudioPlayer queue in step with the database. getList reads every Music row, writes the rows into
 * the player's own list and gives the adapter a copy, so list positions match player indexes.
 * Favourite, delete and import actions each write through DBUtil and then call getList again.
 * While the view exists, the fragment is registered for player events, which update the bar's
 * title, cover, play state and progress.
 */
package com.ralrelix.player.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.base.mclibrary.bean.FileBean;
import com.base.mclibrary.dialog.PromptThemeDialog;
import com.base.mclibrary.utils.currency.EmptyUtil;
import com.base.mclibrary.utils.currency.SPUtils;
import com.base.mclibrary.utils.function.RuntimePermissionsManager;
import com.hjq.toast.ToastUtils;
import com.jiajunhui.xapp.medialoader.MediaLoader;
import com.jiajunhui.xapp.medialoader.bean.AudioItem;
import com.jiajunhui.xapp.medialoader.bean.AudioResult;
import com.jiajunhui.xapp.medialoader.callback.OnAudioLoaderCallBack;
import com.ralrelix.player.R;
import com.ralrelix.player.activity.audio.AudioActivity;
import com.ralrelix.player.activity.file.FileSelectActivity;
import com.ralrelix.player.adapter.MusicPlayerAdapter;
import com.ralrelix.player.base.BaseFragment;
import com.ralrelix.player.databinding.FragmentAudioDgBinding;
import com.ralrelix.player.dialog.ConfimDialog;
import com.ralrelix.player.music.enums.PlayModeEnum;
import com.ralrelix.player.music.model.Music;
import com.ralrelix.player.music.service.AudioPlayer;
import com.ralrelix.player.music.service.OnPlayerEventListener;
import com.ralrelix.player.music.storage.preference.Preferences;
import com.ralrelix.player.music.utils.CoverLoader;
import com.ralrelix.player.storage.db.DBManager;
import com.ralrelix.player.utils.DBUtil;
import com.yl.vlibrary.ad.Ad_Feed_Utils;
import com.yl.vlibrary.ad.Ad_Screen_Utils;
import com.yl.vlibrary.app.LApp;
import com.yl.vlibrary.app.LConstant;
import com.yl.vlibrary.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class AudioFragment extends BaseFragment<FragmentAudioDgBinding> implements OnPlayerEventListener {
    MusicPlayerAdapter mAdapter;
    /**
     * Set to false before the permission prompt is shown.
     */
    boolean functionPause = true;
    boolean isHidden;
    /**
     * Time in milliseconds of the last full-screen ad shown by loadFullAd. It starts at 0, so the
     * first check always passes the interval test.
     */
    long time = 0;

    @Override
    protected FragmentAudioDgBinding getViewBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentAudioDgBinding.inflate(inflater, container, false);
    }

    @Override
    public void initView() {
        // The adapter starts with no data; getList fills it later. setListener reads mAdapter, so
        // this has to run before it.
        mAdapter = new MusicPlayerAdapter(null, getActivity());
    }

    @Override
    public void setListener() {
        if (isNativeChannel)
            binding.viewSpace.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LApp.getInstance().getSpaceHeight()));
        binding.recyView.setLayoutManager(new LinearLayoutManager(getActivity()));

        binding.recyView.setAdapter(mAdapter);

        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        /**
         * item子view添加收藏、移除点击事件
         */
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int id = view.getId();
            if (id == R.id.iv_collect) {
                ConfimDialog dialog = new ConfimDialog(getActivity(),
                        (mAdapter.getData().get(position).getCollectStatus() == 1) ? "确认取消收藏？" : "确认添加收藏？"
                );
                dialog.setOnConfimListener(new ConfimDialog.ConfimListener() {
                    @Override
                    public void onLeft(View view, ConfimDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRight(View view, ConfimDialog dialog) {
                        // getList replaces the adapter data before the status is read back, so the
                        // toast follows the stored status and not the one shown in the dialog.
                        // This relies on the item keeping its position after the reload.
                        DBUtil.collectUpdata(mAdapter.getData().get(position));
                        getList();
                        if (mAdapter.getData().get(position).getCollectStatus() == 1) {
                            ToastUtils.setMessageColor(getContext().getColor(R.color.common_toast_message_theme_color));
                            ToastUtils.show("添加收藏成功 💖");
                        } else {
                            ToastUtils.show("取消收藏成功");
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else if (id == R.id.iv_delete) {
                ConfimDialog dialog = new ConfimDialog(getActivity(),
                        "确认移除记录？");
                dialog.setOnConfimListener(new ConfimDialog.ConfimListener() {
                    @Override
                    public void onLeft(View view, ConfimDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRight(View view, ConfimDialog dialog) {
                        // The record is removed first and the list reloaded afterwards, which also
                        // drops it from the player queue.
                        DBUtil.deleteSingleAudio(mAdapter.getData().get(position));
                        getList();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });


        binding.tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startImport(false);
            }
        });
        binding.ivImport.setOnClickListener(v -> startImport(false));
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // position indexes AudioPlayer's list directly. This is correct only because getList
            // fills the adapter from that list in the same order.
            AudioPlayer.get().play(position);
            startActivity(new Intent(getActivity(), AudioActivity.class));
        });
        /**
         * 底部播放控制栏：播放,切换模式，下一首，上一首，点击跳转播放详情
         */
        binding.ivPlayerStatus.setOnClickListener(v -> {
            if (AudioPlayer.get().isPlaying()) {
                // The full-screen ad is tried only when this tap pauses playback, and loadFullAd
                // limits how often it appears.
                loadFullAd();
            }
            AudioPlayer.get().playPause();

        });
        binding.ivPlayerNext.setOnClickListener(v -> AudioPlayer.get().next());
        binding.ivPlayerPrev.setOnClickListener(v -> AudioPlayer.get().prev());
        binding.ivPlayerCover.setOnClickListener(v -> {
            if (AudioPlayer.get().getPlayMusic() != null) {
                startActivity(new Intent(getActivity(), AudioActivity.class));
            }
        });
        binding.ivPlayerMode.setOnClickListener(v -> switchPlayMode());
    }
    /**
     * Calls importAudio straight away when storage permission is already granted. Otherwise it
     * first shows an explanation dialog, and the request starts only when the user confirms.
     */
    private void startImport(boolean importAll) {
        // 检测是否有存储权限
        if (!manager.checkPermission(new String[]{LConstant.getStoreWritePermission()})) {
            // 显示授权提示
            showPermissionPhoto(importAll);
        } else {
            importAudio(importAll);
        }
    }

    private void importAudio(boolean importAll) {
        if (importAll) {
            // The flag is saved before the scan starts, so the automatic scans in setOthers and
            // screenLocalData run only once, even if the scan finds nothing.
            SPUtils.saveBoolean(getActivity(), "loadAllMusic", true);
            MediaLoader.getLoader().loadAudios(getActivity(), new OnAudioLoaderCallBack() {
                @Override
                public void onResult(AudioResult audioResult) {
                    List<FileBean> list = new ArrayList<>();
                    for (AudioItem item : audioResult.getItems()) {

                        // Only names ending in ".mp3" or ".MP3" are kept, so a mixed-case ending
                        // such as ".Mp3" is skipped.
                        if (item.getDisplayName().endsWith(".mp3") || item.getDisplayName().endsWith(".MP3")) {
                            FileBean bean = new FileBean(
                                    item.getId(),
                                    item.getDisplayName(),
                                    item.getPath(),
                                    item.getSize(),
                                    item.getModified(),
                                    item.getDuration()
                            );
                            list.add(bean);
                        }
                    }
                    // An empty result writes nothing and leaves the list and the player bar as
                    // they were.
                    if (!EmptyUtil.isEmpty(list)) {
                        DBUtil.audioAdd(list);
                        getList();
                        changePlayerUI();
                        initPlayMode();
                    }
                }
            });

        } else {
            Intent intent = new Intent(getActivity(), FileSelectActivity.class);
            intent.putExtra("type", 1);
            // Request code 1 is the one onActivityResult checks; type 1 is passed to the picker as
            // its only extra.
            startActivityForResult(intent, 1);
        }
    }

    private void showPermissionPhoto(boolean importAll) {
        functionPause = false;
        PromptThemeDialog dialog = new PromptThemeDialog(getActivity(), "添加音频文件需要读取您的本地文件，为了获取可导入的音频，我们需要您的文件存储权限（音频权限），点击确定进行权限申请",
                new PromptThemeDialog.PromptClickSureListener() {
                    @Override
                    public void onSure() {
                        manager.workwithPermission(new String[]{LConstant.getStoreWritePermission()}, new RuntimePermissionsManager.RequestCallback() {
                            @Override
                            public void requestSuccess() {
                                importAudio(importAll);
                            }

                            @Override
                            public void requestFailed() {
                                // When the request fails, the manager's own dialog is shown; the
                                // import is not retried.
                                manager.showDialog();
                            }
                        });
                    }

                    @Override
                    public void onClose() {

                    }
                });
        dialog.show();
    }

    @Override
    public void setOthers() {
        ThemeUtils.RenderIcon(binding.ivBack, getResources().getColor(R.color.ylTitleBarTitleColor));
        ThemeUtils.RenderIcon(binding.ivImport, getResources().getColor(R.color.ylTitleBarTitleColor));

        ThemeUtils.RenderIcon(binding.ivPlayerMode, getResources().getColor(R.color.ylContentDivIconColor));
        ThemeUtils.RenderIcon(binding.ivPlayerPrev, getResources().getColor(R.color.ylContentDivIconColor));
        ThemeUtils.RenderIcon(binding.ivPlayerNext, getResources().getColor(R.color.ylContentDivIconColor));
        ThemeUtils.RenderIcon(binding.ivPlayerStatus, getResources().getColor(R.color.ylContentDivIconColor));
        ThemeUtils.RenderIcon(binding.ivPlayerCover, getResources().getColor(R.color.ylContentDivIconColor));

        binding.ivBack.setVisibility(isNativeChannel ? View.GONE : View.VISIBLE);
        // Registers for player events so the bottom bar follows playback, until onDestroyView.
        AudioPlayer.get().addOnPlayEventListener(this);
        showLoading();
        getList();
        // The loading indicator is dismissed after a fixed 1500 ms and not when getList finishes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
            }
        }, 1500);

        // Runs the full scan automatically only when permission was already granted and no earlier
        // full scan was saved, so no permission prompt appears on start.
        if (!SPUtils.getBoolean(getActivity(), "loadAllMusic", false) && manager.checkPermission(LConstant.getStoreWritePermission())) {
            startImport(true);
        }
    }

    /**
     * Runs each time the fragment becomes visible, and only requests the import when permission is
     * held and no full scan has been recorded yet.
     */
    private void screenLocalData() {
        boolean loadAllMusic = SPUtils.getBoolean(getActivity(), "loadAllMusic", false);
        if (manager.checkPermission(LConstant.getStoreWritePermission()) && !loadAllMusic)
            manager.workwithPermission(new String[]{LConstant.getStoreWritePermission()}, new RuntimePermissionsManager.RequestCallback() {
                @Override
                public void requestSuccess() {
                    importAudio(true);
                }

                @Override
                public void requestFailed() {
                }
            });
    }


    @Override
    public void onResume() {
        super.onResume();
        // The player bar is refreshed only while the fragment is visible, but the list is reloaded
        // every time to pick up changes made in other screens.
        if (!isHidden) {
            changePlayerUI();
            initPlayMode();
        }
        getList();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels pending feed ads under the "dg_audio" tag while the fragment is paused.
        Ad_Feed_Utils.cancelTag("dg_audio");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the player's events, which setOthers registered for this view.
        AudioPlayer.get().removeOnPlayEventListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHidden = hidden;
        if (!isHidden) {
            screenLocalData();
        }
    }


    @Override
    public void onChange(Music music) {
        // A null track leaves the bar unchanged.
        if (music == null) return;
        binding.tvPlayerName.setText(music.getTitle());
        Bitmap cover = CoverLoader.get().loadThumb(music);
        binding.ivPlayerCover.setImageBitmap(cover);
        // The button counts as playing while the player is still preparing, so it does not flicker
        // back before playback starts.
        binding.ivPlayerStatus.setSelected(AudioPlayer.get().isPlaying() || AudioPlayer.get().isPreparing());
        // The duration is cast to int to set the range that later onPublish progress values are
        // drawn against.
        binding.progress.setMax((int) music.getDuration());
        binding.progress.setProgress((int) AudioPlayer.get().getAudioPosition());
    }

    @Override
    public void onPlayerStart() {
        binding.ivPlayerStatus.setSelected(true);
    }

    @Override
    public void onPlayerPause() {
        binding.ivPlayerStatus.setSelected(false);
    }

    @Override
    public void onPublish(int progress) {
        binding.progress.setProgress(progress);
    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    /**
     * Hides the whole bar when nothing is loaded in the player. Otherwise it sets the title and
     * current position, but leaves the progress maximum to onChange.
     */
    final void changePlayerUI() {
        if (AudioPlayer.get().getPlayMusic() != null) {
            binding.llPlayer.setVisibility(View.VISIBLE);
            binding.tvPlayerName.setText(AudioPlayer.get().getPlayMusic().getTitle());
            binding.progress.setProgress((int) AudioPlayer.get().getAudioPosition());
        } else {
            binding.llPlayer.setVisibility(View.GONE);
        }
    }

    /**
     * 切换播放模式
     */
    private void switchPlayMode() {
        PlayModeEnum mode = PlayModeEnum.valueOf(Preferences.getPlayMode());
        // Cycles the modes in the order loop, shuffle, single, then back to loop, showing a toast
        // for the new mode. For example, a stored LOOP becomes SHUFFLE.
        switch (mode) {
            case LOOP:
                mode = PlayModeEnum.SHUFFLE;
                ToastUtils.show(R.string.mode_shuffle);
                break;
            case SHUFFLE:
                mode = PlayModeEnum.SINGLE;
                ToastUtils.show(R.string.mode_one);
                break;
            case SINGLE:
                mode = PlayModeEnum.LOOP;
                ToastUtils.show(R.string.mode_loop);
                break;
        }

        Preferences.savePlayMode(mode.value());
        initPlayMode();
    }

    /**
     * 根据播放模式更新UI
     */
    private void initPlayMode() {
        int mode = Preferences.getPlayMode();
        // The stored mode value is used as the drawable level, so the mode icon must define one
        // level for each mode value.
        binding.ivPlayerMode.setImageLevel(mode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            // The picker returns a raw List under "list", which is passed to audioAdd unchecked. A
            // missing list is ignored.
            List list = (List) data.getSerializableExtra("list");
            if (list != null) {

                DBUtil.audioAdd(list);
                getList();
            }
        }
    }

    private void getList() {

        List<Music> musicList = DBManager.get().getMusicDao().queryBuilder().build().list();
        // The player is initialised the first time its list is needed, which makes getMusicList
        // non-null before the clear below.
        if (AudioPlayer.get().getMusicList() == null) {
            AudioPlayer.get().init(getActivity());
        }
        if (AudioPlayer.get() != null) {
            // The player's list object is cleared and refilled in place rather than replaced, so
            // the player keeps its own reference and sees the new rows.
            AudioPlayer.get().getMusicList().clear();
            AudioPlayer.get().getMusicList().addAll(musicList);
        }
        // The adapter gets a separate copy, so later changes to the adapter's data do not alter
        // the player queue.
        List<Music> list = new ArrayList<>();
        list.addAll(AudioPlayer.get().getMusicList());
        if (mAdapter != null) {
            mAdapter.setNewData(list);
        }
    }

    public void loadFullAd() {
        // Allows at most one ad every 3000 ms, and only when a network is available. For example,
        // pauses at 10 000 ms and 12 000 ms give one ad, because the second falls within the
        // interval.
        if (System.currentTimeMillis() - time > 3000 && checkNetworkAvailable()) {
            time = System.currentTimeMillis();


            new Ad_Screen_Utils().init(getActivity());
        }
    }

}
