// Stand-in for the app platform's CommonInfo, which no registry serves: an item that the app shows.
package com.vallenex.android.interfaces;

public interface CommonInfo {
}
