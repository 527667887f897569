/*
 * Shows a panel of five choices (photo, movie, two present movies and a scenario movie) plus a
 * close button, each choice with a title, a description and a button carrying the shared move
 * label. The constructor stores the listener and atlas, then initPopup loads the regions, centers
 * the panel, reads every string from Android resources and builds PopupButtons that refer to the
 * public click methods by reflection. Each click method forwards one GameMainPhotoMoviePopupAction
 * to the listener. draw paints a full-screen background, the panel, the text and the buttons in a
 * fixed layered order, and hit claims every touch.
 */
package com.garmenia.wansa3_tw.ui.main;

import android.content.Context;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.assets.GlobalAssets;
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.base.ui.MessageUtils;
import com.garmenia.wansa3_tw.texture.TextureLoader;
import com.garmenia.wansa3_tw.ui.widget.PopupButton;

public class GameMainPhotoMoviePopupActor extends Actor {

    @SuppressWarnings("unused")
    public static final String TAG = "GameMainPhotoMoviePopupActor";

    /**
     * Shared asset singleton; draw recolors its fontLarge and fontSmall, and that color stays on
     * the fonts after draw returns because they belong to the singleton.
     */
    private GlobalAssets resources = null;

    private TextureAtlas atlas = null;

    /**
     * Receives every click action; the click methods call it without a null check.
     */
    private GameMainPhotoMoviePopupListener listener = null;

    private TextureRegion backgroundRegion = null;
    private TextureRegion sideMenuRegion = null;

    private TextureRegion movieIconRegion = null;

    /**
     * Package-private buttons created in initPopup; their panel-relative bounds are also read in
     * draw to place the move label.
     */
    PopupButton closeButton;

    PopupButton photoButton;
    PopupButton movieButton;
    PopupButton presentMovieButton;
    PopupButton presentMovie2Button;

    PopupButton scenarioButton;

    private String popupTitle;
    private String closeLabel;

    private String photoTitle;
    private String photoContent;
    private String movieTitle;
    private String movieContent;
    private String scenarioTitle;
    private String scenarioContent;
    private String presentMovieTitle;
    private String presentMovieContent;
    private String presentMovie2Title;
    private String presentMovie2Content;

    /**
     * The same text is drawn centered on all five row buttons.
     */
    private String moveLabel;

    public GameMainPhotoMoviePopupActor(GameMainPhotoMoviePopupListener listener, TextureAtlas atlas) {
        photoButton = null;
        movieButton = null;
        scenarioButton = null;
        closeButton = null;
        moveLabel = null;

        // atlas must be assigned before initPopup runs, since the panel, icon and button regions
        // are all looked up in it.
        this.atlas = atlas;
        resources = GlobalAssets.getInstance();

        this.listener = listener;

        initPopup();
    }

