/*
 * Actor that draws a background and one PopupButton, and calls
 * MovieDateOpenAlarmListener.onGoMovie when the button invokes clickGoMovie. The constructor loads
 * an atlas and the background, then builds the button with fixed bounds and a reflection handle to
 * clickGoMovie. Last, it attaches the touch listener that forwards press and release to that
 * button. hit always returns this, so the actor claims any touch it is asked about, whatever the
 * point or touchable flag.
 */
package com.garmenia.wansa3_tw.ui.moviedate;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.garmenia.wansa3_tw.base.ui.MessageUtils;
import com.garmenia.wansa3_tw.texture.TextureLoader;
import com.garmenia.wansa3_tw.ui.widget.PopupButton;

public class MovieDateOpenAlarmActor extends Actor
{
	private TextureAtlas				atlas		= null;

	private TextureRegion				background	= null;

	PopupButton							button		= null;

	private MovieDateOpenAlarmListener	listener	= null;

	public MovieDateOpenAlarmActor( MovieDateOpenAlarmListener listener )
	{
		this.listener = listener;
		loadResources();
	}

	private void loadResources()
	{
		atlas = new TextureAtlas( Gdx.files.internal( "data/textures/moviedate/movie_date_open_alarm.txt" ), Gdx.files.internal( "data/textures/moviedate" ) );

		if ( atlas == null )
		{
			MessageUtils.showDefaultError();
		}
		else
		{
			background = TextureLoader.loadRegionFromPath( "data/textures/moviedate/moviedating.jpg" );

			try
			{
				// The button spans 431 by 80 at (23, 677); clickGoMovie must stay public and take
				// no arguments for getMethod to find it.
				button = new PopupButton( this, TextureLoader.findFlippedRegion( atlas, "moviedating_button_off" ), TextureLoader.findFlippedRegion( atlas, "moviedating_button_on" ), new Rectangle( 23, 677, 431, 80 ), getClass().getMethod( "clickGoMovie" ) );
			}
			catch ( NoSuchMethodException e )
			{
				e.printStackTrace();
				MessageUtils.showUnknownError( e );
			}

			addListener( new MovieDateOpenAlarmTouchListener( this ) );
		}
	}

	public void clickGoMovie()
	{
		listener.onGoMovie();
	}

	@Override
	public void draw( SpriteBatch batch, float alpha )
	{
		Color c = getColor();
		float x = getX();
		float y = getY();
		// The actor's tint, with alpha multiplied in, is set on the batch before both the
		// background and the button are drawn.
		batch.setColor( c.r, c.g, c.b, c.a * alpha );
		batch.draw( background, 0, 0, getWidth(), getHeight() );

		button.draw( batch, alpha, x, y );
	}

	@Override
	public Actor hit( float x, float y, boolean touchable )
	{
		return this;
	}

}
