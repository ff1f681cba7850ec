/*
 * Keeps the player's saved progress in memory and in two private app files: per-level states
 * grouped into four lists by big level, and one list of big-level states. The first getInstance
 * call builds the object, and its constructor reads the level profile and then the big-level
 * profile. If a file is missing, defaults are built and written at once. Reading runs AndEngine's
 * LevelLoader over the XML, with callbacks that append states in file order; writing turns the
 * lists back into XML text. Lookups return the lists' own objects, so changes made to them go out
 * with the next WriteSettings or BigWriteSettings call.
 */
package com.vallavan.princess.profile;

import android.content.Context;
import android.util.Log;

import com.vallavan.princess.Game;
import com.vallavan.princess.biglevel.BigLevelState;
import com.vallavan.princess.constants.Constants;
import com.vallavan.princess.level.LevelState;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import org.anddev.andengine.level.LevelLoader;
import org.anddev.andengine.util.Debug;
import org.anddev.andengine.util.SAXUtils;
import org.xml.sax.Attributes;

public class PlayerProfileManager {

    private static final String BIG_PROFILE_FILENAME = ".bigprofile";
    /**
     * Stored as the steps attribute of every level in a freshly built default profile.
     */
    public static final int DEFAULT_BEST_STEPS       = -1;
    private static final int DEFAULT_HEARTS          = 0;
    private static final String BIG_PROFILE_ENTITY = "bigprofile";
    private static final String PROFILE_FILENAME    = ".profile";
    private static final String PROFILE_ENTITY      = "profile";
    private static final String LEVEL_ENTITY        = "level";
    private static final String BIG_LEVEL_ENTITY      = "biglevel";
    private static final String ATTRIBUTE_ID        = "id";
    private static final String ATTRIBUTE_LOCKED    = "locked";
    private static final String ATTRIBUTE_FINISHED  = "finished";
    private static final String ATTRIBUTE_STEPS     = "steps";
    private static final String ATTRIBUTE_HEARTS    = "hearts";
    private static final String ATTRIBUTE_BIG_ID    = "bigid";
    /**
     * Set once by getInstance; all lists below live as long as this object.
     */
    private static PlayerProfileManager INSTANCE;

    // 临时指向当前处理的大关的小关列表
    private List<LevelState> mLevelsT = new LinkedList<LevelState>();
    /**
     * mLevels holds big level 1, and mLevels1, mLevels2 and mLevels3 hold big levels 2, 3 and 4.
     * Within each list, position k holds level id k+1.
     */
    private List<LevelState> mLevels = new LinkedList<LevelState>();
    private List<LevelState> mLevels1 = new LinkedList<LevelState>();
    private List<LevelState> mLevels2 = new LinkedList<LevelState>();
    private List<LevelState> mLevels3 = new LinkedList<LevelState>();
    /**
     * Kept in creation or file order, because getBigLevelState finds an entry by its position, not
     * by its id.
     */
    private List<BigLevelState> mBigLevels = new LinkedList<BigLevelState>();

    /* ======= CONSTRUCTORS ============================================== */

    private PlayerProfileManager()
    {
    	// The level profile is read before the big-level profile; each read either parses its file
    	// or creates and saves defaults.
    	ReadSettings();
    	BigLevelReadSettings();
    }
    private PlayerProfileManager(int biglevelid)
    {
    	// Runs the same two reads, in the same order, as the no-argument constructor.
    	ReadSettings();
    	BigLevelReadSettings();
    }
    /* ======= PUBLIC METHODS ============================================ */

    public static PlayerProfileManager getInstance(int biglevelid) {
        // Only the first call constructs; every later call returns that same object.
        if (INSTANCE == null) {
            INSTANCE = new PlayerProfileManager(biglevelid);
        }
        return INSTANCE;
    }
    
