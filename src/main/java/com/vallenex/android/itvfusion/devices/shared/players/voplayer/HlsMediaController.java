/*
 * Holds a callback that receives a new visibility as a plain int.
 */
package com.vallenex.android.itvfusion.devices.shared.players.voplayer;

public class HlsMediaController {

	public interface OnVisibilityChangeListener {
		void onVisibilityChange(int visibility);
	}
}
