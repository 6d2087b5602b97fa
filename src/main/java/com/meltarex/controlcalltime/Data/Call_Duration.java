/*
 * Provides a static Outcome method that always returns zero.
 */
package com.meltarex.controlcalltime.Data;

public class Call_Duration {
    public static int Outcome() {
        return 0;
    }
}
