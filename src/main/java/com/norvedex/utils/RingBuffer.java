/*
 * Keeps the last capacity strings added and lets the caller step back through them from newest to
 * oldest with rollBack.
 */
package com.norvedex.utils;

import java.util.ArrayList;
import java.util.List;

public class RingBuffer {

	private int head = 0;

	private int tail = 0;

	private int capacity;

	private List<String> items;

	boolean exhausted = false;

	public RingBuffer(int size) {
		capacity = size;

		items = new ArrayList<String>(size);
	}

	public List<String> add(String item) {
		exhausted = false;
		if (items.size() < capacity) {
			items.add(item);
			tail = items.size() - 1;
		} else {
			tail = (tail + 1) % capacity;
			items.set(tail, item);
			head = (tail + 1) % capacity;
		}
		return items;
	}

	/**
	 * With capacity 3, adding a, b, c, d leaves items [d, b, c], tail 0 and head 1; rollBack then
	 * returns d, c, b, and then null until the next add.
	 */
	public String rollBack() {
		if (exhausted) {
			return null;
		}
		String keyCode = items.get(tail);
		if (head == tail) {
			exhausted = true;
		} else {
			tail = (tail + capacity - 1) % capacity;
		}
		return keyCode;
	}
}
