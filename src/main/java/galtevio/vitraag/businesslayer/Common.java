/*
 * Static helpers shared across the app. They choose a saved location or fall back to GPS, and load
 * the Gujarati font. They convert English words and digits in text to Gujarati through two lazily
 * filled lookup maps. They read and write private text files and string preferences, test whether
 * a lunar day is a "green day", and build pachhakkhan items from a plist asset. The lookup maps
 * and locationList are static, so every caller shares one copy for the life of the process.
 */
package galtevio.vitraag.businesslayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.TextView;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.PropertyListParser;

import galtevio.vitraag.databaselayer.CalendarItem;
import galtevio.vitraag.databaselayer.LocationItem;
import galtevio.vitraag.databaselayer.PachhakkhanItem;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

public class Common {

    public final static String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public final static String AD_UNIT_ID_MY = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    public static String URL = "http://service.example/dcWebService.asmx/";
    public static String NAMESPACE = "http://tempuri.org/";
    public final static String URLWithSlash = "http://service.example/dcWebService.asmx";

    /**
     * Shared list of saved locations. GetLocationByIndex reads it by position.
     */
    public static List<LocationItem> locationList = new ArrayList<LocationItem>();
    public static String TEXT_GUJARAT_TITHI_KSHAY = "તિથિ ક્ષય";

    /**
     * If the index equals CustomSelectedID or is past the end of the list, the GPS location is
     * returned. For example, with three saved entries, index 3 falls back to GPS and index 1
     * returns the second entry. A negative index other than CustomSelectedID reaches list.get and
     * throws IndexOutOfBoundsException.
     */
    public static LocationItem GetLocationByIndex(Context context, int index) {
        if (index == LocationItem.CustomSelectedID || index >= locationList.size())
            return LocationItem.GetGPSLocation(context);
        else
            return locationList.get(index);
    }

