/*
 * Moves a character sprite across a hexagon grid. The sprite stays bound to one Hexagon at a time
 * and marks that cell as occupied. Each move() goes to a neighbour whose weighing is exactly one
 * below the current cell's, or to any open neighbour once the weighing is zero, and picks among
 * ties with WeighingUtil.randomInt. Each step works out a facing from grid positions, plays a
 * turn-walk-turn-rest frame sequence, slides on the walk frame and reports GameInProgress.
 * fadeOutMap walks off the board edge while fading and reports GameOver, yawn with a listener
 * reports GameCompleted, and touches pass through to whatever lies below.
 */
package com.vallavan.princess.scene.component;

import com.vallavan.andengine.entity.sprite.OpenAnimatedSprite;
import com.vallavan.andengine.entity.sprite.PenetrateTouchClickButtonSprite;
import com.vallavan.princess.WeighingUtil;
import com.vallavan.princess.constants.Constants;
import com.vallavan.princess.scene.PlayScreen;
import com.vallavan.princess.scene.listener.AnimationFinishedListener;
import com.vallavan.princess.scene.manager.MediaManager;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseStrongOut;

public class Princess extends PenetrateTouchClickButtonSprite {
	/* Variables */
	private Hexagon mHexagon;
	/**
	 * Direction of the most recent step, set in moveTo; fadeOutMap reads it to decide whether a
	 * top- or bottom-edge cell exits up or down.
	 */
	private int mMoveOutRotation;
	private AnimationFinishedListener mMoveFinishedListener;

	/* Constructor */
	public Princess(TiledTextureRegion pTiledTextureRegion, Hexagon pHexagon,
			AnimationFinishedListener pListener) {
		// The sprite starts at the cell's position shifted by the same offsets that resetState and
		// every move use, so all placements line up.
		super(Princess.getNewX(pHexagon.getX()), Princess.getNewY(pHexagon
				.getY()), pTiledTextureRegion, null);
		// Turn On Alpha
		setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		setSize(Constants.PRINCESS_SIZE, Constants.PRINCESS_SIZE);
		// Initialize
		setHexagon(pHexagon);
		setMoveFinishedListener(pListener);
	}

	/* Getter & Setter */
	public Hexagon getHexagon() {
		return mHexagon;
	}

	/**
	 * Clears the occupied flag on the previous cell before setting it on the new one, so this
	 * sprite marks only one cell; pHexagon must be non-null, and the first call (from the
	 * constructor) only sets the flag.
	 */
	public void setHexagon(Hexagon pHexagon) {
		if (mHexagon != null)
			mHexagon.setPrincessHere(false);
		pHexagon.setPrincessHere(true);
		mHexagon = pHexagon;
	}

	public AnimationFinishedListener getMoveFinishedListener() {
		return mMoveFinishedListener;
	}

	public void setMoveFinishedListener(
			AnimationFinishedListener mMoveFinishedListener) {
		this.mMoveFinishedListener = mMoveFinishedListener;
	}

