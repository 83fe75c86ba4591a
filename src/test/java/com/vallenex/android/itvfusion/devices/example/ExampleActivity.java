/*
 * Builds the example screen from the shared language map and two sample devices before showing
 * anything. onCreate fills App.languageStreamsMap, makes the devices, lists them in the flipper
 * through DeviceAdapter with two actions, then inflates the scroller and gives it a player whose
 * item sits at position 42000. The selector's tracks, the popup and the scroller's rows are added
 * only inside root.post, after setContentView, so a test must run the main looper before they
 * exist.
 */
package com.vallenex.android.itvfusion.devices.example;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.vallenex.android.ItvPlayableObject;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.itvfusion.devices.R;
import com.vallenex.android.itvfusion.devices.shared.App;
import com.vallenex.android.itvfusion.devices.shared.players.voplayer.HlsPlayer.Track;
import com.vallenex.android.itvfusion.devices.shared.views.MediaStreamSelector;
import com.vallenex.android.itvfusion.devices.shared.views.MseFlipper;
import com.vallenex.android.itvfusion.devices.shared.views.MseScroller;
import com.vallenex.android.multiscreen.ItvScreenDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * The library's example: an app screen that embeds the three views. ExampleActivityTest starts it
 * under Robolectric; its listeners log what they hear under the tag "Example".
 */
public class ExampleActivity extends Activity {
	static final String TAG = "Example";
	/**
	 * Package-private so ExampleActivityTest can reach the views and the device list directly.
	 */
	MediaStreamSelector selector;
	MseFlipper flipper;
	MseScroller scroller;
	final ArrayList<ItvScreenDevice> devices = new ArrayList<ItvScreenDevice>();

	/** Rows that carry their device as tag, as MseFlipper expects. */
	public static class DeviceAdapter extends ArrayAdapter<ItvScreenDevice> {
		public DeviceAdapter(Context context, List<ItvScreenDevice> devices) {
			super(context, android.R.layout.simple_list_item_1, devices);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The tag is set on every call, since a recycled convertView may still carry another
			// position's device.
			View row = super.getView(position, convertView, parent);
			row.setTag(getItem(position));
			return row;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Name -1 leaves the language's own name; MediaStreamSelectorTest expects higher priority
		// to sort first, so en-GB lists before fr-CA, then the unmapped de.
		App.languageStreamsMap.put("en", new Track("en", -1, (byte) 2));
		App.languageStreamsMap.put("fr", new Track("fr", -1, (byte) 1));
		devices.add(new ItvScreenDevice("Living room box", "stb-1", Object.class,
				android.R.drawable.ic_media_play, android.R.drawable.ic_media_pause));
		// A null communicator marks a device that cannot be commanded; MseFlipperTest shows such a
		// device gets only local-allowed actions enabled.
		devices.add(new ItvScreenDevice("This tablet", "tablet-1", null,
				R.drawable.mse_companion_screen, R.drawable.mse_companion_screen));

		final FrameLayout root = new FrameLayout(this);
		flipper = new MseFlipper(this);
		flipper.setListAdapter(new DeviceAdapter(this, devices));
		View.OnClickListener action = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i(TAG, "action " + getResources().getResourceEntryName(v.getId()) + " on " + v.getTag());
			}
		};
		// The boolean is kept as allowed_for_local: push is not allowed on a local device, pull
		// is.
		flipper.addAction(R.string.mse_list_push, R.id.mse_list_push, false, action);
		flipper.addAction(R.string.mse_list_pull, R.id.mse_list_pull, true, action);
		flipper.showList(new CommonInfo() {});
		root.addView(flipper);

		// attachToRoot is false so the layout params come from root while the view is added by
		// hand.
		scroller = (MseScroller) getLayoutInflater().inflate(R.layout.mse_scroller, root, false);
		root.addView(scroller);
		scroller.setPlayer(() -> new ItvPlayableObject(42000));
		scroller.setOnVisibilityChangeListener(visibility -> Log.i(TAG, "scroller visibility " + visibility));
		scroller.setExitButtonOnClickListener(v -> scroller.hide());
		setContentView(root);

		selector = new MediaStreamSelector(this);
		selector.setOnItemSelectionChangedListener(
				(type, track) -> Log.i(TAG, "selected type " + type + " " + track.getLangCode()));
		// The popup and the panel need the window, which is there once the root is attached.
		root.post(() -> {
			// Type 1 is what the listener logs; index 0 follows de through the reordering, so
			// adding it logs "selected type 1 de" at once.
			selector.add(true, R.string.audio, 1, 0,
					new Track("de", -1, (byte) 0), new Track("fr-CA", -1, (byte) 0), new Track("en-GB", -1, (byte) 0));
			selector.showAtLocation(root, Gravity.CENTER, 0, 0);
			scroller.show(devices);
		});
	}
}
