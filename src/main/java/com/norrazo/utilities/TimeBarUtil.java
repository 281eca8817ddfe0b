/*
 * Maps a day of time onto a horizontal pixel scale, and formats and parses the dates shown on it.
 * Four calendars are shared by every method: firstTime and startTime mark the day's start,
 * stopTime its end and selectTime the chosen instant. mUseType picks the tick spacing.
 * getDrawFirstTime and getDrawStopTime pad the day by remainCount ticks on each side, and
 * getAllCount counts the ticks in that padded span. setTimeBarWidth turns those ticks into pixel
 * widths, and setStartCalendar or setSelectTime(float) turn a pixel offset back into a time, so
 * widths must be recomputed after any change of type or dates. The static helpers convert between
 * Calendar, Date, epoch values and text using the shared formats.
 */
package com.norrazo.utilities;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeBarUtil {
    private static final String TAG = "TimeBarUtil";

    /**
     * Scale indices run 0 to 4 in order of growing tick spacing, so getNextType and
     * getPreviousType can step by one and clamp at the ends.
     */
    public static final int FIF_MIN_TYPE = 0;
    public static final int HALF_HOUR_TYPE = FIF_MIN_TYPE + 1;
    public static final int ONE_HOUR_TYPE = HALF_HOUR_TYPE + 1;
    public static final int TWO_HOUR_TYPE = ONE_HOUR_TYPE + 1;
    public static final int FOUR_HOUR_TYPE = TWO_HOUR_TYPE + 1;

    /**
     * Tick lengths in milliseconds, used as divisors when counting ticks over a span.
     */
    public static final long ONE_MIN_MSEC = 1000 * 60;

    public static final long FIF_MIN_MSEC = ONE_MIN_MSEC * 15;
    public static final long HALF_HOUR_MSEC = ONE_MIN_MSEC * 30;
    public static final long ONE_HOUR_MSEC = ONE_MIN_MSEC * 60;
    public static final long TWO_HOUR_MSEC = ONE_MIN_MSEC * 120;
    public static final long FOUR_HOUR_MSEC = ONE_MIN_MSEC * 240;

    /**
     * Shared formatters in the default locale, used by the static conversion helpers below.
     */
    public static final DateFormat mDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    public static final DateFormat mDateTimeFormatNew = new SimpleDateFormat("HH:mm:ss - MM/dd/yyyy", Locale.getDefault());
    public static final DateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    public static final DateFormat mDayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public static final DateFormat mTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    public static final DateFormat mTimeOfMinuteFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    public static final DateFormat mTimeOfHourFormat = new SimpleDateFormat("HH", Locale.getDefault());
    public static final DateFormat mTimeOfDayFormat = new SimpleDateFormat("dd", Locale.getDefault());
    public static final DateFormat mMinuteFormat = new SimpleDateFormat("mm", Locale.getDefault());
    public static final DateFormat mSecondFormat = new SimpleDateFormat("ss", Locale.getDefault());
    public static final DateFormat mAlarmTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());

    private float mOneSecondWidth ; // 每秒对应的像素
    private float mOneTimeWidth ; // 一个时间节点对应的像素
    private float mTimeBarWidth;
    /**
     * Ticks visible across one screen width; remainCount is half of it, so 6 gives 3 ticks of
     * padding on each side of the day.
     */
    private int mOneScreenShowCount = 6;

    private Calendar startTime = Calendar.getInstance();
    private Calendar selectTime = Calendar.getInstance();
    private Calendar firstTime = Calendar.getInstance();
    private Calendar stopTime = Calendar.getInstance();

    private int mUseType = TWO_HOUR_TYPE;
    private int remainCount = 3;

    private DateInfo dateInfo;
    private final int mOneDaySpace = 30;

    /**
     * With the instance's startTime at the current moment, the day set up here is today, from
     * midnight to the next midnight.
     */
    public TimeBarUtil(int usetype) {

        init(usetype);
        initDateTime();

    }

    public void init(int usetype){
        this.mUseType = usetype;
        // Integer division: 6/2 = 3 padding ticks.
        remainCount = mOneScreenShowCount/2;
    }

    public void setStartDate(Calendar date){
        startTime.setTimeInMillis(date.getTimeInMillis());
        initDateTime();
    }

    /*
     * 初始化时间
     * */
    private void initDateTime() {
        // Truncates startTime to midnight of its own day, then seeds first, select and stop from
        // it, with stop one calendar day later.
        startTime.set(Calendar.HOUR_OF_DAY, 0);
        startTime.set(Calendar.MINUTE, 0);
        startTime.set(Calendar.SECOND, 0);

        selectTime.setTimeInMillis(startTime.getTimeInMillis());
        firstTime.setTimeInMillis(startTime.getTimeInMillis());
        stopTime.setTimeInMillis(startTime.getTimeInMillis());
        stopTime.add(Calendar.DATE, 1);

    }

    public float getOneSecWidth(){
        return mOneSecondWidth;
    }

    public float getOneTimeWidth(){
        return mOneTimeWidth;
    }

    public float getmTimeBarWidth(){
        return mTimeBarWidth;
    }

    // get next timebar type
    public int getNextType() {

        // Stepping past FOUR_HOUR_TYPE keeps it there, so repeated calls are harmless; widths are
        // not recomputed here.
        mUseType++;
        if (mUseType > FOUR_HOUR_TYPE) {
            mUseType = FOUR_HOUR_TYPE;
        }

        return mUseType;
    }

    // get previous timebar type
    public int getPreviousType() {

        mUseType--;
        if (mUseType < FIF_MIN_TYPE) {
            mUseType = FIF_MIN_TYPE;
        }

        return mUseType;
    }

    /**
     * Example with TWO_HOUR_TYPE, a default one-day span and point 600: mOneTimeWidth = 600/6 =
     * 100 px per tick. getAllCount gives (24 h + 2×6 h)/2 h = 18 ticks, so mTimeBarWidth = 1800
     * px. mOneSecondWidth = 100/7200 ≈ 0.0139 px per second.
     */
    public void setTimeBarWidth(float point){
        mTimeBarWidth = point/ mOneScreenShowCount *getAllCount();

        mOneTimeWidth = point/ mOneScreenShowCount ;

        switch (mUseType) {
            case FIF_MIN_TYPE:
                mOneSecondWidth = (float) (mOneTimeWidth/(15*60.0));
                break;
            case HALF_HOUR_TYPE:
                mOneSecondWidth = (float) (mOneTimeWidth/(30*60.0));
                break;
            case ONE_HOUR_TYPE:
                mOneSecondWidth = (float) (mOneTimeWidth/(60*60.0));
                break;
            case TWO_HOUR_TYPE:
                mOneSecondWidth = (float) (mOneTimeWidth/(120*60.0));
                break;
            case FOUR_HOUR_TYPE:
                mOneSecondWidth = (float) (mOneTimeWidth/(240*60.0));
                break;
            // An unknown type is scaled as one-hour ticks, matching the defaults in the other
            // switches.
            default:
                mOneSecondWidth = (float) (mOneTimeWidth/(60*60.0));
                break;

        }
    }

    /**
     * Pixel offset of the day's start past the left padding, e.g. 100 × 3 = 300.
     */
    public float getStarTimePosition(){
        return mOneTimeWidth*remainCount;
    }

    // get left time
    public Calendar getDrawFirstTime() {
        // Returns a fresh copy, so adding the padding never moves firstTime itself.
        Calendar firsttime = Calendar.getInstance();
        long times = firstTime.getTimeInMillis();
        firsttime.setTimeInMillis(times);
        switch (mUseType) {
            case FIF_MIN_TYPE:
                // Moves back remainCount ticks of the current spacing, e.g. 3 × 15 min = 45 min
                // for FIF_MIN_TYPE.
                firsttime.add(Calendar.MINUTE, -15*remainCount);
                break;
            case HALF_HOUR_TYPE:
                firsttime.add(Calendar.MINUTE, -30*remainCount);
                break;
            case ONE_HOUR_TYPE:
                firsttime.add(Calendar.HOUR_OF_DAY, -remainCount);
                break;
            case TWO_HOUR_TYPE:
                firsttime.add(Calendar.HOUR_OF_DAY, -2*remainCount);
                break;
            case FOUR_HOUR_TYPE:
                firsttime.add(Calendar.HOUR_OF_DAY, -4*remainCount);
                break;
            default:
                firsttime.add(Calendar.HOUR_OF_DAY, -remainCount);
                break;

        }

        return firsttime;
    }

    /**
     * Number of whole ticks between the padded start and the padded end; the long result is cast
     * to int after division.
     */
    public int getAllCount() {
        int count = 0;

        switch (mUseType) {
            case FIF_MIN_TYPE:
                count = (int) ((getDrawStopTime().getTimeInMillis() - getDrawFirstTime().getTimeInMillis()) / FIF_MIN_MSEC);
                break;
            case HALF_HOUR_TYPE:
                count = (int) ((getDrawStopTime().getTimeInMillis() - getDrawFirstTime().getTimeInMillis()) / HALF_HOUR_MSEC);
                break;
            case ONE_HOUR_TYPE:
                count = (int) ((getDrawStopTime().getTimeInMillis() - getDrawFirstTime().getTimeInMillis()) / ONE_HOUR_MSEC);
                break;
            case TWO_HOUR_TYPE:
                count = (int) ((getDrawStopTime().getTimeInMillis() - getDrawFirstTime().getTimeInMillis()) / TWO_HOUR_MSEC);
                break;
            case FOUR_HOUR_TYPE:
                count = (int) ((getDrawStopTime().getTimeInMillis() - getDrawFirstTime().getTimeInMillis()) / FOUR_HOUR_MSEC);
                break;
            default:
                count = (int) ((getDrawStopTime().getTimeInMillis() - getDrawFirstTime().getTimeInMillis()) / ONE_HOUR_MSEC);
                break;

        }

        return count;
    }

    /**
     * Counts ticks from the padded start to the unpadded stopTime, which covers the left padding
     * plus the day, e.g. (6 h + 24 h)/2 h = 15 for TWO_HOUR_TYPE.
     */
    public int getOneDayCount() {
        int count = 0;

        switch (mUseType) {
            case FIF_MIN_TYPE:
                count = (int) ((getStopCalendar().getTimeInMillis() - getDrawFirstTime().getTimeInMillis()) / FIF_MIN_MSEC);
                break;
            case HALF_HOUR_TYPE:
                count = (int) ((getStopCalendar().getTimeInMillis() - getDrawFirstTime().getTimeInMillis()) / HALF_HOUR_MSEC);
                break;
            case ONE_HOUR_TYPE:
                count = (int) ((getStopCalendar().getTimeInMillis() - getDrawFirstTime().getTimeInMillis()) / ONE_HOUR_MSEC);
                break;
            case TWO_HOUR_TYPE:
                count = (int) ((getStopCalendar().getTimeInMillis() - getDrawFirstTime().getTimeInMillis()) / TWO_HOUR_MSEC);
                break;
            case FOUR_HOUR_TYPE:
                count = (int) ((getStopCalendar().getTimeInMillis() - getDrawFirstTime().getTimeInMillis()) / FOUR_HOUR_MSEC);
                break;
            default:
                count = (int) ((getStopCalendar().getTimeInMillis() - getDrawFirstTime().getTimeInMillis()) / ONE_HOUR_MSEC);
                break;

        }

        return count;
    }

    /**
     * Minute label for sub-tick i within an hour: 15-minute ticks give "00", "15", "30", "45" for
     * i = 0..3 and 30-minute ticks give "00", "30". Any other i gives "" for those two scales;
     * hourly scales always give "00".
     */
    public String getMinStr(int i) {
        switch (mUseType) {
            case FIF_MIN_TYPE:
                if( i == 0 ){
                    return pad(0);
                }else if( i == 1 ){
                    return pad(15);
                }else if( i == 2 ){
                    return pad(30);
                }else if( i == 3 ){
                    return pad(45);
                }
                return "";
            case HALF_HOUR_TYPE:
                if( i == 0 ){
                    return pad(0);
                }else if( i == 1 ){
                    return pad(30);
                }
                return "";
            case ONE_HOUR_TYPE:
                return pad(0);
            case TWO_HOUR_TYPE:
                return pad(0);
            case FOUR_HOUR_TYPE:
                return pad(0);
            default:
                return pad(0);
        }
    }

    public float getRemainOneTimeWidth(){
        return 0;
    }

    /**
     * Like getDrawFirstTime, this works on a copy of stopTime and adds the padding forward.
     */
    public Calendar getDrawStopTime() {
        Calendar stoptime = Calendar.getInstance();
        long times = stopTime.getTimeInMillis();
        stoptime.setTimeInMillis(times);
        switch (mUseType) {
            case FIF_MIN_TYPE:
                stoptime.add(Calendar.MINUTE, 15*remainCount);
                break;
            case HALF_HOUR_TYPE:
                stoptime.add(Calendar.MINUTE, 30*remainCount);
                break;
            case ONE_HOUR_TYPE:
                stoptime.add(Calendar.HOUR_OF_DAY, remainCount);
                break;
            case TWO_HOUR_TYPE:
                stoptime.add(Calendar.HOUR_OF_DAY, 2*remainCount);
                break;
            case FOUR_HOUR_TYPE:
                stoptime.add(Calendar.HOUR_OF_DAY, 4*remainCount);
                break;
            default:
                stoptime.add(Calendar.HOUR_OF_DAY, remainCount);
                break;

        }
        return stoptime;
    }

    /**
     * A positive point is turned into seconds after startTime, e.g. 300 px / 0.0139 px per second
     * ≈ 21600 s, which is 6 h. When the distance to the day's last tick, divided by 60, is under
     * two seconds' width, the selection snaps to one second before stopTime. Zero or a negative
     * point selects firstTime, and the result is always clamped to [firstTime, stopTime].
     */
    public void setStartCalendar(float point){

        if (point > 0) {
            float nowPoint = getOneDayCount() * mOneTimeWidth - point;
            if( nowPoint/60 < mOneSecondWidth * 2 ){
                selectTime.setTimeInMillis(stopTime.getTimeInMillis()-1000);

            }else{
                selectTime.setTimeInMillis((long) (startTime.getTimeInMillis() + point/mOneSecondWidth*1000));
            }
        } else {
            selectTime.setTimeInMillis(firstTime.getTimeInMillis());
        }

        if (selectTime.getTimeInMillis() < firstTime.getTimeInMillis()) {
            selectTime.setTimeInMillis(firstTime.getTimeInMillis());
        } else if (selectTime.getTimeInMillis() > getStopCalendar()
                .getTimeInMillis()) {
            selectTime.setTimeInMillis(getStopCalendar().getTimeInMillis());
        }
    }

    /**
     * Returns the live stopTime, so a caller that changes it changes this object's range.
     */
    public Calendar getStopCalendar() {
        return stopTime;

    }

    public void setStopCalendar(Calendar cal){
        stopTime.setTimeInMillis(cal.getTimeInMillis());
    }

    public Calendar getStartTime(){
        return startTime;

    }

    public Calendar getSelectTime(){
        return selectTime;

    }

    /**
     * Copies the time in and then clamps it into [firstTime, stopTime].
     */
    public void setSelectTime(Calendar cal){
        selectTime.setTimeInMillis(cal.getTimeInMillis());

        if (selectTime.getTimeInMillis() < firstTime.getTimeInMillis()) {
            selectTime.setTimeInMillis(firstTime.getTimeInMillis());
        } else if (selectTime.getTimeInMillis() > getStopCalendar()
                .getTimeInMillis()) {
            selectTime.setTimeInMillis(getStopCalendar().getTimeInMillis());
        }
    }

    /**
     * Only delegates, so this clamps exactly as setSelectTime(Calendar) does.
     */
    public void setSelectTimeForced(Calendar cal){
        setSelectTime(cal);
    }

    /**
     * Keeps the DateInfo for getDateInfo and copies its times in. firstTime is set equal to the
     * start, and nothing is truncated or clamped.
     */
    public void setSelectCalendars(DateInfo dateInfo){
        this.dateInfo = dateInfo;
        startTime.setTimeInMillis(dateInfo.getmStartDate().getTimeInMillis());
        selectTime.setTimeInMillis(dateInfo.getmSelectDate().getTimeInMillis());
        firstTime.setTimeInMillis(startTime.getTimeInMillis());
        stopTime.setTimeInMillis(dateInfo.getmEndDate().getTimeInMillis());
    }

    /**
     * Builds midnight of the following day; a day past the month's end rolls into the next month
     * through Calendar's lenient set.
     */
    public static Calendar getNextStartTime(Calendar currentCal){
        Calendar nextCal = Calendar.getInstance();
        nextCal.set(currentCal.get(Calendar.YEAR), currentCal.get(Calendar.MONTH),
                currentCal.get(Calendar.DATE)+1, 0, 0, 0);
        return nextCal;
    }

    public Calendar getFirstTime() {
        return firstTime;
    }

    /**
     * Stores the caller's Calendar itself rather than copying its time, so later changes to it by
     * either side are shared.
     */
    public void setFirstTime(Calendar cl){
        firstTime = cl;
    }

    public void setmOneSecondWidth(float width){
        mOneSecondWidth = width;
    }

    public long getStartTimeInMillis() {
        // Keeps the hour of startTime and zeroes minutes and seconds by rebuilding it through
        // text. The month is taken +1 because Calendar months start at 0 while the pattern's MM is
        // 1-based. Returns 0 if parsing fails.
        Calendar c = getDateTimeStr2Calendar(startTime.get(Calendar.YEAR),
                startTime.get(Calendar.MONTH) + 1, startTime.get(Calendar.DAY_OF_MONTH),
                startTime.get(Calendar.HOUR_OF_DAY), 0, 0);
        if (c != null) {
            return c.getTimeInMillis();
        }

        return 0;
    }

    public long getStopTimeInMillis() {
        // Same rebuild as getStartTimeInMillis, but pins minute and second to 59 within stopTime's
        // hour.
        Calendar c = getDateTimeStr2Calendar(stopTime.get(Calendar.YEAR),
                stopTime.get(Calendar.MONTH) + 1, stopTime.get(Calendar.DAY_OF_MONTH),
                stopTime.get(Calendar.HOUR_OF_DAY), 59, 59);
        if (c != null) {
            return c.getTimeInMillis();
        }

        return 0;
    }

    public DateInfo getDateInfo(){
        return dateInfo;
    }

    public int getUseType(){
        return mUseType;
    }

    /**
     * On text that does not match "yyyy-MM-dd HH:mm", the current time is returned rather than
     * null.
     */
    public static Calendar getStr2Calendar(String str) {
        Calendar nowDate = Calendar.getInstance();

        try {
            Date date = mDateFormat.parse(str);
            nowDate.setTime(date);
        } catch (ParseException e) {
            return nowDate;
        }
        return nowDate;
    }

    public static String getDateTime2Str(Calendar cal) {
        Date date = cal.getTime();
        return mDateTimeFormat.format(date);
    }

    /**
     * Returns null when the text does not parse.
     */
    public static Date getStr2DateTime(String str) {
        Date date = null;
        try {
            date = mDateTimeFormat.parse(str);
        } catch (ParseException e) {
            return date;
        }
        return date;
    }

    public static Calendar getDateTimeStr2Calendar(int year, int month, int day,
                                                   int hour, int minute, int second) {
        Calendar nowDate = null;
        Date date = null;

        // Fields are joined unpadded, e.g. month 3, day 5, hour 0 gives "-3-5 0:0:0" after the
        // year; numeric fields parse with fewer digits than the pattern shows.
        String dateStr = "" + year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second;

        try {
            date = mDateTimeFormat.parse(dateStr);
        } catch (ParseException e) {
            return nowDate;
        }

        if (date != null) {
            nowDate = Calendar.getInstance();
            nowDate.setTimeInMillis(date.getTime());
        }
        return nowDate;
    }

    public static String getCalendar2Str(Calendar cal){
        Date date = cal.getTime();
        return mDateFormat.format(date);
    }

    public static String getDayOfCalendar2Str(Calendar cal){
        Date date = cal.getTime();
        return mDayFormat.format(date);
    }

    public static String getTimeOfCalendar2Str(Calendar cal){
        Date date = cal.getTime();
        return mTimeFormat.format(date);
    }

    public static String getTimeOfMinuteCalendar2Str(Calendar cal){
        Date date = cal.getTime();
        return mTimeOfMinuteFormat.format(date);
    }

    /**
     * Formats the single field and parses it back, so "07" becomes 7.
     */
    public static int getMinuteCalendar2Int(Calendar cal){
        Date date = cal.getTime();
        return Integer.valueOf(mMinuteFormat.format(date));
    }

    public static int getSecondCalendar2Int(Calendar cal){
        Date date = cal.getTime();
        return Integer.valueOf(mSecondFormat.format(date));
    }

    public static int getTimeOfHourCalendar2Int(Calendar cal){
        Date date = cal.getTime();
        return Integer.valueOf(mTimeOfHourFormat.format(date));
    }

    public static int getTimeOfDayCalendar2Int(Calendar cal){
        Date date = cal.getTime();
        return Integer.valueOf(mTimeOfDayFormat.format(date));
    }

    public static Date getStr2DateTimeNew(String str) {
        Date date = null;
        try {
            date = mDateTimeFormatNew.parse(str);
        } catch (ParseException e) {
            return date;
        }
        return date;
    }

    /**
     * Left-pads single digits, e.g. 5 gives "05" while 15 stays "15".
     */
    public static String pad(int c) {

        if (c >= 10) {
            return String.valueOf(c);
        } else {
            return "0" + String.valueOf(c);
        }
    }

    /**
     * Reads the wall-clock fields of time/1000 as epoch milliseconds in UTC and sets the same
     * fields in the default zone. The epoch value therefore shifts by the zone offset, e.g. in
     * UTC+8 a UTC reading of 08:00 becomes 08:00 local, eight hours earlier. The milliseconds
     * field is left as Calendar.getInstance() set it.
     */
    public static long getTimeInMillis(long time) {
        Calendar webCalendar = Calendar.getInstance();
        Date date = new Date();
        date.setTime(time/1000);
        webCalendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        webCalendar.setTime(date);
        Calendar ipcalender = Calendar.getInstance();
        ipcalender.set(webCalendar.get(Calendar.YEAR), webCalendar.get(Calendar.MONTH),
                webCalendar.get(Calendar.DAY_OF_MONTH),
                webCalendar.get(Calendar.HOUR_OF_DAY),
                webCalendar.get(Calendar.MINUTE),
                webCalendar.get(Calendar.SECOND)
        );
        return ipcalender.getTimeInMillis();
    }

    public static String timeStamp2Date(long time) {
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    /**
     * 12-hour clock with a locale AM/PM marker.
     */
    public static String timeStamp2Hours(long time) {
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("h:mm:ss a", Locale.getDefault());
        return format.format(date);
    }

    public static String timeStamp2LongHours(long time) {
        Date date = new Date(time);
        // 12-hour digits with no marker, so 13:05:09 gives "010509".
        SimpleDateFormat format = new SimpleDateFormat("hhmmss", Locale.getDefault());
        return format.format(date);
    }

    /**
     * Total seconds, e.g. 1, 2, 3 gives 3600 + 120 + 3 = 3723.
     */
    public static int getSecondes(int Hours, int Minites, int Seconds) {
        return Hours * 60 * 60 + Minites * 60 + Seconds;
    }

    /**
     * Only stored and returned by its accessors; the setter keeps the caller's Calendar itself.
     */
    private Calendar currFirstTime = Calendar.getInstance();

    public Calendar getCurrFirstTime() {
        return currFirstTime;
    }

    public void setCurrFirstTime(Calendar currTime) {
        this.currFirstTime = currTime;
    }


    /**
     * Same pixel-to-time mapping and clamping as setStartCalendar.
     */
    public void setSelectTime(float point){

        if (point > 0) {
            float nowPoint = getOneDayCount() * mOneTimeWidth - point;
            if( nowPoint/60 < mOneSecondWidth * 2 ){
                selectTime.setTimeInMillis(stopTime.getTimeInMillis()-1000);

            }else{
                selectTime.setTimeInMillis((long) (startTime.getTimeInMillis() + point/mOneSecondWidth*1000));
            }
        } else {
            selectTime.setTimeInMillis(firstTime.getTimeInMillis());
        }

        if (selectTime.getTimeInMillis() < firstTime.getTimeInMillis()) {
            selectTime.setTimeInMillis(firstTime.getTimeInMillis());
        } else if (selectTime.getTimeInMillis() > getStopCalendar()
                .getTimeInMillis()) {
            selectTime.setTimeInMillis(getStopCalendar().getTimeInMillis());
        }
    }

    public void setmUseType(int type){
        this.mUseType = type;
    }

    /**
     * Sets all four times as given, with no midnight truncation and no clamping of the selection.
     */
    public void setDate(long firstTime, long startTime, long stopTime, long selectTime){
        this.firstTime.setTimeInMillis(firstTime);
        this.startTime.setTimeInMillis(startTime);
        this.stopTime.setTimeInMillis(stopTime);
        this.selectTime.setTimeInMillis(selectTime);
    }

    /**
     * Moves the selection to midnight of its own day without clamping it to firstTime.
     */
    public void resetSelectTime() {
        selectTime.set(Calendar.HOUR_OF_DAY, 0);
        selectTime.set(Calendar.MINUTE, 0);
        selectTime.set(Calendar.SECOND, 0);
    }

}
