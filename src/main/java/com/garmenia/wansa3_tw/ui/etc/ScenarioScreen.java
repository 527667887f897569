/*
 * Lists the level-up scenario texts in a scrolling table under a title bar with a close button,
 * and shows only the texts that the player's saved level has reached. The constructor builds the
 * stage, tables and title, fills the table from LevelUpEvent, and records the packed content
 * height that resize uses to size the scroll pane. Closing arrives through onConfirm, which queues
 * a ScenarioBackRunnable to show previousScreen again. dispose clears the actors and releases the
 * title and the atlas.
 */
package com.garmenia.wansa3_tw.ui.etc;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.garmenia.wansa3_tw.assets.GameData;
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.base.BaseGame;
import com.garmenia.wansa3_tw.base.ui.BaseScreen;
import com.garmenia.wansa3_tw.ui.common.DefaultTitleActor;
import com.garmenia.wansa3_tw.ui.common.DismissCallback;
import com.garmenia.wansa3_tw.ui.common.TextScrollContentWidget;
import com.garmenia.wansa3_tw.ui.widget.FlipCustomFlickScrollPane;
import com.garmenia.wansa3_tw.a.progress.LevelUpEvent;
import com.garmenia.wansa3_tw.texture.TextureLoader;

public class ScenarioScreen extends BaseScreen implements DismissCallback {
    private Stage stage = null;
    private Table container = null;
    private Table itemTable = null;
    private FlipCustomFlickScrollPane scrollPane = null;

    private DefaultTitleActor titleActor = null;
    private TextureAtlas atlas = null;

    /**
     * Package-private so ScenarioBackRunnable can return to it.
     */
    BaseScreen previousScreen = null;

    private float contentHeight = 0;

    public ScenarioScreen(BaseGame game, BaseScreen previousScreen) {
        super(game, "ScenarioScreen");

        this.previousScreen = previousScreen;
        buildStage();
        populateItems();
    }

    private void buildStage() {
        stage = new Stage(0, 0, false);
        stage.setCamera(camera);

        container = new Table();
        container.setName("Container");
        itemTable = new Table();
        itemTable.setName("ItemTable");

        atlas = new TextureAtlas(Gdx.files.internal("data/textures/title/scenario.txt"),
                Gdx.files.internal("data/textures/title"));
        // The close button's touch area spans the first 45 pixels of height, the same offset at
        // which the scroll pane starts.
        titleActor = new DefaultTitleActor(TextureLoader.findFlippedRegion(atlas, "top_scenario"),
                TextureLoader.findFlippedRegion(atlas, "top_scenario_button"), this, new Rectangle(417, 0, 54, 45));
    }

    private void populateItems() {
        stage.addActor(container);

        scrollPane = new FlipCustomFlickScrollPane(itemTable);
        // Starts the pane 45 pixels down so it sits below the title actor added next.
        scrollPane.setY(45);
        container.addActor(scrollPane);

        titleActor.setY(0);
        container.addActor(titleActor);

        itemTable.setWidth(480);

        int playerLevel = GameData.getInstance().loadLevel();
        // Levels 10, 30, 60 and 90 are skipped below, so numbering starts four lower than the
        // event count. If getEventCount returned 20, the first row would read 16 and each later
        // row one less.
        int eventNumber = LevelUpEvent.getEventCount() - 4;
        // Walks the levels from 99 down to 1 so the highest levels come first; a level whose text
        // id is -1 adds no row and uses no number.
        for (int i = 99; i > 0; --i) {
            if ((i == 10) || (i == 30) || (i == 60) || (i == 90)) continue;
            int textId = LevelUpEvent.getEventStringId(i);
            if (textId != -1) {
                itemTable.row();
                // Levels above the player's saved level show a placeholder instead of the text but
                // keep their number.
                if (playerLevel >= i) itemTable.add(new TextScrollContentWidget(
                        String.format("%d : ", eventNumber) + BaseApplication.getAppContext().getString(textId)));
                else itemTable.add(new TextScrollContentWidget(
                        String.format("%d : ", eventNumber) + "???????????"));
                --eventNumber;
            }
        }

        itemTable.pack();
        // Saved for resize, which compares it with the space below the title.
        contentHeight = itemTable.getHeight();
    }

    private void clearItems() {
        scrollPane.clear();
        container.clear();
        stage.clear();
    }

    @Override
    public void onConfirm() {
        // isTransparent is what queues the return to previousScreen, so calling it here closes the
        // screen.
        isTransparent();
    }

    @Override
    public void update(float deltaTime) {
        super.update(deltaTime);

    }

    @Override
    public boolean isTransparent() {
        // Each call posts another runnable, which runs on the render thread before a later frame
        // and switches to previousScreen.
        Gdx.app.postRunnable(new ScenarioBackRunnable(this));

        return true;
    }

    @Override
    public void dispose() {
        super.dispose();

        // Actors are cleared before the title and atlas are released, and stage is nulled last.
        // render and resize use stage without a null check, so neither may be called after
        // dispose.
        clearItems();
        if (titleActor != null) titleActor.dispose();
        if (atlas != null) atlas.dispose();

        stage.dispose();
        stage = null;
        scrollPane = null;
        container = null;
    }

    @Override
    public void hide() {
        // hide keeps the stage and atlas; only dispose releases them.
        super.hide();
    }

    @Override
    public void render(float deltaTime) {
        super.render(deltaTime);

        Gdx.gl.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

        stage.act(deltaTime);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);

        stage.setViewport(width, height, true);

        // Content shorter than the space under the title shrinks the pane and the container to the
        // content height; otherwise the pane fills the space under the title. With an 800 height,
        // 600 of content gives 600, and 1200 of content gives 755.
        if (height - 45 > contentHeight) {
            height = (int)contentHeight;
            itemTable.getParent().setHeight(height);
        } else {
            itemTable.getParent().setHeight(height - 45);
        }
        // The width always fills the screen, whatever height was chosen above.
        itemTable.getParent().setWidth(width);

        container.setWidth(width);
        // Uses the adjusted height: contentHeight when the content is short, otherwise the full
        // screen height.
        container.setHeight(height);
    }

    @Override
    public void show() {
        super.show();

        Gdx.input.setInputProcessor(stage);
    }
}
