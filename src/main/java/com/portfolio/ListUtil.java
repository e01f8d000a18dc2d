package com.portfolio;

import java.util.List;

/**
 * Moves a list (portfolio or watchlist) within the folder tree's list, found by its database id.
 */
final class ListUtil {

	private ListUtil() {
	}

	private static int indexOf(int id, List items) {
		for (int i = 0; i < items.size(); i++) {
			if (((ConfigurableItem) items.get(i)).getId() == id) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Moves the list with the id to the index; false when it is not there or already at the index.
	 */
	static boolean move(int id, int toIndex, List items) {
		int from = indexOf(id, items);
		if (from < 0 || from == toIndex) {
			return false;
		}
		Object moved = items.remove(from);
		items.add(Math.min(Math.max(toIndex, 0), items.size()), moved);
		return true;
	}

	/**
	 * Moves the list with the id before (offset 0) or after (offset 1) the other list; false when
	 * either is missing or they are the same.
	 */
	static boolean move(int id, Object to, int offset, List items) {
		int from = indexOf(id, items);
		if (from < 0 || items.get(from) == to || !items.contains(to)) {
			return false;
		}
		Object moved = items.remove(from);
		items.add(items.indexOf(to) + offset, moved);
		return true;
	}
}
