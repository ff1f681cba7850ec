/*
 * Holds shared game values. These are a 480 by 320 screen, an 11 by 11 grid, and sizes for pieces,
 * hexagon edges, the logo and level icons. It also gives fixed screen positions for the seven
 * level icons on a page and for the single big level icon. Six direction values run from 45 to 315
 * in steps of 45 or 90. The remaining fields count levels, pages, story pages, help pages and the
 * starting step budget. The page counts use ceiling division of the total by the per-page size, so
 * a partial last page still counts as a page.
 */
package com.vallavan.princess.constants;

/**
 * The count fields are not final. LEVEL_PAGES and BIG_LEVEL_PAGES are computed once, when the
 * class initializes, so later changes to LEVELS or BIG_LEVELS do not update them. For example, 14
 * levels at 7 per page leave remainder 0 and give 14 / 7 = 2 pages, while 4 big levels at 1 per
 * page give 4.
 */
public class Constants {

	/** Tag */
	public static final String TAG = "princess";

	/** 屏幕宽度　*/
	public static final int SCREEN_WIDTH = 480;
	/** 屏幕高度 */
	public static final int SCREEN_HEIGHT = 320;
	
	/** 行　*/
	public static final int ROW = 11;
	
	/** 每行的格子数 */
	public static final int COLUMN = 11;

	/** 每一块图片显示的大小 */
	public static final float PRINCESS_SIZE = 48;

	/** 每一块只有六边 的每条边的大小 */
	public static final float HEXAGON_SIZE = 32;

	/** logo的大小 */
	public static final float LOGO_SIZE = 250;

	/** 每块三角的大小 */
	public static final float LEVEL_SIZE = 75;

	/** 第一关X坐标　*/
	public static final float LEVEL_1_X = 60;

	/** 第一关Y坐标 */
	public static final float LEVEL_1_Y = 100;

	/** 第二关X坐标　*/
	public static final float LEVEL_2_X = 155;


	/** 第二关Y坐标　*/
	public static final float LEVEL_2_Y = 100;


	/** 第三关X坐标　*/
	public static final float LEVEL_3_X = 250;



	/** 第三关Y坐标　*/
	public static final float LEVEL_3_Y = 100;


	/** 第四关X坐标　*/
	public static final float LEVEL_4_X = 345;

	/** 第四关Y坐标　*/
	public static final float LEVEL_4_Y = 100;

	/** 第五关X坐标　*/
	public static final float LEVEL_5_X = 107;

	/** 第五关Y坐标　*/
	public static final float LEVEL_5_Y = 200;

	/** 第6关X坐标　*/
	public static final float LEVEL_6_X = 202;

	/** 第6关Y坐标　*/
	public static final float LEVEL_6_Y = 200;

	/** 第7关X坐标　*/
	public static final float LEVEL_7_X = 297;

	/** 第7关Y坐标　*/
	public static final float LEVEL_7_Y = 200;
	
	/** 总关卡数*/
	public static int LEVELS = 7*2;

	/** 每页的关卡数 */
	public static int LEVELS_PER_PAGE = 7;
	
	/** 页的总数 */
	public static int LEVEL_PAGES = (LEVELS % LEVELS_PER_PAGE) == 0 ? LEVELS
		/ LEVELS_PER_PAGE : (LEVELS / LEVELS_PER_PAGE) + 1;

	/** 左上 */
	public static final int TOP_LEFT = 315;

	/** 右上 */
	public static final int TOP_RIGHT = 45;
	
	/** 左 */
	public static final int LEFT = 270;

	/** 右 */
	public static final int RIGHT = 90;
	
	/** 左下 */
	public static final int BOTTOM_LEFT = 225;

	/** 右下　*/
	public static final int BOTTOM_RIGHT = 135;
	
	/** 总关卡数 */
	public static int BIG_LEVELS = 4;

	/** 每页的关卡数 */
	public static int BIG_LEVELS_PER_PAGE = 1;
	
	/** 页的总数 */
	public static int BIG_LEVEL_PAGES = (BIG_LEVELS % BIG_LEVELS_PER_PAGE) == 0 ? BIG_LEVELS
		/ BIG_LEVELS_PER_PAGE : (BIG_LEVELS / BIG_LEVELS_PER_PAGE) + 1;
	
	/** 每一块图片显示　的大小 */
	public static final float BIG_LEVEL_SIZE = 150;
	
	/** 第一关X坐标　*/
	public static final float BIG_LEVEL_1_X = 165;

	/** 第一关Y坐标 */
	public static final float BIG_LEVEL_1_Y = 100;
	
	/** 任务页的总数 */
	public static int DRAMA_PAGES = 5;
	
	/** 初始化移动的步数 */
	public static int MAX_STEPS = 121;
	
	/** 帮助页总数　*/
	public static int HELP_PAGES = 7;
}
