/*
 * Runs the example through resume, then checks that the posted work showed the popup and the
 * scroller, that a list tap opens the flipper's action panel, and that a scroller tap pushes once.
 */
package com.vallenex.android.itvfusion.devices.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.vallenex.android.itvfusion.devices.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Runs the example; its log goes to standard output. */
@RunWith(RobolectricTestRunner.class)
public class ExampleActivityTest {

	@Test
	public void theExampleShowsTheThreeViewsAndTheirTaps() {
		ShadowLog.stream = System.out;
		ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		// setup() does not run root.post's runnable; idling the main looper does, before the
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.selector.isShowing());
		assertTrue(activity.scroller.isShown());

		ListView list = (ListView) activity.flipper.findViewById(R.id.mse_list);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertTrue(activity.flipper.isShowingActions());

		// Scroller rows are tagged with their device, so the first device finds the box's row.
		activity.scroller.findViewById(R.id.mse_scroller).findViewWithTag(activity.devices.get(0)).performClick();
		assertEquals(1, ShadowLog.getLogsForTag("StbManager").size());
	}
}
