/*
 * Hosts a VideoPlayerListView and leaves all of its own setup empty. The only work it does is
 * forward setOthers to the list view.
 */
package com.ralrelix.player.fragment;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ralrelix.player.base.BaseFragment;
import com.ralrelix.player.databinding.FragmentVideoDgBinding;

public class VideoFragment extends BaseFragment<FragmentVideoDgBinding> {

    @Override
    protected FragmentVideoDgBinding getViewBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentVideoDgBinding.inflate(inflater, container, false);
    }

    @Override
    public void initView() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void setOthers() {
        // The list view's setOthers runs at the point where BaseFragment calls this fragment's
        // setOthers.
        binding.videoListView.setOthers();
    }
}
