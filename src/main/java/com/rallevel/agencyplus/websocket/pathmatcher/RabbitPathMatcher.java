/*
 * Matches a message's destination header against a dot-separated routing pattern by turning the
 * pattern into a regular expression.
 */
package com.rallevel.agencyplus.websocket.pathmatcher;

import com.rallevel.agencyplus.websocket.stomp.StompMessage;

import java.util.ArrayList;

public class RabbitPathMatcher implements PathMatcher {

	/**
	 * 路径匹配符
	 * *匹配单个单词，#匹配任意单词串
	 *
	 * @param pattern 匹配字符
	 * @param message 消息
	 */
	@Override
	public boolean matches(String pattern, StompMessage message) {
		// A message with no destination header never matches.
		String path = message.findHeader("destination");
		if (path == null)
			return false;
		// Segments split on dots. A lone # becomes .* and so spans dots; a lone * becomes one
		// segment without dots; a * inside a segment becomes .*.
		String[] ps = pattern.split("\\.");
		ArrayList<String> lps = new ArrayList<>();
		for (String p : ps) {
			switch (p) {
				case "#":
					lps.add(".*");
					break;
				case "*":
					lps.add("[^.]+");
					break;
				default:
					lps.add(p.replaceAll("\\*", ".*"));
					break;
			}
		}

		StringBuilder sb = new StringBuilder();
		for (String lp : lps) {
			if (sb.length() > 0) sb.append("\\.");
			sb.append(lp);
		}
		// String.matches needs the whole destination to match. For example, a.*.c builds
		// a\.[^.]+\.c, which matches a.b.c but not a.b.d.c.
		return path.matches(sb.toString());
	}

}