    private void initPopup() {
        // The dimmed background comes from the shared uiAtlas, while the panel art comes from the
        // atlas passed in.
        backgroundRegion = TextureLoader.findFlippedRegion(GlobalAssets.getInstance().uiAtlas, "popup_background");

        sideMenuRegion = TextureLoader.findFlippedRegion(atlas, "popup_shape_sidemenu");

        movieIconRegion = TextureLoader.findFlippedRegion(atlas, "popup_movieicon");

        // Centers the panel on the 480x800 layout with integer division; a 372-wide region gives x
        // = (480 - 372) / 2 = 54, and Math.abs keeps a negative region height from pushing the
        // panel off-center.
        setX((480 - sideMenuRegion.getRegionWidth()) / 2);
        setY((800 - Math.abs(sideMenuRegion.getRegionHeight())) / 2);

        Context context = BaseApplication.getAppContext();

        popupTitle = context.getString(R.string.main_photomovie_select_popup_title);

        photoTitle = context.getString(R.string.main_photomovie_select_popup_photo_title);
        photoContent = context.getString(R.string.main_photomovie_select_popup_photo_content);

        movieTitle = context.getString(R.string.main_photomovie_select_popup_movie_title);
        movieContent = context.getString(R.string.main_photomovie_select_popup_movie_content);

        presentMovieTitle = context.getString(R.string.main_photomovie_select_popup_present_movie_title);
        presentMovieContent = context.getString(R.string.main_photomovie_select_popup_present_movie_content);

        presentMovie2Title = context.getString(R.string.main_photomovie_select_popup_present_movie2_title);
        presentMovie2Content = context.getString(R.string.main_photomovie_select_popup_present_movie2_content);

        scenarioTitle = context.getString(R.string.main_photomovie_select_popup_scenario_title);
        scenarioContent = context.getString(R.string.main_photomovie_select_popup_scenario_content);

        closeLabel = context.getString(R.string.close);

        moveLabel = context.getString(R.string.move);

        // getMethod finds only public methods, so the click handlers must stay public; renaming
        // one fails at run time, not at compile time.
        try {
            // X: 291, Y: 53, width: 88, height: 73
            photoButton = new PopupButton(this, null, TextureLoader.findFlippedRegion(atlas, "popup_button_etc_on"), new Rectangle(291.0f, 53.0f, 88.0f, 73.0f), getClass().getMethod("clickPhoto"));
            // X: 291, Y: 150, width: 88, height: 73
            movieButton = new PopupButton(this, null, TextureLoader.findFlippedRegion(atlas, "popup_button_etc_on"), new Rectangle(291.0f, 150.0f, 88.0f, 73.0f), getClass().getMethod("clickMovie"));
            // All rows share x 291 and size 88x73 and step about 96 down the panel, matching the
            // text rows drawn at x + 111 in draw.
            presentMovieButton = new PopupButton(this, null, TextureLoader.findFlippedRegion(atlas, "popup_button_etc_on"), new Rectangle(291.0f, 246.0f, 88.0f, 73.0f), getClass().getMethod("clickPresentMovie"));
            presentMovie2Button = new PopupButton(this, null, TextureLoader.findFlippedRegion(atlas, "popup_button_etc_on"), new Rectangle(291.0f, 342.0f, 88.0f, 73.0f), getClass().getMethod("clickPresentMovie2"));
            // X: 291, Y: 438, width: 88, height: 73
            scenarioButton = new PopupButton(this, null, TextureLoader.findFlippedRegion(atlas, "popup_button_etc_on"), new Rectangle(291.0f, 438.0f, 88.0f, 73.0f), getClass().getMethod("clickScenarioMovie"));
            // X: 64, Y: 525, width: 262, height: 41
            closeButton = new PopupButton(this, null, TextureLoader.findFlippedRegion(atlas, "popup_button_long_on"), new Rectangle(64.0f, 525.0f, 262.0f, 41.0f), getClass().getMethod("clickClose"));
        } catch (NoSuchMethodException ex) {
            // A failed lookup stops button creation, so the buttons assigned after it stay null,
            // and the error is shown to the user.
            ex.printStackTrace();
            MessageUtils.showUnknownError(ex);
        }

        // Touches that reach this actor are handled by a touch listener built with a reference
        // back to this popup.
        addListener(new GameMainPhotoMoviePopupTouchListener(this));
    }

    /**
     * The click handlers only forward an action; what happens next is decided by the listener.
     */
    public void clickClose() {
        listener.onPhotoMovieAction(GameMainPhotoMoviePopupAction.CLOSE);
    }

    public void clickMovie() {
        listener.onPhotoMovieAction(GameMainPhotoMoviePopupAction.MOVIE);
    }

    public void clickPhoto() {
        listener.onPhotoMovieAction(GameMainPhotoMoviePopupAction.PHOTO);
    }

    public void clickPresentMovie() {
        listener.onPhotoMovieAction(GameMainPhotoMoviePopupAction.GIFT_MOVIE);
    }

    public void clickPresentMovie2() {
        listener.onPhotoMovieAction(GameMainPhotoMoviePopupAction.GIFT_MOVIE2);
    }

    public void clickScenarioMovie() {
        listener.onPhotoMovieAction(GameMainPhotoMoviePopupAction.SCENARIO);
    }

