package com.vallavan.andengine.entity.util.constants;

/**
 * constants class.
 */
public class Constants {

	/** 用来打印的TAG. */
	public static final String TAG = "VallavanAndengine";
}
