/*
 * Checks the weight rules of an 11-by-11 hexagon board, whose 121 cells are indexed row by row,
 * and how the princess moves on it. Each test builds a fresh board with board(), which fills the
 * array from PlayScreen.getHexagons, initialises every cell, then blocks the given cells. Open
 * cells weigh 1 on the edge and rise towards the centre, blocked cells read -1, and an enclosed
 * region drops to 0. The princess is expected to move to a lower neighbour, or to any open
 * neighbour once she is enclosed.
 */
package com.vallavan.princess;

import static org.junit.Assert.*;

import com.vallavan.princess.scene.PlayScreen;
import com.vallavan.princess.scene.component.Hexagon;
import com.vallavan.princess.scene.component.Princess;

import java.util.Arrays;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.junit.Test;

public class WeighingRulesTest extends GameDriver {

	private static final int[] LEVEL_BLOCKS = { 38, 48, 51, 70, 73, 82 };
	private static final int[] CORNERS = { 37, 39, 58, 62, 81, 83 };

	private Hexagon[] board(int[]... pBlocks) {
		Hexagon[] h = PlayScreen.getHexagons();
		// All 121 cells are replaced before the second loop calls init on any of them, so init
		// only ever sees cells of this board.
		for (int i = 0; i < 121; i++) {
			h[i] = new Hexagon(0, 0, 32, 32, new TiledTextureRegion(null, 0, 0, 640, 64, 10, 1), i, null);
		}
		for (Hexagon x : h) {
			x.init();
		}
		// Takes varargs, so a test can block several index sets at once, as in board(LEVEL_BLOCKS,
		// CORNERS); with no arguments the board stays fully open.
		for (int[] blocks : pBlocks) {
			for (int b : blocks) {
				h[b].setBlockState();
			}
		}
		return h;
	}

	private int[] arounds(Hexagon[] h, int pIndex) {
		// Keeps the order in which getArounds returns the neighbours, because the assertions
		// compare whole arrays in that order.
		return h[pIndex].getArounds().stream().mapToInt(Hexagon::getIndex).toArray();
	}

	private Princess princessOn(Hexagon pHexagon) {
		// The 480 by 768 sheet is cut into 5 columns and 8 rows, so each frame is 96 by 96.
		return new Princess(new TiledTextureRegion(null, 0, 0, 480, 768, 5, 8), pHexagon, null);
	}

	@Test
	public void initialWeightsRiseInRingsFromTheEdgeToTheCentre() {
		Hexagon[] h = board();
		// Row 5 (cells 55 to 65) and column 5 (cells 5, 16, ..., 115) both run from 1 up to 6 at
		// the centre cell 60 and back down. Row 4 (cells 44 to 54) tops out at 5, so h[49] reads
		// min(6, 5) = 5.
		int[] ring = { 1, 2, 3, 4, 5, 6, 5, 4, 3, 2, 1 };
		for (int i = 0; i < 11; i++) {
			assertEquals(ring[i], h[55 + i].getWeighing());
			assertEquals(ring[i], h[5 + 11 * i].getWeighing());
			assertEquals(Math.min(ring[i], 5), h[44 + i].getWeighing());
		}
		// Along the diagonal 0, 12, 24 the weight rises by one per step, because each step moves
		// one ring in from the edge.
		assertEquals(1, h[0].getWeighing());
		assertEquals(1, h[120].getWeighing());
		assertEquals(2, h[12].getWeighing());
		assertEquals(3, h[24].getWeighing());
	}

	@Test
	public void neighboursFollowTheRowOffsetAndStopAtTheEdges() {
		Hexagon[] h = board();
		// Rows are offset: cell 60 in odd row 5 reaches the same and the next column above and
		// below (49, 50 and 71, 72). Cell 48 in even row 4 reaches the previous and the same
		// column (36, 37 and 58, 59).
		assertArrayEquals(new int[] { 61, 72, 71, 59, 49, 50 }, arounds(h, 60));
		assertArrayEquals(new int[] { 49, 59, 58, 47, 36, 37 }, arounds(h, 48));
		// Edge cells lose the neighbours that would fall off the grid: corner 0 keeps 2, corner 10
		// keeps 3, left-edge cell 11 keeps 5 and right-edge cell 21 keeps 3.
		assertArrayEquals(new int[] { 1, 11 }, arounds(h, 0));
		assertArrayEquals(new int[] { 21, 20, 9 }, arounds(h, 10));
		assertArrayEquals(new int[] { 111, 99 }, arounds(h, 110));
		assertArrayEquals(new int[] { 119, 108, 109 }, arounds(h, 120));
		assertArrayEquals(new int[] { 12, 23, 22, 0, 1 }, arounds(h, 11));
		assertArrayEquals(new int[] { 32, 20, 10 }, arounds(h, 21));
		assertTrue(h[11].isOnLeftEdge() && h[21].isOnRightEdge() && h[5].isOnTopEdge() && h[115].isOnBottomEdge());
		assertFalse(h[12].isOnEdge() || h[20].isOnEdge() || h[16].isOnEdge() || h[104].isOnEdge() || h[60].isOnEdge());
	}

	@Test
	public void aBlockRecomputesWhatRestedOnlyOnItAndAnEnclosureEndsAtZero() {
		Hexagon[] h = board(LEVEL_BLOCKS);
		assertEquals(-1, h[38].getWeighing());
		assertEquals(5, h[49].getWeighing());
		// Blocking 37 is expected to raise 49 from 5 to 6 while 50 reads 5 and 36 reads 4, meaning
		// only the cells whose weight depended on 37 are recomputed.
		h[37].setBlockState();
		assertEquals(-1, h[37].getWeighing());
		assertEquals(6, h[49].getWeighing());
		assertEquals(5, h[50].getWeighing());
		assertEquals(4, h[36].getWeighing());
		// With the six CORNERS also blocked, the seven cells 49, 50, 59, 60, 61, 71 and 72 are
		// fenced in and all read 0, while 36, outside the fence, keeps 4.
		for (int c : CORNERS) {
			h[c].setBlockState();
		}
		for (int i : new int[] { 49, 50, 59, 60, 61, 71, 72 }) {
			assertEquals(0, h[i].getWeighing());
		}
		assertEquals(4, h[36].getWeighing());
	}

	@Test
	public void princessStepsDownhillOrToAnyOpenNeighbourOnceEnclosed() {
		Hexagon[] h = board();
		// On an open board the princess starts at 49 and must end on 37 or 38, and the occupied
		// flag must move with her.
		Princess p = princessOn(h[49]);
		p.move();
		assertTrue(Arrays.asList(h[37], h[38]).contains(p.getHexagon()));
		assertTrue(p.getHexagon().isPrincessHere());
		assertFalse(h[49].isPrincessHere());
		h = board(LEVEL_BLOCKS);
		// With the level's blocks in place, only 37 is accepted as her next cell.
		p = princessOn(h[49]);
		p.move();
		assertSame(h[37], p.getHexagon());
		h = board(LEVEL_BLOCKS, CORNERS);
		// Inside the fence every weight is 0, and 48, 38 and 37 are blocked, so any of the open
		// neighbours 50, 59 and 60 is accepted.
		p = princessOn(h[49]);
		p.move();
		assertTrue(Arrays.asList(h[50], h[59], h[60]).contains(p.getHexagon()));
	}
}
