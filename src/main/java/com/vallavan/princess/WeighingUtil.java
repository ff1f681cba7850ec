/*
 * Computes and maintains a per-cell weighing on a hexagon grid held by PlayScreen under a linear
 * index, whose 0-based row is index / Constants.COLUMN and column is index % Constants.COLUMN.
 * initWeighing seeds each cell with its ring distance from the border, and findArounds fills each
 * cell's neighbour list in clockwise order starting from the right. updateWeighing marks one cell
 * as -1, zeroes the cells returned by getOnlyDependOnMe, recursively, and then refills zeroed
 * regions outward from their lowest-weighted bordering cell.
 */
package com.vallavan.princess;

import com.vallavan.princess.constants.Constants;
import com.vallavan.princess.scene.PlayScreen;
import com.vallavan.princess.scene.component.Hexagon;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 关于六边形权重的辅助方法类
 */
public class WeighingUtil {

	/**
	 * Only static helpers, so no instances are created.
	 */
	private WeighingUtil() {}
	
	public static void initWeighing(final Hexagon pHexagon) {
		int index = pHexagon.getIndex();
		// Despite its name this is the 1-based row; rows past the sixth are mirrored so the count
		// runs from the nearer edge, and the column below is treated the same way.
		int leftToRight = (index / Constants.COLUMN) + 1;
		if(leftToRight > 6) leftToRight = Constants.ROW - leftToRight + 1;	
		int topToBottom = index % Constants.COLUMN + 1;
		if(topToBottom > 6) topToBottom = Constants.COLUMN - topToBottom + 1;
		
		// The result is the smaller of the two edge distances; for example, 1-based row 3 and
		// column 5 give weighing 3, and any border cell gets 1.
		if(1 == leftToRight || 1 == topToBottom) {
			pHexagon.setWeighing(1);
		}else {
			if(topToBottom < leftToRight) {
				pHexagon.setWeighing(topToBottom);
			}else {
				pHexagon.setWeighing(leftToRight);
			}
		}
	}

	/**
	 * 找到某位置的六边形的六边形阵列中所有四周可以围绕它的点
	 * 右边顺时针
	 */
	public static void findArounds(final Hexagon pHexagon) {
		/**
		 * 有可能因为触边所以找不到邻居，这时就不加入该方向的邻居
		 */
		pHexagon.getArounds().clear();
		
		// The list is cleared first so repeated calls do not duplicate neighbours.
		int index = pHexagon.getIndex();

		// 右
		if (!isOnRightEdge(index)) {
			Hexagon around = PlayScreen.getHexagon(index + 1);
			pHexagon.getArounds().add(around);
		}

		// 下
		if (!isOnBottomEdge(index)) {
			findBelowAround(pHexagon);
		}
		// 左
		if (!isOnLeftEdge(index)) {
			Hexagon around = PlayScreen.getHexagon(index - 1);
			pHexagon.getArounds().add(around);
		}
		
		// 上
		if (!isOnTopEdge(index)) {
			findAboveAround(pHexagon);
		}
	}

	/**
	 * Odd rows sit shifted right, so their lower neighbours are index+COLUMN+1 and index+COLUMN,
	 * while even rows use index+COLUMN and index+COLUMN-1; right then left keeps the clockwise
	 * order.
	 */
	private static void findBelowAround(Hexagon pHexagon) {
		int index = pHexagon.getIndex();
		// 下奇数行
		if (isInOddLine(index)) {
			// 右下
			if (!isOnRightEdge(index)) {
				Hexagon around = PlayScreen.getHexagon(index + Constants.COLUMN + 1);
				pHexagon.getArounds().add(around);
			}
			
			// 正下
			Hexagon around = PlayScreen.getHexagon(index + Constants.COLUMN);
			pHexagon.getArounds().add(around);
		}else {
			// 偶数行
			// 正下
			Hexagon around = PlayScreen.getHexagon(index + Constants.COLUMN);
			pHexagon.getArounds().add(around);
			
			// 左下
			if (!isOnLeftEdge(index)) {
				around = PlayScreen.getHexagon(index + Constants.COLUMN - 1);
				pHexagon.getArounds().add(around);
			}
		}
	}
	
