/*
 * A kshay text with optional date, giving its day of month and a Gujarati form produced by
 * Common.GujaratiReplaceTextOnly.
 */
package galtevio.vitraag.databaselayer;

import galtevio.vitraag.businesslayer.Common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class KshayItem {
    public int id;
    public String date;
    public String kshaytext = "";
    static SimpleDateFormat smd = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public boolean isHeader = false;
    public boolean isDetails = false;

    /**
     * Returns the day of month from a yyyy-MM-dd date, or 0 after logging when it does not parse.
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

    public String gujString()
    {
    	return Common.GujaratiReplaceTextOnly(kshaytext).toString();
    }
}
