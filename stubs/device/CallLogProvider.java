package device;

/**
 * Stand-in for the device's call-log provider (CallLog.AUTHORITY, CallLog.Calls.CONTENT_URI),
 * which Robolectric does not have: the columns of CallLog.Calls that the app reads, in memory.
 */
public class CallLogProvider extends TableProvider {
    public CallLogProvider() {
        super("calls", "number TEXT, name TEXT, date INTEGER, type INTEGER, duration INTEGER");
    }
}