	/**
	 * Mirrors findBelowAround for the row above: odd rows add straight-up then upper-right, even
	 * rows add upper-left then straight-up, continuing the clockwise order.
	 */
	private static void findAboveAround(Hexagon pHexagon) {
		int index = pHexagon.getIndex();
		// 上奇数行
		if (isInOddLine(index)) {
			// 正上
			Hexagon around = PlayScreen.getHexagon(index - Constants.COLUMN);
			pHexagon.getArounds().add(around);
			
			// 右上
			if (!isOnRightEdge(index)) {
				around = PlayScreen.getHexagon(index - Constants.COLUMN + 1);
				pHexagon.getArounds().add(around);
			}
			
		}else {
			// 偶数行
			// 左上
			if (!isOnLeftEdge(index)) {
				Hexagon around = PlayScreen.getHexagon(index - Constants.COLUMN - 1);
				pHexagon.getArounds().add(around);
			}
			
			// 正上
			Hexagon around = PlayScreen.getHexagon(index - Constants.COLUMN);
			pHexagon.getArounds().add(around);
		}
		
	}

	/**
	 * 是否在顶边
	 * @param pIndex
	 * @return
	 */
	public static boolean isOnTopEdge(final int pIndex) {
		return pIndex >= 0 && pIndex < Constants.COLUMN;
	}
	/**
	 * 是否在底边
	 * @param pIndex
	 * @return
	 */
	public static boolean isOnBottomEdge(final int pIndex) {
		// The bottom row is hard-coded as indices 110 to 120 inclusive rather than derived from
		// Constants.
		return pIndex < 121 && pIndex >= 110;
	}
	/**
	 * 是否在左边
	 * @param pIndex
	 * @return
	 */
	public static boolean isOnLeftEdge(final int pIndex) {
		return pIndex % Constants.COLUMN == 0  || pIndex % Constants.COLUMN == Constants.COLUMN;
	}
	/**
	 * 是否在右边
	 * @param pIndex
	 * @return
	 */
	public static boolean isOnRightEdge(final int pIndex) {
		// The right edge is hard-coded as column remainder 10.
		return pIndex % Constants.COLUMN == 10;
	}
	/**
	 * 是否在奇数行，两种需要计算关联周边六边形的情况之一，另一种为偶数行
	 * @param pIndex
	 * @return
	 */
	public static boolean isInOddLine(final int pIndex){
		// True when the 0-based row number is odd; row 0 counts as even.
		return pIndex / Constants.COLUMN % 2 == 1;
	}
	
	/**
	 * 是否在阵列的边上
	 * @param pIndex
	 * @return
	 */
	public static boolean isOnEdge(final int pIndex) {
		return isOnTopEdge(pIndex) || isOnRightEdge(pIndex) || isOnBottomEdge(pIndex)
				|| isOnLeftEdge(pIndex);
	}

	/**
	 * 更新权重
	 * @param pHexagon
	 */
	public static void updateWeighing(final Hexagon pHexagon) {
		// Reset must run first so that recalculation sees the zeroed region left behind by the
		// blocked cell.
		resetWeighing(pHexagon);
		recalculateWeighing(pHexagon);
	}
	
	/**
	 * 将此点权重设为-1，并重置所有依赖于此点的权重为0
	 * @param pHexagon
	 */
	private static void resetWeighing(final Hexagon pHexagon) {
		List<Hexagon> hexagons = pHexagon.getOnlyDependOnMe();
		pHexagon.setWeighing(-1);
		for (Hexagon hexagon : hexagons) {
			resetDependencyWeighing(hexagon);
		}
	}

	/**
	 * 重置有依赖性的点的权重为0
	 * @param pHexagon
	 */
	private static void resetDependencyWeighing(Hexagon pHexagon) {
		List<Hexagon> hexagons = pHexagon.getOnlyDependOnMe();
		pHexagon.setWeighing(0);
		for (Hexagon hexagon : hexagons) {
			resetDependencyWeighing(hexagon);
		}
	}
	/**
	 * 重算权重
	 * @param pHexagon
	 */
	private static void recalculateWeighing(final Hexagon pHexagon) {
		// 获得有效的最小权重集合
		List<Hexagon> possibleMiniumHexagons = getPossibleMiniumWeighing(pHexagon);
		// 如果只有一个最小权重
		Hexagon miniumHexagon = null;
		// No escape cell means the remaining zero cells reachable from here stay at 0 and the
		// recursion stops.
		if(1 == possibleMiniumHexagons.size()) {
			miniumHexagon = possibleMiniumHexagons.get(0);
		}else if(possibleMiniumHexagons.size() > 1) {
			// 任取一个最小权重
			miniumHexagon = possibleMiniumHexagons.get(randomInt(possibleMiniumHexagons.size()));
		}
		// 计算新的
		if(null != miniumHexagon) {
			// Each round fills the zero region touching the chosen cell, so the repeated call
			// finds any other zero region still bordering pHexagon until none has an escape.
			calculateNewWeighing(miniumHexagon);
			// 被此点隔开的其他区域也要重算
			recalculateWeighing(pHexagon);
		}
	}
	
	
	/**
	 * 重新计算权重
	 * @param pMiniumHexagon
	 */
	private static void calculateNewWeighing(final Hexagon pMiniumHexagon) {
		/** 重新设定最小权重之后都需要再设定邻居*/
		List<Hexagon> hexagons = new ArrayList<Hexagon>();
		
		// All zero neighbours are weighted before any recursion, so a cell weighted here is no
		// longer 0 and is not visited again.
		List<Hexagon> arounds = pMiniumHexagon.getAvailableArounds();
		for (Hexagon hexagon : arounds) {
			if(hexagon.getWeighing() == 0) {
				setNewMiniumWeighing(hexagon);
				hexagons.add(hexagon);
			}
		}
		
		for (Hexagon hexagon : hexagons) {
			calculateNewWeighing(hexagon);
		}
	}
	/**
	 * 找到最小权重并设定新的最小权重
	 * @param pHexagon
	 */
	private static void setNewMiniumWeighing(final Hexagon pHexagon) {
		List<Hexagon> arounds = pHexagon.getAvailableArounds();
		// The new value is one more than the smallest non-zero neighbour; neighbours 3, 0 and 2
		// give 3, while all-zero neighbours give -1 + 1 = 0.
		int miniumWeighing = -1;
		for (Hexagon around : arounds) {
			int weighing = around.getWeighing();
			if(weighing == 0) continue;
			if(-1 == miniumWeighing || miniumWeighing > weighing) {
				miniumWeighing = weighing; 
			}
		}
		pHexagon.setWeighing(miniumWeighing + 1);
	}

