/*
 * One calendar row as built by DatabaseHandler: a date, its Gujarati day texts and tithi, plus
 * flags marking a month header, a detail row or an event row.
 */
package galtevio.vitraag.databaselayer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CalendarItem {
    public int id;
    public String date;
    public String gujaratiDayTxt1 = "";
    public String gujaratiDayTxt2 = "";
    public String gujaratiDayTxt3 = "";
    public String tithi;
    public boolean shubhAshubh;
    public boolean isGreenTithi = false;
    public boolean isHeader = false;
    public boolean isDetails = false;
    public boolean isEvent = false;
    public String eventtext = "";
    static SimpleDateFormat smd = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /**
     * Parses date as yyyy-MM-dd and returns the day of month, so a string ending in "-07" gives 7;
     * an unparseable string is logged and gives 0.
     */
    public int getDay() {
        int day = 0;
        try {
            Date d = smd.parse(date);
            day = (d.getDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return day;
    }
}