    /**
     * Creates a new Typeface from the bundled font file on every call; nothing is cached.
     */
    public static Typeface GujaratTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "DroidSansFallback.ttf");
    }

    // longer keys first, so that "Kalyanaka" is replaced before "Kalyanak"
    static TreeMap<String, String> gujaratiMap = new TreeMap<String, String>(new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            // Longer keys sort first, and keys of equal length sort alphabetically. So compare
            // returns 0 only for equal strings, and every distinct key is kept. This ordering lets
            // "Mahavir" be converted whole before "vir" could match inside it. It also lets
            // "2540-2541" be converted as one key before the single digits are reached.
            return a.length() != b.length() ? b.length() - a.length() : a.compareTo(b);
        }
    });

    /**
     * Fills the map only while it is empty. Later calls return at once, so the entries are added
     * once per process.
     */
    public static void LoadGujarati() {
        if (gujaratiMap.size() == 0) {
            // populate the data structure
            gujaratiMap.put("Jain", "જૈન");
            gujaratiMap.put("Calendar", "પંચાંગ");
            gujaratiMap.put("Tithis in Month", "નુતન તિથિ");
            gujaratiMap.put("Pachakkhan", "પચ્ચક્ખાણ");
            gujaratiMap.put("Tap / Aaradhana", "તપ / આરાધના");
            gujaratiMap.put("Kalyanak", "કલ્યાણક");
            gujaratiMap.put("Tirthankars", "તીર્થંકર");
            gujaratiMap.put("Veer Samvat", "વીર સંવત");
            gujaratiMap.put("2540-2541", "૨૫૪૦-૨૫૪૧");

            gujaratiMap.put("Our Website", "અમારી વેબસાઈટ");
            gujaratiMap.put("Amaas", "અમાસ");
            gujaratiMap.put("Poonam", "પુનમ");
            gujaratiMap.put("Sud", "સુદ");
            gujaratiMap.put("Vad", "વદ");

            gujaratiMap.put("1", "૧");
            gujaratiMap.put("2", "૨");
            gujaratiMap.put("3", "૩");
            gujaratiMap.put("4", "૪");
            gujaratiMap.put("5", "૫");
            gujaratiMap.put("6", "૬");
            gujaratiMap.put("7", "૭");
            gujaratiMap.put("8", "૮");
            gujaratiMap.put("9", "૯");
            gujaratiMap.put("0", "૦");

            gujaratiMap.put("Shree", "શ્રી");
            gujaratiMap.put("Shri", "શ્રી");
            gujaratiMap.put("Aadinath", "આદિનાથ");
            gujaratiMap.put("Ajitnath", "અજિતનાથ");
            gujaratiMap.put("Sambhavnath", "સંભવનાથ");
            gujaratiMap.put("Abhinandan", "અભિનંદન");
            gujaratiMap.put("Sumatinath", "સુમતિનાથ");
            gujaratiMap.put("Padmaprabh", "પદ્મપ્રભ");
            gujaratiMap.put("Suparshvanath", "સુપાર્શ્વનાથ");
            gujaratiMap.put("Chandraprabh", "ચંદ્રપ્રભ");
            gujaratiMap.put("Suvidhinath", "સુવિધિનાથ");
            gujaratiMap.put("Sheetalnath", "શીતલનાથ");
            gujaratiMap.put("Shreyansnath", "શ્રેયાંસનાથ");
            gujaratiMap.put("Vasupujya", "વાસુપુજ્ય");
            gujaratiMap.put("Vimalnath", "વિમલનાથ");
            gujaratiMap.put("Anantnath", "અનંતનાથ");
            gujaratiMap.put("Dharmanath", "ધર્મનાથ");
            gujaratiMap.put("Shantinath", "શાંતિનાથ");
            gujaratiMap.put("Kunthunath", "કુંથુનાથ");
            gujaratiMap.put("Arnath", "અરનાથ");
            gujaratiMap.put("Mallinath", "મલ્લીનાથ");
            gujaratiMap.put("Munisuvrata", "મુનીસુવ્રત");
            gujaratiMap.put("Naminath", "નમિનાથ");
            gujaratiMap.put("Neminath", "નેમિનાથ");
            gujaratiMap.put("Parshwnath", "પાર્શ્વનાથ");
            gujaratiMap.put("Parshvnath", "પાર્શ્વનાથ");

            gujaratiMap.put("Mahavir", "મહાવીર");
            gujaratiMap.put("vir", "વીર");
            gujaratiMap.put("Swami", "સ્વામી");
            gujaratiMap.put("Keval Gyan", "કેવલજ્ઞાન");
            gujaratiMap.put("Janma", "જન્મ");
            gujaratiMap.put("Diksha", "દીક્ષા");
            gujaratiMap.put("Moksha", "મોક્ષ");
            gujaratiMap.put("Nirvan", "નિર્વાણ");
            gujaratiMap.put("Chyavan", "ચ્યવન");


            gujaratiMap.put("Kalyanaka", "કલ્યાણક");

            gujaratiMap.put("Kartak", "કારતક");
            gujaratiMap.put("Magsar", "માગશર");
            gujaratiMap.put("Magshar", "માગશર");
            gujaratiMap.put("Posh", "પોષ");
            gujaratiMap.put("Maha", "મહા");
            gujaratiMap.put("Fagan", "ફાગણ");
            gujaratiMap.put("Chaitra", "ચૈત્ર");
            gujaratiMap.put("Vaishakh", "વૈશાખ");
            gujaratiMap.put("Jeth", "જેઠ");
            gujaratiMap.put("Ashadh", "અષાઢ");
            gujaratiMap.put("Shravan", "શ્રાવણ");
            gujaratiMap.put("Bhadarva", "ભાદરવો");
            gujaratiMap.put("Bhadarvo", "ભાદરવો");
            gujaratiMap.put("Aasho", "આસો");
            gujaratiMap.put("Aaso", "આસો");
        }
    }

    /**
     * Short forms of month names for compact date labels. Iteration order here is not defined. No
     * key contains another key, so the order does not change the result.
     */
    static HashMap<String, String> gujaratiSmallMap = new HashMap<String, String>();

    public static void LoadGujaratiSmall() {
        if (gujaratiSmallMap.size() == 0) {
            // populate the data structure
            gujaratiSmallMap.put("Kartak.", "કા.");
            gujaratiSmallMap.put("Magsar.", "મા.");
            gujaratiSmallMap.put("Magshar.", "મા.");
            gujaratiSmallMap.put("Posh.", "પો.");
            gujaratiSmallMap.put("Maha.", "મ.");
            gujaratiSmallMap.put("Fagan.", "ફા.");
            gujaratiSmallMap.put("Chaitra.", "ચૈ.");
            gujaratiSmallMap.put("Vaishakh.", "વૈ.");
            gujaratiSmallMap.put("Jeth.", "જે.");
            gujaratiSmallMap.put("Ashadh.", "અ.");
            gujaratiSmallMap.put("Shravan.", "શ્રા.");
            gujaratiSmallMap.put("Bhadarva.", "ભા.");
            gujaratiSmallMap.put("Bhadarvo.", "ભા.");
            gujaratiSmallMap.put("Aasho.", "આ.");
            gujaratiSmallMap.put("Aaso.", "આ.");
            gujaratiSmallMap.put("Sud", "સુદ");
            gujaratiSmallMap.put("Vad", "વદ");
        }
    }


    /**
     * Same conversion as GujaratiReplace, but the result is returned as a new builder and no view
     * is touched. Matching is case-sensitive and ignores word boundaries, so a key is replaced
     * even inside a longer word.
     */
    public static CharSequence GujaratiReplaceTextOnly(CharSequence cs) {
        LoadGujarati();

        StringBuilder builder = new StringBuilder(cs);

        // iterate over each search string (our keys)
        for (String key : gujaratiMap.keySet()) {
            // get the current position of key in the string
            int rIdx = builder.indexOf(key);

            // if we actually found the key, continue
            while (rIdx != -1) {

                // now we use the index (position) and key.length() to
                // make a deletion and insertion in one step...
                builder.replace(rIdx, rIdx + key.length(), gujaratiMap.get(key));

                // get the next index of key in the string
                rIdx = builder.indexOf(key, rIdx
                        + gujaratiMap.get(key).length());
            }
        }

        return builder;
    }

    /**
     * Converts text with the short month map, for example "Posh. Sud" becomes the Gujarati short
     * form of the month followed by the Gujarati word for "Sud". The result is written back into
     * the view.
     */
    public static void GujaratiReplaceTextOnlySmall(TextView textView) {
        LoadGujaratiSmall();

        StringBuilder builder = new StringBuilder(textView.getText());

        // iterate over each search string (our keys)
        for (String key : gujaratiSmallMap.keySet()) {
            // get the current position of key in the string
            int rIdx = builder.indexOf(key);

            // if we actually found the key, continue
            while (rIdx != -1) {

                // now we use the index (position) and key.length() to
                // make a deletion and insertion in one step...
                builder.replace(rIdx, rIdx + key.length(), gujaratiSmallMap.get(key));

                // get the next index of key in the string
                rIdx = builder.indexOf(key, rIdx
                        + gujaratiSmallMap.get(key).length());
            }
        }

        textView.setText(builder);
    }

    /**
     * Rewrites the view's own text in place, so calling it twice is harmless: converted text no
     * longer contains any key. Restoring English requires setting the source text again. Keys are
     * applied longest first, for example "Sud 5" has "Sud" replaced before the single digit "5".
     */
    public static void GujaratiReplace(TextView textView) {
        LoadGujarati();

        StringBuilder builder = new StringBuilder(textView.getText());

        // iterate over each search string (our keys)
        for (String key : gujaratiMap.keySet()) {
            // get the current position of key in the string
            int rIdx = builder.indexOf(key);

            // if we actually found the key, continue
            while (rIdx != -1) {

                // now we use the index (position) and key.length() to
                // make a deletion and insertion in one step...
                builder.replace(rIdx, rIdx + key.length(), gujaratiMap.get(key));

                // get the next index of key in the string
                rIdx = builder.indexOf(key, rIdx
                        + gujaratiMap.get(key).length());
            }
        }

        textView.setText(builder);
    }

    /**
     * Builds a web-service action name by putting NAMESPACE in front of the method name, for
     * example Action("GetData") returns NAMESPACE followed by "GetData".
     */
    public static String Action(String Method) {
        return NAMESPACE + Method;
    }

    /**
     * MODE_PRIVATE replaces any existing content of the file. A failure is only logged, so the
     * caller cannot tell whether the write succeeded.
     */
    public static void writeToFile(String data, Context context, String fileName) {
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(
                    context.openFileOutput(fileName, Context.MODE_PRIVATE));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    /**
     * Returns "" when the file is missing or cannot be read. Lines are joined without separators,
     * so a file holding "a" and "b" on two lines reads back as "ab".
     */
    public static String readFromFile(Context context, String fileName) {

        String ret = "";

        try {
            InputStream inputStream = context.openFileInput(fileName);

            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();

                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(receiveString);
                }

                inputStream.close();
                ret = stringBuilder.toString();
            }
        } catch (FileNotFoundException e) {
            Log.e("login activity", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("login activity", "Can not read file: " + e.toString());
        }

        return ret;
    }

    public static void setPreference(Context context, String key, String value) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        prefsEditor.putString(key, value);
        // commit writes synchronously on the calling thread, and its success flag is ignored.
        prefsEditor.commit();
    }

    /**
     * value is the default, returned when no string has been stored under key.
     */
    public static String getPreference(Context context, String key, String value) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        return mPrefs.getString(key, value);
    }


    public static String BackgroundFileName = "cw_bg.txt";

    /**
     * True only for Sud 5, 8 or 14 and for Vad 8 or 14. For example, ("Sud", "5") gives true and
     * ("Vad", "5") gives false. The day is compared as text, so "05" does not match.
     */
    public static boolean IsGreenDay(CalendarItem dbItem) {
        return ((dbItem.gujaratiDayTxt2.toLowerCase(Locale.US).equalsIgnoreCase("sud") && (dbItem.gujaratiDayTxt3.equalsIgnoreCase("5") || dbItem.gujaratiDayTxt3.equalsIgnoreCase("8") || dbItem.gujaratiDayTxt3.equalsIgnoreCase("14"))) ||
                dbItem.gujaratiDayTxt2.toLowerCase(Locale.US).equalsIgnoreCase("vad") && (dbItem.gujaratiDayTxt3.equalsIgnoreCase("8") || dbItem.gujaratiDayTxt3.equalsIgnoreCase("14")))
                ;
    }


    public static List<PachhakkhanItem> LoadPachhakkhan(Context context) {

        List<PachhakkhanItem> pachhakkhanList = new ArrayList<PachhakkhanItem>();
        // Each top-level key of the plist root dictionary becomes one item, in the order allKeys
        // returns. try-with-resources closes the asset stream even when parsing fails.
        try (InputStream stream = context.getAssets().open("pachakkhan_list.plist")) {
            NSDictionary rootDict = (NSDictionary) PropertyListParser.parse(stream);
            for (int i = 0; i < rootDict.allKeys().length; i++) {
                PachhakkhanItem item = new PachhakkhanItem();
                NSDictionary currentDict = (NSDictionary) rootDict.get(rootDict.allKeys()[i]);

                // Every entry must have a PachhakkhanDetail array and the five string keys read
                // below. If one is missing or has another type, an exception jumps to the catch.
                NSArray Pachhakkhan_Detail = (NSArray) currentDict.get("PachhakkhanDetail");

                for (int j = 0; j < Pachhakkhan_Detail.count(); j++) {
                    item.PachhakkhanDetail.add(Pachhakkhan_Detail.objectAtIndex(j).toString());
                }

                item.Hindi = currentDict.get("Hindi").toString();
                item.Guj = currentDict.get("Guj").toString();
                item.Eng = currentDict.get("Eng").toString();
                item.PachhakkhanName = currentDict.get("PachhakkhanName").toString();
                item.PachhakkhanAudio = currentDict.get("PachhakkhanAudio").toString();

                pachhakkhanList.add(item);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Because items are added one at a time, a failure part-way returns the entries parsed
        // before it. If the asset itself fails to open or parse, the list is empty.
        return pachhakkhanList;
    }

}
