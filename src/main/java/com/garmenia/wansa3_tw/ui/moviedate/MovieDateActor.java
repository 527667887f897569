/*
 * Content widget that lays one image-less PopupButton per DateDataLogic entry over a background
 * and reports taps to a MovieDateListener. Each button is bound by reflection to a public
 * clickItemN method, which passes index N to selectItem. selectItem compares the loaded level with
 * the entry's threshold and calls either onDateChosen or onNotEnough. MovieDateTouchListener reads
 * the widgets list to hit-test the buttons. draw paints the hold image over entries whose
 * threshold is above the current level.
 */
package com.garmenia.wansa3_tw.ui.moviedate;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.garmenia.android.logging.Log2;
import com.garmenia.wansa3_tw.assets.GameData;
import com.garmenia.wansa3_tw.shopdata.DateData;
import com.garmenia.wansa3_tw.shopdata.DateDataLogic;
import com.garmenia.wansa3_tw.base.ui.MessageUtils;
import com.garmenia.wansa3_tw.texture.TextureLoader;
import com.garmenia.wansa3_tw.ui.common.DefaultScrollContentWidget;
import com.garmenia.wansa3_tw.ui.widget.PopupButton;

import java.util.ArrayList;

public class MovieDateActor extends DefaultScrollContentWidget
{
	private MovieDateListener listener = null;
	/**
	 * Raw list of PopupButton, filled in DateDataLogic index order; package-visible because
	 * MovieDateTouchListener walks it for press and release.
	 */
	ArrayList					widgets	= null;

	private TextureAtlas		atlas		= null;
	/**
	 * Looked up by name in the atlas passed to the constructor, which is the only place the atlas
	 * is read.
	 */
	private TextureRegion		holdRegion	= null;

	public MovieDateActor( MovieDateListener listener, TextureAtlas atlas )
	{
		this.listener = listener;
		this.atlas = atlas;
		setBackground( TextureLoader.loadRegionFromPath( "data/textures/moviedate/moviedate.jpg" ) );
		holdRegion = TextureLoader.findFlippedRegion( this.atlas, "moviedate_hold" );

		// The count is read once here, while draw reads it again every frame for the overlay pass.
		int count = DateDataLogic.getCount();
		try
		{
			widgets = new ArrayList();
			for ( int i = 0; i < count; i++ )
			{
				DateData date = DateDataLogic.getDate( i );

				// The handler is found by name, so entry i needs a public no-argument
				// clickItem<i>. Methods exist for 0 to 49, so a count of 51 or more throws at
				// index 50.
				PopupButton btn = new PopupButton( this, null, null, date.bounds, getClass().getMethod( "clickItem" + String.valueOf( i ) ) );
				widgets.add( btn );
			}
		}
		catch ( NoSuchMethodException e )
		{
			// Buttons added before the failure stay in the list, and entries from the failing
			// index on get no button.
			e.printStackTrace();
			MessageUtils.showUnknownError( e );
		}

		// Registered even after a failure, since the listener only walks whatever buttons widgets
		// holds.
		addListener( new MovieDateTouchListener( this ) );
	}

	private void selectItem( int idx )
	{
		Log2.debug( "MovieDateActor", "clickItem " + idx );
		DateData date = DateDataLogic.getDate( idx );
		GameData gd = GameData.getInstance();
		// An entry opens when the level is at least its threshold: level 3 against threshold 3
		// calls onDateChosen with the entry's file path, while level 2 calls onNotEnough.
		if ( gd.loadLevel() >= date.threshold )
		{
			listener.onDateChosen( date.filePath );
		}
		else
		{
			listener.onNotEnough();
		}
	}

	/**
	 * Reflection targets for the buttons; each forwards its fixed index, and the name must match
	 * the "clickItem" + index string built in the constructor.
	 */
	public void clickItem0() {
		selectItem( 0 );
	}

	public void clickItem1() {
		selectItem( 1 );
	}

	public void clickItem10() {
		selectItem( 10 );
	}

