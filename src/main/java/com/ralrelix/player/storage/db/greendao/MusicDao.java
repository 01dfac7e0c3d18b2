/*
 * Maps Music objects to rows of the MUSIC table and back for greenDAO. Properties gives each field
 * its column index, and that index order is shared by createTable, the two bindValues methods
 * (shifted by one, as statement parameters start at 1) and both readEntity methods, so a new
 * column has to go at the same position in all of them. Inserts leave a null id unbound and take
 * the new row id back through updateKeyAfterInsert.
 */
package com.ralrelix.player.storage.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.ralrelix.player.music.model.Music;

/** 
 * DAO for table "MUSIC".
*/
public class MusicDao extends AbstractDao<Music, Long> {

    public static final String TABLENAME = "MUSIC";

    /**
     * Properties of entity Music.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Column 0 "_id" is the primary key; its type is the boxed Long so a Music that has not
         * been inserted can carry a null id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SongId = new Property(1, long.class, "songId", false, "SONG_ID");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        /**
         * Path is the only UNIQUE column: two Music rows with the same non-null path cannot both
         * be stored, while SQLite allows several NULL paths.
         */
        public final static Property Path = new Property(3, String.class, "path", false, "PATH");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property FileSize = new Property(5, long.class, "fileSize", false, "FILE_SIZE");
        public final static Property Duration = new Property(6, long.class, "duration", false, "DURATION");
        public final static Property CreateTime = new Property(7, long.class, "createTime", false, "CREATE_TIME");
        public final static Property CollectTime = new Property(8, long.class, "collectTime", false, "COLLECT_TIME");
        public final static Property CollectStatus = new Property(9, int.class, "collectStatus", false, "COLLECT_STATUS");
    }


    public MusicDao(DaoConfig config) {
        super(config);
    }
    
    public MusicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "MUSIC" and does
        // nothing on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing ids of deleted rows; columns of primitive fields
        // are NOT NULL, while path and title may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MUSIC\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SONG_ID\" INTEGER NOT NULL ," + // 1: songId
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"PATH\" TEXT UNIQUE ," + // 3: path
                "\"TITLE\" TEXT," + // 4: title
                "\"FILE_SIZE\" INTEGER NOT NULL ," + // 5: fileSize
                "\"DURATION\" INTEGER NOT NULL ," + // 6: duration
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 7: createTime
                "\"COLLECT_TIME\" INTEGER NOT NULL ," + // 8: collectTime
                "\"COLLECT_STATUS\" INTEGER NOT NULL );"); // 9: collectStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MUSIC\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Music entity) {
        // Statements are reused between entities, so bindings are cleared first; otherwise a null
        // path or title would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 unbound, that is NULL, and SQLite assigns the next id.
            stmt.bindLong(1, id);
        }
        // Parameter n is the column of Properties index n - 1, e.g. songId, index 1, binds to 2
        // and collectStatus, index 9, binds to 10.
        stmt.bindLong(2, entity.getSongId());
        stmt.bindLong(3, entity.getType());
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(4, path);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
        stmt.bindLong(6, entity.getFileSize());
        stmt.bindLong(7, entity.getDuration());
        stmt.bindLong(8, entity.getCreateTime());
        stmt.bindLong(9, entity.getCollectTime());
        stmt.bindLong(10, entity.getCollectStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Music entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSongId());
        stmt.bindLong(3, entity.getType());
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(4, path);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
        stmt.bindLong(6, entity.getFileSize());
        stmt.bindLong(7, entity.getDuration());
        stmt.bindLong(8, entity.getCreateTime());
        stmt.bindLong(9, entity.getCollectTime());
        stmt.bindLong(10, entity.getCollectStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row: 0 for a plain query,
        // higher when its columns follow other columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Music readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow Properties order; only id, path and title are checked for
        // NULL, as the rest come from NOT NULL columns.
        Music entity = new Music( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // songId
            cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // path
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
            cursor.getLong(offset + 5), // fileSize
            cursor.getLong(offset + 6), // duration
            cursor.getLong(offset + 7), // createTime
            cursor.getLong(offset + 8), // collectTime
            cursor.getInt(offset + 9) // collectStatus
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Music entity, int offset) {
        // Fills an existing object in place, with the same column order and NULL handling as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSongId(cursor.getLong(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFileSize(cursor.getLong(offset + 5));
        entity.setDuration(cursor.getLong(offset + 6));
        entity.setCreateTime(cursor.getLong(offset + 7));
        entity.setCollectTime(cursor.getLong(offset + 8));
        entity.setCollectStatus(cursor.getInt(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Music entity, long rowId) {
        // For a table with an INTEGER PRIMARY KEY the SQLite row id is the _id value, so it is
        // written straight back into the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Music entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Music entity) {
        // Unlike getKey this reads the id directly, so entity must not be null; it is false for a
        // Music whose id is still null, as before its first insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO write into existing Music objects, as updateKeyAfterInsert
        // and the three-argument readEntity do.
        return true;
    }
    
}
