/*
 * Resolves the Income, Outcome, Missed and Unsave labels from string resources for the given
 * context and returns them in that fixed order; a new array is built on every call.
 */
package com.meltarex.controlcalltime.Data;

import android.content.Context;

import com.meltarex.controlcalltime.R;

public class String_Data {
           public final static String[] call_type(Context context)
            {
                String income=context.getString(R.string.Income);
                String outcome=context.getString(R.string.Outcome);
                String missed=context.getString(R.string.Missed);
                String unsaved_number=context.getString(R.string.Unsave);
                final String[] call_type = {income,outcome,missed,unsaved_number};
                return  call_type;
            }
}
