// Stand-in for the device's MediaStore provider (authority "media") under Robolectric: serves the files of one
// folder (recursively) as the rows of the Video / Audio / Images / Files tables, chosen by file extension;
// Video.Thumbnails is empty. Each query scans the folder into an in-memory SQLite table and runs the query's
// projection, selection and sort order on it; delete removes the files of the matching rows.
package host.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore.Files.FileColumns;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class FolderMediaProvider extends ContentProvider {

    private static final List<String> VIDEO = Arrays.asList("mp4", "mkv", "avi", "3gp", "mov", "webm");
    private static final List<String> AUDIO = Arrays.asList("mp3", "m4a", "wav", "aac", "flac", "ogg");
    private static final List<String> IMAGE = Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp");
    private static final List<String> DOCUMENT = Arrays.asList("pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt");
    private static final String[] MIME = {
            "mp4", "video/mp4", "mkv", "video/x-matroska", "avi", "video/avi", "3gp", "video/3gpp", "mov", "video/quicktime",
            "webm", "video/webm", "mp3", "audio/mpeg", "m4a", "audio/mp4", "wav", "audio/x-wav", "aac", "audio/aac",
            "flac", "audio/flac", "ogg", "audio/ogg", "jpg", "image/jpeg", "jpeg", "image/jpeg", "png", "image/png",
            "gif", "image/gif", "webp", "image/webp", "bmp", "image/bmp", "pdf", "application/pdf",
            "doc", "application/msword", "docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "xls", "application/vnd.ms-excel", "xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "ppt", "application/vnd.ms-powerpoint", "pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "txt", "text/plain"};
    private static final String COLUMNS = "_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, _display_name TEXT, mime_type TEXT,"
            + " _size INTEGER, date_added INTEGER, date_modified INTEGER, duration INTEGER, width INTEGER, height INTEGER,"
            + " bucket_display_name TEXT, media_type INTEGER";

    private static volatile File folder;

    public static void setFolder(File dir) {
        folder = dir;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = open(uri);
        Cursor cursor = db.query("t", projection, withId(uri, selection), selectionArgs, null, null, sortOrder);
        MatrixCursor rows = new MatrixCursor(cursor.getColumnNames());
        while (cursor.moveToNext()) {
            Object[] row = new Object[cursor.getColumnCount()];
            for (int i = 0; i < row.length; i++) {
                int type = cursor.getType(i);
                row[i] = type == Cursor.FIELD_TYPE_INTEGER ? cursor.getLong(i)
                        : type == Cursor.FIELD_TYPE_NULL ? null : cursor.getString(i);
            }
            rows.addRow(row);
        }
        cursor.close();
        db.close();
        return rows;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = open(uri);
        Cursor cursor = db.query("t", new String[]{"_data"}, withId(uri, selection), selectionArgs, null, null, null);
        int count = 0;
        while (cursor.moveToNext()) {
            if (new File(cursor.getString(0)).delete()) {
                count++;
            }
        }
        cursor.close();
        db.close();
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Returns null for every URI, while MediaStore returns a MIME type for its table and item
        // URIs.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Always throws here, while MediaStore adds the row.
        throw new UnsupportedOperationException("insert " + uri);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Always throws here, while MediaStore updates the matching rows.
        throw new UnsupportedOperationException("update " + uri);
    }

    /**
     * content://media/VOLUME/video|audio|images/media[/ID], content://media/VOLUME/file[/ID],
     * content://media/VOLUME/video/thumbnails[/ID].
     */
    private SQLiteDatabase open(Uri uri) {
        List<String> segments = uri.getPathSegments();
        // The volume segment is ignored, so every volume shows the same folder; MediaStore keeps
        // volumes such as internal apart.
        String table = segments.size() > 1 ? segments.get(1) : "";
        SQLiteDatabase db = SQLiteDatabase.create(null);
        if (segments.size() > 2 && segments.get(2).equals("thumbnails")) {
            // This table is always empty, so no video has a thumbnail, unlike MediaStore, which
            // can list video thumbnails.
            db.execSQL("CREATE TABLE t (_id INTEGER PRIMARY KEY, _data TEXT, video_id INTEGER, kind INTEGER, width INTEGER, height INTEGER)");
            return db;
        }
        db.execSQL("CREATE TABLE t (" + COLUMNS + ")");
        List<File> files = new ArrayList<>();
        if (folder != null) {
            collect(folder, files);
        }
        // Ids follow the order in which the files came to the device, as MediaStore's do.
        Collections.sort(files, (a, b) -> a.lastModified() != b.lastModified()
                ? Long.compare(a.lastModified(), b.lastModified()) : a.compareTo(b));
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            int mediaType = mediaType(extension(file));
            // The file table lists only files with a listed extension; MediaStore's Files table
            // also holds folders and other files.
            boolean wanted = table.equals("file") ? mediaType >= 0
                    : table.equals("video") ? mediaType == FileColumns.MEDIA_TYPE_VIDEO
                    : table.equals("audio") ? mediaType == FileColumns.MEDIA_TYPE_AUDIO
                    : table.equals("images") && mediaType == FileColumns.MEDIA_TYPE_IMAGE;
            if (!wanted) {
                continue;
            }
            String name = file.getName();
            long seconds = file.lastModified() / 1000;
            ContentValues values = new ContentValues();
            // Ids come from the sort position on each call, so a file with an older modification
            // time shifts the ids of later files; MediaStore never changes an id once given.
            values.put("_id", i + 1);
            values.put("_data", file.getAbsolutePath());
            values.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
            values.put("_display_name", name);
            values.put("mime_type", mime(extension(file)));
            values.put("_size", file.length());
            // This is the same as date_modified, while MediaStore's date_added is the time the
            // file was indexed.
            values.put("date_added", seconds);
            values.put("date_modified", seconds);
            values.put("duration", mediaType == FileColumns.MEDIA_TYPE_AUDIO
                    || mediaType == FileColumns.MEDIA_TYPE_VIDEO ? duration(file) : 0);
            // Width and height are always 0, while MediaStore fills them for images and videos.
            values.put("width", 0);
            values.put("height", 0);
            values.put("bucket_display_name", file.getParentFile().getName());
            values.put("media_type", mediaType);
            db.insert("t", null, values);
        }
        return db;
    }

    private static String withId(Uri uri, String selection) {
        String last = uri.getLastPathSegment();
        if (last == null || !TextUtils.isDigitsOnly(last)) {
            return selection;
        }
        String byId = "_id=" + last;
        return TextUtils.isEmpty(selection) ? byId : "(" + selection + ") AND " + byId;
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, out);
            } else if (mediaType(extension(child)) >= 0) {
                out.add(child);
            }
        }
    }

    private static String extension(File file) {
        String name = file.getName();
        return name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
    }

    /**
     * MediaStore.Files.FileColumns.MEDIA_TYPE of a served file (documents are MEDIA_TYPE_NONE);
     * -1 not served.
     */
    private static int mediaType(String extension) {
        if (IMAGE.contains(extension)) {
            return FileColumns.MEDIA_TYPE_IMAGE;
        } else if (AUDIO.contains(extension)) {
            return FileColumns.MEDIA_TYPE_AUDIO;
        } else if (VIDEO.contains(extension)) {
            return FileColumns.MEDIA_TYPE_VIDEO;
        } else if (DOCUMENT.contains(extension)) {
            return FileColumns.MEDIA_TYPE_NONE;
        }
        return -1;
    }

    private static String mime(String extension) {
        for (int i = 0; i < MIME.length; i += 2) {
            if (MIME[i].equals(extension)) {
                return MIME[i + 1];
            }
        }
        return null;
    }

    private static long duration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Long.parseLong(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
