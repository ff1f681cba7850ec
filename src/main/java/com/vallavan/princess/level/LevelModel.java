/*
 * Loads one level's layout from an XML level asset during construction. It registers handlers for
 * level, target and block elements on an AndEngine LevelLoader, then parses the file chosen by the
 * big level id. The level element supplies the good and perfect step counts, and the target
 * element supplies the princess image index. Each block element appends one index to the block
 * list. Nothing reloads after construction, so the getters expose whatever the single parse
 * produced.
 */
package com.vallavan.princess.level;

import com.vallavan.princess.Game;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.level.LevelLoader;
import org.anddev.andengine.level.LevelLoader.IEntityLoader;
import org.anddev.andengine.util.Debug;
import org.anddev.andengine.util.SAXUtils;
import org.xml.sax.Attributes;

/** 
 * 关卡模型类
 */
public class LevelModel {

	/**目标实体名称*/
	private static final String TARGET_ENTITY = "target";
	/**方块实体名称*/
	private static final String BLOCK_ENTITY = "block";
	/**关卡实体名称*/
	private static final String LEVEL_ENTITY = "level";
	/**目标属性标识*/
	private static final String TARGET_ATTRIBUTE_INDEX = "index";
	/**关卡好属性标识*/
	private static final String LEVEL_ATTRIBUTE_GOOD = "good";
	/**关卡完美属性标识*/
	private static final String LEVEL_ATTRIBUTE_PERFECT = "perfect";

	private int mLevelId;
	private int mBigLevelId;
	/**障碍 的集合*/
	private List<Integer> mBlocks;
	/**目标公主图片的序列号*/
	private int mPrincess;
	/**关卡好的步数*/
	private int mGood;
	/**关卡完美的步数*/
	private int mPerfect;

	/**
	 * 构造
	 * @param pLevelId
	 * @param pBigLevelId
	 */
	public LevelModel(final int pLevelId, final int pBigLevelId) {
		this.mLevelId = pLevelId;
		this.mBigLevelId = pBigLevelId;
		// This must come after both ids are assigned, because init builds the asset path from
		// them.
		init();
	}


	public int getLevelId() {
		return mLevelId;
	}

	public int getPrincess() {
		return mPrincess;
	}

	public void setPrincess(int mPrincess) {
		this.mPrincess = mPrincess;
	}

	public List<Integer> getBlocks() {
		// The list is created on first use. Block handlers can therefore append to it, and a level
		// with no block elements still returns an empty list rather than null.
		if(mBlocks ==null)
			mBlocks = new ArrayList<Integer>();
		return mBlocks;
	}

	public int getGood() {
		return mGood;
	}

	public void setGood(int mGood) {
		this.mGood = mGood;
	}

	public int getPerfect() {
		return mPerfect;
	}

	public void setPerfect(int mPerfect) {
		this.mPerfect = mPerfect;
	}

	private void init() {
		/* 进行初始化解析 */
		final LevelLoader levelLoader = new LevelLoader();
		// Asset paths below are resolved under this folder. For example, big level 2, level 5
		// reads level/desert/common1/5.lvl.
		levelLoader.setAssetBasePath("level/");
		
		
		levelLoader.registerEntityLoader(LEVEL_ENTITY, new IEntityLoader() {

			@Override
			public void onLoadEntity(String pEntityName, Attributes pAttributes) {
				
				// Both attributes are required; getIntAttributeOrThrow throws instead of falling
				// back to a default.
				final int good = SAXUtils.getIntAttributeOrThrow(pAttributes, LEVEL_ATTRIBUTE_GOOD);
				final int perfect = SAXUtils.getIntAttributeOrThrow(pAttributes, LEVEL_ATTRIBUTE_PERFECT);
				setGood(good);
				setPerfect(perfect);
			}
		});
		
		levelLoader.registerEntityLoader(TARGET_ENTITY, new IEntityLoader() {

			@Override
			public void onLoadEntity(String pEntityName, Attributes pAttributes) {
				
				// Targets and blocks read the same index attribute name.
				final int index = SAXUtils.getIntAttributeOrThrow(pAttributes, TARGET_ATTRIBUTE_INDEX);
				setPrincess(index);
				
			}
		});
		
		levelLoader.registerEntityLoader(BLOCK_ENTITY, new IEntityLoader() {
			
			@Override
			public void onLoadEntity(String pEntityName, Attributes pAttributes) {
				final int index = SAXUtils.getIntAttributeOrThrow(pAttributes, TARGET_ATTRIBUTE_INDEX);
				// Duplicates are kept, and the order follows the file.
				getBlocks().add(index);
				
			}
		});
		
		try {
			
			// Big level ids 1 to 4 map to the folders common through common3. Any other id parses
			// nothing, leaving good, perfect and princess at 0.
			switch (mBigLevelId) {
			case 1:
				levelLoader.loadLevelFromAsset(Game.getContext(),"desert/common/" + mLevelId +".lvl");
				
				break;
			case 2:
			
				levelLoader.loadLevelFromAsset(Game.getContext(),"desert/common1/" + mLevelId +".lvl");
				
				break;
			case 3:
			
				levelLoader.loadLevelFromAsset(Game.getContext(),"desert/common2/" + mLevelId +".lvl");
				
				break;
			case 4:
			
				levelLoader.loadLevelFromAsset(Game.getContext(),"desert/common3/" + mLevelId +".lvl");
				
				break;

			default:
				break;
			}
		} catch (final IOException e) {
			// A missing or unreadable asset is only logged. The model keeps whatever fields were
			// set before the failure.
			Debug.e(e);
		}
		
		
	}
}
