/*
 * Holds one video shown in the clip grid: its name, type, file path, favourite state and media
 * details. It has plain getters and setters and does no checks.
 */
package com.mj.videoclip.video.vcvp.entity;

import com.mj.videoclip.video.bean.VideoInfo;

public class SlideVideo {
    private String videoName;
    private String videoType;
    private String videoUrl;
    /**
     * Chooses the first label of the more menu and the favourite mark on the grid card.
     */
    private boolean favorite;
    /**
     * The grid parses its duration string as a long before dividing it by 1000, so the string must
     * hold a number.
     */
    private VideoInfo videoInfo;

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    /**
     * Leaves out videoInfo.
     */
    @Override
    public String toString() {
        return "SlideVideo{videoName='" + videoName + "', videoType='" + videoType + "', videoUrl='" + videoUrl
                + "', favorite=" + favorite + "}";
    }
}