	/* Touch Actions */
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		// Not Handle Clicks
		return false;
	}

	/* Methods */
	public void move() {		
		// Can Move Out
		Hexagon targetHexagon = null;
		if (mHexagon.getWeighing() != 0) {
			// 如果有一格到最低格的标签，则移动，如果有多个最低，则随机移动到一个
			List<Hexagon> availables = new ArrayList<Hexagon>();
			for (Hexagon h : mHexagon.getAvailableArounds()) {
				// For example, with a current weighing of 3 and neighbours weighing 2, 2 and 4,
				// the two cells weighing 2 become candidates.
				if (h.getWeighing() + 1 == mHexagon.getWeighing())
					availables.add(h);
			}
			int canMove = availables.size();
			if (1 == canMove) {
				targetHexagon = availables.get(0);
			} else if (canMove > 1) {
				targetHexagon = availables.get(WeighingUtil.randomInt(canMove));
			}
		} else {
			// 到最低格以后，随机移动
			List<Hexagon> availables = mHexagon.getAvailableArounds();
			int canMove = availables.size();
			if (1 == canMove) {
				targetHexagon = availables.get(0);
			} else if (canMove > 1) {
				targetHexagon = availables.get(WeighingUtil.randomInt(canMove));
			}
		}
		moveTo(targetHexagon);
		// Sound
		MediaManager.playMoveSound();
	}

	private void moveTo(final Hexagon pHexagon) {
		final float newX = getNewX(pHexagon.getX());
		final float newY = getNewY(pHexagon.getY());
		// Frames
		int headTurnIndex = getCurrentTileIndex();
		int headWalkIndex = getCurrentTileIndex();
		// The facing is computed from mHexagon before setHexagon runs at the end of this method;
		// swapping the order would compare the target with itself.
		mMoveOutRotation = getRotation(pHexagon.getX(), pHexagon.getY());
		switch (mMoveOutRotation) {
		case Constants.TOP_RIGHT:
			headTurnIndex = Keyframe.TURN_TOP_RIGHT.getTiledTextureRegionIndex();
			headWalkIndex = Keyframe.WALK_TOP_RIGHT.getTiledTextureRegionIndex();
			break;
		case Constants.RIGHT:
			headTurnIndex = Keyframe.TURN_RIGHT.getTiledTextureRegionIndex();
			headWalkIndex = Keyframe.WALK_RIGHT.getTiledTextureRegionIndex();
			break;
		case Constants.BOTTOM_RIGHT:
			headTurnIndex = Keyframe.TURN_BOTTOM_RIGHT.getTiledTextureRegionIndex();
			headWalkIndex = Keyframe.WALK_BOTTOM_RIGHT.getTiledTextureRegionIndex();
			break;
		case Constants.BOTTOM_LEFT:
			headTurnIndex = Keyframe.TURN_BOTTOM_LEFT.getTiledTextureRegionIndex();
			headWalkIndex = Keyframe.WALK_BOTTOM_LEFT.getTiledTextureRegionIndex();
			break;
		case Constants.LEFT:
			headTurnIndex = Keyframe.TURN_LEFT.getTiledTextureRegionIndex();
			headWalkIndex = Keyframe.WALK_LEFT.getTiledTextureRegionIndex();
			break;
		case Constants.TOP_LEFT:
			headTurnIndex = Keyframe.TURN_TOP_LEFT.getTiledTextureRegionIndex();
			headWalkIndex = Keyframe.WALK_TOP_LEFT.getTiledTextureRegionIndex();
			break;
		// An unmatched direction keeps the current tile for both turn and walk frames, so the
		// sprite slides without changing pose.
		default:
			break;
		}
		// Move
		moveTo(headTurnIndex, headWalkIndex, newX, newY);
		// Update Hexagon
		setHexagon(pHexagon);
	}

	/**
	 * Plays five tiles once (loop count 0): the current tile for 50 ms, turn 100, walk 200, turn
	 * 100 and NORMAL 50, which totals 500 ms.
	 */
	private void moveTo(int headTurnIndex, int headWalkIndex, final float newX,
			final float newY) {
		int headDownIndex = Keyframe.NORMAL.getTiledTextureRegionIndex();
		animate(new long[] { 50, 100, 200, 100, 50 }, new int[] {
				getCurrentTileIndex(), headTurnIndex, headWalkIndex,
				headTurnIndex, headDownIndex }, 0,
				new OpenAnimatedSprite.IOpenAnimationListener() {
					@Override
					public void onAnimationStarted(
							AnimatedSprite pAnimatedSprite,
							int pInitialLoopCount) {
						// nothing
					}

					@Override
					public void onAnimationLoopFinished(
							AnimatedSprite pAnimatedSprite,
							int pRemainingLoopCount, int pInitialLoopCount) {
						// nothing
					}

					@Override
					public void onAnimationFrameChanged(
							AnimatedSprite pAnimatedSprite, int pOldFrameIndex,
							int pNewFrameIndex) {
						// Frame 2 is the walk tile, so the 0.4 s eased slide starts when the legs
						// move; clearing modifiers first stops an earlier slide or fade from
						// running against this one.
						if (2 == pNewFrameIndex) {
							clearEntityModifiers();
							registerEntityModifier(new MoveModifier(0.4f,
									getX(), newX, getY(), newY,
									EaseStrongOut.getInstance()));
						}
					}

					@Override
					public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
						// The listener is optional; the end of the frame sequence, not the slide,
						// signals the move finished.
						if (mMoveFinishedListener != null)
							mMoveFinishedListener
									.onAnimationFinished(PlayScreen.GameState.GameInProgress);
					}

					@Override
					public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {						
						// nothing
					}
				});
	}

	public void dance() {
		// Plays tiles 20 through 26, seven tiles at 500 ms each, without looping.
		animate(new long[] { 500, 500, 500, 500, 500, 500, 500 }, 20, 26,
				false);
	}

	public void yawn() {
		animate(new long[] { 500, 500, 500, 500, 500, 500, 500 }, 27, 33,
				false);
	}
	
	/**
	 * A null listener falls back to the plain yawn; otherwise GameCompleted is reported from
	 * onAnimationEnd once tiles 27 to 33 have played.
	 */
	public void yawn(final AnimationFinishedListener pAnimationFinishedListener) {
		if (null == pAnimationFinishedListener) {
			yawn();
		} else {
			animate(new long[] { 500, 500, 500, 500, 500, 500, 500 }, 27, 33, 0,
					new IAnimationListener() {						
						@Override
						public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
							pAnimationFinishedListener.onAnimationFinished(PlayScreen.GameState.GameCompleted);
						}
					});
		}
	}

	/**
	 * Shifts left by a sixth of the sprite size; with a size of 60 the sprite sits 10 left of the
	 * cell and, through getNewY, 30 above it.
	 */
	private static float getNewX(float hexagonX) {
		return hexagonX - Constants.PRINCESS_SIZE / 6;
	}

	private static float getNewY(float hexagonY) {
		return hexagonY - Constants.PRINCESS_SIZE / 2;
	}

	/**
	 * Compares y first: equal y gives LEFT or RIGHT, and a smaller target y gives a TOP direction.
	 * Equal x always resolves to the right-hand side. Example: current (100, 50) and target (80,
	 * 50) gives LEFT.
	 */
	private int getRotation(float targetX, float targetY) {
		float currentX = mHexagon.getX();
		float currentY = mHexagon.getY();
		if (currentY == targetY) {
			return (currentX > targetX) ? Constants.LEFT : Constants.RIGHT;
		} else if (currentY > targetY) {
			return (currentX > targetX) ? Constants.TOP_LEFT : Constants.TOP_RIGHT;
		} else {
			return (currentX > targetX) ? Constants.BOTTOM_LEFT : Constants.BOTTOM_RIGHT;
		}
	}

	@Override
	public void onAttached() {
		super.onAttached();
		// Registration happens only when the parent is a Scene; onAreaTouched returns false, so
		// the touch area never consumes events.
		if (getParent() instanceof Scene)
			((Scene) getParent()).registerTouchArea(this);
	}

	/**
	 * Jumps straight to the cell with no animation, while still moving the occupied flag.
	 */
	public void resetState(Hexagon pHexagon) {
		setHexagon(pHexagon);
		setPosition(getNewX(pHexagon.getX()), getNewY(pHexagon.getY()));
	}

	/**
	 * Chooses an exit offset from the cell's edge and the last step direction, then runs frames, a
	 * 0.5 s linear slide and a 0.5 s fade together; pAnimationFinishedListener must be non-null.
	 */
	public void fadeOutMap(
			final AnimationFinishedListener pAnimationFinishedListener) {
		// Frames
		clearEntityModifiers();

		float newX = getX(), newY = getY();
		int headTurnIndex = getCurrentTileIndex();
		int headWalkIndex = getCurrentTileIndex();
		// Edges are tested top, bottom, left, right and the first match wins. On a top or bottom
		// edge whose last direction doesn't point outward, the offset stays zero and the current
		// tile is kept, so the sprite only fades in place.
		if (mHexagon.isOnTopEdge()) {
			if (mMoveOutRotation == Constants.TOP_RIGHT) {
				// Top-right exit: 16 right and 24 up; the other diagonals mirror these signs, and
				// side exits move 32 horizontally.
				newX += 8 * 2;
				newY -= 8 * 3;
				headTurnIndex = Keyframe.TURN_TOP_RIGHT
						.getTiledTextureRegionIndex();
				headWalkIndex = Keyframe.WALK_TOP_RIGHT
						.getTiledTextureRegionIndex();
			} else if (mMoveOutRotation == Constants.TOP_LEFT) {
				newX -= 8 * 2;
				newY -= 8 * 3;
				headTurnIndex = Keyframe.TURN_TOP_LEFT
						.getTiledTextureRegionIndex();
				headWalkIndex = Keyframe.WALK_TOP_LEFT
						.getTiledTextureRegionIndex();
			}
		} else if (mHexagon.isOnBottomEdge()) {
			if (mMoveOutRotation == Constants.BOTTOM_RIGHT) {
				newX += 8 * 2;
				newY += 8 * 3;
				headTurnIndex = Keyframe.TURN_BOTTOM_RIGHT
						.getTiledTextureRegionIndex();
				headWalkIndex = Keyframe.WALK_BOTTOM_RIGHT
						.getTiledTextureRegionIndex();
			} else if (mMoveOutRotation == Constants.BOTTOM_LEFT) {
				newX -= 8 * 2;
				newY += 8 * 3;
				headTurnIndex = Keyframe.TURN_BOTTOM_LEFT
						.getTiledTextureRegionIndex();
				headWalkIndex = Keyframe.WALK_BOTTOM_LEFT
						.getTiledTextureRegionIndex();
			}
		} else if (mHexagon.isOnLeftEdge()) {
			newX -= 8 * 4;
			headTurnIndex = Keyframe.TURN_LEFT.getTiledTextureRegionIndex();
			headWalkIndex = Keyframe.WALK_LEFT.getTiledTextureRegionIndex();
		} else if (mHexagon.isOnRightEdge()) {
			newX += 8 * 4;
			headTurnIndex = Keyframe.TURN_RIGHT.getTiledTextureRegionIndex();
			headWalkIndex = Keyframe.WALK_RIGHT.getTiledTextureRegionIndex();
		}

		int headDownIndex = Keyframe.NORMAL.getTiledTextureRegionIndex();
		// Same five-tile sequence as a step but with no listener; completion is reported by the
		// fade below instead.
		animate(new long[] { 50, 100, 200, 100, 50 }, new int[] {
				getCurrentTileIndex(), headTurnIndex, headWalkIndex,
				headTurnIndex, headDownIndex }, 0);
		// Fade Out & Move
		registerEntityModifier(new MoveModifier(0.5f, getX(), newX, getY(),
				newY));
		// GameOver is reported when the alpha reaches 0, independent of when the frame sequence
		// ends.
		registerEntityModifier(new AlphaModifier(0.5f, 1, 0,
				new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
						// nothing
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						// Ends
						pAnimationFinishedListener
								.onAnimationFinished(PlayScreen.GameState.GameOver);
					}
				}));
	}

	/**
	 * Clears modifiers so an unfinished fade-out cannot keep lowering the alpha during the 0.2 s
	 * fade-in.
	 */
	public void fadeIn() {
		clearEntityModifiers();
		// 这里确保是在隐藏状态，渐显即可
		registerEntityModifier(new AlphaModifier(0.2f, 0, 1));
	}

	/**
	 * Tile indices into the sprite's tiled texture; in every direction the walk tile is the turn
	 * tile plus one, for example TURN_RIGHT 4 and WALK_RIGHT 5.
	 */
	public enum Keyframe {
		NORMAL(0), TURN_TOP_RIGHT(7), WALK_TOP_RIGHT(8), TURN_RIGHT(4), WALK_RIGHT(
				5), TURN_BOTTOM_RIGHT(1), WALK_BOTTOM_RIGHT(2), TURN_BOTTOM_LEFT(
				16), WALK_BOTTOM_LEFT(17), TURN_LEFT(13), WALK_LEFT(14), TURN_TOP_LEFT(
				10), WALK_TOP_LEFT(11);

		private final int mTiledTextureRegionIndex;

		private Keyframe(int pTiledTextureRegionIndex) {
			this.mTiledTextureRegionIndex = pTiledTextureRegionIndex;
		}

		public int getTiledTextureRegionIndex() {
			return this.mTiledTextureRegionIndex;
		}
	}

}
