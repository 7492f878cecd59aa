/*
 * Draws a pie of coloured wedges whose sizes in degrees come from the array given to the
 * constructor, starting at 180 degrees and going clockwise, then strokes a white outline over the
 * upper half of the oval. Wedge i takes its colour from index i of the three colour arrays, and
 * wedge 0 uses alpha 0, so it only occupies space. mCircleInvalidator, once posted, reposts itself
 * every 20 ms and forces a redraw each time.
 */
package galtevio.vitraag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

public class MyGraphview extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Each colour array has seven entries, so a value_degree array longer than seven makes onDraw
     * throw ArrayIndexOutOfBoundsException.
     */
    private int[] arrRed = new int[] {0, 250, 232, 49, 50, 178, 102 };
    private int[] arrGreen = new int[] {0,243, 42,125,114,13,195};
    private int[] arrBlue = new int[] {0, 0, 85,46,176,255, 255};
    private float[] value_degree;
    RectF rectf = new RectF(100, 10, 550, 550); 
    float temp=0;
    int mSweepAngle = 0;
    int mStartAngle = -90; //Keep this negative angle to start from vertically top of the circle

    Handler mHandler = new Handler();
    public Runnable mCircleInvalidator = new Runnable() {

        @Override
        public void run() {
            // The counter stops at 361, but the runnable keeps reposting itself until it is
            // removed from mHandler.
            if(mSweepAngle <= 360) {
                mSweepAngle += 1;
            }
            invalidate();
            mHandler.postDelayed(mCircleInvalidator, 20);

        }
    };
	public MyGraphview(Context context, float[] Value_degree ) {
		super(context);
        // The copy keeps later changes to the caller's array from altering the drawing.
        this.value_degree=new float[Value_degree.length];
        for(int i=0;i<Value_degree.length;i++){
        this.value_degree[i]=Value_degree[i];
        }

        //Find Screen Width
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;

        // With width 1080 the bounds run from x 100 to 980 and y 50 to 980, an oval 880 wide and
        // 930 tall.
        rectf = new RectF(100, 50, width-100, width-100);
	}

	@Override
	protected void onDraw(Canvas canvas) {			
		super.onDraw(canvas);
		temp = 180f;
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);

		for(int i=0;i<value_degree.length;i++){

            if(i==0){
                // First segment is drawn fully transparent
                int colorS =  Color.argb(0, arrRed[i], arrGreen[i], arrBlue[i]);

                paint.setColor(colorS);
                canvas.drawArc(rectf, temp,value_degree[i],true, paint);

            }else {
                // Start angles accumulate: values {30, 60, 90} give wedges starting at 180, 210
                // and 270.
                temp += value_degree[i-1];

                int colorS =  Color.argb(150, arrRed[i], arrGreen[i], arrBlue[i]);

                paint.setColor(colorS);
                canvas.drawArc(rectf, temp,value_degree[i],true, paint);

            }
		}




        int colorS =  Color.argb(200, 255,255,255);
        paint.setColor(colorS);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        // Sweeping 180 degrees from 180 covers the top half in Android's clockwise angles, and
        // useCenter closes the outline through the centre.
        canvas.drawArc(rectf, 180,180,true, paint);

        
	}

}