    /**
     * Picks the list for big ids 1 to 4 and indexes it by position. For example, (2, 3) returns
     * mLevels1.get(2). Any other big id returns null. A level id outside the list's range makes
     * LinkedList.get throw IndexOutOfBoundsException. The loops only log.
     */
    public LevelState getLevelState(int pBigLevelId, int pLevelId) {
    	Log.v("越界错误+++++++++++++++" ,pBigLevelId+""+pLevelId+mLevels+mLevels1+mLevels2+mLevels3+"");
    	LevelState currentLevelInfo = null;
    	switch (pBigLevelId)
    	{
    	case 1:
    		for(LevelState littlelevel: mLevels)
	         {
    			 Log.v("第一大关获取数据+++++++++++++++" ,littlelevel.getBigLevelId()+""+littlelevel.getLevelId()+littlelevel.isLocked()+"");
	         }
    		// The lookup is by position, so the list must hold level ids 1, 2, 3, … in order, as
    		// setDefaultProfile builds them and the writer and reader keep them.
    		currentLevelInfo = mLevels.get(pLevelId-1);
    		break;
    	case 2:
    		for(LevelState littlelevel: mLevels1)
	         {
    			 Log.v("第二大关获取数据+++++++++++++++" ,littlelevel.getBigLevelId()+""+littlelevel.getLevelId()+littlelevel.isLocked()+"");
	         }
    		currentLevelInfo = mLevels1.get(pLevelId-1);
    		break;
    	case 3:
    		for(LevelState littlelevel: mLevels2)
	         {
    			 Log.v("第三大关获取数据+++++++++++++++" ,littlelevel.getBigLevelId()+""+littlelevel.getLevelId()+littlelevel.isLocked()+"");
	         }
    		currentLevelInfo = mLevels2.get(pLevelId-1);
    		break;
    	case 4:
    		for(LevelState littlelevel: mLevels3)
	         {
    			 Log.v("第四大关获取数据+++++++++++++++" ,littlelevel.getBigLevelId()+""+littlelevel.getLevelId()+littlelevel.isLocked()+"");
	         }
    		currentLevelInfo = mLevels3.get(pLevelId-1);
    		break;
    	}
    	
        return currentLevelInfo;
    }
    
    /**
     * Position lookup: id 1 gives the first entry. An id below 1 or past the list size throws
     * IndexOutOfBoundsException.
     */
    public BigLevelState getBigLevelState(int pBigLevelId) {
    	BigLevelState BigLevelInfo = null;
    	Log.v("BIG+++++++++++++++" ,mBigLevels+"");
    	BigLevelInfo = mBigLevels.get(pBigLevelId-1);
    	
        return BigLevelInfo;
    }
    
    /**
     * Builds the whole XML string first and then writes it to the big-level file. IO errors are
     * logged through Debug.e, not thrown.
     */
    public void BigWriteSettings() {
        FileOutputStream fileOutputStream = null;
        String content = getBigProfileContent();
       
        try
        {
            // MODE_PRIVATE replaces any earlier content of the file instead of appending to it.
            fileOutputStream = Game.getContext().openFileOutput(BIG_PROFILE_FILENAME, Context.MODE_PRIVATE);
        } catch (FileNotFoundException e)
        {
            Debug.e(e);
        }
        try {
            DataOutputStream dataOutputStream = new DataOutputStream(fileOutputStream);
            // writeBytes writes one byte per char, keeping only the low byte. The content is made
            // of tag names, digits and true/false.
            dataOutputStream.writeBytes(content);
        } catch (IOException e) {
            Debug.e(e);
        }
   
        try
        {
            fileOutputStream.close();
        } catch (IOException e)
        {
            Debug.e(e);
        }
    }
    
