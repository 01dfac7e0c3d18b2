/*
 * Shows the videos returned by DBUtil.videoCollectList as a vertical list and opens the player for
 * a tapped one. The list is read only once, in setOthers, when the screen is created.
 */
package com.ralrelix.player.activity.video;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralrelix.player.R;
import com.ralrelix.player.adapter.Video2Adapter;
import com.ralrelix.player.base.BaseActivity;
import com.ralrelix.player.databinding.ActivityVideoCollectBinding;
import com.ralrelix.player.utils.DBUtil;
import com.yl.vlibrary.utils.ThemeUtils;

/**
 * My collection: the collected videos, newest collected first.
 */
public class VideoCollectActivity extends BaseActivity<ActivityVideoCollectBinding> {

    Video2Adapter adapter;

    @Override
    protected ActivityVideoCollectBinding getViewBinding() {
        return ActivityVideoCollectBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        binding.llTitle.tvTitle.setText("我的收藏");
        // Created without data. setOthers fills it after setListener has attached it to the list.
        adapter = new Video2Adapter(null);
    }

    @Override
    public void setListener() {
        // The back icon is tinted to the title bar's text colour.
        ThemeUtils.RenderIcon(binding.llTitle.ivBack, getResources().getColor(R.color.ylTitleBarTitleColor));
        binding.llTitle.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener's adapter parameter hides the field, so the field is reached
                // through VideoCollectActivity.this. Both names refer to the same adapter.
                VideoPlayerActivity.start(VideoCollectActivity.this, VideoCollectActivity.this.adapter.getItem(position));
            }
        });
        binding.recyData.setLayoutManager(new LinearLayoutManager(this));
        binding.recyData.setAdapter(adapter);
    }

    @Override
    public void setOthers() {
        adapter.setNewData(DBUtil.videoCollectList());
    }
}
