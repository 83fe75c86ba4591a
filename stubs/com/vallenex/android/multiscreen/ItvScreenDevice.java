// Stand-in for the app platform's ItvScreenDevice, which no registry serves: a device on the
// network, with the values that whoever makes it gives.
package com.vallenex.android.multiscreen;

public class ItvScreenDevice {
	private final String mName;
	private final String mIdentifier;
	private final Class<?> mCommunicatorClass;
	private final int mPushIconRes;
	private final int mPullIconRes;

	/** communicatorClass is null for a device with no way to command it. */
	public ItvScreenDevice(String name, String identifier, Class<?> communicatorClass, int pushIconRes, int pullIconRes) {
		mName = name;
		mIdentifier = identifier;
		mCommunicatorClass = communicatorClass;
		mPushIconRes = pushIconRes;
		mPullIconRes = pullIconRes;
	}

	public String getName() {
		return mName;
	}

	public String getIdentifier() {
		return mIdentifier;
	}

	public Class<?> getCommunicatorClass() {
		return mCommunicatorClass;
	}

	public int getPushIconRes() {
		return mPushIconRes;
	}

	public int getPullIconRes() {
		return mPullIconRes;
	}

	@Override
	public String toString() {
		return mName;
	}
}
