/*
 * Persists a song as a greenDAO entity row. The id is assigned by the database, and path is unique
 * per row. greenDAO uses the all-field constructor when loading rows, while the no-arg constructor
 * serves new objects filled in through the setters. AudioPlayer reads path as the MediaPlayer data
 * source and also uses it to match songs in its list.
 */
package com.ralrelix.player.music.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

@Entity
public class Music {
    /**
     * The id stays null until the row is inserted, at which point greenDAO fills in the
     * autoincrement key.
     */
    @Id(autoincrement = true)
    private Long id;
    private long songId;
    private int type;
    /**
     * Inserting a second row with a path already stored violates the unique constraint.
     * AudioPlayer.play(Music) likewise treats two objects with the same path as the same song.
     */
    @Unique
    private String path;
    private String title;
    private long fileSize;
    private long duration;
    private long createTime;
    private long collectTime;
    private int collectStatus;

    /**
     * Argument order must match the field order that greenDAO reads from a row, so reordering the
     * parameters breaks loading.
     */
    public Music(Long id, long songId, int type, String path, String title, long fileSize,
            long duration, long createTime, long collectTime, int collectStatus) {
        this.id = id;
        this.songId = songId;
        this.type = type;
        this.path = path;
        this.title = title;
        this.fileSize = fileSize;
        this.duration = duration;
        this.createTime = createTime;
        this.collectTime = collectTime;
        this.collectStatus = collectStatus;
    }

    /**
     * Leaves id null, so a save through greenDAO inserts a new row.
     */
    public Music() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getSongId() {
        return this.songId;
    }

    public void setSongId(long songId) {
        this.songId = songId;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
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
}
