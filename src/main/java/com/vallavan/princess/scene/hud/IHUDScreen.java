/*
 * Contract for HUD screens that load, run, unload and get destroyed.
 */
package com.vallavan.princess.scene.hud;

public interface IHUDScreen {

	public void load();
	public void run(IHUDScreen lastHUD);
	public void showed();
	public void unload(boolean unloadTextures);
	public void destory();
	
}
