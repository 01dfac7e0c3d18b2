/*
 * Maps Video objects to rows of the VIDEO table and back for greenDAO. Properties gives each of
 * the fourteen fields its column index, and that order is shared by createTable, both bindValues
 * methods (shifted by one, as statement parameters start at 1) and both readEntity methods, so a
 * field added or moved must change in all five places at once. An insert leaves a null id unbound
 * so SQLite picks the key, and updateKeyAfterInsert copies the new row id into the object.
 */
package com.ralrelix.player.storage.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.ralrelix.player.bean.Video;

/** 
 * DAO for table "VIDEO".
*/
public class VideoDao extends AbstractDao<Video, Long> {

    public static final String TABLENAME = "VIDEO";

    /**
     * Properties of entity Video.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Column 0 "_id" is the primary key; the boxed Long lets an unsaved Video carry a null id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VideoId = new Property(1, long.class, "videoId", false, "VIDEO_ID");
        /**
         * Path is the only UNIQUE column: a second Video with the same non-null path cannot be
         * stored, while SQLite allows several NULL paths.
         */
        public final static Property Path = new Property(2, String.class, "path", false, "PATH");
        public final static Property FileName = new Property(3, String.class, "fileName", false, "FILE_NAME");
        public final static Property FileSize = new Property(4, long.class, "fileSize", false, "FILE_SIZE");
        public final static Property Duration = new Property(5, long.class, "duration", false, "DURATION");
        public final static Property Modified = new Property(6, long.class, "modified", false, "MODIFIED");
        public final static Property CreateTime = new Property(7, long.class, "createTime", false, "CREATE_TIME");
        public final static Property CollectTime = new Property(8, long.class, "collectTime", false, "COLLECT_TIME");
        public final static Property CollectStatus = new Property(9, int.class, "collectStatus", false, "COLLECT_STATUS");
        public final static Property UpdateTime = new Property(10, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property Type = new Property(11, int.class, "type", false, "TYPE");
        /**
         * CoverPath is, with path and fileName, one of the three text columns that may hold NULL.
         */
        public final static Property CoverPath = new Property(12, String.class, "coverPath", false, "COVER_PATH");
        /**
         * Progress is the last column, index 13; a new field would take index 14 and parameter 15.
         */
        public final static Property Progress = new Property(13, long.class, "progress", false, "PROGRESS");
    }


    public VideoDao(DaoConfig config) {
        super(config);
    }
    
    public VideoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "VIDEO" and does
        // nothing on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing ids of deleted rows; every column backed by a
        // primitive field is NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"VIDEO_ID\" INTEGER NOT NULL ," + // 1: videoId
                "\"PATH\" TEXT UNIQUE ," + // 2: path
                "\"FILE_NAME\" TEXT," + // 3: fileName
                "\"FILE_SIZE\" INTEGER NOT NULL ," + // 4: fileSize
                "\"DURATION\" INTEGER NOT NULL ," + // 5: duration
                "\"MODIFIED\" INTEGER NOT NULL ," + // 6: modified
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 7: createTime
                "\"COLLECT_TIME\" INTEGER NOT NULL ," + // 8: collectTime
                "\"COLLECT_STATUS\" INTEGER NOT NULL ," + // 9: collectStatus
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 10: updateTime
                "\"TYPE\" INTEGER NOT NULL ," + // 11: type
                "\"COVER_PATH\" TEXT," + // 12: coverPath
                "\"PROGRESS\" INTEGER NOT NULL );"); // 13: progress
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Video entity) {
        // Statements are reused between entities, so bindings are cleared first; otherwise a null
        // path, fileName or coverPath would keep the previous Video's value instead of becoming
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 unbound, that is NULL, and SQLite assigns the next id.
            stmt.bindLong(1, id);
        }
        // Parameter n is the column of Properties index n - 1, e.g. videoId, index 1, binds to 2,
        // modified, index 6, to 7, and progress, index 13, to 14.
        stmt.bindLong(2, entity.getVideoId());
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(4, fileName);
        }
        stmt.bindLong(5, entity.getFileSize());
        stmt.bindLong(6, entity.getDuration());
        stmt.bindLong(7, entity.getModified());
        stmt.bindLong(8, entity.getCreateTime());
        stmt.bindLong(9, entity.getCollectTime());
        stmt.bindLong(10, entity.getCollectStatus());
        stmt.bindLong(11, entity.getUpdateTime());
        stmt.bindLong(12, entity.getType());
 
        String coverPath = entity.getCoverPath();
        if (coverPath != null) {
            // A null cover path leaves parameter 13 NULL, which the nullable COVER_PATH column
            // accepts.
            stmt.bindString(13, coverPath);
        }
        stmt.bindLong(14, entity.getProgress());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Video entity) {
        // Same mapping as the DatabaseStatement version, for Android's SQLiteStatement; both must
        // change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getVideoId());
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(4, fileName);
        }
        stmt.bindLong(5, entity.getFileSize());
        stmt.bindLong(6, entity.getDuration());
        stmt.bindLong(7, entity.getModified());
        stmt.bindLong(8, entity.getCreateTime());
        stmt.bindLong(9, entity.getCollectTime());
        stmt.bindLong(10, entity.getCollectStatus());
        stmt.bindLong(11, entity.getUpdateTime());
        stmt.bindLong(12, entity.getType());
 
        String coverPath = entity.getCoverPath();
        if (coverPath != null) {
            stmt.bindString(13, coverPath);
        }
        stmt.bindLong(14, entity.getProgress());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row: 0 for a plain query,
        // higher when its columns follow others.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Video readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow Properties order; with offset 3, for example, id is read
        // from column 3 and progress from column 16. Only id, path, fileName and coverPath are
        // checked for NULL, as the rest come from NOT NULL columns.
        Video entity = new Video( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // videoId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // path
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fileName
            cursor.getLong(offset + 4), // fileSize
            cursor.getLong(offset + 5), // duration
            cursor.getLong(offset + 6), // modified
            cursor.getLong(offset + 7), // createTime
            cursor.getLong(offset + 8), // collectTime
            cursor.getInt(offset + 9), // collectStatus
            cursor.getLong(offset + 10), // updateTime
            cursor.getInt(offset + 11), // type
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // coverPath
            cursor.getLong(offset + 13) // progress
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Video entity, int offset) {
        // Fills an existing object in place, with the same column order and NULL handling as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVideoId(cursor.getLong(offset + 1));
        entity.setPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFileName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFileSize(cursor.getLong(offset + 4));
        entity.setDuration(cursor.getLong(offset + 5));
        entity.setModified(cursor.getLong(offset + 6));
        entity.setCreateTime(cursor.getLong(offset + 7));
        entity.setCollectTime(cursor.getLong(offset + 8));
        entity.setCollectStatus(cursor.getInt(offset + 9));
        entity.setUpdateTime(cursor.getLong(offset + 10));
        entity.setType(cursor.getInt(offset + 11));
        entity.setCoverPath(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setProgress(cursor.getLong(offset + 13));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Video entity, long rowId) {
        // For a table with an INTEGER PRIMARY KEY the SQLite row id is the _id value, so it is
        // written straight back into the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Video entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Video entity) {
        // Unlike getKey this reads the id directly, so entity must not be null; it is false for a
        // Video whose id is still null, as before its first insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO write into existing Video objects, as updateKeyAfterInsert
        // and the three-argument readEntity do.
        return true;
    }
    
}
