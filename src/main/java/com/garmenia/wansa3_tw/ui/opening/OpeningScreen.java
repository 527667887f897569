/*
 * Hosts the opening actor on a stage that fills the screen and plays looping background music
 * while the screen is shown. The actor reports the end of its pages through onFinished, which
 * replaces this screen with the main menu. hide then stops the music and disposes the stage,
 * actor, atlas and music.
 */
package com.garmenia.wansa3_tw.ui.opening;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.garmenia.wansa3_tw.assets.AppPreferences;
import com.garmenia.wansa3_tw.assets.GlobalAssets;
import com.garmenia.wansa3_tw.base.BaseGame;
import com.garmenia.wansa3_tw.base.ui.BaseScreen;
import com.garmenia.wansa3_tw.ui.main.GameMainScreen;

/**
 * OP screen.
 *
 */
public class OpeningScreen extends BaseScreen implements OnFinishListener
{
  private Stage stage=null;
  private OpeningActor actor = null;
  private Music music = null;

  public OpeningScreen(BaseGame g)
  {
    super(g,"OpeningScreen");
    setupStage();
    
    AppPreferences pref = AppPreferences.getInstance();
    // Building the screen records in preferences that the opening has been shown.
    pref.putBoolean("keyShowOpeningCheck", true);
  }
  
  

  private void setupStage()
  {
    if(stage==null)
    {
      stage = new Stage(0,0,false, batch);
    }
    stage.setCamera(camera);

    // The actor is created once; the stage is cleared only right before that first actor is added.
    if(actor==null)
    {
      actor = new OpeningActor(this);
      stage.clear();
    }
    stage.addActor(actor);
    
  }
  
  private void goToMainMenu()
  {
    game.setScreen(new GameMainScreen(game));
  }
  
  @Override
  public void onFinished() {
	  goToMainMenu();
  }
    
  
  @Override
  public boolean isTransparent()
  {
    // Each call posts a MainMenuNavigator to the render thread, which calls onFinished on a later
    // frame and switches to the main menu.
    Gdx.app.postRunnable(new MainMenuNavigator(this));
    return true;
  }

  @Override
  public void dispose()
  {
    super.dispose();
    stage.clear();
    stage.dispose();
    
    if(actor!=null)
    {
      actor.dispose();
      actor=null;
    }
    
    // Unloads the atlas when OpeningActor took it from the asset manager; an atlas the actor built
    // itself was freed by actor.dispose.
    if(GlobalAssets.getInstance().assetManager.isLoaded("data/textures/opening/opening.txt"))
    {
      GlobalAssets.getInstance().assetManager.unload("data/textures/opening/opening.txt");   
    }
    
    if(music!=null)
    {
      music.dispose();
      music=null;
    }
  }
  
  @Override
  public void hide()
  {
    super.hide();
    // stop bg when screen switch.
    music.stop();
    dispose();
  }

  @Override
	public void render(float delta) {
  	super.render(delta);
  	
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

    stage.act(delta);
    stage.draw();
	}

  @Override
  public void resize(int width,int height)
  {
    super.resize(width,height);
    
    if(stage==null||actor==null)
    {
      setupStage();
    }
    stage.setViewport(width, height,true);
    
    // The actor is sized to the full viewport so its background covers the whole screen.
    actor.setWidth(width);
    actor.setHeight(height);
  }
  
  
  @Override	
  public void show() 
  {
    super.show();
    // The stage becomes the input processor so taps reach the actor's listener.
    Gdx.input.setInputProcessor(stage);
    
    // init. bg sound
    if(music==null)
    {
      music = Gdx.audio.newMusic(Gdx.files.getFileHandle("data/sounds/opening_bg.mp3", FileType.Internal));
    }
    music.setLooping(true);
  
    AppPreferences pref = AppPreferences.getInstance();
    // Music volume uses the same effect-volume preference as the page sound.
    music.setVolume(pref.getFloat("keyEffectSoundVolume", 1.0f));
    music.play();
      
  }
}
