/*
 * Turns two entries into navigation: tapping tvVrVideo opens VRVideoListActivity, and tapping
 * tvVrPic opens VRPicListActivity. Both use a plain Intent with no extras.
 */
package com.ralrelix.player.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrelix.player.activity.pic.VRPicListActivity;
import com.ralrelix.player.activity.video.VRVideoListActivity;
import com.ralrelix.player.base.BaseFragment;
import com.ralrelix.player.databinding.FragmentMineDgBinding;

/**
 * The "vr" tab: one entry for the VR video list and one for the VR photo list.
 */
public class MineFragment extends BaseFragment<FragmentMineDgBinding> {

    @Override
    protected FragmentMineDgBinding getViewBinding(LayoutInflater inflater, ViewGroup container) {
        // The binding is created unattached and handed to BaseFragment, where it is exposed as
        // binding.
        return FragmentMineDgBinding.inflate(inflater, container, false);
    }

    @Override
    public void initView() {

    }

    @Override
    public void setListener() {
        binding.tvVrVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), VRVideoListActivity.class));
            }
        });
        binding.tvVrPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), VRPicListActivity.class));
            }
        });
    }

    @Override
    public void setOthers() {

    }
}
