/*
 * A clickable cell of the hexagon grid that holds a grid index, a weighing value and a princess
 * flag. init() passes weight setup and neighbour lookup to WeighingUtil, and the dependency
 * queries then read the neighbour list and the weighings. A click is accepted only while
 * PlayScreen allows hexagon clicks and the cell is available and has no princess. An accepted
 * click turns off further hexagon clicks, plays the block animation and asks WeighingUtil to
 * update weights.
 */
package com.vallavan.princess.scene.component;

import com.vallavan.andengine.entity.sprite.AnimatedButtonSprite;
import com.vallavan.andengine.entity.sprite.PenetrateTouchClickButtonSprite;
import com.vallavan.princess.Game;
import com.vallavan.princess.WeighingUtil;
import com.vallavan.princess.scene.PlayScreen;
import com.vallavan.princess.scene.manager.MediaManager;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Hexagon extends PenetrateTouchClickButtonSprite {

	private int mIndex = -1;
	/**
	 * A negative value means unavailable, because isAvailable needs 0 or more; -2 is also the
	 * value resetState restores.
	 */
	private int mWeighing = -2;
	private boolean mIsPrincessHere = false;
	/**
	 * getArounds hands out this live list, and nothing in this class adds to it.
	 */
	private List<Hexagon> mArounds = new ArrayList<Hexagon>();

	public Hexagon(final float pX, final float pY, final float pWidth, final float pHeight,
			final TiledTextureRegion pTiledTextureRegion, final int pIndex, final AnimatedButtonSprite.OnClickListener pOnClickListener) {
		super(pX, pY, pWidth, pHeight, pTiledTextureRegion, pOnClickListener);

		this.mIndex = pIndex;
	}

	public int getIndex() {
		return this.mIndex;
	}

	public void init() {
		initWeighing();
		findArounds();
	}

	public int getWeighing() {
		return this.mWeighing;
	}

	public void setWeighing(final int pWeighing) {
		this.mWeighing = pWeighing;
	}

	public List<Hexagon> getArounds() {
		return this.mArounds;
	}

	private void initWeighing() {
		WeighingUtil.initWeighing(this);
	}

	private void findArounds() {
		WeighingUtil.findArounds(this);
	}

	/**
	 * Collects available neighbours that weigh exactly one less. For example, at weighing 3,
	 * neighbours at 2 qualify, while neighbours at 3, 4 or -2 do not.
	 */
	public List<Hexagon> getDependences() {
		final List<Hexagon> dependences = new ArrayList<Hexagon>();

		for (final Hexagon h : this.getArounds()) {
			if (h.isAvailable() && h.getWeighing() + 1 == this.getWeighing()) {
				dependences.add(h);
			}
		}

		return dependences;
	}

	public List<Hexagon> getAvailableArounds() {
		final List<Hexagon> availableArounds = new ArrayList<Hexagon>();

		for (final Hexagon h : this.getArounds()) {
			if (h.isAvailable()) {
				availableArounds.add(h);
			}
		}

		return availableArounds;
	}

	/**
	 * Collects neighbours weighing one more whose single dependence is this cell. For example,
	 * with this cell at 2, a neighbour at 3 qualifies only if no other available neighbour of it
	 * sits at 2.
	 */
	public List<Hexagon> getOnlyDependOnMe() {
		final List<Hexagon> hexagons = new ArrayList<Hexagon>();

		for (final Hexagon h : this.getArounds()) {
			if (h.getWeighing() - 1 == this.getWeighing() && h.isOnlyDependentOn(this)) {
				hexagons.add(h);
			}
		}

		return hexagons;
	}

	/**
	 * Every touch on the area is reported as handled, and the superclass handler is not called.
	 */
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return true;
	}

	@Override
	public void onAttached() {
		super.onAttached();

		final IEntity parent = this.getParent();
		if (parent instanceof Scene) {
			((Scene) this.getParent()).registerTouchArea(this);
		}
	}

	@Override
	public boolean onClick(float pTouchAreaX, float pTouchAreaY) {
		// Both checks must pass. Turning off the screen-wide flag stops any further hexagon click
		// from being accepted until that flag is enabled again.
		if (PlayScreen.getInstance(Game.getBigLevelId()).isHexagonClickable() && this.isClickable()) {
			MediaManager.playButtonSound();
			PlayScreen.getInstance(Game.getBigLevelId()).disableHexagonClick();

			this.setBlock();
			this.updateWeighing();

			// Inherited click handling runs only for accepted clicks, but rejected clicks are
			// still reported as consumed by the true below.
			super.onClick(pTouchAreaX, pTouchAreaY);
		}

		return true;
	}

	/**
	 * 选中Hexagon后的效果
	 */
	private void setBlock() {
		final long duration = 50;
		// Plays the tile frames once, at 50 ms per frame, without looping.
		this.animate(duration, false);
	}

	public void setBlockState() {
		// Shows tile 9 at once instead of animating, then updates weights just as a click does.
		this.setCurrentTileIndex(9);

		this.updateWeighing();
	}

	private boolean isAvailable() {
		// Both -1 and the -2 reset value count as unavailable.
		return -1 < this.mWeighing;
	}

	public boolean isClickable() {
		return this.isAvailable() && !this.isPrincessHere();
	}

	public boolean isPrincessHere() {
		return this.mIsPrincessHere;
	}

	public void setPrincessHere(final boolean pIsPrincessHere) {
		this.mIsPrincessHere = pIsPrincessHere;
	}

	public boolean isOnEdge() {
		return WeighingUtil.isOnEdge(this.getIndex());
	}

	public boolean isOnLeftEdge() {
		return WeighingUtil.isOnLeftEdge(this.getIndex());
	}

	public boolean isOnRightEdge() {
		return WeighingUtil.isOnRightEdge(this.getIndex());
	}

	public boolean isOnTopEdge() {
		return WeighingUtil.isOnTopEdge(this.getIndex());
	}

	public boolean isOnBottomEdge() {
		return WeighingUtil.isOnBottomEdge(this.getIndex());
	}

	private void updateWeighing() {
		WeighingUtil.updateWeighing(this);
	}

	public boolean isDependentOn(final Hexagon pHexagon) {
		return this.getDependences().contains(pHexagon);
	}

	public boolean isOnlyDependentOn(final Hexagon pHexagon) {
		final List<Hexagon> dependences = this.getDependences();
		// True only when there is exactly one dependence and it equals the argument; two
		// dependences, or none, give false.
		return 1 == dependences.size() && dependences.get(0).equals(pHexagon);
	}

	public boolean isInOddLine() {
		return WeighingUtil.isInOddLine(this.mIndex);
	}

	public void resetState() {
		// Stopping a running animation at tile 0 already shows tile 0; otherwise the tile is set
		// only when it differs.
		if (this.isAnimationRunning()) {
			this.stopAnimation(0);
		} else if (this.getCurrentTileIndex() != 0) {
			this.setCurrentTileIndex(0);
		}

		this.setPrincessHere(false);
		this.setWeighing(-2);
	}
}
