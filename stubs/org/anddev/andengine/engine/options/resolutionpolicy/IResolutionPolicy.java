/* Stand-in for AndEngine GLES1's IResolutionPolicy: a marker; the stand-in surface always fills its view. */
package org.anddev.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
}
