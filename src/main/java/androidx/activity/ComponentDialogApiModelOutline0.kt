/*
 * Wraps single Android framework calls: building a progress notification style, a job work item, a
 * shortcut builder and an inspection exception, casting to a back-invoked callback, reading a
 * dialog's back dispatcher and setting a configuration's color mode. Methods share no state, need
 * no call order and pass arguments through unchanged.
 */
package androidx.activity

import android.app.Notification
import android.app.job.JobWorkItem
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.res.Configuration
import android.view.inspector.InspectionCompanion
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher

public object ComponentDialogApiModelOutline0 {
    public fun newProgressStyle()  = Notification.ProgressStyle()

    public fun newJobWorkItem(intent: Intent?)  = JobWorkItem(intent)

    public fun newShortcutInfoBuilder(context: Context?, id: String?)  = ShortcutInfo.Builder(context, id)

    public fun newUninitializedPropertyMapException()  = InspectionCompanion.UninitializedPropertyMapException()

    /**
     * The nullable cast lets null through as null, but a non-null object of any other type throws
     * ClassCastException.
     */
    public fun asOnBackInvokedCallback(`object`: Any?)  = `object` as OnBackInvokedCallback?

    public fun getBackInvokedDispatcher(dialog: ComponentDialog?): OnBackInvokedDispatcher = dialog!!.getOnBackInvokedDispatcher()

    public fun noOp(): Unit {
    }

    public fun setColorMode(configuration: Configuration?, colorMode: Int): Unit {
        // The !! throws NullPointerException on a null configuration before any field is written.
        configuration!!.colorMode = colorMode
    }
}
