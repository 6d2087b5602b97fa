package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in, not the device's code: the base of the two provider stand-ins in this folder, one
 * table of an in-memory SQLite database. The app's selections, arguments and sort orders run on it
 * as real SQL.
 */
public abstract class TableProvider extends ContentProvider {
    /** Every cursor that the stand-ins handed out since Device.install, so a run sees which the app left open. */
    static final List<Cursor> HANDED_OUT = new ArrayList<>();
    private final String table;
    private final String columns;
    private SQLiteDatabase database;

    protected TableProvider(String table, String columns) {
        this.table = table;
        this.columns = columns;
    }

    @Override
    public boolean onCreate() {
        database = SQLiteDatabase.create(null);
        database.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + columns + ")");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = database.query(table, projection, selection, selectionArgs, null, null, sortOrder);
        HANDED_OUT.add(cursor);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, database.insert(table, null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return database.delete(table, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the app updates no row");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
