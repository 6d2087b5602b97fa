package device;

/**
 * Stand-in for the device's contacts provider (ContactsContract.AUTHORITY), which Robolectric does
 * not have: the phone rows (CommonDataKinds.Phone) with display name, number (data1) and the raw
 * contact's account type, in memory.
 */
public class ContactsProvider extends TableProvider {
    public ContactsProvider() {
        super("phones", "display_name TEXT, data1 TEXT, account_type TEXT");
    }
}
