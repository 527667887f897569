/*
 * Routes touches on a DefaultTitleActor to its backButton. The press result returned from
 * touchDown decides whether scene2d delivers the matching touchUp to this listener.
 */
package com.garmenia.wansa3_tw.ui.common;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class TitleTouchListener extends InputListener
{
    final DefaultTitleActor title;

    TitleTouchListener(DefaultTitleActor defaultTitleActor)
    {
        this.title = defaultTitleActor;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
    {
        return title.backButton.press(x, y, pointer);
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button)
    {
        title.backButton.release(x, y, pointer);
    }
}