    /**
     * Same write sequence as BigWriteSettings, but for the level profile built by
     * getProfileContent.
     */
    public void WriteSettings() {
        FileOutputStream fileOutputStream = null;
        String content = getProfileContent();
       
        try
        {
            fileOutputStream = Game.getContext().openFileOutput(PROFILE_FILENAME, Context.MODE_PRIVATE);
        } catch (FileNotFoundException e)
        {
            Debug.e(e);
        }
        try {
            DataOutputStream dataOutputStream = new DataOutputStream(fileOutputStream);
            dataOutputStream.writeBytes(content);
        } catch (IOException e) {
            Debug.e(e);
        }
   
        try
        {
            fileOutputStream.close();
        } catch (IOException e)
        {
            Debug.e(e);
        }
    }

    /**
     * On a missing file, the defaults are built and saved, and the method returns before the close
     * step, since no stream was opened. A parse IOException is logged, and the lists keep whatever
     * entries were added before the failure.
     */
    private void ReadSettings() {
        FileInputStream fileInputStream = null;
        try
        {
        	Log.v("老二有文件不需要重新创建" ,"=========================");
            fileInputStream = Game.getContext().openFileInput(PROFILE_FILENAME);
        } catch (FileNotFoundException e)
        {
        	Log.v("老二没有文件需要重新创建" ,"=========================");
            setDefaultProfile();
            WriteSettings();
            return;
        }
        try
        {
        	Log.v("老二有文件能开始解析" ,"=========================");
            setProfile(fileInputStream);
            Log.v("老二有文件解析完毕" ,"=========================");
        } catch (IOException e)
        {
            Debug.e(e);
        }
     
        try
        {
            fileInputStream.close();
        } catch (IOException e)
        {
            Debug.e(e);
        }
    }
    /**
     * Mirrors ReadSettings for the big-level file. Defaults come from setBigDefaultProfile and are
     * saved through BigWriteSettings.
     */
    private void BigLevelReadSettings() {
    	FileInputStream fileInputStream = null;
    	 try
         {
             fileInputStream = Game.getContext().openFileInput(BIG_PROFILE_FILENAME);
         } catch (FileNotFoundException e)
         {
        	 Log.v("老大没有文件需要重新创建" ,"++++++++++++++++++++");
             setBigDefaultProfile();
             BigWriteSettings();
             return;
         }
         try
         {
             setBigProfile(fileInputStream);
         } catch (IOException e)
         {
             Debug.e(e);
         }
      
         try
         {
        	 fileInputStream.close();
         } catch (IOException e)
         {
             Debug.e(e);
         }
    }
    
    /* ======= PRIVATE METHODS =========================================== */

