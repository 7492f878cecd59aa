/*
 * Starts the app in a city, by default Ahmedabad or the one given by the "city" system property,
 * then prints the main screen's date, tithi, sun times, location and current choghadiya. It also
 * prints both choghadiya lists and marks the current period with an arrow.
 */
package galtevio.vitraag;

import android.widget.ListView;

import org.junit.Test;

/** The README's start command: a fresh install started from the launcher, printing the main screen. */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        startAt(System.getProperty("city", "Ahmedabad"));
        StringBuilder screen = new StringBuilder("\n==== Vitraag main screen ====\n");
        int[] shown = {R.id.textViewDate, R.id.textViewTithi, R.id.textViewSunrise, R.id.textViewSunset,
                R.id.textViewLocation, R.id.textViewCurrentSummary};
        String[] labels = {"Date", "Tithi", "", "", "Location", "Choghadiya now"};
        for (int i = 0; i < shown.length; i++) {
            String text = text(main, shown[i]);
            // Rows with an empty label already carry their own caption before a newline. Turning
            // that newline into ": " keeps each row on one line.
            screen.append(labels[i].isEmpty() ? text.replace("\n", ": ") : labels[i] + ": " + text).append('\n');
        }
        NavakrashiFragment page = page(NavakrashiFragment.class);
        for (ListView list : new ListView[] {page.listView1, page.listView2}) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                ChoghadiyaItem time = (ChoghadiyaItem) list.getAdapter().getItem(i);
                // isCurrent marks the period containing the present time, which gets the "<- now"
                // suffix.
                screen.append(time.name).append(": ").append(time.time).append(time.isCurrent ? "  <- now" : "").append('\n');
            }
        }
        System.out.println(screen);
    }
}
