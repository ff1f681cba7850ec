/*
 * Contract for a scene's lifecycle: loading textures, running with the previous screen passed in,
 * unloading and destruction.
 */
package com.vallavan.princess.scene;

public interface IScreen {
	/**
	 * 加载方法，主要是创建并加载纹理，准备加载场景
	 */
	public void load();

	/**
	 * 执行当前场景显示方法
	 */
	public void run(IScreen pLastScreen);

	/**
	 * 场景退出方法，主要是删除纹理釋放内存
	 */
	public void unload(boolean pUnloadTextures);
	
	/**
	 * 场景显示完毕之后事件
	 */
	public void showed();
	
	/**
	 * 销毁场景
	 */
	public void destory();
}
