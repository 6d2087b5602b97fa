package device;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.meltarex.controlcalltime.MainActivity;
import com.meltarex.controlcalltime.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The start of the app here, not a test: `mvn -B -q test -Dtest=StartApp` (README). Loads the two
 * provider stand-ins from stubs/calls.txt and stubs/contacts.txt (or -Dcalls=FILE -Dcontacts=FILE),
 * with the manifest's permissions granted (Device.install), starts MainActivity as the launcher does and prints what each of its four pages shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Device.install();
        Device.loadCalls(new File(System.getProperty("calls", "stubs/calls.txt")));
        Device.loadContacts(new File(System.getProperty("contacts", "stubs/contacts.txt")));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.fragmentPager);
        PagerAdapter adapter = pager.getAdapter();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        StringBuilder out = new StringBuilder();
        for (int page = 0; page < adapter.getCount(); page++) {
            Fragment fragment = (Fragment) adapter.instantiateItem(pager, page);
            out.append("== ").append(tabs.getTabAt(page).getText()).append('\n');
            print((ViewGroup) fragment.getView(), out);
        }
        System.out.println(out);
    }

    /** A line for each part of the page: its texts, or for a list one line for each row. */
    private static void print(ViewGroup page, StringBuilder out) {
        for (int i = 0; i < page.getChildCount(); i++) {
            View child = page.getChildAt(i);
            if (child instanceof ListView) {
                for (String row : rows((ListView) child)) {
                    out.append("  - ").append(row).append('\n');
                }
            } else {
                out.append(texts(child)).append('\n');
            }
        }
    }

    /** The texts of each row of the list that shows any (the empty spacer rows are left out). */
    public static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int row = 0; row < adapter.getCount(); row++) {
            String texts = texts(adapter.getView(row, null, list));
            if (!texts.isEmpty()) {
                rows.add(texts);
            }
        }
        return rows;
    }

    /** The texts that a view and its children show, buttons left out, separated by a space. */
    public static String texts(View view) {
        if (view instanceof Button) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().trim();
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String child = texts(((ViewGroup) view).getChildAt(i));
                if (!child.isEmpty()) {
                    texts.append(texts.length() > 0 ? " " : "").append(child);
                }
            }
        }
        return texts.toString();
    }
}
