package common_utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/** Visual feedback on a click: the view dims briefly. */
public class MyEffect {

	public static void playClickedEffect(View view) {
		AlphaAnimation anim = new AlphaAnimation(1f, 0.4f);
		anim.setDuration(100);
		anim.setRepeatMode(Animation.REVERSE);
		// One reversed repeat fades the view to 40% and back, 200 ms in all.
		anim.setRepeatCount(1);
		view.startAnimation(anim);
	}
}
