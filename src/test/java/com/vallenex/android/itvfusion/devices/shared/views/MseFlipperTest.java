/*
 * Checks MseFlipper, which shows a device list and, for a tapped device, a panel of the registered
 * actions. setUp marks the session as playing and registers push and pull as not allowed for local
 * devices and a third action as allowed. Tests tap rows made by DeviceAdapter and read the action
 * views from the holder, checking enabling, visibility, icons and tags per device and per session
 * state.
 */
package com.vallenex.android.itvfusion.devices.shared.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vallenex.android.ItvSession;
import com.vallenex.android.backoffice.session.SessionDataManager;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.itvfusion.devices.R;
import com.vallenex.android.itvfusion.devices.example.ExampleActivity.DeviceAdapter;
import com.vallenex.android.multiscreen.ItvScreenDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MseFlipperTest {
	/**
	 * A plain id for the third action, by which the tests find it in the holder.
	 */
	private static final int OTHER_ACTION = 7;
	/**
	 * box has a communicator and its own push and pull icons; phone has none, which makes it
	 * local.
	 */
	private final ItvScreenDevice box = new ItvScreenDevice("Box", "stb-1", Object.class,
			android.R.drawable.ic_media_play, android.R.drawable.ic_media_pause);
	private final ItvScreenDevice phone = new ItvScreenDevice("Phone", "phone-1", null,
			android.R.drawable.ic_media_play, android.R.drawable.ic_media_pause);
	private final ArrayList<ItvScreenDevice> devices = new ArrayList<ItvScreenDevice>(List.of(box, phone));
	private final List<String> clicks = new ArrayList<String>();
	/**
	 * Records id:tag, so a missing tag shows as "null".
	 */
	private final View.OnClickListener listener = v -> clicks.add(v.getId() + ":" + v.getTag());
	private Activity activity;
	private MseFlipper flipper;
	private DeviceAdapter adapter;

	@Before
	public void setUp() {
		// ItvSession is one shared instance, so each test sets its session data anew; true means
		// something is playing.
		ItvSession.getInstance().setSessionData(new SessionDataManager(true));
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		flipper = new MseFlipper(activity);
		activity.setContentView(flipper);
		adapter = new DeviceAdapter(activity, devices);
		flipper.setListAdapter(adapter);
		flipper.addAction(R.string.mse_list_push, R.id.mse_list_push, false, listener);
		flipper.addAction(R.string.mse_list_pull, R.id.mse_list_pull, false, listener);
		flipper.addAction(R.string.audio, OTHER_ACTION, true, listener);
	}

	private ListView list() {
		return (ListView) flipper.findViewById(R.id.mse_list);
	}

	private View action(int id) {
		return flipper.findViewById(R.id.mse_actions_holder).findViewById(id);
	}

	private int icon(int id) {
		ImageView icon = (ImageView) action(id).findViewById(R.id.itv_screen_action_icon);
		// The icon is compared by the resource Robolectric recorded it was created from.
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	private void tap(int position) {
		list().performItemClick(adapter.getView(position, null, list()), position, position);
	}

	@Test
	public void theListShowsTheDevicesAndIsTitledByItsAttribute() {
		assertSame(phone, adapter.getView(1, null, list()).getTag());
		assertEquals(2, list().getCount());
		// The adapter wraps the same list, so update moves the count from 2 to 3.
		devices.add(new ItvScreenDevice("Tablet", "tablet-1", null, 0, 0));
		flipper.update();
		assertEquals(3, list().getCount());

		CommonInfo item = new CommonInfo() {};
		// After hide, showList shows the list on child 0 again and stores the item as its tag;
		// with no listTitle attribute the title is empty.
		flipper.hide();
		flipper.showList(item);
		assertSame(item, list().getTag());
		assertTrue(flipper.isShown());
		assertEquals(0, flipper.getDisplayedChild());
		assertEquals("", ((TextView) flipper.findViewById(R.id.mse_list_title)).getText().toString());

		MseFlipper titled = new MseFlipper(activity, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.listTitle, "@string/audio").build());
		assertEquals("Audio", ((TextView) titled.findViewById(R.id.mse_list_title)).getText().toString());
	}

	@Test
	public void addActionAddsATitledButtonThatCallsItsListener() {
		LinearLayout holder = (LinearLayout) flipper.findViewById(R.id.mse_actions_holder);
		// Actions keep the order they were added in; the third keeps its id and its allowed flag
		// under allowed_for_local.
		assertEquals(3, holder.getChildCount());
		assertEquals(OTHER_ACTION, holder.getChildAt(2).getId());
		assertEquals(true, holder.getChildAt(2).getTag(R.id.allowed_for_local));
		assertEquals("Push to device",
				((TextView) action(R.id.mse_list_push).findViewById(R.id.itv_screen_action_name)).getText().toString());
		// No device has been tapped, so the action's tag is null.
		action(OTHER_ACTION).performClick();
		assertEquals(List.of(OTHER_ACTION + ":null"), clicks);
	}

	@Test
	public void tappingADeviceShowsItsActionPanel() {
		// Box has a communicator and the session is playing, so all three are enabled and tagged
		// with box, and push and pull are visible.
		tap(0);
		assertTrue(flipper.isShowingActions());
		assertEquals("Box", ((TextView) flipper.findViewById(R.id.mse_actions_title)).getText().toString());
		assertEquals(android.R.drawable.ic_media_play, icon(R.id.mse_list_push));
		assertEquals(android.R.drawable.ic_media_pause, icon(R.id.mse_list_pull));
		// Push and pull take the device's icons; the third action gets mse_companion_screen.
		assertEquals(R.drawable.mse_companion_screen, icon(OTHER_ACTION));
		for (int id : new int[] {R.id.mse_list_push, R.id.mse_list_pull, OTHER_ACTION}) {
			assertTrue(action(id).isEnabled());
			assertSame(box, action(id).getTag());
		}
		assertEquals(View.VISIBLE, action(R.id.mse_list_push).getVisibility());
		assertEquals(View.VISIBLE, action(R.id.mse_list_pull).getVisibility());
		assertTrue(clicks.isEmpty());
	}

	@Test
	public void aLocalDeviceEnablesOnlyLocalActionsAndNoPlaybackHidesPushAndPull() {
		// Enabling follows the communicator: phone has none, so only the local-allowed action
		// stays enabled.
		ItvSession.getInstance().setSessionData(new SessionDataManager(false));
		tap(1);
		assertFalse(action(R.id.mse_list_push).isEnabled());
		assertFalse(action(R.id.mse_list_pull).isEnabled());
		assertTrue(action(OTHER_ACTION).isEnabled());
		assertEquals(View.INVISIBLE, action(R.id.mse_list_push).getVisibility());

		// With no playback, whether the session data says so or is null, push and pull turn
		// invisible while box keeps push enabled.
		ItvSession.getInstance().setSessionData(null);
		tap(0);
		assertEquals(View.INVISIBLE, action(R.id.mse_list_pull).getVisibility());
		assertTrue(action(R.id.mse_list_push).isEnabled());
		assertEquals(View.VISIBLE, action(OTHER_ACTION).getVisibility());
	}

	@Test
	public void aDeviceWithoutIdentifierTagsNoActionAndASingleActionRunsAtOnce() {
		// A null identifier leaves the actions untagged after the tap.
		devices.add(new ItvScreenDevice("Unnamed", null, Object.class, 0, 0));
		tap(2);
		assertNull(action(OTHER_ACTION).getTag());

		// With a single action the panel is skipped: the tap calls its listener at once, tagged
		// with the device, which prints as Box.
		MseFlipper single = new MseFlipper(activity);
		single.setListAdapter(adapter);
		single.addAction(R.string.audio, OTHER_ACTION, true, listener);
		ListView list = (ListView) single.findViewById(R.id.mse_list);
		list.performItemClick(adapter.getView(0, null, list), 0, 0);
		assertEquals(List.of(OTHER_ACTION + ":Box"), clicks);
	}

	@Test
	public void hideAndShowSwitchTheFlipper() {
		tap(0);
		// hide sets GONE but keeps the displayed child, so show returns to the panel; showList,
		// even with null, goes back to the list.
		flipper.hide();
		assertEquals(View.GONE, flipper.getVisibility());
		assertFalse(flipper.isShown());
		assertFalse(flipper.isShowingActions());
		flipper.show();
		assertTrue(flipper.isShown());
		assertTrue(flipper.isShowingActions());
		flipper.showList(null);
		assertFalse(flipper.isShowingActions());
	}
}
