package com.mj.videoclip.app;

import com.mj.videoclip.video.bean.VideoInfo;

import java.util.List;

public class Constant {

    /**
     * The playlist handed to Activity_Video; its "position" extra indexes into it.
     */
    public static List<VideoInfo> videoInfolist;
}
