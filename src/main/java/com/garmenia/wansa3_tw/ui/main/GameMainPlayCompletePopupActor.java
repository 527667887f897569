/*
 * Shows a panel that offers to complete a play, with complete, cancel and close buttons. initPopup
 * centers the panel on a 480x800 layout, loads the cancel and close labels and builds PopupButtons
 * that find the public click methods by reflection. Each click forwards one
 * GameMainPlayCompletePopupAction to the listener. setData fills the message and complete texts
 * from the chosen type, name and score, and hit accepts only touches inside a button.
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

public class GameMainPlayCompletePopupActor extends Actor {

    public static final String TAG = "GameMainPlayCompletePopupActor";

    private GlobalAssets resources = null;

    private TextureAtlas atlas = null;

    private GameMainPlayCompletePopupListener listener = null;

    private TextureRegion backgroundRegion = null;
    private TextureRegion actionRegion = null;

    PopupButton closeButton;
    PopupButton completeButton;
    PopupButton cancelButton;

    private String closeLabel;
    /**
     * messageText and completeText are assigned only in setData, so they are null until it is
     * called.
     */
    private String messageText;
    private String completeText;
    private String cancelLabel;


    /**
     * Type last passed to setData; 0 before the first call.
     */
    public int mPlayType = 0;

    public GameMainPlayCompletePopupActor(GameMainPlayCompletePopupListener listener, TextureAtlas atlas) {
        closeButton = null;
        completeButton = null;
        cancelButton = null;

        closeLabel = null;
        messageText = null;
        completeText = null;
        cancelLabel = null;

        this.atlas = atlas;
        resources = GlobalAssets.getInstance();

        this.listener = listener;

        initPopup();
    }

    private void initPopup() {
        backgroundRegion = TextureLoader.findFlippedRegion(GlobalAssets.getInstance().uiAtlas, "popup_background");

        actionRegion = TextureLoader.findFlippedRegion(atlas, "popup_action");

        // Centers the panel with integer division, as (480 - width) / 2 and (800 - |height|) / 2.
        setX((480 - actionRegion.getRegionWidth()) / 2);
        setY((800 - Math.abs(actionRegion.getRegionHeight())) / 2);

        Context context = BaseApplication.getAppContext();

        cancelLabel = context.getString(R.string.game_main_play_complete_popup_cancel);
        closeLabel = context.getString(R.string.close);

        // Button rectangles are panel-relative; complete and cancel share x 35 and width 303,
        // which draw reuses to center their labels.
        try {
            closeButton = new PopupButton(this, null, TextureLoader.findFlippedRegion(atlas, "popup_button_action_on"), new Rectangle(67.0f, 257.0f, 237.0f, 41.0f), getClass().getMethod("clickClose"));
            completeButton = new PopupButton(this, null, TextureLoader.findFlippedRegion(atlas, "popup_action_button_on"), new Rectangle(35.0f, 140.0f, 303.0f, 41.0f), getClass().getMethod("clickComplete"));
            cancelButton = new PopupButton(this, null, TextureLoader.findFlippedRegion(atlas, "popup_action_button_on"), new Rectangle(35.0f, 191.0f, 303.0f, 41.0f), getClass().getMethod("clickCancel"));
        } catch (NoSuchMethodException ex) {
            // On a failed lookup, the buttons after it stay null and the error is shown to the
            // user.
            ex.printStackTrace();
            MessageUtils.showUnknownError(ex);
        }

        addListener(new GameMainPlayCompletePopupTouchListener(this));
    }

    public void clickCancel() {
        listener.onPlayCompleteAction(GameMainPlayCompletePopupAction.CANCEL);
    }

    public void clickClose() {
        listener.onPlayCompleteAction(GameMainPlayCompletePopupAction.CLOSE);
    }

    public void clickComplete() {
        listener.onPlayCompleteAction(GameMainPlayCompletePopupAction.COMPLETE);
    }


    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        Color c = getColor();

        float x = getX();
        float y = getY();

        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);

        batch.draw(backgroundRegion, 0, 0, 480, 800);

        batch.draw(actionRegion, x, y);

        // Buttons are drawn before all text so the labels appear over them.
        closeButton.draw(batch, parentAlpha, x, y);
        completeButton.draw(batch, parentAlpha, x, y);
        cancelButton.draw(batch, parentAlpha, x, y);

        resources.fontLarge.setColor(Color.BLACK);
        resources.fontLarge.draw(batch, closeLabel, x + 154, y + 0 + 267);

        resources.fontSmall.setColor(Color.BLACK);
        // The message wraps within 372 pixels, centered, starting at the panel's left edge.
        resources.fontSmall.drawWrapped(batch, messageText, x, y + 57, 372, BitmapFont.HAlignment.CENTER);

        // Each label sits 11 below its button's top: the complete button at 140 gives y + 151, and
        // the cancel button at 191 gives y + 202.
        resources.fontSmall.drawMultiLine(batch, completeText, x+35, y + 151,303, BitmapFont.HAlignment.CENTER);
        resources.fontSmall.drawMultiLine(batch, cancelLabel, x+35, y + 202,303, BitmapFont.HAlignment.CENTER);
    }

    /**
     * Touches outside the three button bounds return null, so the stage can pass them to other
     * actors; scene2d gives hit local coordinates, which match the panel-relative bounds.
     */
    @Override
    public Actor hit(float x, float y, boolean touchable) {
        if (closeButton.containsPoint(x, y) ||
                completeButton.containsPoint(x, y) ||
                cancelButton.containsPoint(x, y)) {
            return this;
        } else {
            return null;
        }
    }

    /**
     * Type 1 picks the alba strings and any other value picks the generic ones; pName fills two
     * format slots and pScore one, so setData(1, name, 120) formats 120 into the alba complete
     * text.
     */
    public void setData(int type, String pName, int pScore){
        Context context = BaseApplication.getAppContext();

        if (type == 1) {
            messageText = String.format(context.getString(R.string.game_main_play_complete_popup_alba_title), pName, pName);
            completeText = String.format(context.getString(R.string.game_main_play_complete_popup_alba_complete), pScore);
        } else {
            messageText = String.format(context.getString(R.string.game_main_play_complete_popup_title), pName, pName);
            completeText = String.format(context.getString(R.string.game_main_play_complete_popup_complete), pScore);
        }
        this.mPlayType = type;
    }
}
