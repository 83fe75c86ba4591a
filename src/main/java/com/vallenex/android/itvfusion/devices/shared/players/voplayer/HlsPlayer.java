package com.vallenex.android.itvfusion.devices.shared.players.voplayer;

import java.util.Locale;

public class HlsPlayer {

	/**
	 * One audio or subtitle track: its language code, a string resource for its name (-1 for none)
	 * and its priority in the list.
	 */
	public static class Track {
		private final String mLangCode;
		private int mName;
		private byte mPriority;

		public Track(String langCode, int name, byte priority) {
			mLangCode = langCode;
			mName = name;
			mPriority = priority;
		}

		public String getLangCode() {
			return mLangCode;
		}

		public int getName() {
			return mName;
		}

		public void setName(int name) {
			mName = name;
		}

		public String getLanguageName() {
			return Locale.forLanguageTag(mLangCode).getDisplayLanguage();
		}

		public byte getPriority() {
			return mPriority;
		}

		public void setPriority(byte priority) {
			mPriority = priority;
		}
	}
}
