/*
 * Shows one pachhakkhan item passed in the launching intent: its Gujarati, Hindi and English HTML
 * texts in three tabs, its name, a list of detail lines, and a player for its audio. onCreate
 * wires up the views and hands the audio name to getInit, which loads the clip from the assets.
 * getInit then starts seekUpdation, which reposts itself through seekHandler every second to move
 * the seek bar and time labels. The play button toggles playback through the shared isplay flag,
 * which onCompletion resets. The back key and onDestroy remove the pending update callback, and
 * onDestroy also releases the player.
 */
package galtevio.vitraag;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;

import galtevio.vitraag.databaselayer.PachhakkhanItem;

import java.util.concurrent.TimeUnit;

public class PachhakkhanDetailActivity extends BaseActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

    ProgressDialog pdPlayer;
    MediaPlayer player;
    ImageView imageviewPlay;
    SeekBar seek_bar;
    TextView textviewStart;
    TextView textviewEnd;
    /**
     * Intent extra key under which the launching intent carries the Serializable PachhakkhanItem.
     */
    static String ITEM_KEY = "pachhakkhan_item_key";
    TabHost tabHost;
    Handler seekHandler = new Handler();
    /**
     * Tracks whether playback is running, so a button tap knows whether to pause or start and
     * which icon to show.
     */
    boolean isplay = false;
    /**
     * Set by onError; from then on setLabel writes "0:00" whatever duration it is given.
     */
    boolean isError = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pachhakkhan_detail);

        handleEdgeCutout();

        tabHost = findViewById(R.id.tabhost);
        tabHost.setup();

        addTab("Gujarati", findViewById(R.id.tab1));
        addTab("Hindi", findViewById(R.id.tab2));
        addTab("English", findViewById(R.id.tab3));

        Intent intent = getIntent();
        PachhakkhanItem item = (PachhakkhanItem)intent.getSerializableExtra(ITEM_KEY);
        if(item != null) {
            WebView webViewGuj = findViewById(R.id.webViewGuj);
            webViewGuj.loadDataWithBaseURL(null, item.Guj, "text/html", "UTF-8", null);

            WebView webViewHindi = findViewById(R.id.webViewHindi);
            webViewHindi.loadDataWithBaseURL(null, item.Hindi, "text/html", "UTF-8",null);

            WebView webViewEng = findViewById(R.id.webViewEng);
            webViewEng.loadDataWithBaseURL(null, item.Eng, "text/html", "UTF-8", null);

            TextView lblTitle = findViewById(R.id.lblTitle);
            lblTitle.setText(item.PachhakkhanName);

            ListView listView = findViewById(R.id.listView1);
            ArrayAdapter<String> lst = new ArrayAdapter<>(getApplicationContext(),R.layout.simple_list_item_nobg,item.PachhakkhanDetail);
            listView.setAdapter(lst);

            // Selects each tab once, from last to first, ending on the Gujarati tab.
            tabHost.setCurrentTab(2);
            tabHost.setCurrentTab(1);
            tabHost.setCurrentTab(0);

            seek_bar = findViewById(R.id.seek_bar);
            seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The seek bar's maximum is the duration in milliseconds, so its progress is
                    // already a millisecond position that seekTo can take. Seeking happens only
                    // when the user lets go of the thumb.
                    player.seekTo(seekBar.getProgress());
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }
            });

            textviewStart = findViewById(R.id.textViewStart);
            textviewEnd = findViewById(R.id.textViewEnd);

            imageviewPlay = findViewById(R.id.imageViewPlay);
            imageviewPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isplay) {
                        player.pause();
                        imageviewPlay.setImageResource(R.drawable.btn_play);
                        isplay = false;
                    } else {
                        player.start();
                        imageviewPlay.setImageResource(R.drawable.btn_pause);
                        isplay = true;
                    }
                }
            });

            // Must run after seek_bar and both labels are assigned, since getInit and seekUpdation
            // write to them.
            getInit(item.PachhakkhanAudio);
        }
    }

    private void addTab(String labelId, View tabContentView) {
        TabHost.TabSpec spec = tabHost.newTabSpec("tab" + labelId);
        spec.setIndicator(labelId);
        spec.setContent(new TabHost.TabContentFactory() {
            @Override
            public View createTabContent(String tabContent) {
                return tabContentView;
            }
        });
        tabHost.addTab(spec);
    }


    public void getInit(String fileName) {
        try {
            // An empty name means there is no recording. The player area is hidden and a message
            // is shown instead, and no update loop starts.
            if (fileName.equalsIgnoreCase("")) {
                LinearLayout layoutPlayer = findViewById(R.id.layoutPlayer);
                layoutPlayer.setVisibility(View.GONE);
                TextView lblNoVoiceMessage = findViewById(R.id.lblNoVoiceMessage);
                lblNoVoiceMessage.setVisibility(View.VISIBLE);
            } else {
                AssetFileDescriptor afd;
                player = new MediaPlayer();
                // Opened through the AssetManager from the assets folder; for example, the name
                // "abc" opens "raw/abc.mp3".
                String rawResource = "raw/" + fileName + ".mp3";
                Log.d("AUDIO", rawResource);

                afd = getAssets().openFd(rawResource);
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();

                // prepare() is synchronous, so the duration is known right after it returns, and
                // no OnPreparedListener is registered on this player.
                player.prepare();
                player.setOnErrorListener(this);
                player.setVolume(1.0f, 1.0f);
                player.setOnCompletionListener(this);
                seek_bar.setMax(player.getDuration());
                seekUpdation();

                setLabel(textviewStart, 0);
                setLabel(textviewEnd, player.getDuration());
            }
        } catch (Exception e) {
            // On failure, such as a missing asset, both labels fall back to "00:00" and the play
            // button is disabled.
            e.printStackTrace();
            setLabel(textviewStart, 0);
            setLabel(textviewEnd, 0);
            imageviewPlay.setEnabled(false);
            player.reset();
            seek_bar.setMax(0);
        }
    }

    Runnable run = new Runnable() {

        @Override
        public void run() {
            Log.d("TIMER","called1.1");
            seekUpdation();
        }
    };
    /**
     * Writes the current position into the bar and the start label, then reposts run one second
     * later. run calls back here, so the loop keeps going until the callback is removed.
     */
    public void seekUpdation() {
        Log.d("TIMER", "called1.2 > " + player.getCurrentPosition());
        seek_bar.setProgress(player.getCurrentPosition());
        setLabel(textviewStart, player.getCurrentPosition());
        setLabel(textviewEnd, player.getDuration());

        seekHandler.postDelayed(run, 1000);
    }

    /**
     * Formats milliseconds as minutes plus leftover seconds. For example, 125000 ms gives 2
     * minutes and 125 - 120 = 5 seconds, shown as "02:05". Minutes are not wrapped at 60.
     */
    public void setLabel(TextView textView, int duration) {
        if(isError) {
            textView.setText("0:00");
            return;
        }
        textView.setText(String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(duration),
                TimeUnit.MILLISECONDS.toSeconds(duration) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))));
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        try {
            // Resets the toggle so the next tap calls start(), which plays the clip again from the
            // beginning after completion.
            player.pause();
            imageviewPlay.setImageResource(R.drawable.btn_play);

            isplay= false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        isError = true;
        setLabel(textviewStart, 0);
        setLabel(textviewEnd, 0);

        // Returning false tells MediaPlayer the error was not handled, so it then calls
        // onCompletion, which resets the play button.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        pdPlayer.dismiss();
        seek_bar.setMax(player.getDuration());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                try {
                    // Stops the audio and the update loop before finishing. Any exception is
                    // swallowed, and the key is passed on to the base class in either case.
                    player.stop();
                    seekHandler.removeCallbacks(run);

                    finish();
                } catch (Exception e) {

                }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The callback is removed before the release, so no pending update touches a released
        // player.
        seekHandler.removeCallbacks(run);
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }
}
