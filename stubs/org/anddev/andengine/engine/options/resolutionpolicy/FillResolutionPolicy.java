/* Stand-in for AndEngine GLES1's FillResolutionPolicy: a marker; the stand-in surface always fills its view. */
package org.anddev.andengine.engine.options.resolutionpolicy;

public class FillResolutionPolicy implements IResolutionPolicy {
}