	/**
	 * 找到所有有效的最小权重集
	 * @param pHexagon
	 * @return
	 */
	private static List<Hexagon> getPossibleMiniumWeighing(Hexagon pHexagon) {
		List<Hexagon> escapeHexagons = new ArrayList<Hexagon>();
		// excludeHexagons acts as the visited set of the flood through zero cells, and
		// escapeHexagons collects the positive cells bordering that region.
		List<Hexagon> excludeHexagons = new ArrayList<Hexagon>();
		List<Hexagon> hexagons = new ArrayList<Hexagon>();
		List<Hexagon> arounds = pHexagon.getAvailableArounds();
		for(Hexagon around : arounds) {
			if(around.getWeighing() == 0) {
				excludeHexagons.add(around);
				hexagons.add(around);
			}
		}
		
		// pHexagon's own positive neighbours are not escapes; only cells bordering its zero
		// neighbours' region count.
		for (Hexagon hexagon : hexagons) {
			getPossibleMiniumWeighing(hexagon, escapeHexagons, excludeHexagons);
		}
		
		List<Hexagon> possibleMiniumHexagons = new ArrayList<Hexagon>();
		int miniumHexagonWeighing = -1;
		// Keeps every escape cell tied for the lowest weighing; escapes 4, 2, 2 yield both cells
		// of weighing 2.
		for(Hexagon escapeHexagon : escapeHexagons) {
			int weighing = escapeHexagon.getWeighing();
			if(-1 == miniumHexagonWeighing || weighing < miniumHexagonWeighing ) {
				miniumHexagonWeighing = weighing;
				if(possibleMiniumHexagons.size() > 0) possibleMiniumHexagons.clear();
				possibleMiniumHexagons.add(escapeHexagon);
			}else if(weighing == miniumHexagonWeighing) {
				possibleMiniumHexagons.add(escapeHexagon);
			}
		}
		return possibleMiniumHexagons;
	}
	private static void getPossibleMiniumWeighing(final Hexagon pHexagon, final List<Hexagon> pEscapeHexagons,final List<Hexagon> pExcludeHexagons) {
		List<Hexagon> arounds = pHexagon.getAvailableArounds();
		List<Hexagon> hexagons = new ArrayList<Hexagon>();
		for(int i = 0; i < arounds.size(); i++) {
			Hexagon around = arounds.get(i);
			int weighing = around.getWeighing();
			if(weighing == 0){
				if(!pExcludeHexagons.contains(around)) {
					pExcludeHexagons.add(around);
					hexagons.add(around);
				}
			}else if(weighing > 0) {
				// Nothing prevents the same cell from being added from several zero cells, so
				// duplicates raise its chance in the random pick.
				pEscapeHexagons.add(around);
			}
		}
		
		for(Hexagon hexagon : hexagons) {
			getPossibleMiniumWeighing(hexagon, pEscapeHexagons, pExcludeHexagons);
		}
	}

	public static int randomInt(final int max) {
		// A fresh generator seeded with the current milliseconds, so calls within the same
		// millisecond return the same value; max must be positive, which recalculateWeighing
		// ensures by calling only with sizes above 1.
		return new Random(System.currentTimeMillis()).nextInt(max);
	}
}
