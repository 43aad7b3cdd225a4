/*
 * SetEQData rebuilds mResponse from scratch. Each band with nonzero gain adds its own curve
 * through addPeak, and adding in dB gives the response of the bands in series. onDraw only maps
 * mResponse onto the view, so until SetEQData is called the curve is a flat 0 dB line. All
 * responses are computed at the fixed rate FS.
 */
package tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import datastruct.DataStruct_Ouput;
import datastruct.MacCfg;

/**
 * Draws one output's EQ response: its 31 peaking bands summed in dB over a log 20 Hz..20 kHz axis,
 * +-20 dB high.
 */
public class EQ extends View {
	private static final int POINTS = 200;
	private static final double FS = 48000;
	private static final double DB_RANGE = 20;

	/** The summed response in dB at POINTS frequencies, log spaced from 20 Hz to 20 kHz. */
	final float[] mResponse = new float[POINTS];
	private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mCurvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();

	public EQ(Context context) {
		super(context);
		init();
	}

	public EQ(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EQ(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		mGridPaint.setColor(Color.GRAY);
		mGridPaint.setStrokeWidth(1);
		mCurvePaint.setColor(Color.rgb(0x21, 0x96, 0xF3));
		mCurvePaint.setStyle(Paint.Style.STROKE);
		mCurvePaint.setStrokeWidth(3);
	}

	private static double freqAt(int i) {
		// Example: i = 0 gives 20 Hz and i = 199 gives 20 * 1000 = 20000 Hz, with the same ratio
		// between neighbouring points.
		return 20 * Math.pow(1000, (double) i / (POINTS - 1));
	}

	public void SetEQData(DataStruct_Ouput data) {
		for (int i = 0; i < POINTS; i++) {
			mResponse[i] = 0;
		}
		for (int b = 0; b < data.EQ.length; b++) {
			// level counts tenths of a dB around 600. Example: level 720 gives +12 dB; level 600
			// gives 0, and that band is skipped.
			double gain = (data.EQ[b].level - 600) / 10.0;
			if (gain == 0)
				continue;
			// bw is an EQ_BW index + 4, kept within the table as EQFragment shows it.
			int bw = Math.max(4, Math.min(295, data.EQ[b].bw));
			// Clamping bw to 4..295 keeps the EQ_BW index within 0..291. freq is passed on as the
			// centre in Hz.
			addPeak(data.EQ[b].freq, gain, MacCfg.EQ_BW[bw - 4]);
		}
		invalidate();
	}

	// Adds the magnitude in dB of a peaking biquad (RBJ cookbook) at each point.
	private void addPeak(double f0, double gain, double q) {
		// A is the square root of the linear gain.
		double A = Math.pow(10, gain / 40);
		double w0 = 2 * Math.PI * f0 / FS;
		double alpha = Math.sin(w0) / (2 * q);
		double cw = Math.cos(w0);
		double b0 = 1 + alpha * A, b1 = -2 * cw, b2 = 1 - alpha * A;
		double a0 = 1 + alpha / A, a1 = -2 * cw, a2 = 1 - alpha / A;
		for (int i = 0; i < POINTS; i++) {
			double w = 2 * Math.PI * freqAt(i) / FS;
			double c1 = Math.cos(w), s1 = Math.sin(w), c2 = Math.cos(2 * w), s2 = Math.sin(2 * w);
			// Numerator and denominator are evaluated at e^jw as real and imaginary parts. a0 is
			// not divided out, because it cancels in the ratio.
			double nr = b0 + b1 * c1 + b2 * c2, ni = -(b1 * s1 + b2 * s2);
			double dr = a0 + a1 * c1 + a2 * c2, di = -(a1 * s1 + a2 * s2);
			// 10 * log10 of the squared magnitude ratio equals 20 * log10 of the magnitude, in dB.
			mResponse[i] += (float) (10 * Math.log10((nr * nr + ni * ni) / (dr * dr + di * di)));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		// 0 dB and +-10 dB lines, and 100 Hz, 1 kHz, 10 kHz lines.
		for (int db = -10; db <= 10; db += 10) {
			// +20 dB maps to the top edge, 0 dB to the middle and -20 dB to the bottom.
			float y = (float) (h / 2 - db / DB_RANGE * h / 2);
			canvas.drawLine(0, y, w, y, mGridPaint);
		}
		for (int k = 1; k <= 3; k++) {
			// The axis spans three decades from 20 Hz, so x = w * log10(f / 20) / 3. Example: 100
			// Hz lands at about 0.23 w.
			float x = (float) (w * Math.log10(Math.pow(10, k + 1) / 20) / 3);
			canvas.drawLine(x, 0, x, h, mGridPaint);
		}
		mPath.reset();
		for (int i = 0; i < POINTS; i++) {
			double db = Math.max(-DB_RANGE, Math.min(DB_RANGE, mResponse[i]));
			float x = w * i / (POINTS - 1);
			float y = (float) (h / 2 - db / DB_RANGE * h / 2);
			if (i == 0)
				mPath.moveTo(x, y);
			else
				mPath.lineTo(x, y);
		}
		canvas.drawPath(mPath, mCurvePaint);
	}
}
