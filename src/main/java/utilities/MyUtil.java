package utilities;

import android.view.View;
import android.view.ViewGroup;

public class MyUtil {
	public static int WIDTHSCREEN;
	public static int HEIGHTSCREEN;
	/**
	 * Sizes the view and its margins in the 320-wide design units, scaled to the screen width.
	 */
	public static void resize(View view, int width, int height, float left, float top, float right, float bottom) {
		float rate = WIDTHSCREEN / 320f;
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		params.width = (int) (width * rate);
		params.height = (int) (height * rate);
		params.setMargins((int) (left * rate), (int) (top * rate), (int) (right * rate), (int) (bottom * rate));
		view.setLayoutParams(params);
	}
}
