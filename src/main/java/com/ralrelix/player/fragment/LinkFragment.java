/*
 * Lets the user play a video from a typed URL. The play button reads the input text and rejects an
 * empty value with a toast asking for a video link. Any other value is wrapped in a Video and
 * passed to VideoPlayerActivity.start.
 */
package com.ralrelix.player.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.mclibrary.utils.currency.Utils;
import com.hjq.toast.ToastUtils;
import com.ralrelix.player.activity.video.VideoPlayerActivity;
import com.ralrelix.player.base.BaseFragment;
import com.ralrelix.player.bean.Video;
import com.ralrelix.player.databinding.FragmentLinkDgBinding;

public class LinkFragment extends BaseFragment<FragmentLinkDgBinding> {

    @Override
    protected FragmentLinkDgBinding getViewBinding(LayoutInflater inflater, ViewGroup container) {
        // The binding is inflated unattached and returned to BaseFragment, which holds it as
        // binding.
        return FragmentLinkDgBinding.inflate(inflater, container, false);
    }

    @Override
    public void initView() {

    }

    @Override
    public void setListener() {
        binding.tvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String link = Utils.getText(binding.etLink);
                // Only an exactly empty string is rejected; whatever Utils.getText returns is
                // otherwise passed on unchanged.
                if (link.isEmpty()) {
                    ToastUtils.show("请输入视频链接");
                    return;
                }
                Video video = new Video();
                video.setType(1);
                video.setPath(link);
                // No title is known for a typed link, so the link itself serves as the file name.
                video.setFileName(link);
                VideoPlayerActivity.start(getActivity(), video);
            }
        });
    }

    @Override
    public void setOthers() {

    }
}
