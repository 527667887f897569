/*
 * Draws a birth-year picker whose first two digits are fixed at 1 and 9 and whose last two can be
 * changed, then checks that year against the current calendar year. setupWidgets loads the atlas,
 * the digit images, the info text and five PopupButtons whose click handlers are found by
 * reflection. AdultCheckTouchListener forwards touches to those buttons, which invoke the public
 * click methods. The click methods change decadeIndex and yearIndex, and draw reads them each
 * frame. clickEnter either reports success through the AdultCheckCallback or shows a failure
 * toast, and dispose releases the atlas.
 */
package com.garmenia.wansa3_tw.ui.etc;

import com.badlogic.gdx.Gdx;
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

import java.util.ArrayList;
import java.util.Calendar;

public class AdultCheckActor extends Actor {
    private AdultCheckCallback listener = null;

    private TextureAtlas atlas = null;
    private TextureRegion backRegion = null;
    private TextureRegion box1Region = null;
    private TextureRegion box2Region = null;
    /**
     * Holds the ten digit regions in order, so an index into this list is the digit drawn; draw
     * relies on entries 0 to 9 all being present.
     */
    private ArrayList numberRegions = null;

    /**
     * Package-private so AdultCheckTouchListener can reach the buttons directly.
     */
    PopupButton enterButton = null;
    PopupButton upButton1 = null;
    PopupButton upButton2 = null;
    PopupButton downButton1 = null;
    PopupButton downButton2 = null;

    private String infoText = null;
    private int decadeIndex = 8; // third digit of the birth year (19x_)
    private int yearIndex = 0; // last digit of the birth year (19_x)

    public AdultCheckActor(AdultCheckCallback listener) {
        this.listener = listener;
        setupWidgets();
    }

    private void setupWidgets() {
        atlas = new TextureAtlas(Gdx.files.internal("data/textures/etc/adult_check.txt"),
                Gdx.files.internal("data/textures/etc"));
        backRegion = TextureLoader.findFlippedRegion(atlas, "safe_back");
        box1Region = TextureLoader.findFlippedRegion(atlas, "safe_1box");
        box2Region = TextureLoader.findFlippedRegion(atlas, "safe_2box");
        numberRegions = new ArrayList();
        for (int i = 0; i < 10; i++) {
            numberRegions.add(TextureLoader.findFlippedRegion(atlas, String.format("safe_%d_num", i)));
        }

        infoText = BaseApplication.getAppContext().getString(R.string.adult_check_info);

        // Each handler is looked up by name with getMethod, which finds only public methods, so
        // clickEnter and the four arrow methods must stay public and keep these names. A failed
        // lookup jumps to the catch below, and any button after the failing one is left null.
        try {
            enterButton = new PopupButton(this, TextureLoader.findFlippedRegion(atlas, "safe_enter_off"),
                    TextureLoader.findFlippedRegion(atlas, "safe_enter_on"), new Rectangle(119, 694, 242, 53),
                    getClass().getMethod("clickEnter"));
            upButton1 = new PopupButton(this, TextureLoader.findFlippedRegion(atlas, "safe_2box_up_off"),
                    TextureLoader.findFlippedRegion(atlas, "safe_2box_up_on"), new Rectangle(241, 424, 93, 29),
                    getClass().getMethod("clickUp1"));
            upButton2 = new PopupButton(this, TextureLoader.findFlippedRegion(atlas, "safe_2box_up_off"),
                    TextureLoader.findFlippedRegion(atlas, "safe_2box_up_on"), new Rectangle(339, 424, 93, 29),
                    getClass().getMethod("clickUp2"));
            downButton1 = new PopupButton(this, TextureLoader.findFlippedRegion(atlas, "safe_2box_down_off"),
                    TextureLoader.findFlippedRegion(atlas, "safe_2box_down_on"), new Rectangle(241, 574, 93, 29),
                    getClass().getMethod("clickDown1"));
            downButton2 = new PopupButton(this, TextureLoader.findFlippedRegion(atlas, "safe_2box_down_off"),
                    TextureLoader.findFlippedRegion(atlas, "safe_2box_down_on"), new Rectangle(339, 574, 93, 29),
                    getClass().getMethod("clickDown2"));
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            MessageUtils.showUnknownError(e);
        }

        // This listener receives touches because hit returns this actor for every point.
        addListener(new AdultCheckTouchListener(this));
    }

    public void clickDown1() {
        // Wraps downward: from 0 the index goes to -1 and is reset to 9, so it always stays a
        // valid index into numberRegions.
        --decadeIndex;
        if (decadeIndex <= -1) decadeIndex = 9;
    }

    public void clickDown2() {
        --yearIndex;
        if (yearIndex <= -1) yearIndex = 9;
    }

    public void clickEnter() {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        // The chosen year is 1900 + decadeIndex * 10 + yearIndex and passes when it is at most the
        // current year minus 19. Decade 8 and year 7 give 1987, which passes only once the current
        // year is 2006 or later. A failed check leaves both digits as they were.
        if (1900 + decadeIndex * 10 + yearIndex <= year - 19) listener.onAdultCheckPassed();
        else MessageUtils.showToast(BaseApplication.getAppContext().getString(R.string.adult_check_fail));
    }

    public void clickUp1() {
        // Wraps upward: 9 becomes 10 and is reset to 0.
        ++decadeIndex;
        if (decadeIndex >= 10) decadeIndex = 0;
    }

    public void clickUp2() {
        ++yearIndex;
        if (yearIndex >= 10) yearIndex = 0;
    }

    public void dispose() {
        atlas.dispose();
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        GlobalAssets assets = GlobalAssets.getInstance();
        Color color = getColor();
        float posX = getX(), posY = getY();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(backRegion, posX, posY);
        // The first two boxes always show the fixed digits 1 and 9, drawn below; only the third
        // and fourth boxes follow the indices.
        batch.draw(box1Region, posX + 47, posY + 453);
        batch.draw(box1Region, posX + 143, posY + 453);
        batch.draw(box2Region, posX + 241, posY + 453);
        batch.draw(box2Region, posX + 339, posY + 453);
        batch.draw((TextureRegion)numberRegions.get(1), posX + 66, posY + 474);
        batch.draw((TextureRegion)numberRegions.get(9), posX + 162, posY + 474);
        batch.draw((TextureRegion)numberRegions.get(decadeIndex), posX + 260, posY + 474);
        batch.draw((TextureRegion)numberRegions.get(yearIndex), posX + 358, posY + 474);
        // Buttons are drawn after the boxes so their arrows and pressed states appear on top; each
        // is offset by the actor position.
        upButton1.draw(batch, parentAlpha, posX, posY);
        upButton2.draw(batch, parentAlpha, posX, posY);
        downButton1.draw(batch, parentAlpha, posX, posY);
        downButton2.draw(batch, parentAlpha, posX, posY);
        enterButton.draw(batch, parentAlpha, posX, posY);

        assets.fontSmall.setColor(Color.BLACK);
        // The info text is centered in a 480-wide band that starts at the actor's left edge.
        assets.fontSmall.drawMultiLine(batch, infoText, posX, posY + 635, 480, BitmapFont.HAlignment.CENTER);
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        // Claims every point tested against it, and each button then decides by its own rectangle
        // whether it was hit.
        return this;
    }
}
