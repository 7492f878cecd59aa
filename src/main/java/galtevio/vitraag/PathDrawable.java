/*
 * Custom view that animates its path by redrawing about 60 times a second for 10 seconds. On each
 * frame it rotates the canvas 30 degrees and shifts it 100 pixels right for every elapsed second.
 */
package galtevio.vitraag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

public class PathDrawable extends View{
	Paint paint;
	Path path;
	Matrix matrix;
	int framesPerSecond = 60;
	long animationDuration = 10000;
	long startTime;
	public PathDrawable(Context context) {
		super(context);
		matrix = new Matrix();
		path = new Path();
		paint = new Paint();
		startTime = System.currentTimeMillis();
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		long currentTime = System.currentTimeMillis();
		long elapsedTime = currentTime - startTime;
		matrix.reset();
		// Uses long integer arithmetic: at 2500 ms elapsed, the rotation is 75 degrees and the
		// shift is 250 pixels.
		matrix.postRotate(30 * elapsedTime / 1000);
		matrix.postTranslate(100 * elapsedTime / 1000, 0);
		canvas.concat(matrix);
		canvas.drawPath(path, paint);
		if (elapsedTime < animationDuration) {
			// 1000 / 60 = 16 ms between frames; once 10000 ms have passed, no further redraw is
			// posted.
			postInvalidateDelayed(1000 / framesPerSecond);
		}
	}
}
