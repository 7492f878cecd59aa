/*
 * Drives the home screen. It computes sunrise and sunset for the selected date and configured
 * location, splits daylight into six timed periods and the day and night into choghadiya slots,
 * and shows them as animated pie charts with a tabbed pager. onCreate sizes the layout from the
 * screen, loads the weekday choghadiya tables from a plist asset, and calls LoadPieChart once with
 * refresh on. A Handler then keeps calling it with refresh off, so only the current-time marker
 * and highlights move. The selection, location index, night flag and item lists sit in static
 * fields that onActivityResult reloads from, while a background picture pans and cycles through
 * three images.
 */
package galtevio.vitraag;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.PropertyListParser;
import com.echo.holographlibrary.PieGraph;
import com.echo.holographlibrary.PieSlice;
import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator;
import com.luckycatlabs.sunrisesunset.dto.Location;
import com.viewpagerindicator.PageIndicator;
import com.viewpagerindicator.TabPageIndicator;

import galtevio.vitraag.businesslayer.Common;
import galtevio.vitraag.calender.CalendarView;
import galtevio.vitraag.databaselayer.CalendarItem;
import galtevio.vitraag.databaselayer.DatabaseHandler;
import galtevio.vitraag.databaselayer.LocationItem;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Activity that owns the charts, menu and timer, and also listens for the end of the background
 * pan so it can start the next picture.
 */
public class MainActivity extends BaseActivity implements Animation.AnimationListener {
	/**
	 * pg holds the six timed day periods, pg2 the choghadiya slots, pg3 the current-time marker
	 * and pg4 a single full white slice; LoadPieChart fills all four.
	 */
	PieGraph pg,pg2,pg3,pg4;
	/**
	 * Selected date as yyyy-MM-dd and its weekday with 0 for Sunday, as Date.getDay returns. They
	 * are static, so onActivityResult reloads the charts from whatever values they hold on return.
	 */
	public static String _currentSelectedDate = "";
	public static int _currentSelectedDayInt = 0;
	/**
	 * Index passed to Common.GetLocationByIndex; it starts at the default and SetTimeZone replaces
	 * it from the timezone preference.
	 */
	public static int _currentTimeZoneId = 175;
	public static final int DEFAULT_TIMEZONE_ID = 175;
	/**
	 * Choghadiya tables keyed by the weekday abbreviations GetDayWeek produces. LoadChoghadiya
	 * fills them once and they are reused, so their item objects are shared with the current
	 * lists.
	 */
	static HashMap<String,List<ChoghadiyaItem>> dayChoghadiya;
	static HashMap<String,List<ChoghadiyaItem>> nightChoghadiya;
	/**
	 * Rebuilt by each LoadPieChart call, these hold the six period items and the day and night
	 * slots with their display times and isCurrent flags.
	 */
	public static List<ChoghadiyaItem> currentNavakrashi;
	public static List<ChoghadiyaItem> currentChoghadiyaDay;
	public static List<ChoghadiyaItem> currentChoghadiyaNight;
    ViewPager mPager;
    TestFragmentAdapter mAdapter;
	TextView textViewLocation,textViewAbout,textViewFAQ,textViewTithi,textViewNext,textViewCurrentSummary,textViewDate,textViewSunrise,textViewSunset;
	ScrollView scrollView1;
	ImageView imageViewNotification,imageViewShare,imageViewSun,imageViewMoon,imageViewswastik,imageViewFastIcon,imageViewChoghadiya;
	int screenWidth,screenHeight;
	/**
	 * Set true only when today is shown and the clock is at or before sunrise; it makes the night
	 * list come from the previous weekday and is handed to the pager adapter.
	 */
	public static boolean _blnNightMode;
	PageIndicator mIndicator;
	public static boolean _isCurrentSelectedDay = true;
	TabPageIndicator indicator;
	Resources resources;
	RelativeLayout relativeLayoutMenu;
	/**
	 * View that draws the bg drawable at its intrinsic size from the top-left corner and can shift
	 * it.
	 */
	public class MyView extends View {
		private Drawable image = getResources().getDrawable(R.drawable.bg);
		 
		public MyView(Context context) {
			super(context);
			 
			// Bounds must be set before drawing, since a drawable's bounds start empty and it
			// would paint nothing.
			image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
		}
		 
		@Override protected void onDraw(Canvas canvas) {
			image.draw(canvas);
		}
		 
		/**
		 * Shifts the image by dx and dy pixels, e.g. move(10, -5) turns bounds (0,0,400,300) into
		 * (10,-5,410,295), then invalidates so onDraw repaints with the new bounds.
		 */
		public void move(int dx, int dy) {
			Rect b = image.copyBounds();
			b.left += dx;
			b.right += dx;
			b.top += dy;
			b.bottom += dy;
			 
			image.setBounds(b);
			invalidate();
		}
	}

	boolean loadMode = true;
	ImageView img_animation;
	HorizontalScrollView hScroll;
	int viewX = 0;
	int viewY = 0;
	/**
	 * Background pictures that startAnimationOnImage cycles through in order.
	 */
	int[] arrBackground = new int[]{R.drawable.move1,R.drawable.move2,R.drawable.move3};
	TranslateAnimation animation;
	/**
	 * Whether the last refreshing LoadPieChart showed today. It is copied into every isCurrent
	 * flag, so no item is highlighted when another date is on screen.
	 */
	boolean isCurrentDefaultValue = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
        handleEdgeCutout();
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// screenWidth keeps a 50 px margin and screenHeight drops 20% of the height, e.g. 1920 px
		// gives 1920 - 384 = 1536. The section heights below are fractions of it.
		screenWidth = displaymetrics.widthPixels - 50;
		screenHeight = displaymetrics.heightPixels - (2 * displaymetrics.heightPixels / 10) ;

		Log.d("heightPixels",""+displaymetrics.heightPixels );
		Log.d("screenHeight",""+screenHeight );

		scrollView1 = (ScrollView)findViewById(R.id.scrollView1);
		
    	// The maps must exist before LoadChoghadiya fills them.
    	dayChoghadiya = new HashMap<String, List<ChoghadiyaItem>>();
    	nightChoghadiya =  new HashMap<String, List<ChoghadiyaItem>>();
        hScroll = (HorizontalScrollView)findViewById(R.id.hScroll);
        img_animation = (ImageView)findViewById(R.id.background);

        // Needs hScroll and img_animation, found just above.
        startAnimationOnImage();
        
        relativeLayoutMenu = (RelativeLayout)findViewById(R.id.relativeLayoutMenu);
		relativeLayoutMenu.getLayoutParams().height = screenHeight;

