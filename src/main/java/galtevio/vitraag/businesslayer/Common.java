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

    public static List<LocationItem> locationList = new ArrayList<LocationItem>();
    public static String TEXT_GUJARAT_TITHI_KSHAY = "તિથિ ક્ષય";

    public static LocationItem GetLocationByIndex(Context context, int index) {
        if (index == LocationItem.CustomSelectedID || index >= locationList.size())
            return LocationItem.GetGPSLocation(context);
        else
            return locationList.get(index);
    }

    public static Typeface GujaratTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "DroidSansFallback.ttf");
    }

    // longer keys first, so that "Kalyanaka" is replaced before "Kalyanak"
    static TreeMap<String, String> abcd = new TreeMap<String, String>(new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            return a.length() != b.length() ? b.length() - a.length() : a.compareTo(b);
        }
    });

    public static void LoadGujarati() {
        if (abcd.size() == 0) {
            // 4. populate the data structure
            abcd.put("Jain", "જૈન");
            abcd.put("Calendar", "પંચાંગ");
            abcd.put("Tithis in Month", "નુતન તિથિ");
            abcd.put("Pachakkhan", "પચ્ચક્ખાણ");
            abcd.put("Tap / Aaradhana", "તપ / આરાધના");
            abcd.put("Kalyanak", "કલ્યાણક");
            abcd.put("Tirthankars", "તીર્થંકર");
            abcd.put("Veer Samvat", "વીર સંવત");
            abcd.put("2540-2541", "૨૫૪૦-૨૫૪૧");

            abcd.put("Our Website", "અમારી વેબસાઈટ");
            abcd.put("Amaas", "અમાસ");
            abcd.put("Poonam", "પુનમ");
            abcd.put("Sud", "સુદ");
            abcd.put("Vad", "વદ");

            abcd.put("1", "૧");
            abcd.put("2", "૨");
            abcd.put("3", "૩");
            abcd.put("4", "૪");
            abcd.put("5", "૫");
            abcd.put("6", "૬");
            abcd.put("7", "૭");
            abcd.put("8", "૮");
            abcd.put("9", "૯");
            abcd.put("0", "૦");

            abcd.put("Shree", "શ્રી");
            abcd.put("Shri", "શ્રી");
            abcd.put("Aadinath", "આદિનાથ");
            abcd.put("Ajitnath", "અજિતનાથ");
            abcd.put("Sambhavnath", "સંભવનાથ");
            abcd.put("Abhinandan", "અભિનંદન");
            abcd.put("Sumatinath", "સુમતિનાથ");
            abcd.put("Padmaprabh", "પદ્મપ્રભ");
            abcd.put("Suparshvanath", "સુપાર્શ્વનાથ");
            abcd.put("Chandraprabh", "ચંદ્રપ્રભ");
            abcd.put("Suvidhinath", "સુવિધિનાથ");
            abcd.put("Sheetalnath", "શીતલનાથ");
            abcd.put("Shreyansnath", "શ્રેયાંસનાથ");
            abcd.put("Vasupujya", "વાસુપુજ્ય");
            abcd.put("Vimalnath", "વિમલનાથ");
            abcd.put("Anantnath", "અનંતનાથ");
            abcd.put("Dharmanath", "ધર્મનાથ");
            abcd.put("Shantinath", "શાંતિનાથ");
            abcd.put("Kunthunath", "કુંથુનાથ");
            abcd.put("Arnath", "અરનાથ");
            abcd.put("Mallinath", "મલ્લીનાથ");
            abcd.put("Munisuvrata", "મુનીસુવ્રત");
            abcd.put("Naminath", "નમિનાથ");
            abcd.put("Neminath", "નેમિનાથ");
            abcd.put("Parshwnath", "પાર્શ્વનાથ");
            abcd.put("Parshvnath", "પાર્શ્વનાથ");

            abcd.put("Mahavir", "મહાવીર");
            abcd.put("vir", "વીર");
            abcd.put("Swami", "સ્વામી");
            abcd.put("Keval Gyan", "કેવલજ્ઞાન");
            abcd.put("Janma", "જન્મ");
            abcd.put("Diksha", "દીક્ષા");
            abcd.put("Moksha", "મોક્ષ");
            abcd.put("Nirvan", "નિર્વાણ");
            abcd.put("Chyavan", "ચ્યવન");


            abcd.put("Kalyanaka", "કલ્યાણક");

            abcd.put("Kartak", "કારતક");
            abcd.put("Magsar", "માગશર");
            abcd.put("Magshar", "માગશર");
            abcd.put("Posh", "પોષ");
            abcd.put("Maha", "મહા");
            abcd.put("Fagan", "ફાગણ");
            abcd.put("Chaitra", "ચૈત્ર");
            abcd.put("Vaishakh", "વૈશાખ");
            abcd.put("Jeth", "જેઠ");
            abcd.put("Ashadh", "અષાઢ");
            abcd.put("Shravan", "શ્રાવણ");
            abcd.put("Bhadarva", "ભાદરવો");
            abcd.put("Bhadarvo", "ભાદરવો");
            abcd.put("Aasho", "આસો");
            abcd.put("Aaso", "આસો");
        }
    }

    static HashMap<String, String> abcd1 = new HashMap<String, String>();

    public static void LoadGujaratiSmall() {
        if (abcd1.size() == 0) {
            // 4. populate the data structure
            abcd1.put("Kartak.", "કા.");
            abcd1.put("Magsar.", "મા.");
            abcd1.put("Magshar.", "મા.");
            abcd1.put("Posh.", "પો.");
            abcd1.put("Maha.", "મ.");
            abcd1.put("Fagan.", "ફા.");
            abcd1.put("Chaitra.", "ચૈ.");
            abcd1.put("Vaishakh.", "વૈ.");
            abcd1.put("Jeth.", "જે.");
            abcd1.put("Ashadh.", "અ.");
            abcd1.put("Shravan.", "શ્રા.");
            abcd1.put("Bhadarva.", "ભા.");
            abcd1.put("Bhadarvo.", "ભા.");
            abcd1.put("Aasho.", "આ.");
            abcd1.put("Aaso.", "આ.");
            abcd1.put("Sud", "સુદ");
            abcd1.put("Vad", "વદ");
        }
    }


    public static CharSequence GujaratiReplaceTextOnly(CharSequence cs) {
        LoadGujarati();

        StringBuilder builder = new StringBuilder(cs);

        // 5. iterate over each search string (our keys)
        for (String key : abcd.keySet()) {
            // 6. get the current position of key in the string
            int rIdx = builder.indexOf(key);

            // 7. if we actually found the key, continue
            while (rIdx != -1) {

                // now we use the index (position) and key.length() to
                // make a deletion and insertion in one step...
                builder.replace(rIdx, rIdx + key.length(), abcd.get(key));

                // 8. get the next index of key in the string
                rIdx = builder.indexOf(key, rIdx
                        + abcd.get(key).length());
            }
        }

        return builder;
    }

    public static void GujaratiReplaceTextOnlySmall(TextView textView) {
        LoadGujaratiSmall();

        StringBuilder builder = new StringBuilder(textView.getText());

        // 5. iterate over each search string (our keys)
        for (String key : abcd1.keySet()) {
            // 6. get the current position of key in the string
            int rIdx = builder.indexOf(key);

            // 7. if we actually found the key, continue
            while (rIdx != -1) {

                // now we use the index (position) and key.length() to
                // make a deletion and insertion in one step...
                builder.replace(rIdx, rIdx + key.length(), abcd1.get(key));

                // 8. get the next index of key in the string
                rIdx = builder.indexOf(key, rIdx
                        + abcd1.get(key).length());
            }
        }

        textView.setText(builder);
    }

    public static void GujaratiReplace(TextView textView) {
        LoadGujarati();

        StringBuilder builder = new StringBuilder(textView.getText());

        // 5. iterate over each search string (our keys)
        for (String key : abcd.keySet()) {
            // 6. get the current position of key in the string
            int rIdx = builder.indexOf(key);

            // 7. if we actually found the key, continue
            while (rIdx != -1) {

                // now we use the index (position) and key.length() to
                // make a deletion and insertion in one step...
                builder.replace(rIdx, rIdx + key.length(), abcd.get(key));

                // 8. get the next index of key in the string
                rIdx = builder.indexOf(key, rIdx
                        + abcd.get(key).length());
            }
        }

        textView.setText(builder);
    }

    public static String Action(String Method) {
        return NAMESPACE + Method;
    }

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
        prefsEditor.commit();
    }

    public static String getPreference(Context context, String key, String value) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        return mPrefs.getString(key, value);
    }


    public static String BackgroundFileName = "cw_bg.txt";

    public static boolean IsGreenDay(CalendarItem dbItem) {
        return ((dbItem.gujaratiDayTxt2.toLowerCase(Locale.US).equalsIgnoreCase("sud") && (dbItem.gujaratiDayTxt3.equalsIgnoreCase("5") || dbItem.gujaratiDayTxt3.equalsIgnoreCase("8") || dbItem.gujaratiDayTxt3.equalsIgnoreCase("14"))) ||
                dbItem.gujaratiDayTxt2.toLowerCase(Locale.US).equalsIgnoreCase("vad") && (dbItem.gujaratiDayTxt3.equalsIgnoreCase("8") || dbItem.gujaratiDayTxt3.equalsIgnoreCase("14")))
                ;
    }


    public static List<PachhakkhanItem> LoadPachhakkhan(Context context) {

        List<PachhakkhanItem> pachhakkhanList = new ArrayList<PachhakkhanItem>();
        try (InputStream stream = context.getAssets().open("pachakkhan_list.plist")) {
            NSDictionary rootDict = (NSDictionary) PropertyListParser.parse(stream);
            for (int i = 0; i < rootDict.allKeys().length; i++) {
                PachhakkhanItem item = new PachhakkhanItem();
                NSDictionary currentDict = (NSDictionary) rootDict.get(rootDict.allKeys()[i]);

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

        return pachhakkhanList;
    }

}