	public void clickItem11() {
		selectItem( 11 );
	}

	public void clickItem12() {
		selectItem( 12 );
	}

	public void clickItem13() {
		selectItem( 13 );
	}

	public void clickItem14() {
		selectItem( 14 );
	}

	public void clickItem15() {
		selectItem( 15 );
	}

	public void clickItem16() {
		selectItem( 16 );
	}

	public void clickItem17() {
		selectItem( 17 );
	}

	public void clickItem18() {
		selectItem( 18 );
	}

	public void clickItem19() {
		selectItem( 19 );
	}

	public void clickItem2() {
		selectItem( 2 );
	}

	public void clickItem20() {
		selectItem( 20 );
	}

	public void clickItem21() {
		selectItem( 21 );
	}

	public void clickItem22() {
		selectItem( 22 );
	}

	public void clickItem23() {
		selectItem( 23 );
	}

	public void clickItem24() {
		selectItem( 24 );
	}

	public void clickItem25() {
		selectItem( 25 );
	}

	public void clickItem26() {
		selectItem( 26 );
	}

	public void clickItem27() {
		selectItem( 27 );
	}

	public void clickItem28() {
		selectItem( 28 );
	}

	public void clickItem29() {
		selectItem( 29 );
	}

	public void clickItem3() {
		selectItem( 3 );
	}

	public void clickItem30() {
		selectItem( 30 );
	}

	public void clickItem31() {
		selectItem( 31 );
	}

	public void clickItem32() {
		selectItem( 32 );
	}

	public void clickItem33() {
		selectItem( 33 );
	}

	public void clickItem34() {
		selectItem( 34 );
	}

	public void clickItem35() {
		selectItem( 35 );
	}

	public void clickItem36() {
		selectItem( 36 );
	}

	public void clickItem37() {
		selectItem( 37 );
	}

	public void clickItem38() {
		selectItem( 38 );
	}

	public void clickItem39() {
		selectItem( 39 );
	}

	public void clickItem4() {
		selectItem( 4 );
	}

	public void clickItem40() {
		selectItem( 40 );
	}

	public void clickItem41() {
		selectItem( 41 );
	}

	public void clickItem42() {
		selectItem( 42 );
	}

	public void clickItem43() {
		selectItem( 43 );
	}

	public void clickItem44() {
		selectItem( 44 );
	}

	public void clickItem45() {
		selectItem( 45 );
	}

	public void clickItem46() {
		selectItem( 46 );
	}

	public void clickItem47() {
		selectItem( 47 );
	}

	public void clickItem48() {
		selectItem( 48 );
	}

	public void clickItem49() {
		selectItem( 49 );
	}

	public void clickItem5() {
		selectItem( 5 );
	}

	public void clickItem6() {
		selectItem( 6 );
	}

	public void clickItem7() {
		selectItem( 7 );
	}

	public void clickItem8() {
		selectItem( 8 );
	}

	public void clickItem9() {
		selectItem( 9 );
	}

	public void dispose() {
	}

	@Override
	public void draw( SpriteBatch batch, float alpha )
	{
		super.draw( batch, alpha );

		// Button bounds are relative to the actor, so its position is passed as the drawing
		// offset.
		float x = getX();
		float y = getY();
		for ( int i = 0; i < widgets.size(); i++ )
		{
			PopupButton btn = ( PopupButton ) widgets.get( i );
			btn.draw( batch, alpha, x, y );
		}

		// cover dates above the current level
		int level = GameData.getInstance().getLevel();
		// This pass runs after the buttons, so the hold image lands on top of them.
		for ( int i = 0; i < DateDataLogic.getCount(); i++ )
		{
			DateData dd = DateDataLogic.getDate( i );

			if ( dd.threshold > level )
			{
				// Uses the same date.bounds the button was built from, shifted by the actor
				// position just as the buttons are.
				batch.draw( holdRegion, dd.bounds.x + x, dd.bounds.y + y, dd.bounds.width, dd.bounds.height );
			}
		}
	}

}
