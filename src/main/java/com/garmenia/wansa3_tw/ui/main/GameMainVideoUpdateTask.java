package com.garmenia.wansa3_tw.ui.main;

import android.view.View;

import com.badlogic.gdx.Gdx;
import com.garmenia.android.video.MovieView;
import com.garmenia.wansa3_tw.assets.GlobalAssets;
import com.garmenia.wansa3_tw.main.MainGame;

/**
 * Each run advances asset loading; once loading is done it either refreshes for sleep mode or
 * starts or resumes the movie.
 */
class GameMainVideoUpdateTask implements Runnable
{
	final GameMainScreen screen;

	GameMainVideoUpdateTask( GameMainScreen screen )
	{
		this.screen = screen;
	}

	@Override
	public void run()
	{
		// AssetManager.update() returns true only when every queued asset has loaded; until then
		// this run does nothing.
		if ( GlobalAssets.getInstance().assetManager.update() )
		{
			// In sleep mode no movie is shown; music stops and the screen refreshes instead.
			if ( screen.mActor.getSleepMode() )
			{
				screen.stopMusicAndRun();
				screen.refresh();
			}
			else
			{
				if ( MainGame.host != null )
				{
					MainGame.host.switchScreen( View.VISIBLE );
					MovieView mv = MainGame.host.getVideoPlayer();
					// With no URI on the view yet, playback of mPlayFileName starts. Both branches
					// need a surface holder, and without one this run does nothing.
					if ( mv.getUri() == null )
					{
						if ( mv.getSurfaceHolder() != null )
						{
							MainGame.host.showVideo( screen.mPlayFileName, screen );
						}
					}
					else
					{
						if ( mv.getSurfaceHolder() != null )
						{
							// A playing view is resumed with start2, and $showTask is posted to
							// the render thread. An idle view gets showVideo again.
							if ( mv.isPlaying() )
							{
								mv.start2();
								Gdx.app.postRunnable( screen.$showTask );
							}
							else if ( mv.isIdle() )
							{
								MainGame.host.showVideo( screen.mPlayFileName, screen );
							}
						}
					}
				}
			}
		}
	}
}
