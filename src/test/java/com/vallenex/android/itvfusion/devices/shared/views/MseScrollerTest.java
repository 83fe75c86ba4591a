/*
 * Checks MseScroller inflated into a FrameLayout ahead of a sibling: show adds one row per device
 * plus a toggle, animates in and brings the scroller to the front; hide empties the rows;
 * disabling keeps it hidden; a device row pushes the player's item through StbManager; and the
 * exit button reaches its listener.
 */
package com.vallenex.android.itvfusion.devices.shared.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenex.android.ItvPlayableObject;
import com.vallenex.android.itvfusion.devices.R;
import com.vallenex.android.multiscreen.ItvScreenDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MseScrollerTest {
	/**
	 * Box has a communicator; Phone has none and the companion-screen icon.
	 */
	private final ArrayList<ItvScreenDevice> devices = new ArrayList<ItvScreenDevice>(List.of(
			new ItvScreenDevice("Box", "stb-1", Object.class, android.R.drawable.ic_media_play, 0),
			new ItvScreenDevice("Phone", "phone-1", null, R.drawable.mse_companion_screen, 0)));
	private final List<Integer> heard = new ArrayList<Integer>();
	private FrameLayout root;
	private MseScroller scroller;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		root = new FrameLayout(activity);
		scroller = (MseScroller) activity.getLayoutInflater().inflate(R.layout.mse_scroller, root, false);
		root.addView(scroller);
		// Added after the scroller, so only bringing the scroller to the front makes it child 1.
		root.addView(new View(activity));
		activity.setContentView(root);
		// Every visibility the scroller reports, in order.
		scroller.setOnVisibilityChangeListener(heard::add);
	}

	private LinearLayout rows() {
		return (LinearLayout) scroller.findViewById(R.id.mse_scroller);
	}

	private List<String> pushes() {
		List<String> pushes = new ArrayList<String>();
		// StbManager logs each push under its own tag, so the log lists the pushes.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StbManager")) {
			pushes.add(item.msg);
		}
		return pushes;
	}

	@Test
	public void showListsTheDevicesAndHideKeepsTheRows() {
		scroller.show(devices);
		assertEquals(2, rows().getChildCount());
		View row = rows().getChildAt(1);
		assertEquals("Phone", ((TextView) row.findViewById(R.id.mse_device_name)).getText().toString());
		ImageView icon = (ImageView) row.findViewById(R.id.mse_device_icon);
		assertEquals(R.drawable.mse_companion_screen, shadowOf(icon.getDrawable()).getCreatedFromResId());
		// The toggle reads "This phone" in bold, apart from the device rows.
		TextView toggle = (TextView) scroller.findViewById(R.id.mse_toggle).findViewById(R.id.mse_device_name);
		assertEquals("This phone", toggle.getText().toString());
		assertSame(Typeface.DEFAULT_BOLD, toggle.getTypeface());
		assertEquals(View.VISIBLE, scroller.getVisibility());
		assertNotNull(scroller.getAnimation());
		assertSame(scroller, root.getChildAt(1));

		// hide sets GONE and removes the rows; the next show puts back the same row view, and the
		// listener has heard VISIBLE, GONE, VISIBLE.
		scroller.hide();
		assertEquals(View.GONE, scroller.getVisibility());
		assertEquals(0, rows().getChildCount());
		scroller.show(devices);
		assertSame(row, rows().getChildAt(1));
		assertEquals(List.of(View.VISIBLE, View.GONE, View.VISIBLE), heard);
	}

	@Test
	public void disabledItStaysHidden() {
		scroller.show(devices);
		// Disabling hides a shown scroller, and later show calls leave it GONE.
		scroller.setEnabled(false);
		assertEquals(View.GONE, scroller.getVisibility());
		scroller.show(devices);
		assertEquals(View.GONE, scroller.getVisibility());
	}

	@Test
	public void tappingADevicePushesThePlayersItem() {
		scroller.show(devices);
		// No player is set yet, so a tap pushes nothing.
		rows().getChildAt(0).performClick();
		assertTrue(pushes().isEmpty());

		ItvPlayableObject item = new ItvPlayableObject(42000);
		scroller.setPlayer(() -> item);
		// The toggle is no device, so tapping it pushes nothing even with a player.
		scroller.findViewById(R.id.mse_toggle).performClick();
		assertTrue(pushes().isEmpty());
		rows().getChildAt(0).performClick();
		// The push names Box through toString and carries the item's own position, 42000.
		assertEquals(List.of("push " + item + " to Box at 42000"), pushes());
	}

	@Test
	public void theExitButtonCallsItsListener() {
		List<View> clicked = new ArrayList<View>();
		scroller.setExitButtonOnClickListener(clicked::add);
		scroller.findViewById(R.id.exit_button).performClick();
		assertEquals(List.of(scroller.findViewById(R.id.exit_button)), clicked);
	}
}
