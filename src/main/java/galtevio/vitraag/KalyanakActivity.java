/*
 * Lists kalyanak entries read from the database, with a menu toggle between English and Gujarati
 * rendering that is stored in the preference kalyanak_lang_guj. onCreate loads the list once.
 * BindList wraps the list in a new MyAdapter each time the language changes, showing a progress
 * dialog meanwhile. Tapping a row that has details looks up its calendar date and writes it to
 * MainActivity's static selected date and weekday fields. The activity then finishes.
 */
package galtevio.vitraag;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import galtevio.vitraag.businesslayer.Common;
import galtevio.vitraag.databaselayer.CalendarItem;
import galtevio.vitraag.databaselayer.DatabaseHandler;
import galtevio.vitraag.databaselayer.KalyanakItem;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class KalyanakActivity extends BaseActivity {

    ListView listview1;

    MyAdapter adapter;
    List<KalyanakItem> kalyanakList;

    /**
     * 1 renders Gujarati and 0 renders English; the value is kept in step with the preference.
     */
    int intIsGujarati = 0;

    DatabaseHandler db;
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_kalyanak);

        handleEdgeCutout();

        db = new DatabaseHandler(this);
        try {

            // Stored as a string, and a missing preference reads as "0", which means English.
            intIsGujarati = Integer.parseInt(Common.getPreference(KalyanakActivity.this, "kalyanak_lang_guj", "0"));

            // The dialog must exist before BindList, because BindList's onPreExecute shows it.
            dialog = new ProgressDialog(this);
            dialog.setMessage("Loading...");

            // If loading or parsing fails, the catch below skips BindList and the list stays
            // empty.
            kalyanakList = db.getKalyanakList();

            BindList();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilds the adapter with the current language flag. It runs on first load and after each
     * language toggle.
     */
    public void BindList() {

        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {

                // The background step only builds the adapter; attaching it to the ListView
                // happens in onPostExecute on the UI thread.
                adapter = new MyAdapter(KalyanakActivity.this, R.layout.list_row_white_kalyanak, kalyanakList, intIsGujarati);

                return null;
            }

            @Override
            protected void onPreExecute() {
                dialog.show();
            }

            @Override
            protected void onPostExecute(Void result) {

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                // The click listener is set again on every rebind. It reads the adapter field at
                // click time, so it uses the latest adapter.
                listview1 = (ListView) findViewById(R.id.listView1);
                listview1.setAdapter(adapter);

                listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                        KalyanakItem item = adapter.getItem(position);
                        // Only rows flagged isDetails navigate; any other row only shows a toast.
                        if (item.isDetails) {

                            try {

                                CalendarItem calendarItem = db.getDateDetailByKalyanak(item.tithi);

                                MainActivity._currentSelectedDate = calendarItem.date;
                                // getDay returns 0 for Sunday through 6 for Saturday, computed in
                                // the default time zone. Any exception from the lookup or the
                                // parse is caught below, and the activity stays open.
                                MainActivity._currentSelectedDayInt = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(calendarItem.date).getDay();

                                // Finishing returns to the previous screen, with the new selection
                                // left in MainActivity's static fields.
                                finish();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            Toast.makeText(KalyanakActivity.this, "No match found.", Toast.LENGTH_LONG).show();
                        }
                    }
                });

            }

        }.execute();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The title names the language a tap switches to: "Guj" while English is in use, "Eng"
        // while Gujarati is.
        menu.add(Menu.NONE, 1001, 0, intIsGujarati == 0 ? "Guj" : "Eng").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int pos = item.getItemId();

        // Flips the flag and the title, rebuilds the list, then saves the flag as "0" or "1".
        if (pos == 1001) // Guj/Eng
        {
            if (intIsGujarati == 0) {
                intIsGujarati = 1;
                item.setTitle("Eng");
            } else {
                intIsGujarati = 0;
                item.setTitle("Guj");
            }

            BindList();

            Common.setPreference(KalyanakActivity.this,
                    "kalyanak_lang_guj", "" + intIsGujarati);

            return true;
        }
        // Returns false for any other menu id.
        return false;
    }

    /**
     * Adapter that mixes header rows and entry rows. In Gujarati mode it sets a Gujarati typeface
     * and runs Common.GujaratiReplace on each text field.
     */
    public class MyAdapter extends ArrayAdapter<KalyanakItem> {

        Activity _activity;
        LayoutInflater mInflater;
        List<KalyanakItem> itemList;
        boolean blnIsGujarat = false;

        public MyAdapter(Activity activity, int resource, List<KalyanakItem> objects, int isGujarati) {
            super(activity, resource, objects);

            _activity = activity;
            mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemList = objects;

            blnIsGujarat = (isGujarati == 1);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A fresh row is inflated on every call and convertView is not reused, so a header
            // layout is never recycled into an entry row or the reverse.
            View row = null;

            KalyanakItem item = itemList.get(position);
            // Header rows use the head layout, with click and long-click handling turned off on
            // the row view itself.
            if (item.isHeader) {
                row = mInflater.inflate(R.layout.list_row_white_head, parent, false);
                row.setClickable(false);
                row.setOnClickListener(null);
                row.setOnLongClickListener(null);
                row.setLongClickable(false);

            } else {
                row = mInflater.inflate(R.layout.list_row_white_kalyanak, parent, false);
            }

            ImageView imgHasDetails;

            // The arrow shows only for non-header rows with details, which are the rows a tap can
            // open.
            if (!item.isHeader) {
                if (item.isDetails) {
                    imgHasDetails = row.findViewById(R.id.imgarrow);
                    imgHasDetails.setVisibility(View.VISIBLE);
                } else {
                    imgHasDetails = row.findViewById(R.id.imgarrow);
                    imgHasDetails.setVisibility(View.INVISIBLE);

                }
            } else {
                imgHasDetails = row.findViewById(R.id.imgarrow);
                imgHasDetails.setVisibility(View.INVISIBLE);
            }

            TextView title, kalyanak;
            title = row.findViewById(R.id.title);
            title.setText(item.tithi);
            if (blnIsGujarat) {
                title.setTypeface(Common.GujaratTypeface(_activity));
                Common.GujaratiReplace(title);
            }

            TextView artist = row.findViewById(R.id.artist);
            artist.setText(item.tirthankar);
            if (blnIsGujarat) {
                artist.setTypeface(Common.GujaratTypeface(_activity));
                Common.GujaratiReplace(artist);
            }

            // An exception while filling the kalyanak text or hiding the thumbnail is logged, and
            // the row is still returned with the text set so far.
            try {
                kalyanak = row.findViewById(R.id.duration);
                kalyanak.setText(item.kalyanak);
                if (blnIsGujarat) {
                    kalyanak.setTypeface(Common.GujaratTypeface(_activity));
                    Common.GujaratiReplace(kalyanak);
                }

                // The thumbnail is hidden on every row.
                ImageView thumbNail = row.findViewById(R.id.list_image);
                thumbNail.setVisibility(View.INVISIBLE);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return row;
        }

        class ViewHolder {
            TextView title, artist;
            RelativeLayout thumbnail;
            ImageView list_image;
        }
    }


}
