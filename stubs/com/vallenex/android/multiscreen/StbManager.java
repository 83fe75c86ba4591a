// Stand-in for the app platform's StbManager, which no registry serves. The real one commands
// set-top boxes over the network, which is not rebuilt here: this one only logs each push.
package com.vallenex.android.multiscreen;

import android.util.Log;

import com.vallenex.android.ItvPlayableObject;

public class StbManager {
	private static final StbManager sInstance = new StbManager();

	public static class DeviceNotFoundException extends Exception {
	}

	public static StbManager getInstance() {
		return sInstance;
	}

	public void sendPushCommand(ItvScreenDevice device, ItvPlayableObject item, long position)
			throws InstantiationException, DeviceNotFoundException {
		Log.i("StbManager", "push " + item + " to " + device + " at " + position);
	}
}
