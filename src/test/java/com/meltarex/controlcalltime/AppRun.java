package com.meltarex.controlcalltime;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import device.Device;
import device.StartApp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The app as a device runs it: the stand-ins of stubs/ installed, the manifest's permissions granted. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {
    static final long MINUTE = 60000L;
    /** The list of each page of the main screen, in tab order. */
    static final int[] PAGE_LISTS = {R.id.listView, R.id.outcome_listview, R.id.income_listview, R.id.missed_listview};
    final long now = System.currentTimeMillis();
    ActivityController<MainActivity> main;

    @Before
    public void installDevice() throws Exception {
        Device.install();
    }

    /** Whatever a screen read from the call log and the contacts, it closed its cursors. */
    @After
    public void noCursorLeftOpen() {
        assertEquals(0, Device.openCursors());
    }

    MainActivity startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        return main.get();
    }

    /** The view of the main screen's page at this tab position, as it is now. */
    View page(int position) {
        ViewPager pager = main.get().findViewById(R.id.fragmentPager);
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static List<String> rows(View root, int listId) {
        return StartApp.rows(root.findViewById(listId));
    }

    /** Each row shows the same when bound into the view of the row before it, as a scrolled list reuses rows. */
    static void assertRowsRebindAlike(View root, int listId) {
        ListView list = root.findViewById(listId);
        ListAdapter adapter = list.getAdapter();
        for (int row = list.getHeaderViewsCount() + 1; row < adapter.getCount() - list.getFooterViewsCount(); row++) {
            View recycled = adapter.getView(row - 1, null, list);
            assertEquals(StartApp.texts(adapter.getView(row, null, list)), StartApp.texts(adapter.getView(row, recycled, list)));
        }
    }

    /** Starts the activity that this one started last, with its intent, and checks its class. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Taps the list row at this data position (the list's header spacer comes first). */
    static void tapRow(View root, int listId, int row) {
        ListView list = root.findViewById(listId);
        int position = row + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }
}
