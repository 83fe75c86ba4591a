/*
 * Checks how MediaStreamSelector.add turns tracks into a titled radio group: each name from the
 * track's string resource or else its language, audio order from App.languageStreamsMap, which
 * button is checked, and that the listener hears the checked track at once. It also checks that
 * choosing another button reports it and that the popup shows, dismisses and clears.
 */
package com.vallenex.android.itvfusion.devices.shared.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vallenex.android.itvfusion.devices.R;
import com.vallenex.android.itvfusion.devices.shared.App;
import com.vallenex.android.itvfusion.devices.shared.players.voplayer.HlsPlayer.Track;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaStreamSelectorTest {
	private Activity activity;
	private MediaStreamSelector selector;
	private final List<String> heard = new ArrayList<String>();

	@Before
	public void setUp() {
		// The map is static and outlives each test, so it is emptied first.
		App.languageStreamsMap.clear();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		selector = new MediaStreamSelector(activity);
		// Each report is kept as "type:langCode".
		selector.setOnItemSelectionChangedListener((type, track) -> heard.add(type + ":" + track.getLangCode()));
	}

	private LinearLayout content() {
		// The content view is a ScrollView whose only child holds the title and then the radio
		// group.
		return (LinearLayout) ((ScrollView) selector.getContentView()).getChildAt(0);
	}

	private RadioGroup group() {
		return (RadioGroup) content().findViewById(R.id.radio_group);
	}

	private List<String> names() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < group().getChildCount(); i++) {
			names.add(((RadioButton) group().getChildAt(i)).getText().toString());
		}
		return names;
	}

	/**
	 * Name -1 and priority 0, so names come from the language code alone.
	 */
	private static Track[] tracks(String... langCodes) {
		Track[] tracks = new Track[langCodes.length];
		for (int i = 0; i < langCodes.length; i++) {
			tracks[i] = new Track(langCodes[i], -1, (byte) 0);
		}
		return tracks;
	}

	@Test
	public void addListsTheTracksAndChecksTheIndex() {
		Track[] tracks = tracks("de", "fr");
		tracks[0].setName(R.string.audio);
		// de's own name resource beats its language name; button ids equal positions, so index 1
		// checks fr and type 3 is reported at once.
		selector.add(true, R.string.subtitles, 3, 1, tracks);

		assertEquals("Subtitles", ((TextView) content().getChildAt(0)).getText().toString());
		assertEquals(List.of("Audio", "French"), names());
		assertEquals(1, group().getCheckedRadioButtonId());
		assertEquals(List.of("3:fr"), heard);
	}

	@Test
	public void anIndexOutsideTheTracksChecksNothing() {
		// Index 2 is past two tracks: nothing is checked and nothing is reported.
		selector.add(true, R.string.subtitles, 3, 2, tracks("de", "fr"));
		assertEquals(-1, group().getCheckedRadioButtonId());

		// Only de is mapped, so it moves ahead of fr; index 2 is still out of range.
		App.languageStreamsMap.put("de", new Track("de", -1, (byte) 1));
		selector.add(true, R.string.audio, 2, 2, tracks("fr", "de"));
		assertEquals(List.of("German", "French"), names());
		assertEquals(-1, group().getCheckedRadioButtonId());
		assertTrue(heard.isEmpty());
	}

	@Test
	public void subtitlesSwitchedOffCheckTheFirst() {
		// false checks button 0, de, whatever index is passed.
		selector.add(false, R.string.subtitles, 3, 1, tracks("de", "fr"));
		assertEquals(0, group().getCheckedRadioButtonId());
		assertEquals(List.of("3:de"), heard);
	}

	@Test
	public void audioTracksTakeTheMapsNamesAndOrderAndKeepTheirSelection() {
		// en-GB takes the en entry by its primary subtag: fr (5) first, then en-GB (1, named
		// Audio), then the unmapped de and it in their given order.
		App.languageStreamsMap.put("en", new Track("en", R.string.audio, (byte) 1));
		App.languageStreamsMap.put("fr", new Track("fr", -1, (byte) 5));
		selector.add(true, R.string.audio, 2, 0, tracks("de", "en-GB", "it", "fr"));

		assertEquals(List.of("French", "Audio", "German", "Italian"), names());
		// Index 0 follows de to its new position, 2.
		assertEquals(2, group().getCheckedRadioButtonId());
		assertEquals(List.of("2:de"), heard);
	}

	@Test
	public void choosingAnotherTellsTheListenerAndThePopupShowsAndClears() {
		selector.add(true, R.string.subtitles, 3, 0, tracks("de", "fr"));
		group().getChildAt(1).performClick();
		assertEquals(List.of("3:de", "3:fr"), heard);

		selector.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		assertTrue(selector.isDisplayed());
		assertTrue(selector.isShowing());
		selector.dismiss();
		assertFalse(selector.isDisplayed());
		assertFalse(selector.isShowing());

		selector.clearAll();
		assertEquals(0, content().getChildCount());
	}
}
