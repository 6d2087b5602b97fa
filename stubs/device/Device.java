package device;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.CallLog;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the device's data, not the app's code: registers the call-log and contacts
 * stand-ins with Robolectric and fills them, from the sample files or call by call.
 */
public final class Device {

    private Device() {
    }

    /**
     * Registers both stand-ins and grants the permissions that the manifest asks for, as a device
     * does at install for a target-22 app.
     */
    public static void install() throws PackageManager.NameNotFoundException {
        TableProvider.HANDED_OUT.clear();
        Robolectric.buildContentProvider(CallLogProvider.class).create(CallLog.AUTHORITY);
        Robolectric.buildContentProvider(ContactsProvider.class).create(ContactsContract.AUTHORITY);
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(application.getPackageManager().getPackageInfo(
                application.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    /** How many of the cursors that the stand-ins handed out are still open. */
    public static int openCursors() {
        int open = 0;
        for (Cursor cursor : TableProvider.HANDED_OUT) {
            open += cursor.isClosed() ? 0 : 1;
        }
        return open;
    }

    /** Adds one call; name null is an unsaved number. */
    public static void call(long date, int type, int duration, String number, String name) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.DATE, date);
        values.put(CallLog.Calls.TYPE, type);
        values.put(CallLog.Calls.DURATION, duration);
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.CACHED_NAME, name);
        resolver().insert(CallLog.Calls.CONTENT_URI, values);
    }

    /** Adds one contact; accountType null is a contact stored on the phone itself. */
    public static void contact(String name, String number, String accountType) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, name);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        values.put(ContactsContract.RawContacts.ACCOUNT_TYPE, accountType);
        resolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, values);
    }

    /** Lines "minutes before now|type|duration in seconds|number|name"; # starts a comment. */
    public static void loadCalls(File file) throws IOException {
        long now = System.currentTimeMillis();
        for (String[] f : rows(file, 5)) {
            call(now - Long.parseLong(f[0]) * 60000L, Integer.parseInt(f[1]), Integer.parseInt(f[2]), f[3], orNull(f[4]));
        }
    }

    /** Lines "name|number|account type". */
    public static void loadContacts(File file) throws IOException {
        for (String[] f : rows(file, 3)) {
            contact(f[0], f[1], orNull(f[2]));
        }
    }

    private static List<String[]> rows(File file, int fields) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                String[] f = line.split("\\|", -1);
                if (f.length != fields) {
                    throw new IOException(file + ": " + fields + " fields expected: " + line);
                }
                rows.add(f);
            }
        }
        return rows;
    }

    private static String orNull(String field) {
        return field.trim().isEmpty() ? null : field.trim();
    }

    private static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }
}
