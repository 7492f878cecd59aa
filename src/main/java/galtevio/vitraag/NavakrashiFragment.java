/*
 * Shows six entries from MainActivity.currentNavakrashi as two lists of three rows, and rotates
 * the event strings for MainActivity._currentSelectedDate in a fading text view. Refresh rebinds
 * both lists and reloads the events; onCreateView calls it once the views exist, and it returns
 * early before then. Tapping a row opens PachhakkhanDetailActivity for the first loaded entry
 * whose name contains the row's name. The two animations start each other from their end
 * listeners, and the previous and next arrows step the same counter the animation advances.
 */
package galtevio.vitraag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import galtevio.vitraag.businesslayer.Common;
import galtevio.vitraag.databaselayer.DatabaseHandler;
import galtevio.vitraag.databaselayer.PachhakkhanItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class NavakrashiFragment extends Fragment{
  
    public ListView listView1;
    public ListView listView2;

    private ImageView ivPrevious, ivNext;
    public TextView txtViewResult;

    String _name="";
    View view;
    public AlphaAnimation animFadeIn;
    public AlphaAnimation animFadeOut;
    List<String> lstEventList;
    /**
     * Index into lstEventList of the event on screen; setPreviousText and setNextText wrap it in
     * both directions.
     */
    int intCounter=0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
         
    	
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_navakrashi, container, false);
       
        ((TextView) view.findViewById(R.id.txtViewResult)).setText(_name);
         
       listView1 =  (ListView) view.findViewById(R.id.listView1);
       listView2 =  (ListView) view.findViewById(R.id.listView2);

        txtViewResult = (TextView) view.findViewById(R.id.txtViewResult);
        txtViewResult.setTypeface(Common.GujaratTypeface(getActivity()));
        txtViewResult.setText("");
		ivPrevious=(ImageView)view.findViewById(R.id.ivPrevious);
        ivPrevious.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setPreviousText();
			}
		});


		ivNext=(ImageView)view.findViewById(R.id.ivNext);
		ivNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setNextText();
				
			}

		});

        // animFadeIn runs alpha from 1 to 0 and animFadeOut from 0 to 1, each holding its final
        // alpha because of setFillAfter.
        animFadeIn = new AlphaAnimation(1.0f, 0.0f);
        animFadeOut = new AlphaAnimation(0.0f, 1.0f);
                

		animFadeIn.setFillAfter(true);
		animFadeIn.setDuration(3000);
		// animFadeOut's offset is still 0 here, so animFadeIn waits 3000 ms; the line below then
		// gives animFadeOut 3000 + 3000 = 6000 ms.
		animFadeIn.setStartOffset(animFadeOut.getStartOffset()+3000);
		animFadeIn.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The text is hidden at this point, so the next event is swapped in before it
				// becomes visible again.
				txtViewResult.startAnimation(animFadeOut);
				setNextText();
			}
		});


		animFadeOut.setDuration(2000);
		animFadeOut.setFillAfter(true);
		animFadeOut.setStartOffset(animFadeIn.getStartOffset() + 3000);
		animFadeOut.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				txtViewResult.startAnimation(animFadeIn);
             }
		});
        lstEventList = new ArrayList<>();
        intCounter = 0;

        Refresh();
        return view;
    }

    public void Refresh()
    {
        Log.d("RE",_name);

        // Refresh can be called before onCreateView has found the lists; in that case it does
        // nothing.
        if (listView1 == null || listView2 == null)
            return;

        List<ChoghadiyaItem> lstMain1 = new ArrayList<>();
        List<ChoghadiyaItem> lstMain2 = new ArrayList<>();

        // With no data both lists are bound empty; otherwise indices 0 to 5 are read, entries 0 to
        // 2 going to listView1 and 3 to 5 to listView2, so fewer than six entries throw
        // IndexOutOfBoundsException.
        if(MainActivity.currentNavakrashi!=null){

            // First three entries go to the first list, next three to the second
            for (int i = 0; i < 3; i++)
            {
                ChoghadiyaItem item1 = MainActivity.currentNavakrashi.get(i);
                ChoghadiyaItem item2 = MainActivity.currentNavakrashi.get(i + 3);

                lstMain1.add(item1);
                lstMain2.add(item2);


            }

        }

        BindList(listView1, lstMain1);
        BindList(listView2, lstMain2);

        lstEventList.clear();
        if (txtViewResult != null) {
            // Stops the running fade chain before the text and counter are reset.
            txtViewResult.clearAnimation();
            lstEventList= new DatabaseHandler(getActivity()).getKalyanakListDate(MainActivity._currentSelectedDate);
            if (lstEventList.size() > 0) {
                ivPrevious.setVisibility(View.VISIBLE);
                ivNext.setVisibility(View.VISIBLE);
                txtViewResult.setText(lstEventList.get(0));
                intCounter = 0;
                // This sets animFadeOut's offset to animFadeIn's 3000 ms in place of the 6000 ms
                // set in onCreateView.
                animFadeOut.setStartOffset(animFadeIn.getStartOffset());
                // A single event is shown without animation; the rotation starts only when there
                // is another event to switch to.
                if (lstEventList.size() > 1) {
                    txtViewResult.startAnimation(animFadeIn);/* set fade in */

                }
            }else{
                ivPrevious.setVisibility(View.GONE);
                ivNext.setVisibility(View.GONE);
                txtViewResult.setText("");


            }
        }

    }

    /**
     * Each call builds a new adapter and a new click listener, replacing those of any earlier call
     * on the same list.
     */
    public void BindList(ListView myListView, List<ChoghadiyaItem> list)
    {
        final StableArrayAdapter adapter;
        adapter = new StableArrayAdapter(getActivity(), R.layout.activity_main, list);
        myListView.setAdapter(adapter);

        // Event of Child Item of Listview
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> a, View v, int position,
                                    long id) {
                final ChoghadiyaItem choghadiyaItem = (ChoghadiyaItem) a.getItemAtPosition(position);

                List<PachhakkhanItem> pachhakkhanList =  Common.LoadPachhakkhan(getActivity());

                for (PachhakkhanItem pachhakkhanItem:pachhakkhanList) {
                    // The row name is lowercased with its spaces removed and then searched inside
                    // the lowercased entry name, so a row "ab cd" matches only entries containing
                    // "abcd".
                    if (pachhakkhanItem.PachhakkhanName.toLowerCase(Locale.US).contains(choghadiyaItem.name.toLowerCase(Locale.US).replace(" ","")))
                    {

                        // A row whose name contains "chovihar" skips entries containing "upvaas",
                        // so the search moves on to the next candidate.
                        if(choghadiyaItem.name.toLowerCase(Locale.US).contains("chovihar") && pachhakkhanItem.PachhakkhanName.toLowerCase(Locale.US).contains("upvaas")){
                            continue;
                        }
                        Intent intent_upd = new Intent(getActivity(), PachhakkhanDetailActivity.class);
                        // SEND DATA USING KEY VALUE
                        intent_upd.putExtra(PachhakkhanDetailActivity.ITEM_KEY, pachhakkhanItem);
                        // CALLING Activity USING INTENT
                        startActivity(intent_upd);
                        // Only the first match opens; when nothing matches, the tap does nothing.
                        break;
                    }
                }

            }
        });

        adapter.notifyDataSetChanged();
    }

    /**
     * Appends one menu row map to the given list. An empty subtitle falls back to the title, and
     * menuImage is stored as its decimal string.
     */
    public void AddToMap(ArrayList<HashMap<String, String>> panchangamList, String menuId, String menuTitle, String menuSubTitle, Integer menuImage )
    {
        // creating new HashMap
        HashMap<String, String> map = new HashMap<String, String>();

        // adding each child node to HashMap key => value
        map.put("menu_id", menuId);
        map.put("menu_title", menuTitle);

        // A null menuSubTitle throws NullPointerException here, because equalsIgnoreCase is called
        // on it.
        if(menuSubTitle.equalsIgnoreCase("")) {
            map.put("menu_subtitle", menuTitle);
        }else{

            map.put("menu_subtitle", menuSubTitle);
        }
        map.put("menu_img", String.valueOf(menuImage));

        // adding HashList to ArrayList
        panchangamList.add(map);
    }

    /**
     * Stores the name and shows it at once when the view already exists; otherwise it is only kept
     * in _name.
     */
    public void setName(String name) {

        _name=name;
        if(view!=null)
            ((TextView) view.findViewById(R.id.txtViewResult)).setText(name);

    }

    public void setPreviousText(){
		if (lstEventList.size() > 0)
        {
            // Wraps below zero to the last event: with three events, counter 0 moves to 2.
            intCounter = intCounter - 1;
            if (intCounter < 0)
            {
                intCounter = lstEventList.size() - 1;
            }
            txtViewResult.setText(lstEventList.get(intCounter));
            txtViewResult.startAnimation(animFadeIn);/* set fade in */
        }
	}



    public void setNextText(){
		 if (lstEventList.size() > 0)
         {
             // Wraps past the end to the first event: with three events, counter 2 moves to 0.
             intCounter = intCounter + 1;
             if (intCounter >= lstEventList.size())
             {
                 intCounter = 0;
             }
             txtViewResult.setText(lstEventList.get(intCounter));
             txtViewResult.startAnimation(animFadeIn);/* set fade in */
         }
	}

    public class StableArrayAdapter extends ArrayAdapter<ChoghadiyaItem> {

        private LayoutInflater inflater = null;

        public StableArrayAdapter(Context context, int textViewResourceId,
                                  List<ChoghadiyaItem> objects) {
            super(context, textViewResourceId, objects);

            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);



        }



        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {

                convertView = inflater.inflate( R.layout.navakrashi_row,parent, false);
                // The id is set only when a view is inflated, so a recycled view keeps the
                // position it was first created for.
                convertView.setId(position);

            }


            TextView title = (TextView) convertView.findViewById(R.id.title);
            TextView duration = (TextView) convertView.findViewById(R.id.duration);
            ImageView list_image = (ImageView) convertView.findViewById(R.id.list_image);
            LinearLayout linearThumbnail = (LinearLayout) convertView.findViewById(R.id.thumbnail);
            ChoghadiyaItem item = getItem(position);

            // setting the ID and text for every items in the list
            title.setText( item.name);
            duration.setText( item.time);
            // Among rows that have a thumbnail, the marker image is visible only for the entry
            // flagged as current.
            if (item.imageId != 0)
            {
                linearThumbnail.setBackgroundResource(item.imageId);
                list_image.setVisibility(View.INVISIBLE);

                if(item.isCurrent){
                    list_image.setVisibility(View.VISIBLE);
                }
            }
            // the view must be returned to our activity
            return convertView;

        }

    }


}
