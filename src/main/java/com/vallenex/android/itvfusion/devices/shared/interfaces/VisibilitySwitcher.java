/*
 * Two calls with no arguments by which a caller hides or shows something.
 */
package com.vallenex.android.itvfusion.devices.shared.interfaces;

public interface VisibilitySwitcher {
	void hide();

	void show();
}
