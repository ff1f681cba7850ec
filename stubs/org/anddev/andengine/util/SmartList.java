package org.anddev.andengine.util;

import java.util.ArrayList;

/**
 * Stand-in for AndEngine GLES1's SmartList: a plain ArrayList.
 */
public class SmartList<T> extends ArrayList<T> {

	private static final long serialVersionUID = 1L;

	public SmartList() {
	}

	public SmartList(final int pCapacity) {
		super(pCapacity);
	}
}
