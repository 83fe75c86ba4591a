package com.vallenex.android.itvfusion.devices.shared;

import com.vallenex.android.itvfusion.devices.shared.players.voplayer.HlsPlayer;

import java.util.HashMap;
import java.util.Map;

public class App {
	/**
	 * Primary language subtag to the name and priority that audio tracks of that language take.
	 * Empty until a caller fills it.
	 */
	public static Map<String, HlsPlayer.Track> languageStreamsMap = new HashMap<String, HlsPlayer.Track>();
}
