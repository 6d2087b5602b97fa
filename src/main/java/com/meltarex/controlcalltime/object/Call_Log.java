/*
 * Holds one call as the screens show it. The constructor fixes the five values read from a call
 * row, and those have getters only. The row ID, the check state and the per-number totals are
 * filled in later through setters, by whichever screen needs them. Until they are set, the ID and
 * every total read 0 and the check state reads false, so a plain list row carries zeros in those
 * fields.
 */
package com.meltarex.controlcalltime.object;

/**
 * One call log row as read from CallLog.Calls: name (null for an unsaved number), formatted date,
 * number, type code ("1" incoming, "2" outgoing, "3" missed) and duration in seconds. The delete
 * screen adds the row's _ID and its check state; a summary entry adds the totals of its number.
 */
public class Call_Log {

    private String name;
    private String date;
    private String phoneNumber;
    private String call_type;
    private int duration;
    /**
     * Reads 0 until setID is called, so a row built outside the delete screen carries 0 here
     * rather than a call log _ID.
     */
    private int ID;
    /**
     * False until setIsChecked runs; the delete screen flips it per row and by its select-all box.
     */
    private boolean isChecked;
    /**
     * The totals of a summary entry. The counts are numbers of calls and the durations add the
     * per-call seconds. For example, incoming calls of 120 and 45 seconds give 165, which the
     * Summary page shows as 00:02:45.
     */
    private int total_income_count;
    private int total_outcome_count;
    private int total_missed_count;
    private int total_income_duration;
    private int total_outcome_duration;

    /**
     * Takes only the values of one call row. A null name for an unsaved number is stored as given,
     * and the duration is whole seconds.
     */
    public Call_Log(String name, String date, String phoneNumber, String call_type, int duration) {
        this.name = name;
        this.date = date;
        this.phoneNumber = phoneNumber;
        this.call_type = call_type;
        this.duration = duration;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getCall_type() {
        return call_type;
    }

    public int getDuration() {
        return duration;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public int getTotal_income_count() {
        return total_income_count;
    }

    public void setTotal_income_count(int total_income_count) {
        this.total_income_count = total_income_count;
    }

    public int getTotal_outcome_count() {
        return total_outcome_count;
    }

    public void setTotal_outcome_count(int total_outcome_count) {
        this.total_outcome_count = total_outcome_count;
    }

    public int getTotal_missed_count() {
        return total_missed_count;
    }

    public void setTotal_missed_count(int total_missed_count) {
        this.total_missed_count = total_missed_count;
    }

    public int getTotal_income_duration() {
        return total_income_duration;
    }

    public void setTotal_income_duration(int total_income_duration) {
        this.total_income_duration = total_income_duration;
    }

    public int getTotal_outcome_duration() {
        return total_outcome_duration;
    }

    public void setTotal_outcome_duration(int total_outcome_duration) {
        this.total_outcome_duration = total_outcome_duration;
    }

}
