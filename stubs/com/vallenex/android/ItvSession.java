// Stand-in for the app platform's ItvSession, which no registry serves: the user's session, whose
// data the caller sets, or leaves null.
package com.vallenex.android;

import com.vallenex.android.backoffice.session.SessionDataManager;

public class ItvSession {
	private static final ItvSession sInstance = new ItvSession();
	private SessionDataManager mSessionData;

	public static ItvSession getInstance() {
		return sInstance;
	}

	public SessionDataManager getSessionData() {
		return mSessionData;
	}

	public void setSessionData(SessionDataManager sessionData) {
		mSessionData = sessionData;
	}
}
