/*
 * Checks that the help button on tab "5" launches TooltipActivity, then drives two separately
 * built instances of it. The first steps through the three help pages with Next, whose label turns
 * to Finish on the last page before it closes the activity. The second is closed at once with its
 * close button.
 */
package com.brasatia.tudien_persian_english;

import static com.brasatia.tudien_persian_english.GameTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;

import com.brasatia.tudien_persian_english.ui.home.HomeActivityLifeCycle;
import com.brasatia.tudien_persian_english.ui.home.TooltipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	static int page(TooltipActivity t) {
		// A page is known by the resource id its bitmap was created from; a drawable that is not a
		// BitmapDrawable fails the cast.
		return shadowOf(((BitmapDrawable) ((ImageView) t.findViewById(R.id.iv_tooltip)).getDrawable()).getBitmap()).getCreatedFromResId();
	}

	@Test
	public void helpPagesNextFinishAndClose() throws Exception {
		HomeActivityLifeCycle a = StartApp.launch();
		((TabHost) a.findViewById(android.R.id.tabhost)).setCurrentTabByTag("5");
		idle();
		// Clearing first makes the next recorded start the one from the help button.
		shadowOf(a).clearNextStartedActivities();
		a.findViewById(R.id.tooltip).performClick();
		assertEquals(TooltipActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// The launch above is only recorded, so a real instance is built separately to drive.
		TooltipActivity t = Robolectric.buildActivity(TooltipActivity.class).setup().get();
		Button next = t.findViewById(R.id.btn_next);
		assertEquals(R.drawable.help1, page(t));
		assertEquals(t.getString(R.string.next), next.getText().toString());
		next.performClick();
		assertEquals(R.drawable.help2, page(t));
		next.performClick();
		assertEquals(R.drawable.help3, page(t));
		assertEquals("Finish", next.getText().toString());
		// Two Next taps must not finish; only the tap labelled Finish does.
		assertFalse(t.isFinishing());
		next.performClick();
		assertTrue(t.isFinishing());

		t = Robolectric.buildActivity(TooltipActivity.class).setup().get();
		t.findViewById(R.id.btn_close).performClick();
		assertTrue(t.isFinishing());
	}
}