        textViewAbout = (TextView)findViewById(R.id.textViewAbout);
        textViewAbout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),AboutActivity.class);
				// Request code 3001 makes onActivityResult only re-read the notification icon, the
				// same as for the FAQ and notification screens.
				startActivityForResult(intent, 3001);
				
			}
		});
        
        textViewFAQ = (TextView)findViewById(R.id.textViewFAQ);
        textViewFAQ.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),FaqActivity.class);
				startActivityForResult(intent, 3001);
				
			}
		});
        
        textViewSunrise = (TextView)findViewById(R.id.textViewSunrise);
        textViewSunset = (TextView)findViewById(R.id.textViewSunset);
        textViewCurrentSummary = (TextView)findViewById(R.id.textViewCurrentSummary);
        textViewDate = (TextView)findViewById(R.id.textViewDate);
        textViewTithi = (TextView)findViewById(R.id.textViewTithi);
        imageViewswastik = (ImageView)findViewById(R.id.imageViewswastik);
        imageViewSun = (ImageView)findViewById(R.id.imageViewSun);
        imageViewMoon = (ImageView)findViewById(R.id.imageViewMoon);
        imageViewFastIcon = (ImageView)findViewById(R.id.imageViewFastIcon);
        imageViewChoghadiya = (ImageView)findViewById(R.id.imageViewChoghadiya);
        imageViewShare = (ImageView)findViewById(R.id.imageViewShare);
        imageViewShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, "Jain Panchang - Vitraag http://play.google.com/store/apps/details?id=galtevio.vitraag");
				sendIntent.setType("text/plain");
				startActivity(Intent.createChooser(sendIntent, "Share via"));
			}
		});
        imageViewNotification = (ImageView)findViewById(R.id.imageViewNotification);
        imageViewNotification.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(),NotificationActivity.class);
					startActivityForResult(intent, 3001);
				
			}
		});
		// Must run after imageViewNotification is found, since it sets that view's image.
		LoadNotificationIcon();
        
        textViewLocation = (TextView)findViewById(R.id.textViewLocation);
        textViewLocation.setOnClickListener(new View.OnClickListener() {
        	 
  			
  			  @Override
  			  public void onClick(View v) {
	         Intent intent = new Intent(getApplicationContext(),LocationActivity.class);

	         // On return, request 2001 re-reads the timezone preference and reloads the charts.
	         startActivityForResult(intent, 2001);
   			   
   		  }
  	    });
        
        
		// Placed after textViewLocation is found because it writes the location title into it.
		SetTimeZone();
      
        pg = (PieGraph) findViewById(R.id.piegraph);
        pg2 = (PieGraph)findViewById(R.id.piegraph2);
        pg3 = (PieGraph)findViewById(R.id.piegraph3);
        pg4 = (PieGraph)findViewById(R.id.piegraph4);
        LinearLayout linearLayoutNextPrev = (LinearLayout)findViewById(R.id.linearLayoutNextPrev);
        textViewNext = (TextView)findViewById(R.id.textViewNext);
        linearLayoutNextPrev.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Below three quarters of screenHeight the view counts as being in its upper part:
				// it scrolls to the bottom and the button shows the prev arrow. Otherwise it
				// returns to the top with the next arrow. With screenHeight 1536 the threshold is
				// 1152 px.
				if(((screenHeight * 3)/ 4) > scrollView1.getScrollY()){
					textViewNext.setBackgroundResource(R.drawable.prev);
					scrollView1.smoothScrollTo(0, scrollView1.getBottom());
				}else{
					textViewNext.setBackgroundResource(R.drawable.next);
					scrollView1.smoothScrollTo(0, 0);
				}
				
			}
		});
        
        scrollView1.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
        scrollView1.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.d("CURRX", scrollView1.getScrollX()+">"+ event.getX());
				// Keeps the arrow in step with manual scrolling. Returning false lets the
				// ScrollView still handle the touch.
				if(((screenHeight * 3)/ 4) > scrollView1.getScrollY()){
					textViewNext.setBackgroundResource(R.drawable.next);
				}else{
					textViewNext.setBackgroundResource(R.drawable.prev);
				}
				return false;
			}
		});
    		
    	loadMode = false;

		ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();

		Integer image_Resource = R.drawable.arrow;
		AddToMap(menuItems, "1", "Jain Calender (Veer Samvat 2545-2546)", "Jain Calendar (Veer Samvat 2545-2546)", image_Resource);
		AddToMap(menuItems, "2", "Tithis in Month", "Tithis in Month", image_Resource);
		AddToMap(menuItems, "3", "Pachakkhan", "Pachakkhan", image_Resource);
		AddToMap(menuItems, "4", "Tap / Aaradhana", "Tap / Aaradhana", image_Resource);
		AddToMap(menuItems, "5", "Kalyanak", "Kalyanak", image_Resource);
		AddToMap(menuItems, "6", "24 Tirthankars", "24 Tirthankars", image_Resource);
		AddToMap(menuItems, "7", "Our Website", "Our Website", image_Resource);


		listMenu = (ListView) findViewById(R.id.listMenu);
		String[] from = { "menu_title", "menu_subtitle", "menu_img" };

		int[] to = { R.id.title, R.id.artist, R.id.imgarrow };

		// The three keys in from fill the three views in to, in order.
		SpecialAdapter adapter = new SpecialAdapter(this, menuItems,
				R.layout.list_row, from, to,R.id.imgarrow);
		listMenu.setAdapter(adapter);


		listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// Position follows the AddToMap order above. Codes 1001, 1002 and 1005 reload the
				// charts on return, while 1003 and 1004 match no branch in onActivityResult.
				if(position == 0){
					Intent intent = new Intent(getApplicationContext(),CalendarView.class);
					startActivityForResult(intent, 1001);
				}else if(position == 1){
					Intent intent = new Intent(getApplicationContext(),ShubhDayActivity.class);
					startActivityForResult(intent, 1002);
				}else if(position == 2){
					Intent intent = new Intent(getApplicationContext(),PachhakkhanActivity.class);
					startActivityForResult(intent, 1003);
				}else if(position == 3){
					Intent intent = new Intent(getApplicationContext(),TapAradhanaActivity.class);
					startActivityForResult(intent, 1004);
				}else if(position == 4){
					Intent intent = new Intent(getApplicationContext(),KalyanakActivity.class);
					startActivityForResult(intent, 1005);
				}else if(position == 5){
					Intent intent = new Intent(getApplicationContext(),TirthankarActivity.class);
					startActivityForResult(intent, 1005);
				}else if(position == 6){
					// Goes through ShowUrl, so a device without a browser gets a toast instead of
					// a crash.
					ShowUrl("http://www.community-site.example/");
				}


			}
		});

        // The choghadiya tables and resources must be ready before the first LoadPieChart below,
        // which reads both.
        LoadChoghadiya();
    	resources = getResources();

		Log.d("MAIN",""+(screenHeight + 100));

		// Section heights are fractions of screenHeight: with 1536 the header is 1536*90/500 = 276
		// px and each chart area is 614 px.
		findViewById(R.id.header1).getLayoutParams().height = screenHeight * 90 / 500;
		Log.d("HEADER", ""+(screenHeight * 100 /520));

		findViewById(R.id.linearViewChartWrapper).getLayoutParams().height = screenHeight * 200 / 500;
		Log.d("CHART WRAP", ""+(screenHeight * 200 /520));

		findViewById(R.id.linearViewChoghadiya).getLayoutParams().height = screenHeight * 200 / 500;

		// The chart side is 160/520 of screenHeight, capped at half of screenWidth so that twice
		// the width still fits. E.g. 1536 gives 472, under a cap of 515 on a 1080 px wide screen,
		// so the wrapper becomes 472 by 944.
		int chartWidth = (screenHeight * 160 /520);

		if(chartWidth > (screenWidth/2)){
			chartWidth = screenWidth/2;
		}

		findViewById(R.id.relativeLayoutChartWrapper).getLayoutParams().height = chartWidth;
		findViewById(R.id.relativeLayoutChartWrapper).getLayoutParams().width = chartWidth * 2;

		findViewById(R.id.linearViewChartImageView).getLayoutParams().width = chartWidth * 2;
		findViewById(R.id.linearViewChartText).getLayoutParams().width = chartWidth * 2;

		Log.d("CHART", ""+(chartWidth));
    	
    	// default value: current date
    	Date d = new Date();
    	_currentSelectedDate = DateFormat.format("yyyy-MM-dd", d).toString();
        _currentSelectedDayInt = d.getDay();
		// This first call passes refresh true, which builds the slices, lists and adapter that
		// later timer calls with refresh false only update.
		LoadPieChart(_currentSelectedDate, _currentSelectedDayInt, _currentTimeZoneId, true);
    	

		try{
			// The first timer tick comes after ten seconds; the task then reposts itself every
			// five seconds.
			mHandler.postDelayed(hMyTimeTask, 10000);
		}catch(Exception ex){
			ex.printStackTrace();
		}

    	// While the location flag is still 0, the location picker opens at once, and its 2001
    	// result reloads the charts for the chosen place.
    	if(Common.getPreference(getApplicationContext(), "_Is_Location_Configured", "0").equals("0")){
    		Intent intent = new Intent(getApplicationContext(),LocationActivity.class );
        	startActivityForResult(intent, 2001);
    	}

	}

	/**
	 * Opens url in whatever app handles ACTION_VIEW. If none exists, startActivity throws
	 * ActivityNotFoundException and a toast is shown instead.
	 */
	public void ShowUrl(String url){
		Uri uriUrl = Uri.parse(url);
		Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
		try{
			startActivity(launchBrowser);
		}catch (ActivityNotFoundException e){
			Toast.makeText(getApplicationContext(),"Couldn't connect to internet",Toast.LENGTH_LONG).show();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from the calendar, tithi list or Tirthankar screens redraws everything from
		// the static selection and sets the vertical scroll back to 0.
		if(requestCode == 1001 || requestCode == 1002 || requestCode == 1005){
			Log.d("Date", "D " + _currentSelectedDate + ", W: " +  _currentSelectedDayInt + ", TZ:"+  _currentTimeZoneId);
			LoadPieChart(_currentSelectedDate, _currentSelectedDayInt, _currentTimeZoneId,true);
			scrollView1.scrollTo(scrollView1.getBottom(), 0);
			_isCurrentSelectedDay = true;
		}else if(requestCode == 2001){
			// The location screen may have changed the timezone preference, so it is re-read
			// before the reload.
			SetTimeZone();
			LoadPieChart(_currentSelectedDate, _currentSelectedDayInt, _currentTimeZoneId,true);
			scrollView1.scrollTo(scrollView1.getBottom(), 0);
			_isCurrentSelectedDay = true;
		}else if(requestCode == 3001){
			LoadNotificationIcon();
		}
	}

    public void LoadNotificationIcon(){
    	// Both preferences must parse as integers. The bell shows on when either is 1, e.g.
    	// notification 0 with kalyanak 1 still shows it on.
    	int isNotifyOn = Integer.parseInt(Common.getPreference(getApplicationContext(), "notification", "1"));
		int isKalyanakNotifyOn = Integer.parseInt(Common.getPreference(getApplicationContext(), "kalyanak-notification", "0"));
		if(isNotifyOn == 1 || isKalyanakNotifyOn == 1){
			imageViewNotification.setImageResource(R.drawable.btn_notifi_on);
		}else{
            imageViewNotification.setImageResource(R.drawable.btn_notifi_off);
		}
    }
	public void SetTimeZone(){
		// Falls back to DEFAULT_TIMEZONE_ID when no timezone preference is stored; the location
		// item for that index supplies the label.
		_currentTimeZoneId = Integer.parseInt(Common.getPreference(getApplicationContext(), "timezone", String.valueOf(DEFAULT_TIMEZONE_ID)));
		LocationItem locationItem = Common.GetLocationByIndex(getApplicationContext(), _currentTimeZoneId);
		textViewLocation.setText(locationItem.getTitleText());
	}

    /**
     * Maps the Date.getDay numbering, 0 for Sunday through 6 for Saturday, to the keys of the
     * choghadiya maps. Any other value yields Mon.
     */
    public static String GetDayWeek(int i) {
    	String dayWeek = "Mon";
    	if(i == 1){
    		dayWeek = "Mon";
    	}else if(i == 2){
    		dayWeek = "Tue";
    	}else if(i == 3){
    		dayWeek = "Wed";
    	}else if(i == 4){
    		dayWeek = "Thu";
    	}else if(i == 5){
    		dayWeek = "Fri";
    	}else if(i == 6){
    		dayWeek = "Sat";
    	}else if(i == 0){
    		dayWeek = "Sun";
    	}
		return dayWeek;
	}

	/**
	 * Parses the plist asset, whose root holds Day and Night dictionaries that map a weekday key
	 * to an array of dictionaries with name and type. Each entry becomes a ChoghadiyaItem whose id
	 * is its array position. A failure is only printed, which can leave the maps partly filled,
	 * and a later lookup of a missing weekday returns null.
	 */
	public void LoadChoghadiya(){
	       // try-with-resources closes the asset stream even when parsing throws.
	       try (InputStream inputStream = getAssets().open("choghadiya_db.plist")) {
	    	   
				NSDictionary rootDict = (NSDictionary) PropertyListParser.parse(inputStream);
				NSDictionary dayDict = (NSDictionary) rootDict.get("Day");
				for (String  dayKey : dayDict.keySet()) {
					NSArray dayArray = (NSArray) dayDict.get(dayKey);
					List<ChoghadiyaItem> dayList = new ArrayList<ChoghadiyaItem>();
					for (int i = 0; i < dayArray.count(); i++) {
						NSDictionary item = (NSDictionary) dayArray.objectAtIndex(i);
						ChoghadiyaItem cItem = new ChoghadiyaItem();
						cItem.id = i;
						cItem.name = item.get("name").toString();
						cItem.type = item.get("type").toString();
						dayList.add(cItem);
					}
					dayChoghadiya.put(dayKey, dayList);
				}
				
				NSDictionary nightDict = (NSDictionary) rootDict.get("Night");
				for (String  nightKey : nightDict.keySet()) {
					NSArray nightArray = (NSArray) nightDict.get(nightKey);
					List<ChoghadiyaItem> nightList = new ArrayList<ChoghadiyaItem>();
					for (int i = 0; i < nightArray.count(); i++) {
						NSDictionary item = (NSDictionary) nightArray.objectAtIndex(i);
						ChoghadiyaItem cItem = new ChoghadiyaItem();
						cItem.id = i;
						cItem.name = item.get("name").toString();
						cItem.type = item.get("type").toString();
						nightList.add(cItem);
					}
					nightChoghadiya.put(nightKey, nightList);
				}
	       } catch (Exception e) {
	    	   e.printStackTrace();
		}
	}
	
		/**
		 * Computes and logs sunrise and sunset for a fixed parsed date at fixed coordinates in the
		 * Australia/Sydney zone; nothing on screen changes.
		 */
		public void updateDataAndCalculateSunriseSunset() {
	    	Date date = new Date();
	    	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	    	try {
				 date = df.parse("2015-02-24");
			} catch (ParseException e) {
				e.printStackTrace();
			}
			Location location = new Location(-33.86, 151.2094);
			 SunriseSunsetCalculator calculator = new SunriseSunsetCalculator(location, "Australia/Sydney");
			 Calendar calendar = Calendar.getInstance();
			 calendar.setTime(date);
			 String officialSunrise = calculator.getOfficialSunriseForDate(calendar);
			 String officialSunset  = calculator.getOfficialSunsetForDate(calendar);
			 
			 Log.d("SUNRISE", officialSunrise);
			 Log.d("SUNSET", officialSunset);
			 
		}

	/**
	 * Rebuilds or updates the whole day view for selectedDate. With blnRefresh true it recreates
	 * the chart slices, the six period items and the pager. With false it only recomputes
	 * current-time flags and goal values, and it returns early when the date is not today. A false
	 * call therefore needs an earlier true call, which onCreate makes, because it indexes into the
	 * lists and slices created then.
	 */
	public void LoadPieChart(String selectedDate, int dayNo,int _timeZoneId,boolean blnRefresh){
		boolean blnIsCurrent = false;
		// false when today's current time lies between sunset and the next sunrise
		boolean blnIsDayTime = true;
		// Times of day in minutes after midnight, e.g. 6:15 AM is 375.
		float starttimeInMin = 0;
		float endtimeInMin = 0;
		float currenttimeInMin = 0;
		
		DatabaseHandler databaseHandler = new DatabaseHandler(this);

		// sdf is the 12-hour display format, sdfC parses the calculator's HH:mm results and sdfR
		// is the date key format.
		SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa",Locale.US);
		SimpleDateFormat sdfC = new SimpleDateFormat("HH:mm",Locale.US);
		SimpleDateFormat sdfR = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
		
		Date dateSelected = new Date();
		try {
			// On a parse failure dateSelected stays as the current moment.
			dateSelected= sdfR.parse(selectedDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		//location 
		LocationItem locationItem = Common.GetLocationByIndex(getApplicationContext(), _timeZoneId);
        
        Log.d("CURENT", selectedDate + "," + locationItem.City + "~L:" +locationItem.Latitude+","+locationItem.Longitude);
        Log.d("CURENT", "TZ"  + locationItem.getTimezone());
        Location location = new Location(locationItem.Latitude, locationItem.Longitude);
		 // Sunrise and sunset are computed in the location's own timezone, so they are clock times
		 // at that place.
		 SunriseSunsetCalculator calculator = new SunriseSunsetCalculator(location, locationItem.getTimezone());
		 Calendar calendar = Calendar.getInstance();
		 calendar.setTime(dateSelected);
		 String officialSunrise = calculator.getOfficialSunriseForDate(calendar);
		 String officialSunset  = calculator.getOfficialSunsetForDate(calendar);
		 Log.d("SUNSET-SUNRISE",officialSunrise+ "~"+ officialSunset);

		Log.d("CURENT", selectedDate + " < sun imem");

		try {

			Date dateSunrise = sdfC.parse(officialSunrise);
			Date dateSunset = sdfC.parse(officialSunset);
			// Formatting and then parsing drops the date, which leaves only the current hour and
			// minute for getHours and getMinutes.
			String currentTimeString = sdf.format(new Date());
			Date dateCurrent = sdf.parse(currentTimeString);
			Log.d("ABCD", dateSunrise.toString() + "~" + dateSunset.toString() + "~~" + dateCurrent.toString());
			// Comparing formatted strings decides whether the selected date is today.
			if(!selectedDate.equals(sdfR.format(new Date()))){
				blnIsCurrent = false;
				textViewDate.setText(DateFormat.format("EEE, dd MMM yyyy", dateSelected));
			}else{
				blnIsCurrent = true;
				textViewDate.setText("Today");
			}
			
			// Timer calls stop here when another date is on screen, since nothing shown then
			// depends on the clock.
			if(!blnRefresh && !blnIsCurrent){
				return;
			}
			
			//current Summary Handler
			
			RelativeLayout relativeLayoutCurrentSummary = (RelativeLayout)findViewById(R.id.relativeLayoutCurrentSummary);
			relativeLayoutCurrentSummary.setOnClickListener(new View.OnClickListener() {
    			
    			  @Override
    			  public void onClick(View v) {
    				  Intent intent = new Intent(getApplicationContext(),CalendarView.class);
	    		
		    			startActivityForResult(intent, 1001);
    			    
    		  }
    	    });
			
			// Looks up the tithi and flags for the static selected date. The swastik shows for
			// shubhAshubh days and imageViewFastIcon for days that Common.IsGreenDay accepts.
			CalendarItem calendarItemTemp = databaseHandler.getDateDetail(_currentSelectedDate);
			textViewTithi.setText(calendarItemTemp.tithi);
			if(calendarItemTemp.shubhAshubh){
				imageViewswastik.setVisibility(View.VISIBLE);
			}else{
				imageViewswastik.setVisibility(View.GONE);
			}
			
			if(Common.IsGreenDay(calendarItemTemp)){
				imageViewFastIcon.setVisibility(View.VISIBLE);
			}else{
				imageViewFastIcon.setVisibility(View.INVISIBLE);
			}
			
			int startHrs = dateSunrise.getHours();
			int startMin = dateSunrise.getMinutes();
			starttimeInMin = startHrs*60 + startMin;
			
			int endHrs = dateSunset.getHours();
			int endMin = dateSunset.getMinutes();
			endtimeInMin = endHrs*60 + endMin;
			
			int currHrs = dateCurrent.getHours();
			int currMin = dateCurrent.getMinutes();
			currenttimeInMin = currHrs*60 + currMin;
			
			Log.d("START", dateSunrise + "<" + starttimeInMin);
			Log.d("END", dateSunset+ "<" + endtimeInMin);
			Log.d("CURR", dateCurrent+ "<" + currenttimeInMin);
			_blnNightMode = false;
			// Night case, for today only: the time is at or before sunrise, or at or after sunset.
			// Labels and icons swap, so sunset is listed first.
			if(blnIsCurrent && (starttimeInMin >= currenttimeInMin || currenttimeInMin >= endtimeInMin)){
				blnIsDayTime = false;
				textViewSunrise.setText("Sunset\n" + sdf.format(dateSunset));
				textViewSunset.setText("Sunrise\n" + sdf.format(dateSunrise));
				imageViewSun.setImageResource(R.drawable.moon);
				imageViewMoon.setImageResource(R.drawable.sun);
				if(Float.compare(endtimeInMin, currenttimeInMin) > 0){
					_blnNightMode = false;
				}
				Log.d("CONDITION", Float.compare(currenttimeInMin, starttimeInMin) + ", " + currenttimeInMin + ", " + starttimeInMin); 
				// Before sunrise the minute count is moved past midnight so it comes after sunset,
				// e.g. 3:00 AM becomes 180 + 1440 = 1620, inside the night span. The night flag
				// then selects the previous weekday's night list.
				if(starttimeInMin >= currenttimeInMin){
					Log.d("NONSENSE 1.1", _blnNightMode + "");
					_blnNightMode = true;  
					Log.d("NONSENSE 1.2", _blnNightMode + "");
					currenttimeInMin = currenttimeInMin + (24*60);	
				}else{
					Log.d("NONSENSE 1.3", _blnNightMode + "");
				}
				
			}else{
				textViewSunrise.setText("Sunrise\n" + sdf.format(dateSunrise));
				textViewSunset.setText("Sunset\n" + sdf.format(dateSunset));
				
				imageViewSun.setImageResource(R.drawable.sun);
				imageViewMoon.setImageResource(R.drawable.moon);
				
			}
			Log.d("NONSENSE2", _blnNightMode + "");
			// a quarter of the daylight time
			float stepSize = (endtimeInMin - starttimeInMin) / 4;

			// Navkarshi and Chovihar sit 48 minutes inside sunrise and sunset, and the others fall
			// at quarter steps. With sunrise 360 and sunset 1080 the step is 180, giving 408, 540,
			// 630, 720, 900 and 1032.
			float navkarshiTime = starttimeInMin + 48;
			float porshiTime = starttimeInMin + stepSize;
			// Sadh Porshi falls half a step after Porshi.
			float sadhPorshiTime = porshiTime + stepSize / 2;
			float purimaddhTime = starttimeInMin + 2 * stepSize;
			float avaddhTime = starttimeInMin + 3 * stepSize;
			float choviharTime = endtimeInMin - 48;
			
			if(blnRefresh){
				pg.removeSlices();
				// Remembered so that timer calls, which skip this block, still know whether today
				// is shown.
				isCurrentDefaultValue = blnIsCurrent;
				
				if(currentNavakrashi != null){
					// Emptied in place, so anything still holding the old list sees no items.
					currentNavakrashi.clear();
				}
				currentNavakrashi  = new ArrayList<ChoghadiyaItem>();
				int startT = (int) navkarshiTime;
				// Date(year, month, day, hour, minute) is used only to format a clock time. startT
				// / 60 and startT % 60 split the minutes, e.g. 408 gives 06:48 AM.
				currentNavakrashi.add(new ChoghadiyaItem(0,"Navkarshi","",sdf.format(new Date(0, 0, 0, startT / 60, startT % 60)),R.drawable.navakrashi1));
				startT = (int) porshiTime;
				currentNavakrashi.add(new ChoghadiyaItem(0,"Porshi","",sdf.format(new Date(0, 0, 0, startT / 60, startT % 60)),R.drawable.navakrashi2));
				startT = (int) sadhPorshiTime;
				currentNavakrashi.add(new ChoghadiyaItem(0,"Sadh Porshi","",sdf.format(new Date(0, 0, 0, startT / 60, startT % 60)),R.drawable.navakrashi3));
				startT = (int) purimaddhTime;
				currentNavakrashi.add(new ChoghadiyaItem(0,"Purimaddh","",sdf.format(new Date(0, 0, 0, startT / 60, startT % 60)),R.drawable.navakrashi4));
				startT = (int) avaddhTime;
				currentNavakrashi.add(new ChoghadiyaItem(0,"Avaddh","",sdf.format(new Date(0, 0, 0, startT / 60, startT % 60)),R.drawable.navakrashi5));
				startT = (int) choviharTime;
				currentNavakrashi.add(new ChoghadiyaItem(0,"Chovihar","",sdf.format(new Date(0, 0, 0, startT / 60, startT % 60)),R.drawable.navakrashi6));
			}
			
			// The one-minute shift makes a time that falls exactly on a boundary count for the
			// later period, because all comparisons below are strict. E.g. 540 becomes 541, which
			// lies in Porshi.
			currenttimeInMin++;
			
			// Only indices 0 to 4 are updated here; index 5, Chovihar, keeps whatever flag it was
			// created with.
			if(currenttimeInMin > navkarshiTime && currenttimeInMin < porshiTime){
				currentNavakrashi.get(0).isCurrent = isCurrentDefaultValue;
			}else{
				currentNavakrashi.get(0).isCurrent = false;
			}
			
			if(currenttimeInMin > porshiTime && currenttimeInMin < sadhPorshiTime){
				currentNavakrashi.get(1).isCurrent = isCurrentDefaultValue;
			}else{
				currentNavakrashi.get(1).isCurrent = false;
			}
			
			if(currenttimeInMin > sadhPorshiTime && currenttimeInMin < purimaddhTime){
				currentNavakrashi.get(2).isCurrent = isCurrentDefaultValue;
			}else{
				currentNavakrashi.get(2).isCurrent = false;
			}
			
			if(currenttimeInMin > purimaddhTime && currenttimeInMin < avaddhTime){
				currentNavakrashi.get(3).isCurrent = isCurrentDefaultValue;
			}else{
				currentNavakrashi.get(3).isCurrent = false;
			}
			
			if(currenttimeInMin > avaddhTime && currenttimeInMin < choviharTime){
				currentNavakrashi.get(4).isCurrent = isCurrentDefaultValue;
			}else{
				currentNavakrashi.get(4).isCurrent = false;
			}

			Log.d("Stat", starttimeInMin + ">" + dateSunrise.toString());
			Log.d("Stat", navkarshiTime + ">" + currentNavakrashi.get(0).time);
			Log.d("Stat", porshiTime + ">" + sdf.format(new Date((long)porshiTime)));
			Log.d("Stat", sadhPorshiTime + ">" + sdf.format(new Date((long)sadhPorshiTime)));
			Log.d("Stat", purimaddhTime + ">" + sdf.format(new Date((long)purimaddhTime)));
			Log.d("Stat", avaddhTime + ">" + sdf.format(new Date((long)avaddhTime)));
			Log.d("Stat", choviharTime + ">" + sdf.format(new Date((long)choviharTime)));

			Log.d("Stat", endtimeInMin + "");
			
			if(blnRefresh){
				// Every slice starts at 0 except End at 100. The transparent first and last slices
				// span sunrise to Navkarshi and Chovihar to sunset.
				pg.addSlice(CreateSlice("Navkarshi",0, resources.getColor(R.color.transparent_blank)));
				pg.addSlice(CreateSlice("Porshi",0, resources.getColor(R.color.navkarshi)));
				pg.addSlice(CreateSlice("SadhPorshi",0, resources.getColor(R.color.porshi)));
				pg.addSlice(CreateSlice("Purimaddh",0, resources.getColor(R.color.sadh_porshi)));
				pg.addSlice(CreateSlice("Avaddh",0,  resources.getColor(R.color.purimaddh)));
				pg.addSlice(CreateSlice("Chovihar",0,  resources.getColor(R.color.avaddh)));
				pg.addSlice(CreateSlice("End",100, resources.getColor(R.color.transparent_blank)));
			}
			
			// Slice sizes are the gaps between successive times and sum to the daylight length.
			// For the example above they are 48, 132, 90, 90, 180, 132 and 48, totalling 720.
			float a1 = navkarshiTime - starttimeInMin;
			float a2 = porshiTime - navkarshiTime;
			float a3 = sadhPorshiTime - porshiTime;
			float a4 = purimaddhTime - sadhPorshiTime;
			float a5 = avaddhTime - purimaddhTime;
			float a6 = choviharTime - avaddhTime;
			float a7 = endtimeInMin - choviharTime;
			
			float[] values = { a1, a2, a3, a4, a5,a6,a7};
			
			// On today's night the period chart gets no new goal values and keeps its earlier
			// ones.
			if(blnIsDayTime || !blnIsCurrent){
			for (int i = 0; i < values.length; i++) {
				pg.getSlice(i).setGoalValue(values[i]);
			}
			

			// Animate to new values
			pg.setDuration(5000);
			pg.setInterpolator(new AccelerateDecelerateInterpolator());
			pg.setAnimationListener(getAnimationListener());
			pg.animateToGoalValues();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		//Chogadhia
		if(blnRefresh){
		// Seven slots start at 0 and an eighth at 100; the loops below set the goal and colour for
		// each list item.
		pg2.removeSlices();
			for (int i = 0; i < 7; i++) {
				pg2.addSlice(CreateSlice(i + "", 0, resources.getColor(R.color.transparent_orange)));
			}
			pg2.addSlice(CreateSlice("7", 100, resources.getColor(R.color.transparent_black)));
		}
  
		//Current Time
		if(blnRefresh){
		pg3.removeSlices();
		// Three slices: elapsed time, a one-unit marker that carries the sun or moon bitmap, and
		// the remainder.
		pg3.addSlice(CreateSlice("0", 0, resources.getColor(R.color.transparent_blank)));
		pg3.addSlice(CreateSlice("1", 0, resources.getColor(R.color.red)));
		pg3.addSlice(CreateSlice("2", 100, resources.getColor(R.color.transparent_blank)));
		}
		
		//Current time marker icon
		if(blnIsCurrent){
				if(blnIsDayTime){
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.sun2);
					pg3.setSliceBitmap(1, bitmap);
				}else{
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.moon2);
					pg3.setSliceBitmap(1, bitmap);
				}
		}else{
			pg3.setSliceBitmap(1, null);
		}
		
		// pg4 is rebuilt on every call, including timer calls.
		pg4.removeSlices();
		pg4.addSlice(CreateSlice("0", 100, resources.getColor(R.color.white)));
		
		LinearLayout textViewCurrentSummaryWrapper = (LinearLayout)findViewById(R.id.textViewCurrentSummaryWrapper);
		if(blnIsCurrent){
			textViewCurrentSummaryWrapper.setVisibility(View.VISIBLE);
		}else{
			textViewCurrentSummaryWrapper.setVisibility(View.INVISIBLE);
		}
		
		
        String dayWeek = GetDayWeek(_currentSelectedDayInt);
        if(currentChoghadiyaDay != null){
        	currentChoghadiyaDay.clear();
        }
        currentChoghadiyaDay  = new ArrayList<ChoghadiyaItem>();
        // The list holds the same item objects as the cached map, so the times written below
        // overwrite earlier ones in the cache. item.time is reassigned before the append, so it
        // never grows across calls.
        currentChoghadiyaDay.addAll(dayChoghadiya.get(dayWeek));
        // Each day slot is an eighth of daylight: from 360 to 1080 each is 90 minutes, and the
        // first runs 06:00 AM - 07:30 AM.
        float stepSize = (endtimeInMin - starttimeInMin) / 8;
        float startTime = starttimeInMin;
        for (int i = 0; i < currentChoghadiyaDay.size(); i++) {
        	ChoghadiyaItem item = currentChoghadiyaDay.get(i);
        	int startT = (int) startTime;
        	item.time = sdf.format(new Date(0, 0, 0, startT / 60, startT % 60));
        	startTime = startTime + stepSize;
        	item = currentChoghadiyaDay.get(i);
        	item.time = item.time + " - " + sdf.format(new Date(0, 0, 0, ((int) startTime) / 60, ((int) startTime) % 60));
			// The matching slot sets the summary text and the dot, with type 1 choosing shubh_dot.
			if(currenttimeInMin > (startTime - stepSize) && currenttimeInMin < (startTime)){
				textViewCurrentSummary.setText(currentChoghadiyaDay.get(i).name + " " + currentChoghadiyaDay.get(i).time);
				currentChoghadiyaDay.get(i).isCurrent = isCurrentDefaultValue;
				if(currentChoghadiyaDay.get(i).type.equalsIgnoreCase("1")){
					imageViewChoghadiya.setImageResource(R.drawable.shubh_dot);
				}else{
					imageViewChoghadiya.setImageResource(R.drawable.ashubh_dot);
				}
			}else{
				currentChoghadiyaDay.get(i).isCurrent = false;
			}
        	
		}
        
        //Night Choghadiya
        if(currentChoghadiyaNight != null){
        	currentChoghadiyaNight.clear();
        }
        
        // before sunrise the night belongs to the previous weekday
        int dayIndex = _currentSelectedDayInt;
        if(_blnNightMode){
        	dayIndex--;
        	// Sunday (0) wraps to nightChoghadiya.size() - 1, which is 6, Sat, when the plist has
        	// one night key per weekday.
        	if(dayIndex < 0){
        		dayIndex = nightChoghadiya.size() - 1;
        	}
        }
        dayWeek = GetDayWeek(dayIndex);
        currentChoghadiyaNight  = new ArrayList<ChoghadiyaItem>();
        currentChoghadiyaNight.addAll(nightChoghadiya.get(dayWeek));
        // Night slots split the rest of the 1440-minute day; with 720 minutes of daylight, each is
        // 90 minutes from sunset. Ends past midnight, e.g. 1800, are rolled into the next morning
        // by the lenient Date constructor and print as 06:00 AM.
        stepSize = (1440 - (endtimeInMin - starttimeInMin)) / 8;
        startTime = endtimeInMin;
        for (int i = 0; i < currentChoghadiyaNight.size(); i++) {
        	ChoghadiyaItem item = currentChoghadiyaNight.get(i);
        	int startT = (int) startTime;
        	item.time = sdf.format(new Date(0, 0, 0, startT / 60, startT % 60));
        	startTime = startTime + stepSize;
        	item = currentChoghadiyaNight.get(i);
        	item.time = item.time + " - " + sdf.format(new Date(0, 0, 0, ((int) startTime) / 60, ((int) startTime) % 60));
			Log.d("CURRENT", (currenttimeInMin -stepSize) + ">>" + (startTime) + "<<" + startTime);
	       
			// A pre-sunrise time was moved past 1440 above, so it can match these slots. Because
			// this loop runs after the day loop, a matching night slot overwrites the summary.
			if(startTime -stepSize <  currenttimeInMin && currenttimeInMin < (startTime)){
				textViewCurrentSummary.setText(currentChoghadiyaNight.get(i).name + " " + currentChoghadiyaNight.get(i).time);
				currentChoghadiyaNight.get(i).isCurrent = isCurrentDefaultValue;
				if(currentChoghadiyaNight.get(i).type.equalsIgnoreCase("1")){
					imageViewChoghadiya.setImageResource(R.drawable.shubh_dot);
				}else{
					imageViewChoghadiya.setImageResource(R.drawable.ashubh_dot);
				}
			}else{
				 
				currentChoghadiyaNight.get(i).isCurrent = false;
			}
        	
		}
        // pg2 shows the day slots except on today's night, when it shows the night slots. Each
        // slot gets goal 10 and a colour chosen by its type.
        if(blnIsDayTime || !blnIsCurrent){
        for (int i = 0; i < currentChoghadiyaDay.size(); i++) {
        	ChoghadiyaItem item = currentChoghadiyaDay.get(i);
        	pg2.getSlice(i).setGoalValue(10);
        	Log.d("KIRAN", item.name +  ">" + item.type);
        	if(item.type.equals("1")){
        		pg2.getSlice(i).setColor(resources.getColor(R.color.transparent_orange));
        	}else{
        		pg2.getSlice(i).setColor(resources.getColor(R.color.transparent_black));
        	}
		}
        }else{
        	for (int i = 0; i < currentChoghadiyaNight.size(); i++) {
            	ChoghadiyaItem item = currentChoghadiyaNight.get(i);
            	pg2.getSlice(i).setGoalValue(10);
            	Log.d("KIRAN", item.name +  ">" + item.type);
            	if(item.type.equals("1")){
            		pg2.getSlice(i).setColor(resources.getColor(R.color.transparent_orange));
            	}else{
            		pg2.getSlice(i).setColor(resources.getColor(R.color.transparent_black));
            	}
    		}
        }
		pg2.setDuration(5000);
		pg2.setInterpolator(new AccelerateDecelerateInterpolator());
		pg2.setAnimationListener(getAnimationListener());
		pg2.animateToGoalValues();
		
		//Current Time Animation
		if(blnIsCurrent){
				if(blnIsDayTime){
	        		// Day: the slices span sunrise to now, one minute, and now to sunset. At 12:00
	        		// the shifted 721 gives 361, 1 and 358, summing to 720.
	        		pg3.getSlice(0).setGoalValue(currenttimeInMin - starttimeInMin);
	        		pg3.getSlice(1).setGoalValue(1);
	        		pg3.getSlice(2).setGoalValue(endtimeInMin - currenttimeInMin -1 );
				}else{
	        		// Night: the ring covers sunset to the next sunrise. At 3:00 AM the value 1621
	        		// gives 541, 1 and 1440 + 360 - 1621 - 1 = 178.
	        		pg3.getSlice(0).setGoalValue(currenttimeInMin - endtimeInMin);
	        		pg3.getSlice(1).setGoalValue(1);
	        		pg3.getSlice(2).setGoalValue(1440 + starttimeInMin - currenttimeInMin -1 );
				}

			// Animate to new values
			pg3.setDuration(5000);
			pg3.setInterpolator(new AccelerateDecelerateInterpolator());
			pg3.setAnimationListener(getAnimationListener());
			pg3.animateToGoalValues();
		}

        mPager = (ViewPager) findViewById(R.id.pager);
        if(blnRefresh){
        // A new adapter receives the night flag. Timer calls instead refresh the first page and
        // notify the existing adapter, which needs mAdapter from an earlier refresh.
        mAdapter = new TestFragmentAdapter(getSupportFragmentManager(),_blnNightMode);
        mPager.setAdapter(mAdapter);
        
        indicator = (TabPageIndicator) findViewById(R.id.indicator);
		 
        indicator.setViewPager(mPager);
        mPager.setCurrentItem(0);
        indicator.setCurrentItem(0);

        }else{
	        ((NavakrashiFragment)mAdapter.getItem(0)).Refresh();
	        Log.d("CURR", ">" + _isCurrentSelectedDay);
	        mPager.getAdapter().notifyDataSetChanged();
        }

	}

	/**
	 * The value is the slice's starting size before it animates to a goal value.
	 */
	public PieSlice CreateSlice(String title, float value, int color) {
		PieSlice slice = new PieSlice();
		slice.setColor(color);
		slice.setValue(value);
		slice.setTitle(title);
		return slice;
	}

	/**
	 * Reads an asset into a String using the platform default charset, sizing the buffer from
	 * available() and reading once.
	 */
	public String LoadData(String inFile) {
		String tContents = "";

		try {
			InputStream stream = getAssets().open(inFile);

			int size = stream.available();
			byte[] buffer = new byte[size];
			stream.read(buffer);
			stream.close();
			tContents = new String(buffer);
		} catch (IOException e) {
			// unreadable asset yields an empty string
		}

		return tContents;

	}

	/**
	 * Listener shared by the chart animations; it only logs end and cancel.
	 */
	public Animator.AnimatorListener getAnimationListener() {
		return new Animator.AnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animation) {
				Log.d("piefrag", "anim end");
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				Log.d("piefrag", "anim cancel");
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationStart(Animator animation) {
			}

		};
	}

		ListView listMenu;

		/**
		 * Adds one row map. An empty subtitle falls back to the title, and the image id is stored
		 * as text because the map holds only strings.
		 */
		public void AddToMap(ArrayList<HashMap<String, String>> menu_items,
				String menu_id, String menu_title, String menu_subtitle,
				Integer menu_img) {
			HashMap<String, String> map = new HashMap<String, String>();
		map.put("menu_id", menu_id);
		map.put("menu_title", menu_title);
		String subtitle = menu_title;
		if (!menu_subtitle.equalsIgnoreCase("")) {
			subtitle = menu_subtitle;
		}

		map.put("menu_subtitle", subtitle);
		map.put("menu_img", String.valueOf(menu_img));

		menu_items.add(map);
	}
	
	@Override
	protected void onPause() {
		 // Stops the timer while the activity is hidden; onResume restarts it.
		 mHandler.removeCallbacks(hMyTimeTask);
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		// Posted again on every resume. The task removes pending copies of itself before
		// reposting, so the post from onCreate and one from here merge into a single chain after
		// the first run.
		mHandler.postDelayed(hMyTimeTask, 5000);
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		 mHandler.removeCallbacks(hMyTimeTask);
		super.onDestroy();
	}
	
	 /**
	  * Remainder that stays non-negative for positive d, e.g. modulo(-1, 7) gives -1 + 7 = 6.
	  */
	 public int modulo(int n, int d)
	    {
	        int i = n % d;
	        if (i < 0)
	        {
	            return i + d;
	        }
	        else
	        {
	            return i;
	        }

	    }
	
		/**
		 * Created along with the activity, so it runs the task on the main thread, where views may
		 * be changed.
		 */
		private Handler mHandler = new Handler();
		int nCounter = 0;
		/**
		 * Timer task: calls a non-refresh LoadPieChart so the marker and highlights follow the
		 * clock.
		 */
		private Runnable hMyTimeTask = new Runnable() {
		    @Override
		    public void run() {
		    	nCounter++;
		    	Log.d("nCounter", nCounter + " < kiran");
	    	
	    	LoadPieChart(_currentSelectedDate, _currentSelectedDayInt, _currentTimeZoneId,false);
	    	
	         // removes pending code execution
	        mHandler.removeCallbacks(hMyTimeTask);
	        // will occur in 5 seconds
	        mHandler.postDelayed(hMyTimeTask, 5000);
	        
		 }
	 };


	@Override
	public void onAnimationEnd(Animation animation) {
		// Runs after the pan and its one reversed repeat finish, then starts the next picture.
		img_animation.clearAnimation();
		startAnimationOnImage();
	}

	/**
	 * Advances the stored background index cyclically, 0 to 1 to 2 and back to 0, so each start
	 * and each finished pan shows the next picture, even across launches. A non-numeric stored
	 * index throws, the exception is caught, and the current picture stays.
	 */
	void startAnimationOnImage(){
		try{
			int nIndex = Integer.parseInt(Common.getPreference(getApplicationContext(), "background_index", "0"));
			nIndex ++;
			if(nIndex >= arrBackground.length){
				nIndex = 0;
			}

			Common.setPreference(getApplicationContext(), "background_index", nIndex + "");

				BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(arrBackground[nIndex]);
				int cropHeight = drawable.getBitmap().getHeight();
				int cropWidth = drawable.getBitmap().getWidth();
				// The scroll container takes the picture's pixel height.
				hScroll.getLayoutParams().height = cropHeight;
				img_animation.setImageResource(arrBackground[nIndex]);

				ObjectAnimator fadeIn = ObjectAnimator.ofFloat(img_animation, "alpha", 0.3f, 1f);
				fadeIn.setDuration(500);
				fadeIn.start();

				// Pans from one picture width to the left and half its height up back to rest. It
				// runs 20 s each way with one reversed repeat, so each picture lasts 40 s before
				// onAnimationEnd.
				Animation animation = new TranslateAnimation(-cropWidth , 0, -(cropHeight) / 2, 0);

				animation.setDuration(20000);
				animation.setRepeatCount(1);
				animation.setRepeatMode(Animation.REVERSE);
				animation.setFillAfter(true);
				animation.setAnimationListener(this);

				img_animation.startAnimation(animation);

		}catch (Exception ex){
			ex.printStackTrace();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

}
