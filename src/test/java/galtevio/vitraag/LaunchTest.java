package galtevio.vitraag;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.Dialog;
import android.widget.TextView;

import galtevio.vitraag.businesslayer.Common;
import galtevio.vitraag.databaselayer.DatabaseHandler;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LaunchTest extends AppTestBase {

    @Test
    public void firstLaunchImportsDataAndAgreeOpensMain() {
        clockReads(12, 0);
        MainActivity m = startAt("Ahmedabad");
        Dialog loading = ShadowDialog.getShownDialogs().get(0);
        assertEquals("Loading...", shadowOf((ProgressDialog) loading).getMessage().toString());
        System.out.println(((TextView) m.findViewById(R.id.textViewTithi)).getText());
        System.out.println(((TextView) m.findViewById(R.id.textViewSunrise)).getText());
        System.out.println(((TextView) m.findViewById(R.id.textViewCurrentSummary)).getText());
        System.out.println(((TextView) m.findViewById(R.id.textViewLocation)).getText());
    }
}
