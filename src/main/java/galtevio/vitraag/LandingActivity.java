/*
 * Start-up screen that schedules notifications when they are enabled and loads the city list from
 * a bundled plist into Common.locationList. When the stored database_date differs from DB_DATE, it
 * imports the bundled SQL script into the database in the background. After the import, or after a
 * one-second delay when no import is needed, it shows a non-cancelable disclaimer. The Agree
 * button starts MainActivity and closes this screen. A progress dialog covers the import and is
 * dismissed both when the import finishes and in onDestroy.
 */
package galtevio.vitraag;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.PropertyListParser;

import galtevio.vitraag.businesslayer.Common;
import galtevio.vitraag.databaselayer.DatabaseHandler;
import galtevio.vitraag.databaselayer.DbUtils;
import galtevio.vitraag.databaselayer.LocationItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LandingActivity extends BaseActivity {

    ProgressDialog dialog;
    /**
     * Stamp compared with the stored database_date preference; any change to this value makes the
     * next launch rerun the SQL import.
     */
    private int DB_DATE = 20230626;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_landing);
        handleEdgeCutout();

        try {
            String _ALARM_KEY = "notification";
            String _NOTIFICATION_DAY_AND_NIGHT = "1";

            // A missing preference reads as "1", so alarms are set up by default, while 0 or less
            // skips setup. A non-numeric value is caught and logged.
            int notificationValue = Integer.parseInt(Common.getPreference(getApplicationContext(),
                    _ALARM_KEY, _NOTIFICATION_DAY_AND_NIGHT));

            if (notificationValue > 0) {
                NotificationUtils.setupAlarm(getApplicationContext());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        // Not cancelable, so the loading dialog cannot be dismissed while the import runs.
        dialog.setCancelable(false);


        try {

            // A malformed plist is only logged, leaving Common.locationList unchanged.
            Common.locationList = getLocationList(getApplicationContext());

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        AsyncTask<Void, Void, Void> asyncTaskImportDatabase = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... arg0) {
                // Create the database, and opens in write mode,
                // so that script can CREATE TABLE and INSERT data
                SQLiteDatabase db = new DatabaseHandler(LandingActivity.this).getWritableDatabase();

                // Create tables and data
                try {
                    // An IOException from the script is logged, and the database is closed on the
                    // following line in either case.
                    DbUtils.executeSqlScript(LandingActivity.this, db, "vitragvjssDB125.sql");
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
                db.close();

                return null;
            }

            @Override
            protected void onPreExecute() {
                dialog.show();
            }

            @Override
            protected void onPostExecute(Void result) {

                try {

                    // When the activity is already going away, nothing is saved, so the import
                    // runs again on the next launch.
                    if (!LandingActivity.this.isFinishing() && !LandingActivity.this.isDestroyed()) {

                        dismissProgressDialog();
                        // Recording the stamp only after the script has run keeps an interrupted
                        // import from being skipped next time.
                        Common.setPreference(LandingActivity.this, "database_date", "" + DB_DATE);
                        LoadMainActivity();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };

        int _old_date = Integer.parseInt(Common.getPreference(this, "database_date", "0"));

        if (_old_date != DB_DATE) {
            asyncTaskImportDatabase.execute();
        } else {

            // With the database current, this delay keeps the landing screen up for one second
            // before the disclaimer appears.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    LoadMainActivity();
                }

            }, 1000);

        }
    }

    /**
     * Builds the disclaimer from simple_text_agree. Because setCancelable is false, only Agree
     * closes it; Agree starts MainActivity and finishes this activity so that back does not return
     * here.
     */
    public void LoadMainActivity() {

        try {

            View layout = View.inflate(this, R.layout.simple_text_agree, null);

            String desc_disclaimer = "The contents of this Application are very sacred as it contains Photos of Arihant Bhagwan and Religious Literature. So We request you to use respectfully and avoid Ashatana.\n\nAll calculations are generated based on Longitude and Latitude. There may be minor difference in Pachhakana timings.";
            TextView description = layout.findViewById(R.id.text1);
            description.setText(desc_disclaimer);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Disclaimer");
            builder.setCancelable(false);
            builder.setPositiveButton("Agree", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent i = new Intent(LandingActivity.this, MainActivity.class);
                    startActivity(i);

                    finish();
                }
            });

            AlertDialog dialog = builder.create();
            dialog.setView(layout);
            // The delayed runnable or the import task can finish after the activity has started
            // closing, and showing a dialog is skipped then.
            if (!this.isFinishing() && !this.isDestroyed()) {
                dialog.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the Locations array from the plist root. Each entry needs city, lat, long and timezone
     * keys, and its list index becomes the id. A missing key or a non-numeric coordinate throws to
     * the caller.
     */
    public List<LocationItem> getLocationList(Context context) throws Exception {

        InputStream stream = context.getAssets().open("locations_list.plist");
        NSDictionary rootDict = (NSDictionary) PropertyListParser.parse(stream);
        stream.close();

        List<LocationItem> list = new ArrayList<LocationItem>();

        NSArray array = (NSArray) rootDict.get("Locations");
        for (int i = 0; i < array.count(); i++) {
            NSDictionary dict2 = (NSDictionary) array.objectAtIndex(i);
            LocationItem model = new LocationItem();

            model.id = i;
            model.City = dict2.get("city").toString();
            model.Latitude = Double.parseDouble(dict2.get("lat").toString());
            model.Longitude = Double.parseDouble(dict2.get("long").toString());
            model.timezone = dict2.get("timezone").toString();

            list.add(model);
        }

        return list;

    }


    /**
     * Checks for a null or hidden dialog, so the calls from onPostExecute and onDestroy can both
     * run without error.
     */
    private void dismissProgressDialog() {
        try {

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps a dialog that is still showing from outliving
        // its activity's window.
        dismissProgressDialog();
        super.onDestroy();
    }


}
