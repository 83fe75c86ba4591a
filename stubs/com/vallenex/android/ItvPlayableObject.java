// Stand-in for the app platform's ItvPlayableObject, which no registry serves: a playable item and
// the position reached in it.
package com.vallenex.android;

public class ItvPlayableObject {
	private final long mPosition;

	public ItvPlayableObject(long position) {
		mPosition = position;
	}

	public long getPosition() {
		return mPosition;
	}
}
