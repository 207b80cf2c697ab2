// Stand-in for the device's media store, which Robolectric lacks: a content provider for the
// authority "media". Its video and audio tables, at the EXTERNAL_CONTENT_URI of
// MediaStore.Video.Media and MediaStore.Audio.Media, are filled by insert, as the device's scanner
// fills them. Register it with Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class MediaStoreProvider extends ContentProvider {
    private static final String[] TABLES = {"video", "audio"};
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("media", "external/video/media", 0);
        MATCHER.addURI("media", "external/audio/media", 1);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String table : TABLES) {
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                    + " _display_name TEXT, _size INTEGER, duration INTEGER, artist TEXT, album TEXT)");
        }
        return true;
    }

    /**
     * Item URIs such as external/video/media/5 throw here, unlike the device's media store, which
     * accepts them.
     */
    private static String table(Uri uri) {
        int match = MATCHER.match(uri);
        if (match < 0) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return TABLES[match];
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insertOrThrow(table(uri), null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), selection, selectionArgs);
    }

    /**
     * Null for every URI, unlike the device's media store, which gives its collections a MIME
     * type.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }
}
