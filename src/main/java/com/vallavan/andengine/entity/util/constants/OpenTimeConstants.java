package com.vallavan.andengine.entity.util.constants;

import org.anddev.andengine.util.constants.TimeConstants;

/**
 * Additional time constants on top of {@link TimeConstants}.
 *
 */
public interface OpenTimeConstants extends TimeConstants {

	public static final int MILLISECONDS_PER_SECOND = 1000;
	
	// 1 NANOSECONDS = 1e-9
	public static final long NANOSECONDS_PER_MILLISECOND = 1000000;
	public static final long NANOSECONDS_PER_SECOND = NANOSECONDS_PER_MILLISECOND * MILLISECONDS_PER_SECOND;
}
