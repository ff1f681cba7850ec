/* Stand-in for AndEngine GLES1's ZoomCamera: a Camera whose visible rectangle shrinks by the zoom factor around its centre. */
package org.anddev.andengine.engine.camera;

public class ZoomCamera extends Camera {

	private float mZoomFactor = 1.0f;

	public ZoomCamera(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	public float getZoomFactor() {
		return this.mZoomFactor;
	}

	public void setZoomFactor(final float pZoomFactor) {
		this.mZoomFactor = pZoomFactor;
	}

	@Override
	public float getMinX() {
		return this.getCenterX() - this.getWidth() * 0.5f / this.mZoomFactor;
	}

	@Override
	public float getMaxX() {
		return this.getCenterX() + this.getWidth() * 0.5f / this.mZoomFactor;
	}

	@Override
	public float getMinY() {
		return this.getCenterY() - this.getHeight() * 0.5f / this.mZoomFactor;
	}

	@Override
	public float getMaxY() {
		return this.getCenterY() + this.getHeight() * 0.5f / this.mZoomFactor;
	}
}
