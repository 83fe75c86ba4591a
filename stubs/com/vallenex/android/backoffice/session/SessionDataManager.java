// Stand-in for the app platform's SessionDataManager, which no registry serves: whether the
// session is playing something.
package com.vallenex.android.backoffice.session;

public class SessionDataManager {
	private final boolean mHasPlayback;

	public SessionDataManager(boolean hasPlayback) {
		mHasPlayback = hasPlayback;
	}

	public boolean hasPlayback() {
		return mHasPlayback;
	}
}
