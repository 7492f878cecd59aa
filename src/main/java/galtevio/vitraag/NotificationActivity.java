/*
 * Edits two notification settings, each made of an on/off switch and an hour from 0 to 24 changed
 * by wrapping buttons, and writes them to preferences only when Save is pressed. The first pair is
 * stored under "notification" and "notificationhour", the second under "kalyanak-notification" and
 * "kalyanak-notificationhour". After saving, the alarm is cancelled if both switches are off and
 * set up otherwise, and the screen closes. Cancel closes the screen without writing anything.
 */
package galtevio.vitraag;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import galtevio.vitraag.businesslayer.Common;

public class NotificationActivity extends BaseActivity {

	TextView txtHourValue,txtHourValueKey;
	Button btnDecreaseHours,btnIncreaseHours,btnDecreaseHoursKey,btnIncreaseHoursKey;
	/**
	 * Static, so the value outlives the activity, but onCreate reloads it from preferences, so the
	 * saved value is what each new screen shows.
	 */
	static int _intHourCounter=15;
	Switch switchNotification,switchNotificationKey;
	
	Button buttonSave, buttonCancel;
	static  int _intHourCounterKey=15;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification);
        handleEdgeCutout();
		btnDecreaseHours=(Button)findViewById(R.id.button1);
		btnIncreaseHours=(Button)findViewById(R.id.button2);
		txtHourValue=(TextView)findViewById(R.id.textView1);
		switchNotification=(Switch)findViewById(R.id.switchNotification);

		
		btnDecreaseHours.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Wraps below zero: 0 becomes 24, giving 25 possible hours from 0 to 24.
				_intHourCounter--;
				if(_intHourCounter<0)
				{
					_intHourCounter=24;	
				}
				txtHourValue.setText(Integer.toString( _intHourCounter)+" Hrs");
				
			}
		});


		btnIncreaseHours.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				_intHourCounter++;
				// Wraps past 24: 24 becomes 0.
				if(_intHourCounter>24)
				{
					_intHourCounter=0;	
				}
				txtHourValue.setText(Integer.toString( _intHourCounter)+" Hrs");
				
			}
		});

		// The stored string is parsed as an int, and a non-numeric value throws here; the default
		// "1" means the first switch starts on.
		int notification = Integer.parseInt(Common.getPreference(getApplicationContext(),"notification", "1"));
		if(notification>0)
		{
			switchNotification.setChecked(true);
		}else{
			switchNotification.setChecked(false);
		}

		// The stored hour is shown as it is, without a range check; only button presses wrap it
		// into 0 to 24.
		_intHourCounter = Integer.parseInt(Common.getPreference(getApplicationContext(),"notificationhour", "15"));

		txtHourValue.setText(Integer.toString( _intHourCounter)+" Hrs");

        btnDecreaseHoursKey=(Button)findViewById(R.id.button1key);
        btnIncreaseHoursKey=(Button)findViewById(R.id.button2key);
        txtHourValueKey=(TextView)findViewById(R.id.textView1key);
        switchNotificationKey=(Switch)findViewById(R.id.switchNotificationkey);


        btnDecreaseHoursKey.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                _intHourCounterKey--;
                if(_intHourCounterKey<0)
                {
                    _intHourCounterKey=24;
                }
                txtHourValueKey.setText(Integer.toString( _intHourCounterKey)+" Hrs");

            }
        });


        btnIncreaseHoursKey.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                _intHourCounterKey++;
                if(_intHourCounterKey>24)
                {
                    _intHourCounterKey=0;
                }
                txtHourValueKey.setText(Integer.toString( _intHourCounterKey)+" Hrs");

            }
        });

        // Unlike the first switch, this one defaults to "0", so it starts off until saved on.
        int notificationkey = Integer.parseInt(Common.getPreference(getApplicationContext(),"kalyanak-notification", "0"));
        if(notificationkey>0)
        {
            switchNotificationKey.setChecked(true);
        }else{
            switchNotificationKey.setChecked(false);
        }

          _intHourCounterKey = Integer.parseInt(Common.getPreference(getApplicationContext(),"kalyanak-notificationhour", "15"));

        txtHourValueKey.setText(Integer.toString( _intHourCounterKey)+" Hrs");

		buttonSave = (Button) findViewById(R.id.buttonSave);
		buttonCancel = (Button) findViewById(R.id.buttonCancel);

		buttonSave.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				int booleanyes=0;
				if(switchNotification.isChecked()){
					booleanyes = 1;
				}
				// Switch states are saved as "1" or "0", which the parse in onCreate reads back as
				// greater than zero or not.
				Common.setPreference(getApplicationContext(), "notification",booleanyes+"");

				Common.setPreference(getApplicationContext(), "notificationhour",_intHourCounter+"");

                booleanyes=0;
                if(switchNotificationKey.isChecked()){
                    booleanyes = 1;
                }

                Common.setPreference(getApplicationContext(), "kalyanak-notification",booleanyes+"");

                Common.setPreference(getApplicationContext(), "kalyanak-notificationhour",_intHourCounterKey+"");

				// One alarm serves both settings, so it is removed only when both switches are
				// off.
				if((!switchNotificationKey.isChecked()) && (!switchNotification.isChecked())) {

					Log.d("ALARM","OFFF");
					NotificationUtils.cancelAlarm(getApplicationContext()); // Both notifications off: remove the alarm
				}else{
					Log.d("ALARM","ON");
					NotificationUtils.setupAlarm(getApplicationContext()); // To Create the Alarm
				}

				finish();
			}
		});
		buttonCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hour changes made before Cancel stay in the static counters, but the next
				// onCreate reloads them from preferences.
				finish();
			}
		});



	}


}
