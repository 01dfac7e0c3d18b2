/*
 * Extends the standard video player with extra controls inflated into its top and bottom bars and
 * hands every tap to one listener, so the screen that owns the player decides what the list,
 * speed, share, shot, window, previous and next buttons do. Online playback hides the controls
 * that need a local list or file. When the library copies this player's settings into another
 * instance, the listener, the speed label and the online state go along.
 */
package com.ralrelix.player.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralrelix.player.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * The player with its own controls: list and speed after the back button, share, shot and small
 * window at the end of the top bar, previous and next in the bottom bar.
 */
public class CustomVideoPlayer extends StandardGSYVideoPlayer {
    private View tvVideoList;
    private TextView tvSpeed;
    private View ivShare;
    private View ivPrev;
    private View ivNext;
    /**
     * Remembered so cloneParams can hide the same controls on the copy.
     */
    private boolean isOnline;
    private OnVideoCustomListener onVideoCustomListener;

    public CustomVideoPlayer(Context context) {
        super(context);
    }

    public CustomVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with the container as parent for layout params but not attached, so the addView
        // index decides the place; 1 puts it right after the container's first child.
        View top = inflater.inflate(R.layout.dg_vd_player_top, getTopContainer(), false);
        getTopContainer().addView(top, 1);
        View tools = inflater.inflate(R.layout.dg_vd_player_tools, getTopContainer(), false);
        // With no index it goes after every existing child.
        getTopContainer().addView(tools);
        View bottom = inflater.inflate(R.layout.dg_vd_player_bottom, getBottomContainer(), false);
        // Index 0 puts these controls before the bar's own children.
        getBottomContainer().addView(bottom, 0);

        tvVideoList = top.findViewById(R.id.tv_video_list);
        tvSpeed = top.findViewById(R.id.tv_speed);
        ivShare = tools.findViewById(R.id.iv_share);
        ivPrev = bottom.findViewById(R.id.iv_prev);
        ivNext = bottom.findViewById(R.id.iv_next);

        // Each click reads the listener at tap time, so it may be set or replaced after init, and
        // with no listener a tap does nothing.
        tvVideoList.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onVideoCustomListener != null) {
                    onVideoCustomListener.onShowVideoList(v);
                }
            }
        });
        tvSpeed.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onVideoCustomListener != null) {
                    onVideoCustomListener.onSpeed(v);
                }
            }
        });
        ivShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onVideoCustomListener != null) {
                    onVideoCustomListener.onShare();
                }
            }
        });
        // Shot and window are not kept in fields because neither setOnlineVideo nor cloneParams
        // touches them.
        tools.findViewById(R.id.iv_shot).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onVideoCustomListener != null) {
                    onVideoCustomListener.onShot();
                }
            }
        });
        tools.findViewById(R.id.iv_window).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onVideoCustomListener != null) {
                    onVideoCustomListener.onWindow();
                }
            }
        });
        ivPrev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onVideoCustomListener != null) {
                    onVideoCustomListener.onPrev();
                }
            }
        });
        ivNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onVideoCustomListener != null) {
                    onVideoCustomListener.onNext();
                }
            }
        });
    }

    public void setOnVideoCustomListener(OnVideoCustomListener onVideoCustomListener) {
        this.onVideoCustomListener = onVideoCustomListener;
    }

    /**
     * An online video has no play list and no local file: list, previous, next and share are hidden.
     */
    public void setOnlineVideo() {
        // There is no reverse call; once set, the player stays in online mode.
        isOnline = true;
        tvVideoList.setVisibility(GONE);
        ivPrev.setVisibility(GONE);
        ivNext.setVisibility(GONE);
        ivShare.setVisibility(GONE);
    }

    @Override
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        super.cloneParams(from, to);
        // Both players must be CustomVideoPlayer, or these casts throw ClassCastException.
        CustomVideoPlayer source = (CustomVideoPlayer) from;
        CustomVideoPlayer target = (CustomVideoPlayer) to;
        target.onVideoCustomListener = source.onVideoCustomListener;
        // Copies the label text as it stands on the source.
        target.tvSpeed.setText(source.tvSpeed.getText());
        // Only true is carried over; a target that is already online stays so.
        if (source.isOnline) {
            target.setOnlineVideo();
        }
    }

    /**
     * Only the list and speed callbacks receive the tapped view.
     */
    public interface OnVideoCustomListener {
        void onShowVideoList(View v);

        void onNext();

        void onPrev();

        void onSpeed(View v);

        void onShare();

        void onShot();

        void onWindow();
    }
}
