package org.anddev.andengine.util;

/**
 * Stand-in for AndEngine GLES1's HorizontalAlign.
 */
public enum HorizontalAlign {
	LEFT, CENTER, RIGHT
}
