/*
 * Shows one choghadiya list with a sun and a moon toggle that switch between the day and night
 * lists held in static fields of MainActivity. onCreateView picks the starting side from
 * MainActivity._blnNightMode and MainActivity._isCurrentSelectedDay. Each toggle writes
 * _isCurrentSelectedDay back, so the choice survives when the view is re-created. Reset clears
 * both toggles before one is marked, and Refresh swaps in a fresh StableArrayAdapter over the
 * chosen list. setName may run before or after the view exists, because the text is kept in _name
 * and applied in either case.
 */
package galtevio.vitraag;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChoghadiyaFragment extends Fragment {
    /**
     * Argument key for the night-mode flag, read in onCreate only when the arguments contain it.
     */
    public static String NIGHT_MODE_KEY = "NightMode";
    public StableArrayAdapter adapter;
    public ListView listView1;
    ImageView imageViewSun, imageViewSunArrow,
            imageViewMoon, imageViewMoonArrow;
    View view;

    /**
     * Title text is kept here so that a setName call made before onCreateView still shows once the
     * view is inflated.
     */
    String _name = "";
    boolean _isNightMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, or without this key, _isNightMode stays false.
        if (getArguments() != null && getArguments().containsKey(NIGHT_MODE_KEY)) {
            _isNightMode = getArguments().getBoolean(NIGHT_MODE_KEY);
            Log.d("NIGHT.1", "" + _isNightMode);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_choghadiya, container, false);
        TextView txtViewResult = view.findViewById(R.id.txtViewResult);
        txtViewResult.setText(_name);

        imageViewSun = view.findViewById(R.id.imageViewSun);
        imageViewSunArrow = view.findViewById(R.id.imageViewSunArrow);
        // Selecting the sun clears both toggles and marks the sun. It records the day side in
        // MainActivity._isCurrentSelectedDay before loading the day list.
        imageViewSun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Reset();

                imageViewSunArrow.setVisibility(View.VISIBLE);
                imageViewSun.setImageResource(R.drawable.btn_sun_selected);

                MainActivity._isCurrentSelectedDay = true;

                Refresh(MainActivity.currentChoghadiyaDay);
            }
        });

        imageViewMoon = view.findViewById(R.id.imageViewMoon);
        imageViewMoonArrow = view.findViewById(R.id.imageViewMoonArrow);
        // The mirror of the sun handler: it records the night side and loads the night list.
        imageViewMoon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Reset();

                imageViewMoonArrow.setVisibility(View.VISIBLE);
                imageViewMoon.setImageResource(R.drawable.btn_moon_selected);

                MainActivity._isCurrentSelectedDay = false;

                Refresh(MainActivity.currentChoghadiyaNight);
            }
        });

        listView1 = view.findViewById(R.id.listView1);

        // Both toggles start unselected, and exactly one branch below then marks either the sun or
        // the moon.
        Reset();

        Log.d("NIGHT", "MODEE>" + _isNightMode + "," + MainActivity._isCurrentSelectedDay);
        // The day list is shown only when night mode is off and the day side was last selected.
        // For example, night mode off with _isCurrentSelectedDay false lands in the else branch,
        // which shows the night list with the sun still enabled.
        if (!MainActivity._blnNightMode && MainActivity._isCurrentSelectedDay) {
            if (!MainActivity._blnNightMode) {
                imageViewSun.setEnabled(true);
                try {
                    imageViewSun.setImageAlpha(255);
                } catch (Exception ex) {

                }
                imageViewSunArrow.setEnabled(true);
            }
            imageViewSunArrow.setVisibility(View.VISIBLE);
            imageViewSun.setImageResource(R.drawable.btn_sun_selected);

            Refresh(MainActivity.currentChoghadiyaDay);
        } else {
            if (MainActivity._blnNightMode) {
                // Night mode: the day option is dimmed and disabled
                imageViewSun.setEnabled(false);
                try {
                    imageViewSun.setImageAlpha(128);
                } catch (Exception ex) {

                }
                imageViewSunArrow.setEnabled(false);
            }

            // In both night-mode cases of this branch, the moon side is marked and the night list
            // is loaded.
            imageViewMoonArrow.setVisibility(View.VISIBLE);
            imageViewMoon.setImageResource(R.drawable.btn_moon_selected);
            Refresh(MainActivity.currentChoghadiyaNight);
        }

        return view;
    }

    /**
     * Restores the unselected images and hides both arrows. It does not touch enabled state or
     * alpha, so a dimmed sun stays dimmed.
     */
    public void Reset() {
        imageViewSunArrow.setVisibility(View.INVISIBLE);
        imageViewMoonArrow.setVisibility(View.INVISIBLE);
        imageViewSun.setImageResource(R.drawable.btn_sun);
        imageViewMoon.setImageResource(R.drawable.btn_moon);

    }

    /**
     * Builds a new adapter on every call. The layout id passed is not used for rows, because
     * getView inflates choghadiya_row itself.
     */
    public void Refresh(List<ChoghadiyaItem> choghadiyaItemList) {
        Log.d("RE", _name);

        // Before onCreateView has run there is no list yet, so the call does nothing; the list is
        // loaded later from onCreateView.
        if (listView1 == null)
            return;

        adapter = new StableArrayAdapter(getActivity(),
                R.layout.activity_main, choghadiyaItemList);

        listView1.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Appends one menu entry as a string map, and an empty subtitle falls back to the title. For
     * example, ("7", "Home", "", 12) stores subtitle "Home" and image "12". A null subtitle throws
     * on equalsIgnoreCase.
     */
    public void AddToMap(ArrayList<HashMap<String, String>> arrayList, String menuId, String menuTitle, String menuSubTitle, Integer menuImage) {

        HashMap<String, String> map = new HashMap<String, String>();
        // adding each child node to HashMap key => value
        map.put("menu_id", menuId);
        map.put("menu_title", menuTitle);
        map.put("menu_subtitle", !menuSubTitle.equalsIgnoreCase("") ? menuSubTitle : menuTitle);
        map.put("menu_img", String.valueOf(menuImage));

        // adding HashList to ArrayList
        arrayList.add(map);
    }

    /**
     * Row adapter for ChoghadiyaItem lists that draws every row from choghadiya_row.
     */
    public class StableArrayAdapter extends ArrayAdapter<ChoghadiyaItem> {

        private LayoutInflater inflater = null;

        public StableArrayAdapter(Context context, int textViewResourceId, List<ChoghadiyaItem> objects) {
            super(context, textViewResourceId, objects);
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;

            // Recycled rows are reused as they are, so the id set here stays the position at which
            // the row was first inflated.
            if (convertView == null) {
                view = inflater.inflate(R.layout.choghadiya_row, parent, false);
                view.setId(position);

            }

            TextView title, duration;
            title = view.findViewById(R.id.title);
            duration = view.findViewById(R.id.duration);

            ImageView list_image = view.findViewById(R.id.list_image);
            LinearLayout thumbnail = view.findViewById(R.id.thumbnail);

            ChoghadiyaItem item = getItem(position);

            title.setText(item.name);
            duration.setText(item.time);

            // Type code "1" gets the shubh dot and any other value gets the ashubh dot. A null
            // type throws here.
            if (item.type.equalsIgnoreCase("1")) {
                thumbnail.setBackgroundResource(R.drawable.shubh_dot);
            } else {
                thumbnail.setBackgroundResource(R.drawable.ashubh_dot);
            }

            // Both branches set the marker's visibility, so a recycled row never keeps a stale
            // current marker.
            if (item.isCurrent) {
                list_image.setImageResource(R.drawable.current_dot);
                list_image.setVisibility(View.VISIBLE);
            } else {
                list_image.setVisibility(View.INVISIBLE);
            }

            return view;
        }
    }

    /**
     * Stores the title for the next onCreateView and, when the view already exists, updates the
     * shown text at once.
     */
    public void setName(String name) {
        this._name = name;

        if (view != null) {
            TextView txtViewResult = view.findViewById(R.id.txtViewResult);
            txtViewResult.setText(name);
        }
    }

}
