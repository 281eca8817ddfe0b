/*
 * Holds three Calendar values for a time bar, the first, selected and last day, fixed at
 * construction and read back through plain getters.
 */
package com.norrazo.utilities;

import java.util.Calendar;

/**
 * The days a time bar spans: its first and last day and the one selected.
 */
public class DateInfo {
    private final Calendar mStartDate;
    private final Calendar mSelectDate;
    private final Calendar mEndDate;

    /**
     * Stores the given Calendar objects themselves, with no copy and no check of their order, so a
     * caller that later changes one changes what this holder returns.
     */
    public DateInfo(Calendar startDate, Calendar selectDate, Calendar endDate) {
        mStartDate = startDate;
        mSelectDate = selectDate;
        mEndDate = endDate;
    }

    public Calendar getmStartDate() {
        return mStartDate;
    }

    public Calendar getmSelectDate() {
        return mSelectDate;
    }

    public Calendar getmEndDate() {
        return mEndDate;
    }
}
