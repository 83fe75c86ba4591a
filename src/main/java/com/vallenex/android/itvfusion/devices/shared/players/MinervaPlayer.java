package com.vallenex.android.itvfusion.devices.shared.players;

import com.vallenex.android.ItvPlayableObject;

/**
 * The player that the caller hands to MseScroller.setPlayer.
 */
public interface MinervaPlayer {
	/** The item that the player is playing. */
	ItvPlayableObject pullPlayable();
}