    private void setProfile(InputStream pInputStream) throws IOException { 
    	Log.v("读取关卡信息" ,(pInputStream!=null)+"++++++++++++++++++++");
        // A null stream adds nothing and leaves the lists as they are.
        if (pInputStream != null)
        {
        	Log.v("读取关卡信息111111111111" ,"++++++++++++++++++++");
            LevelLoader levelLoader = new LevelLoader();
            Log.v("读取关卡信息2222222222222" ,"++++++++++++++++++++");
            // The root profile element needs no data; this callback only logs.
            levelLoader.registerEntityLoader(PROFILE_ENTITY, new LevelLoader.IEntityLoader() {
                @Override
                public void onLoadEntity(String pEntityName, Attributes pAttributes) {
                    Log.v("读取关卡信息1111xxxxxxxxxxxxxxxxx" ,"++++++++++++++++++++");
                }
            });
            Log.v("读取关卡信息33333333333333" ,"++++++++++++++++++++");
            
            // Each level element must carry all six attributes, because each getXAttributeOrThrow
            // call throws if one is missing. Entries are appended in document order, which
            // getLevelState's position lookup relies on.
            levelLoader.registerEntityLoader(LEVEL_ENTITY, new LevelLoader.IEntityLoader() {
                @Override
                public void onLoadEntity(String pEntityName, Attributes pAttributes) {
                	Log.v("读取关卡信息xxxxxxxxxxxxxxxxx" ,"++++++++++++++++++++");
                    final int levelId = SAXUtils.getIntAttributeOrThrow(pAttributes, ATTRIBUTE_ID);
                    final boolean locked = SAXUtils.getBooleanAttributeOrThrow(pAttributes, ATTRIBUTE_LOCKED);
                    final boolean finished = SAXUtils.getBooleanAttributeOrThrow(pAttributes, ATTRIBUTE_FINISHED);
                    final int bestSteps = SAXUtils.getIntAttributeOrThrow(pAttributes, ATTRIBUTE_STEPS);
                    final int hearts = SAXUtils.getIntAttributeOrThrow(pAttributes, ATTRIBUTE_HEARTS);
                    final int biglevelid = SAXUtils.getIntAttributeOrThrow(pAttributes, ATTRIBUTE_BIG_ID);
                    
                    Log.v("loader新加入------------------" ,"biglevel="+biglevelid+"level="+levelId+"--"+locked+"--"+finished+"--"+bestSteps+"--"+hearts);
                    LevelState newLevelStateInfo = new LevelState();
                    newLevelStateInfo.setLevelId(levelId);
                    newLevelStateInfo.setLocked(locked);
                    newLevelStateInfo.setFinished(finished);
                    newLevelStateInfo.setBestSteps(bestSteps);
                    newLevelStateInfo.setHearts(hearts);
                    newLevelStateInfo.setBigLevelId(biglevelid);
                    // A bigid outside 1 to 4 still builds a state, but the state is stored in no
                    // list.
                    switch (biglevelid)
                    {
                    case 1:
                    	mLevels.add(newLevelStateInfo);
                        break;
                    case 2:
                    	mLevels1.add(newLevelStateInfo);
                        break;
                    case 3:
                    	mLevels2.add(newLevelStateInfo);
                        break;
                    case 4:
                    	mLevels3.add(newLevelStateInfo);
                        break;
                    }
                }

                
            });

            Log.v("读取关卡信息4444444444" ,"++++++++++++++++++++");
            // Parses the whole stream in this call and fires the callbacks above element by
            // element, so the lists are filled when it returns.
            levelLoader.loadLevelFromStream(pInputStream);
            Log.v("读取关卡信息5555555555" ,"++++++++++++++++++++");
        }
    }
    
    
    /**
     * Fills mBigLevels from the big-level file in document order. The root element's callback does
     * nothing.
     */
    private void setBigProfile(InputStream pInputStream) throws IOException {
        if (pInputStream != null)
        {
            final LevelLoader levelLoader = new LevelLoader();
            levelLoader.registerEntityLoader(BIG_PROFILE_ENTITY, new LevelLoader.IEntityLoader() {
                @Override
                public void onLoadEntity(String pEntityName, Attributes pAttributes) {
                }
            });
            
            levelLoader.registerEntityLoader(BIG_LEVEL_ENTITY, new LevelLoader.IEntityLoader() {
                @Override
                public void onLoadEntity(String pEntityName, Attributes pAttributes) {
                    final int levelId = SAXUtils.getIntAttributeOrThrow(pAttributes, ATTRIBUTE_ID);
                    final boolean locked = SAXUtils.getBooleanAttributeOrThrow(pAttributes, ATTRIBUTE_LOCKED);
                    final boolean finished = SAXUtils.getBooleanAttributeOrThrow(pAttributes, ATTRIBUTE_FINISHED);
                    // The hearts attribute of a biglevel element carries the star count;
                    // getBigProfileContent writes stars under this name.
                    final int hearts = SAXUtils.getIntAttributeOrThrow(pAttributes, ATTRIBUTE_HEARTS);
                    
                    Log.v("BIGloader+++++++++++++++" ,levelId+"--"+locked+"--"+finished+"--"+hearts+mBigLevels+"");
                    BigLevelState newBigLevelStateInfo = new BigLevelState();
                    newBigLevelStateInfo.setBigLevelId(levelId);
                    newBigLevelStateInfo.setLocked(locked);
                    newBigLevelStateInfo.setFinished(finished);
                    newBigLevelStateInfo.setStars(hearts);
                    
                    // Appends without checking for an existing id, so a repeated element adds a
                    // second entry.
                    mBigLevels.add(newBigLevelStateInfo);
                    
                }
            });

            levelLoader.loadLevelFromStream(pInputStream);
        }
    }
    
