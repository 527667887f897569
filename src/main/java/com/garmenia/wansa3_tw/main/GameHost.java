package com.garmenia.wansa3_tw.main;

import android.app.Activity;

import com.garmenia.android.video.MovieView;
import com.garmenia.android.video.MovieViewListener;
import com.garmenia.wansa3_tw.logic.video.ExternalTextureRenderer;

/**
 * Implemented by the activity that creates MainGame. Screens reach it through the static
 * MainGame.host to use Android features, video and tasks.
 */
public interface GameHost {
	
	/**
	 * GameScreen이 안드로이드와 상호작용을 할 수 있도록
	 * Context,Activity등을 제공하기 위한 인터페이스
	 */
	
	public Activity getActivity();

	/**비디오를 출력한다 */
	public void showVideo(String videoName , MovieViewListener listener);

	/**작업을 넘겨 처리한다 */
	public void postTask( Runnable runnable );
	
	/**게임의 pause 상태를 설정한다*/
	public void setPaused(boolean paused);

	/**구매 처리 객체를 설정한다*/
	public void setPurchaseHandler( ExternalTextureRenderer extra);

	/**구매 처리 객체를 얻는다 */
	public ExternalTextureRenderer getPurchaseHandler();
	
	/**비디오 플레이어 객체 획득 */
	public MovieView getVideoPlayer();
	
	/**게임의 종료를 요청한다*/
	public void exitGame();
	
	/**게임내 화면전환용*/
	public void switchScreen( int state);
}
