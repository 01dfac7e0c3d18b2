/*
 * Holds one stored media record as a greenDAO entity, with a database key, a path that must be
 * unique, file facts such as size and duration, several timestamps, and status and progress
 * fields. A record is built either through the all-field constructor or through the empty one plus
 * setters. copy turns one instance into a field-for-field duplicate of another. Because the class
 * is Serializable, a whole record can be written to a byte stream with Java serialization.
 */
package com.ralrelix.player.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

import java.io.Serializable;

@Entity
public class Video implements Serializable {
    /**
     * Kept fixed so that serialized records still read back after class changes that keep the
     * field layout compatible; changing it makes older serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A boxed Long so it can stay null: greenDAO assigns the next key on insert when it is null,
     * and an insert with a set value writes that key instead.
     */
    @Id(autoincrement = true)
    private Long id;
    private long videoId;
    /**
     * Unique index column: storing a second record with the same path fails with a constraint
     * error rather than adding a duplicate row.
     */
    @Unique
    private String path;
    private String fileName;
    private long fileSize;
    private long duration;
    private long modified;
    private long createTime;
    private long collectTime;
    private int collectStatus;
    private long updateTime;
    private int type;
    private String coverPath;
    private long progress;

    /**
     * Sets all fourteen fields in declaration order; copy lists the same fields by hand, so a new
     * field has to be added to both.
     */
    public Video(Long id, long videoId, String path, String fileName, long fileSize,
            long duration, long modified, long createTime, long collectTime,
            int collectStatus, long updateTime, int type, String coverPath, long progress) {
        this.id = id;
        this.videoId = videoId;
        this.path = path;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.duration = duration;
        this.modified = modified;
        this.createTime = createTime;
        this.collectTime = collectTime;
        this.collectStatus = collectStatus;
        this.updateTime = updateTime;
        this.type = type;
        this.coverPath = coverPath;
        this.progress = progress;
    }

    /**
     * Leaves id null, every primitive at zero and every String at null, so a record filled through
     * setters gets a fresh key when it is inserted.
     */
    public Video() {
    }

    /**
     * Overwrites every one of the fourteen fields with the argument's values, id included, so
     * afterwards both objects carry the same database key. The Strings are shared references,
     * which is harmless because Strings are immutable. A null argument throws NullPointerException
     * on the first field read, before anything has changed.
     */
    public void copy(Video video) {
        this.id = video.id;
        this.videoId = video.videoId;
        this.path = video.path;
        this.fileName = video.fileName;
        this.fileSize = video.fileSize;
        this.duration = video.duration;
        this.modified = video.modified;
        this.createTime = video.createTime;
        this.collectTime = video.collectTime;
        this.collectStatus = video.collectStatus;
        this.updateTime = video.updateTime;
        this.type = video.type;
        this.coverPath = video.coverPath;
        this.progress = video.progress;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getVideoId() {
        return this.videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getDuration() {
        return this.duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getModified() {
        return this.modified;
    }

    public void setModified(long modified) {
        this.modified = modified;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCollectTime() {
        return this.collectTime;
    }

    public void setCollectTime(long collectTime) {
        this.collectTime = collectTime;
    }

    public int getCollectStatus() {
        return this.collectStatus;
    }

    public void setCollectStatus(int collectStatus) {
        this.collectStatus = collectStatus;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCoverPath() {
        return this.coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public long getProgress() {
        return this.progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }
}
