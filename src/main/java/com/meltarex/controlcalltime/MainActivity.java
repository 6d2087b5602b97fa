/*
 * Hosts four call-log pages (Summary, Outcome, Income, Missed) in a ViewPager kept in step with a
 * TabLayout, and provides an options menu for deleting entries, opening the contact screen and
 * filtering by date. Choosing a date filter stores a range in the public time field and a code in
 * delete_flat, then calls notifyDataSetChanged on the pager adapter. The delete action turns
 * delete_flat back into a range and passes it, with the current tab index, to the delete screen.
 * Ranges come back from the custom-date and delete screens through onActivityResult.
 */
package com.meltarex.controlcalltime;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.meltarex.controlcalltime.Adapter.CustomFragmentPagerAdapter;
import com.meltarex.controlcalltime.Anim.ViewPagerAnim;
import com.meltarex.controlcalltime.Data.Time_Selection;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class MainActivity extends AppCompatActivity {
    /**
     * Produces the String[] range for each preset period; the same instance serves both filtering
     * and deletion.
     */
    private Time_Selection time_selection = new Time_Selection();
    private CustomFragmentPagerAdapter customFragmentPagerAdapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Current filter range, where null means all dates; it is set by the popup menu and by results
     * from other activities.
     */
    public String[] time;
    /**
     * Request codes that let onActivityResult tell which started activity is answering.
     */
    private final int resquest_custom_date_code = 1;
    private final int request_code_saved_status_after_delete = 2;
    private final int request_code_pick_contact = 3;
    private DateFormat dfs = new SimpleDateFormat("EEE dd/MM/yyyy  hh:mm:ss a");
    /**
     * Records the last filter chosen: 0 is all dates, 1 to 8 are the preset periods from today
     * through last year in popup order, and 9 is a custom range held in time.
     */
    private int delete_flat = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_main);
        Toolbar toolbar = findViewById(R.id.mToolBar);
        setSupportActionBar(toolbar);
        // This only logs whether the activity is being recreated; nothing is restored from the
        // bundle.
        if (savedInstanceState != null) {
            Log.d("KKKK", "not null");
        } else {
            Log.d("KKKK", "null");
        }

        Log.d("KKKK", "onCreate");
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.fragmentPager);
        customFragmentPagerAdapter = new CustomFragmentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(customFragmentPagerAdapter);
        viewPager.setPageTransformer(true, new ViewPagerAnim());
        // A limit of 4 on each side covers every other page of the four, so once created no page
        // is destroyed while swiping.
        viewPager.setOffscreenPageLimit(4);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.Summary));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.Outcome));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.Income));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.Missed));

        // Swipes move the selected tab here, and taps on a tab move the pager below, so the two
        // stay in step both ways. Tab positions are used directly as page indexes.
        viewPager.addOnPageChangeListener(new
                TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A launch intent with missed=3 opens on page 3, the Missed tab; any other value or no
        // extra keeps the current page. Since getIntent keeps returning the launching intent, this
        // jump repeats on each onStart.
        int from_notifycation = -1;
        Intent intent = getIntent();
        if (intent != null) {
            from_notifycation = intent.getIntExtra("missed", -1);
        }
        if (from_notifycation == 3) {
            viewPager.setCurrentItem(3, true);
        }
        Log.d("KKKK", "onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("KKKK", "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("KKKK", "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("KKKK", "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("KKKK", "onDestroy");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.my_option_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.icon_delete:
                int pos = get_current_pager_pos();
                Log.d("KKKK", pos + "");
                String[] timees;
                // The range is recomputed now from the stored code rather than copied from time,
                // so a preset like today reflects the moment of deletion. Case 9 reuses time
                // directly because a custom range cannot be recomputed, and case 0 sends null for
                // all dates.
                switch (delete_flat) {
                    case 0:
                        timees = null;
                        break;
                    case 1:
                        timees = time_selection.time_today();
                        break;
                    case 2:
                        timees = time_selection.time_yesterday();
                        break;
                    case 3:
                        timees = time_selection.time_this_week();
                        break;
                    case 4:
                        timees = time_selection.time_last_week();
                        break;
                    case 5:
                        timees = time_selection.time_this_month();
                        break;
                    case 6:
                        timees = time_selection.time_last_month();
                        break;
                    case 7:
                        timees = time_selection.time_this_year();
                        break;
                    case 8:
                        timees = time_selection.time_last_year();
                        break;
                    case 9:
                        timees = time;
                        break;
                    default:
                        timees = null;
                }
                // post carries the current tab index (0 to 3), and timees carries the range,
                // possibly null; the result comes back under
                // request_code_saved_status_after_delete.
                Intent intent = new Intent(this, Delete_Calllog_Activity.class);
                intent.putExtra("post", pos);
                intent.putExtra("timees", timees);
                startActivityForResult(intent, request_code_saved_status_after_delete);
                break;
            case R.id.icon_find_contact:
                Intent intent_contact = new Intent(this, Contact_Activity.class);
                startActivity(intent_contact);
                break;
            case R.id.filter_calllog_by_date:

                // The popup is anchored to the toolbar view of the filter menu item, found by that
                // item's id.
                View menuView = findViewById(R.id.filter_calllog_by_date);
                PopupMenu popupMenu = new PopupMenu(this, menuView, Gravity.CENTER_HORIZONTAL);
                popupMenu.getMenuInflater().inflate(R.menu.my_popup_menu_item, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.select_All_Date:
                                // Clearing time removes any date limit; each preset case below
                                // sets its matching delete_flat code and range, then refreshes the
                                // pages.
                                time = null;
                                viewPager.getAdapter().notifyDataSetChanged();
                                delete_flat = 0;
                                break;
                            case R.id.select_Today:
                                delete_flat = 1;
                                time = time_selection.time_today();
                                viewPager.getAdapter().notifyDataSetChanged();
                                break;
                            case R.id.select_Yesterday:
                                delete_flat = 2;
                                time = time_selection.time_yesterday();
                                viewPager.getAdapter().notifyDataSetChanged();
                                break;
                            case R.id.select_This_Week:
                                delete_flat = 3;
                                time = time_selection.time_this_week();
                                viewPager.getAdapter().notifyDataSetChanged();
                                break;
                            case R.id.select_Last_Week:
                                delete_flat = 4;
                                time = time_selection.time_last_week();
                                viewPager.getAdapter().notifyDataSetChanged();
                                break;
                            case R.id.select_This_Month:
                                delete_flat = 5;
                                time = time_selection.time_this_month();
                                viewPager.getAdapter().notifyDataSetChanged();
                                break;
                            case R.id.select_Last_Month:
                                delete_flat = 6;
                                time = time_selection.time_last_month();
                                viewPager.getAdapter().notifyDataSetChanged();
                                break;
                            case R.id.select_This_Year:
                                delete_flat = 7;
                                time = time_selection.time_this_year();
                                viewPager.getAdapter().notifyDataSetChanged();
                                break;
                            case R.id.select_Last_Year:
                                delete_flat = 8;
                                time = time_selection.time_last_year();
                                viewPager.getAdapter().notifyDataSetChanged();
                                break;
                            // The custom range arrives later in onActivityResult, so this toast
                            // shows the range set before this choice, if there was one.
                            case R.id.select_My_Time:
                                delete_flat = 9;
                                Intent intent = new Intent(MainActivity.this, CustomDateActivity.class);
                                startActivityForResult(intent, resquest_custom_date_code);
                                if (time != null) {
                                    Toast.makeText(MainActivity.this, time[0] + " " + time[1], Toast.LENGTH_LONG).show();
                                }
                                break;
                        }
                        return true;
                    }
                });
                popupMenu.show();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A successful custom-date result must carry a time array with at least two entries, since
        // both are logged; the pages are then refreshed to apply it.
        if (requestCode == resquest_custom_date_code && resultCode == RESULT_OK) {
            time = intent.getStringArrayExtra("time");
            Log.d("KKKK", time[0] + " " + time[1]);
            viewPager.getAdapter().notifyDataSetChanged();
        } else if (requestCode == request_code_saved_status_after_delete && resultCode == RESULT_OK) {
            // Takes the range returned under timees, the same key the delete request sent it with.
            time = intent.getStringArrayExtra("timees");

        }
    }

    /**
     * The delete action uses this to tell the delete screen which page is showing.
     */
    public int get_current_pager_pos() {
        return viewPager.getCurrentItem();
    }

}
