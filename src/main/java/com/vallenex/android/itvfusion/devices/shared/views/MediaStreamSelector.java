/*
 * Shows audio or subtitle tracks as radio buttons under a title, in a half-transparent black
 * scrolling popup whose layout is built once at construction. Each add call rebuilds the list. For
 * audio, add first renames and reprioritizes the tracks from App.languageStreamsMap, then sorts
 * them and moves the checked index with its track. Checking a button sends the group type and a
 * new Track holding only that button's language code to the registered listener. showAtLocation
 * and dismiss keep the flag that isDisplayed reports.
 */
package com.vallenex.android.itvfusion.devices.shared.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vallenex.android.itvfusion.devices.R;
import com.vallenex.android.itvfusion.devices.shared.App;
import com.vallenex.android.itvfusion.devices.shared.players.voplayer.HlsPlayer;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;

public class MediaStreamSelector extends PopupWindow implements CompoundButton.OnCheckedChangeListener {
	private Context mContext;
	private LinearLayout mContentLayout;
	private OnItemSelectionChangedListener mListener;
	/**
	 * Only the overridden showAtLocation and dismiss change this, so other ways of showing the
	 * popup leave it false.
	 */
	private boolean displayed = false;

	public interface OnItemSelectionChangedListener {
		void onItemSelectionChanged(int type, HlsPlayer.Track track);
	}

	public MediaStreamSelector(Context context) {
		super(context);
        initializeMediaStreamSelector(context);
	}

    public MediaStreamSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeMediaStreamSelector(context);
    }

    public MediaStreamSelector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeMediaStreamSelector(context);
    }

    private void initializeMediaStreamSelector(Context context) {
		// On API levels up to KitKat, every view built from mContext (title, group, buttons) takes
		// the Holo theme from this wrapper.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
			context = new ContextThemeWrapper(context, android.R.style.Theme_Holo);
		}
		mContext = context;
		ScrollView scrollView = new ScrollView(context);
		scrollView.setBackgroundColor(0x80000000);
		mContentLayout = new LinearLayout(context);
		mContentLayout.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(mContentLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		setContentView(scrollView);
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(false);
	}

	public void clearAll() {
		mContentLayout.removeAllViews();
	}

	/**
	 * Replaces any earlier content. Null tracks return early and leave the popup as it was. A
	 * checkedIndex outside 0..tracks.length-1 leaves no button checked.
	 */
	public void add(boolean isTrackEnabled, int titleResource, int type, int checkedIndex, HlsPlayer.Track... tracks) {
		if (tracks == null) return;
		// With subtitles disabled, the first entry is checked whatever index the caller passed.
		if (titleResource == R.string.subtitles && !isTrackEnabled) {
			checkedIndex = 0;
		} else if(titleResource == R.string.audio){
			Map<String, HlsPlayer.Track> languageStreamsMap = App.languageStreamsMap;
			// The sort reorders tracks in place, so checkedIndex has to be remapped to the track's
			// new position.
			if(languageStreamsMap.size() > 0 && tracks.length > 0){
				checkedIndex = renameAndSortAudioTracks(checkedIndex, languageStreamsMap, tracks);
			}
		}
		clearAll();
		TextView title = new TextView(mContext);
		title.setText(titleResource);
		mContentLayout.addView(title);
		RadioGroup rg = new RadioGroup(mContext);
		rg.setId(R.id.radio_group);
		rg.setOrientation(LinearLayout.VERTICAL);
		// Stays -1 when checkedIndex matches no button, and RadioGroup.check(-1) clears the
		// selection.
		int selectedItemIndex = -1;
		for (int index = 0; index < tracks.length; index++) {
			RadioButton radioButton = new RadioButton(mContext);
			// getName holds a string resource id, with -1 meaning none, so the language name is
			// shown instead.
			if (tracks[index].getName() != -1) {
				radioButton.setText(tracks[index].getName());
			} else {
				radioButton.setText(tracks[index].getLanguageName());
			}
			// These keyed tags let onCheckedChanged rebuild the selection from the button alone.
			radioButton.setTag(R.id.group_id, type);
			radioButton.setTag(R.id.language_code, tracks[index].getLangCode());
			// The button id equals its index, which is why selectedItemIndex can be passed
			// straight to rg.check.
			radioButton.setId(index);
			if(index == checkedIndex) {
				selectedItemIndex = index;
			}
			radioButton.setOnCheckedChangeListener(this);
			rg.addView(radioButton);
		}
		mContentLayout.addView(rg);
		// The buttons already have their listener, so checking one here fires onCheckedChanged and
		// reports the initial selection to mListener too.
		rg.check(selectedItemIndex);
	}

	/**
	 * Renaming must come first because the sort orders by the priorities it sets.
	 */
	private int renameAndSortAudioTracks(int currentSelectedIndex, Map<String, HlsPlayer.Track> languageStreamsMap, HlsPlayer.Track[] tracks){
		renameTracksIfRequired(languageStreamsMap, tracks);
		return sortTracksAndGetCurrentSelection(currentSelectedIndex, tracks);
	}

	private int sortTracksAndGetCurrentSelection(int currentSelectedIndex, HlsPlayer.Track[] tracks){
		// The selected track object is held across the sort so that its new position can be looked
		// up afterwards.
		HlsPlayer.Track currentSelectedTrack = currentSelectedIndex >= 0 && currentSelectedIndex < tracks.length ? tracks[currentSelectedIndex] : null;
		// Highest priority first
		Arrays.sort(tracks, new Comparator<HlsPlayer.Track>() {
			@Override
			public int compare(HlsPlayer.Track left, HlsPlayer.Track right) {
				// The subtraction gives a descending order; for example, priorities 3, -1, 5 sort
				// to 5, 3, -1. Arrays.sort on objects is stable, so tracks with equal priority
				// keep their order.
				return right.getPriority() - left.getPriority();
			}
		});
		// An index outside the tracks means nothing was selected, and it is returned unchanged.
		return currentSelectedTrack != null ? Arrays.asList(tracks).indexOf(currentSelectedTrack) : currentSelectedIndex;
	}

	private void renameTracksIfRequired(Map<String, HlsPlayer.Track> languageStreamsMap, HlsPlayer.Track[] tracks){
		for(HlsPlayer.Track track: tracks){
			// Match on the primary language subtag only
			String langCode = track.getLangCode().split("-")[0];
			// For example, "en-US" and "en" both look up "en".
			if(languageStreamsMap.containsKey(langCode)){
				HlsPlayer.Track languageTrack = languageStreamsMap.get(langCode);
				// Mutates the caller's track objects: the display name and priority are taken from
				// the map entry.
				track.setName(languageTrack.getName());
				track.setPriority(languageTrack.getPriority());
			} else {
				// Unmatched tracks keep their name but get priority -1, so they sort after any
				// track with a higher priority.
				track.setPriority((byte)-1);
			}
		}
	}

	public void setOnItemSelectionChangedListener(OnItemSelectionChangedListener listener) {
		mListener = listener;
	}

	public boolean isDisplayed() {
		return displayed;
	}

	@Override
	public void dismiss() {
		displayed = false;
		super.dismiss();
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		displayed = true;
		super.showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// Both tags were set in add(). The Track is built with name and priority -1, so only
			// the type and the language code reach the listener.
			int type = (Integer) buttonView.getTag(R.id.group_id);
			String languageCode = (String) buttonView.getTag(R.id.language_code);
			HlsPlayer.Track item = new HlsPlayer.Track(languageCode, -1, (byte)-1);
			if (null != mListener) {
				mListener.onItemSelectionChanged(type, item);
			}
		}
	}
}
