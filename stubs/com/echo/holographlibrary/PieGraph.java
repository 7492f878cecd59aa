// Stand-in for HoloGraphLibrary's PieGraph (not served by any reachable registry).
// A View that draws its PieSlices as a pie (clockwise from the top, each arc's sweep
// being its share of the sum of values), optionally with a bitmap on a slice's rim,
// and animates every slice's value to its goal value with a ValueAnimator.
package com.echo.holographlibrary;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PieGraph extends View {
    private final List<PieSlice> slices = new ArrayList<>();
    private final Map<Integer, Bitmap> sliceBitmaps = new HashMap<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int duration = 300;
    private Interpolator interpolator;
    private Animator.AnimatorListener animationListener;
    private ValueAnimator animator;

    public PieGraph(Context context) {
        super(context);
    }

    public PieGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addSlice(PieSlice slice) {
        slices.add(slice);
        invalidate();
    }

    public PieSlice getSlice(int index) {
        return slices.get(index);
    }

    public void removeSlices() {
        slices.clear();
        invalidate();
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setAnimationListener(Animator.AnimatorListener listener) {
        this.animationListener = listener;
    }

    /** Draws bitmap (or nothing, if null) at the middle of slice index's arc, near the rim. */
    public void setSliceBitmap(int index, Bitmap bitmap) {
        if (bitmap == null) {
            sliceBitmaps.remove(index);
        } else {
            sliceBitmaps.put(index, bitmap);
        }
        invalidate();
    }

    /** Animates every slice's value from its current value to its goal value. */
    public void animateToGoalValues() {
        if (animator != null) {
            animator.cancel();
        }
        final PieSlice[] animated = slices.toArray(new PieSlice[0]);
        final float[] start = new float[animated.length];
        for (int i = 0; i < animated.length; i++) {
            start[i] = animated[i].getValue();
        }
        final ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
        va.setDuration(duration);
        if (interpolator != null) {
            va.setInterpolator(interpolator);
        }
        va.addUpdateListener(a -> {
            float f = (Float) a.getAnimatedValue();
            for (int i = 0; i < animated.length; i++) {
                animated[i].setValue(start[i] + (animated[i].getGoalValue() - start[i]) * f);
            }
            invalidate();
        });
        // Added before the caller's listener so values are final when its onAnimationEnd runs.
        va.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator a) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator a) {
                if (!cancelled) {
                    for (PieSlice s : animated) {
                        s.setValue(s.getGoalValue());
                    }
                    invalidate();
                }
                if (animator == va) {
                    animator = null;
                }
            }
        });
        if (animationListener != null) {
            va.addListener(animationListener);
        }
        animator = va;
        va.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float total = 0f;
        for (PieSlice s : slices) {
            total += Math.max(0f, s.getValue());
        }
        if (total <= 0f) {
            return;
        }
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(w, h) / 2f;
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        float angle = -90f;
        for (int i = 0; i < slices.size(); i++) {
            PieSlice s = slices.get(i);
            float sweep = 360f * Math.max(0f, s.getValue()) / total;
            if (sweep > 0f) {
                paint.setColor(s.getColor());
                canvas.drawArc(oval, angle, sweep, true, paint);
            }
            Bitmap bmp = sliceBitmaps.get(i);
            if (bmp != null) {
                double mid = Math.toRadians(angle + sweep / 2f);
                float r = radius - Math.max(bmp.getWidth(), bmp.getHeight()) / 2f;
                float bx = cx + (float) (Math.cos(mid) * r);
                float by = cy + (float) (Math.sin(mid) * r);
                canvas.drawBitmap(bmp, bx - bmp.getWidth() / 2f, by - bmp.getHeight() / 2f, null);
            }
            angle += sweep;
        }
    }
}