    /**
     * Builds Constants.BIG_LEVELS × Constants.LEVELS states. All are locked and unfinished, with
     * steps -1 and 0 hearts. For example, j=1, i=0 gives big id 2, level id 1, stored first in
     * mLevels1. Only j values 0 to 3 have a list to go into.
     */
    private void setDefaultProfile() {
    	for (int j = 0; j<Constants.BIG_LEVELS; ++j)
        {
            for (int i = 0; i < Constants.LEVELS; ++i)
            {
                LevelState levelStateInfo = new LevelState();
                final int levelId = i + 1;
                // Every level starts locked here, including level 1 of big level 1.
                final boolean locked = true;
                final boolean finished = false;
                final int bestSteps = DEFAULT_BEST_STEPS;
                final int hearts = DEFAULT_HEARTS;
                final int biglevelid = j+1;
                levelStateInfo.setLevelId(levelId);
                levelStateInfo.setLocked(locked);
                levelStateInfo.setFinished(finished);
                levelStateInfo.setBestSteps(bestSteps);
                levelStateInfo.setHearts(hearts);
                levelStateInfo.setBigLevelId(biglevelid);
                //按大关分到对应的列表
                switch (j)
                {
                case 0:
                	Log.v("初始化关卡信息" ,"++++++++++++++++++++");
                    mLevels.add(levelStateInfo);
                    break;
                case 1:
                	Log.v("初始化关卡信息1" ,"++++++++++++++++++++");
                	mLevels1.add(levelStateInfo);
                    break;
                case 2:
                	Log.v("初始化关卡信息2" ,"++++++++++++++++++++");
                	mLevels2.add(levelStateInfo);
                    break;
                case 3:
                	Log.v("初始化关卡信息3" ,"++++++++++++++++++++");
                	mLevels3.add(levelStateInfo);
                    break;
                }
            }

        }
    }

    /**
     * Every big level starts locked and unfinished. Its star count equals its id, so big level 1
     * gets 1 star and big level 3 gets 3.
     */
    private void setBigDefaultProfile() {
    
            for (int i = 0; i<Constants.BIG_LEVELS; ++i)
            {
            	
                BigLevelState biglevelStateInfo = new BigLevelState();
                final int levelId = i + 1;
                final boolean locked = true;
                final boolean finished = false;
                final int stars = i+1;
                biglevelStateInfo.setBigLevelId(levelId);
                biglevelStateInfo.setLocked(locked);
                biglevelStateInfo.setFinished(finished);
                biglevelStateInfo.setStars(stars);
                
                mBigLevels.add(biglevelStateInfo);
            }

    }
    
