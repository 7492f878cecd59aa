/*
 * Exposes framework constructors for content-info builders, rounded corners, window-insets
 * builders and insets-animation bounds and animations, plus a setter for a window's display-cutout
 * layout mode. Each method forwards its arguments straight to one constructor or field. Nothing is
 * cached or shared between calls, and the three empty methods do nothing.
 */
package androidx.core.util

import android.content.ClipData
import android.graphics.Insets
import android.view.ContentInfo
import android.view.RoundedCorner
import android.view.WindowInsets
import android.view.WindowInsetsAnimation
import android.view.WindowManager
import android.view.animation.Interpolator

public object HalfKtApiModelOutline0 {
    public fun newContentInfoBuilderFromClip(clip: ClipData?, source: Int)  = ContentInfo.Builder(clip, source)

    public fun newContentInfoBuilderFromInfo(contentInfo: ContentInfo?)  = ContentInfo.Builder(contentInfo)

    public fun newRoundedCorner(position: Int, radius: Int, centerX: Int, centerY: Int)  = RoundedCorner(position, radius, centerX, centerY)

    public fun newWindowInsetsBuilder()  = WindowInsets.Builder()

    public fun newWindowInsetsBuilderFromInsets(insets: WindowInsets?)  = WindowInsets.Builder(insets)

    public fun newWindowInsetsAnimationBounds(lowerBound: Insets?, upperBound: Insets?)  = WindowInsetsAnimation.Bounds(lowerBound, upperBound)

    /**
     * durationMillis is passed as given; the animation stores the type mask, interpolator and
     * duration as supplied.
     */
    public fun newWindowInsetsAnimation(typeMask: Int, interpolator: Interpolator?, durationMillis: Long)  = WindowInsetsAnimation(typeMask, interpolator, durationMillis)

    public fun noOp(): Unit {
    }

    public fun setLayoutInDisplayCutoutMode(layoutParams: WindowManager.LayoutParams?, mode: Int): Unit {
        // The !! throws NullPointerException on null layoutParams, so the mode is never silently
        // dropped.
        layoutParams!!.layoutInDisplayCutoutMode = mode
    }

    public fun noOp1(): Unit {
    }

    public fun noOp2(): Unit {
    }
}
