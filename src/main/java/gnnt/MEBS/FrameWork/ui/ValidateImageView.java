/*
 * Each call to getValidataAndSetImage makes a new four-digit numeric code, draws it into a 120x48
 * bitmap that becomes the view's image, and returns the code text so the caller can compare it
 * with what the user types.
 */
package gnnt.MEBS.FrameWork.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Random;

/**
 * 验证码图片: draws a new random code as its image.
 */
public class ValidateImageView extends ImageView {
	private static final int LENGTH = 4;
	/**
	 * One generator supplies the digits, the colours and the vertical jitter.
	 */
	private final Random random = new Random();

	public ValidateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Makes a new code, shows it and returns it. */
	public String getValidataAndSetImage() {
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < LENGTH; i++) {
			code.append(random.nextInt(10));
		}
		Bitmap bitmap = Bitmap.createBitmap(120, 48, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(230, 236, 245));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(34);
		paint.setFakeBoldText(true);
		for (int i = 0; i < LENGTH; i++) {
			// Each colour channel stays below 120, so the digits stay dark against the light
			// background drawn above.
			paint.setColor(Color.rgb(random.nextInt(120), random.nextInt(120), random.nextInt(120)));
			// Digit i starts at x = 10 + 27i (10, 37, 64, 91); nextInt(8) - 4 moves the baseline
			// of 36 by -4 to +3, so it falls between 32 and 39.
			canvas.drawText(code.substring(i, i + 1), 10 + i * 27, 36 + random.nextInt(8) - 4, paint);
		}
		setImageBitmap(bitmap);
		return code.toString();
	}
}