    /**
     * Writes the levels grouped by big level in id order 1 to 4, each as a self-closing element,
     * for example <level id="1" locked="true" finished="false" steps="-1" hearts="0" bigid="1" />.
     * setProfile reads this layout back with matching attribute names.
     */
    private String getProfileContent() {
        final StringBuilder profile = new StringBuilder();
        profile.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        profile.append("<").append(PROFILE_ENTITY).append(">");
        
        for(int j=0;j<Constants.BIG_LEVELS;j++)
   	 {
   		 switch (j)
            {
            case 0:
            	// mLevelsT only refers to the selected list; the states are not copied.
            	mLevelsT = mLevels;
                break;
            case 1:
            	mLevelsT = mLevels1;
                break;
            case 2:
            	mLevelsT = mLevels2;
                break;
            case 3:
            	mLevelsT = mLevels3;
                break;
            }
   		// Walking the list in order keeps level ids in position order in the file, so the next
   		// read restores the same indexes.
   		for(LevelState levelStateInfo: mLevelsT)
        {
        	Log.v("小关卡加载" ,"通过用户文档管理类Biglevel="+levelStateInfo.getBigLevelId()+"level="+levelStateInfo.getLevelId());
            profile.append("<").append(LEVEL_ENTITY);
            profile.append(" ").append(ATTRIBUTE_ID).append("=\"").append(levelStateInfo.getLevelId()).append("\"");
            profile.append(" ").append(ATTRIBUTE_LOCKED).append("=\"").append(levelStateInfo.isLocked()).append("\"");
            profile.append(" ").append(ATTRIBUTE_FINISHED).append("=\"").append(levelStateInfo.isFinished()).append("\"");
            profile.append(" ").append(ATTRIBUTE_STEPS).append("=\"").append(levelStateInfo.getBestSteps()).append("\"");
            profile.append(" ").append(ATTRIBUTE_HEARTS).append("=\"").append(levelStateInfo.getHearts()).append("\"");
            profile.append(" ").append(ATTRIBUTE_BIG_ID).append("=\"").append(levelStateInfo.getBigLevelId()).append("\"");
            profile.append(" />");
        }
   	 }
        profile.append("</").append(PROFILE_ENTITY).append(">");
        return profile.toString();
    }

    
    /**
     * One biglevel element per entry, in list order, so getBigLevelState positions survive a save
     * and reload.
     */
    private String getBigProfileContent() {
        final StringBuilder profile = new StringBuilder();
        profile.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        profile.append("<").append(BIG_PROFILE_ENTITY).append(">");
        for(BigLevelState BigLevelStateInfo: mBigLevels)
        {
            profile.append("<").append(BIG_LEVEL_ENTITY);
            profile.append(" ").append(ATTRIBUTE_ID).append("=\"").append(BigLevelStateInfo.getBigLevelId()).append("\"");
            profile.append(" ").append(ATTRIBUTE_LOCKED).append("=\"").append(BigLevelStateInfo.isLocked()).append("\"");
            profile.append(" ").append(ATTRIBUTE_FINISHED).append("=\"").append(BigLevelStateInfo.isFinished()).append("\"");
            // Stars are saved under the hearts attribute name, which setBigProfile reads back into
            // setStars.
            profile.append(" ").append(ATTRIBUTE_HEARTS).append("=\"");
            
            Log.v("大关卡获取星星" ,"通过用户文档管理类来");
            profile.append(BigLevelStateInfo.getStars()).append("\"");
            profile.append(" />");
        }
        profile.append("</").append(BIG_PROFILE_ENTITY).append(">");
        return profile.toString();
    }
    /**
     * 判断该大关的所有小关是否都是三颗心，true是,false否
     */
    public boolean isPerfect(int biglevelid)
    {
 	   // Points mLevelsT at the list for big ids 1 to 4. The loop then stops at the first level
 	   // whose hearts are not exactly 3 and returns false. If every level has 3 hearts, or the
 	   // list is empty, it returns true. For example, hearts 3, 2, 3 returns false after the
 	   // second level.
 	   switch (biglevelid)
        {
        case 1:
        	mLevelsT = mLevels;
            break;
        case 2:
        	mLevelsT = mLevels1;
            break;
        case 3:
        	mLevelsT = mLevels2;
            break;
        case 4:
        	mLevelsT = mLevels3;
            break;
        }
 	   
 	   boolean isPerfects = true;
 	   for(LevelState littlelevel: mLevelsT)
        {
     	   Log.v("小关卡获取红心" ,"通过判断是否三颗心调用"+littlelevel.getHearts());
     	   // Only exactly 3 counts. A level with 0 hearts, as in the defaults, makes the result
     	   // false.
     	   if(3==littlelevel.getHearts())
     	   {
     		   isPerfects = true;
     	   }else
     	   {
     		   isPerfects = false;
     		   break;
            }
        }
        return isPerfects;
   
     }
}
