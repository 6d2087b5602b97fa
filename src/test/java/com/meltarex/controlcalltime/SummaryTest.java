/*
 * Checks the per-number call summary made by GetCallArrayList.getcalllog_summary and by
 * AsynTask_Summary, over call rows inserted through Device.call. entries flattens each Call_Log
 * into one string, so a whole summary is compared with a single assertEquals. Both tests expect
 * the number with the newest call to come first.
 */
package com.meltarex.controlcalltime;

import com.meltarex.controlcalltime.Data.GetCallArrayList;
import com.meltarex.controlcalltime.object.Call_Log;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import device.Device;

import static org.junit.Assert.assertEquals;

/** The per-number summary behind the pages (GetCallArrayList) and the background one (AsynTask_Summary). */
public class SummaryTest extends AppRun {

    /** Each entry as "number newest-type in-count in-seconds out-count out-seconds missed-count". */
    private static List<String> entries(List<Call_Log> summary) {
        List<String> entries = new ArrayList<>();
        for (Call_Log entry : summary) {
            entries.add(entry.getPhoneNumber() + " " + entry.getCall_type() + " " + entry.getTotal_income_count() + " "
                    + entry.getTotal_income_duration() + " " + entry.getTotal_outcome_count() + " "
                    + entry.getTotal_outcome_duration() + " " + entry.getTotal_missed_count());
        }
        return entries;
    }

    @Test
    public void summaryKeepsEachNumbersNewestCallAndCountsByTypeOnly() {
        // For 0901111111 the newest call is type 4, so its newest type is 4. The two type-1 calls
        // give in-count 2 and 10+30=40 seconds. Type 2 gives out-count 1 and 20 seconds, and type
        // 3 gives missed-count 1. The type-4 call's 50 seconds and the missed call's 7 seconds
        // enter no total.
        Device.call(now - MINUTE, 4, 50, "0901111111", "Anna");
        Device.call(now - 2 * MINUTE, 1, 10, "0901111111", "Anna");
        Device.call(now - 3 * MINUTE, 2, 5, "0902222222", null);
        Device.call(now - 4 * MINUTE, 2, 20, "0901111111", "Anna");
        Device.call(now - 5 * MINUTE, 3, 7, "0901111111", "Anna");
        Device.call(now - 6 * MINUTE, 1, 30, "0901111111", "Anna");
        // Null selection and arguments summarise every call row.
        List<Call_Log> summary = new GetCallArrayList().getcalllog_summary(RuntimeEnvironment.getApplication(), null, null);
        assertEquals(Arrays.asList("0901111111 4 2 40 1 20 1", "0902222222 2 0 0 1 5 0"), entries(summary));
        // The name comes from the calls' cached name.
        assertEquals("Anna", summary.get(0).getName());
    }

    @Test
    public void backgroundSummaryReturnsOneEntryPerNumberOfTheSelection() throws Exception {
        Device.call(now - MINUTE, 1, 10, "0901111111", "Anna");
        Device.call(now - 2 * MINUTE, 2, 20, "0902222222", "Binh");
        Device.call(now - 3 * MINUTE, 1, 30, "0901111111", "Anna");
        // This call is 600 minutes old, outside the 10-minute window, so 0902222222 keeps only its
        // outgoing call: out-count 1, 20 seconds, missed 0.
        Device.call(now - 600 * MINUTE, 3, 0, "0902222222", "Binh");
        AsynTask_Summary task = new AsynTask_Summary(RuntimeEnvironment.getApplication(), "date BETWEEN ? AND ?",
                new String[]{String.valueOf(now - 10 * MINUTE), String.valueOf(now)});
        // get() waits for the task's background result.
        List<Call_Log> summary = task.execute().get();
        assertEquals(Arrays.asList("0901111111 1 2 40 0 0 0", "0902222222 2 0 0 1 20 0"), entries(summary));
    }
}
