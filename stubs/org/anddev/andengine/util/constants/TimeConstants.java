package org.anddev.andengine.util.constants;

/**
 * Stand-in for AndEngine GLES1's TimeConstants (the project adds its own constants).
 */
public interface TimeConstants {
}
