/*
 * Collects the message text of each ShadowLog line logged under a tag. sent() reads the tag the
 * UnityPlayer stub writes to, so tests compare exactly what reached Unity.
 */
package com.elravik.framework.unity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/**
 * The messages that reached Unity's stand-in, each "gameObject.method: message", in order.
 */
final class UnityMessages {
	private UnityMessages() {
	}

	static List<String> sent() {
		return linesOf("Unity");
	}

	static List<String> linesOf(String tag) {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			lines.add(item.msg);
		}
		return lines;
	}
}
