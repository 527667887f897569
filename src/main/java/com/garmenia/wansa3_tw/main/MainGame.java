/*
 * Game root that saves its GameHost in a static field for global access, opens on SplashScreen in
 * create, logs the frame rate on each render, and disposes the current screen after its own
 * disposal.
 */
package com.garmenia.wansa3_tw.main;

import com.badlogic.gdx.graphics.FPSLogger;
import com.garmenia.wansa3_tw.base.BaseGame;
import com.garmenia.wansa3_tw.base.ui.BaseScreen;
import com.garmenia.wansa3_tw.ui.etc.SplashScreen;

public class MainGame extends BaseGame {
	public static GameHost host = null;
	public static ResizeListener resizeListener = null;
    FPSLogger fpsLogger =  new  FPSLogger();

    public MainGame(GameHost host) { 
    	MainGame.host = host;
    } 

    @Override 
    public void create() {
    	setScreen(new SplashScreen(this));
    } 
	
	public boolean handlesBackPress(){
		return getScreen() != null? getScreen().isTransparent(): false;
	}
	
	/** Called from MainActivity.onStop. pause already ran in onPause, so nothing is left to do. */
	public void stop() {
	}
	
	@Override
	public void dispose() {
		super.dispose();
		BaseScreen screen = getScreen();
		if( screen != null ){
			screen.dispose();
		}
	}
	
	@Override
	public void render() {
		fpsLogger.log();
		super.render();
	}
	
	
	@Override 
	public void resize(int width, int height) { 
		if( resizeListener != null ) resizeListener.onResize();
		// The real width and height are ignored: after the static listener is notified, super
		// always receives 480x800.
		super.resize(480, 800); 
	} 
	
}