    /**
     * Layers are painted back to front: background, panel, optional icon, title, close button, row
     * texts, row buttons, then the move labels, so the labels sit on top of the buttons.
     */
    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        Color c = getColor();

        float x = getX();
        float y = getY();

        // Multiplying by parentAlpha lets a fading parent fade the whole popup.
        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);

        // The background ignores getX and getY and always covers the full 480x800 area.
        batch.draw(backgroundRegion, 0, 0, 480, 800);

        batch.draw(sideMenuRegion, x, y);

        // The icon is drawn at the panel origin only when its region is non-null.
        if (movieIconRegion != null) {
            batch.draw(movieIconRegion, x, y);
        }

        resources.fontLarge.setColor(Color.WHITE);
        // The title lands at x + 22, y + 11 inside the panel.
        resources.fontLarge.draw(batch, popupTitle, 64 - 42 + x, 0 + 11 + y);

        closeButton.draw(batch, parentAlpha, x, y);
        resources.fontLarge.setColor(Color.BLACK);
        resources.fontLarge.draw(batch, closeLabel, x + 157, y + 535);

        // fontSmall stays black for all ten title and content strings below; each content block
        // starts about 31 below its title.
        resources.fontSmall.setColor(Color.BLACK);

        resources.fontSmall.draw(batch, photoTitle, x + 111, y + 65);
        resources.fontSmall.drawMultiLine(batch, photoContent, x + 111, y + 96);

        resources.fontSmall.draw(batch, movieTitle, x + 111, y + 160);
        resources.fontSmall.drawMultiLine(batch, movieContent, x + 111, y + 193);

        resources.fontSmall.draw(batch, presentMovieTitle, x + 111, y + 258);
        resources.fontSmall.drawMultiLine(batch, presentMovieContent, x + 111, y + 289);

        resources.fontSmall.draw(batch, presentMovie2Title, x + 111, y + 354);
        resources.fontSmall.drawMultiLine(batch, presentMovie2Content, x + 111, y + 385);

        resources.fontSmall.draw(batch, scenarioTitle, x + 111, y + 450);
        resources.fontSmall.drawMultiLine(batch, scenarioContent, x + 111, y + 481);

        photoButton.draw(batch, parentAlpha, x, y);

        movieButton.draw(batch, parentAlpha, x, y);

        presentMovieButton.draw(batch, parentAlpha, x, y);

        presentMovie2Button.draw(batch, parentAlpha, x, y);

        scenarioButton.draw(batch, parentAlpha, x, y);

        resources.fontLarge.setColor(Color.WHITE);

        // Each label is centered across its button's image width, 27 below the button's top; for
        // the photo button that is x + 291 at y + 80.
        resources.fontLarge.drawMultiLine(batch, moveLabel,x + photoButton.getBounds().x, y + photoButton.getBounds().y + 27, photoButton.getImageWidth(), BitmapFont.HAlignment.CENTER);
        resources.fontLarge.drawMultiLine(batch, moveLabel,x + movieButton.getBounds().x, y + movieButton.getBounds().y + 27, movieButton.getImageWidth(), BitmapFont.HAlignment.CENTER);
        resources.fontLarge.drawMultiLine(batch, moveLabel,x + presentMovieButton.getBounds().x, y + presentMovieButton.getBounds().y + 27, presentMovieButton.getImageWidth(), BitmapFont.HAlignment.CENTER);
        resources.fontLarge.drawMultiLine(batch, moveLabel,x + presentMovie2Button.getBounds().x, y + presentMovie2Button.getBounds().y + 27, presentMovie2Button.getImageWidth(), BitmapFont.HAlignment.CENTER);
        resources.fontLarge.drawMultiLine(batch, moveLabel,x + scenarioButton.getBounds().x, y + scenarioButton.getBounds().y + 27, scenarioButton.getImageWidth(), BitmapFont.HAlignment.CENTER);
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        // Modal popup: swallows every touch
        return this;
    }
}
