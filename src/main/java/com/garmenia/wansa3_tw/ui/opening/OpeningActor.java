/*
 * Plays a scripted opening as a series of dialogue pages drawn over a full-screen background. The
 * constructor loads atlas regions, name strings and the page sound, then builds the page list and
 * shows page 0. showPage swaps in the scene text for a page and, at some indices, a new
 * background. draw reads the current page's speaker to choose the dialogue box, the name position
 * and the avatar. A TouchAdvanceListener attached in loadAssets calls showPage on each tap and
 * calls the finish listener after the last page.
 */
package com.garmenia.wansa3_tw.ui.opening;

import android.content.Context;
import android.content.res.Resources;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.assets.AppPreferences;
import com.garmenia.wansa3_tw.assets.GlobalAssets;
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.base.ui.MessageUtils;
import com.garmenia.wansa3_tw.texture.TextureLoader;

import java.util.ArrayList;

/**
 * OP Actor.
 *
 */
public class OpeningActor extends Actor
{
  /**
   * Shared assets; draw uses its fontSmall for every piece of text.
   */
  private GlobalAssets assets=null;


  public static final Color USER_CONTENT_COLOR=new Color(0.317f,0.772f,1.0f,1.0f);

  private TextureAtlas  atlas=null;
  /**
   * True only when the atlas was built here rather than taken from the asset manager, so dispose
   * never frees an atlas the manager still holds.
   */
  private boolean ownsAtlas=false;

  private TextureRegion background=null;
  private TextureRegion sujiFace=null;
  private TextureRegion mikaFace=null;
  private TextureRegion jinaFace=null;
  private TextureRegion me1Face=null;
  private TextureRegion me2Face=null;
  private TextureRegion talk2Box=null;
  private TextureRegion talk1Box=null;
  private Context context=null;

  /**
   * Text of the current page, replaced on every showPage call.
   */
  private String sceneText;
  private String sujiName;
  private String mikaName;
  private String jinaName;
  private String userName;
  
  /**
   * Page objects in display order; this field, pageIndex and listener are package-visible so
   * TouchAdvanceListener can read and advance them.
   */
  ArrayList pages = null;
  private Page currentPage = null;
  int pageIndex = 0;
  OnFinishListener listener = null;
  
  Sound pageSound = null;
  /**
   * Volume passed to pageSound on each play, read from the effect-volume preference with 1.0 as
   * default.
   */
  float soundVolume = 1.0f;
    
  
  public OpeningActor(OnFinishListener lis)
  {
    assets=GlobalAssets.getInstance();
    // The context must be set before loadAssets, which reads the character names through it.
    context=BaseApplication.getAppContext();
    
    listener = lis;
    
    // Assets load before createPages, because createPages ends by showing page 0 and draw then
    // needs the regions and names.
    loadAssets();
    createPages();
  }

  final void showPage(final int index)
  {
    pageIndex=index;
        
    // The index must lie between 0 and pages.size() - 1, otherwise the list lookup throws.
    currentPage=(Page)pages.get(pageIndex);

    
    Context ctx=BaseApplication.getAppContext();
    Resources res=ctx.getResources();
    // Resource names are 1-based: index 0 reads string opening_scene_1 and index 28 reads
    // opening_scene_29, so every page needs a matching string resource.
    String strSceneRc=String.format("opening_scene_%d", index+1);
    int sceneRes=res.getIdentifier(strSceneRc, "string", ctx.getPackageName());
    sceneText=ctx.getString(sceneRes);
    
    // The background only changes at indices 0, 4, 10 and 16; other pages keep the last one
    // loaded, so index 7 still shows the image loaded at index 4.
    if(pageIndex==0)
    {
      // load background
      background = TextureLoader.loadRegionFromPath("data/textures/opening/intro_1_img.jpg");
    }
    else if(pageIndex==4)
    {
      background = TextureLoader.loadRegionFromPath("data/textures/opening/intro_2_img.jpg");
    }
    else if(pageIndex==10)
    {
      background = TextureLoader.loadRegionFromPath("data/textures/opening/intro_1_img.jpg");
    }
    else if(pageIndex==16)
    {
      background = TextureLoader.loadRegionFromPath("data/textures/opening/intro_3_img.jpg");
    }
  }

  private void loadAssets()
  {
    // Reuse the atlas if the asset manager already holds it; otherwise build one from the internal
    // pack file and its image folder and mark it as owned.
    if(GlobalAssets.getInstance().assetManager.isLoaded("data/textures/opening/opening.txt"))
    {
      atlas=(TextureAtlas) GlobalAssets.getInstance().assetManager.get("data/textures/opening/opening.txt",
          TextureAtlas.class);
    }
    else
    {
      atlas=new TextureAtlas(Gdx.files.internal("data/textures/opening/opening.txt"),
          Gdx.files.internal("data/textures/opening"));
      ownsAtlas=true;
      if(atlas==null)
      {
        MessageUtils.showDefaultError();
        return;
      }
    }
    
    // Regions are looked up by name in whichever atlas was chosen above.
    sujiFace = TextureLoader.findFlippedRegion(atlas, "suji_face");
    mikaFace = TextureLoader.findFlippedRegion(atlas, "mika_face");
    jinaFace = TextureLoader.findFlippedRegion(atlas, "jina_face");
    me1Face = TextureLoader.findFlippedRegion(atlas, "me1_face");
    me2Face = TextureLoader.findFlippedRegion(atlas, "me2_face");
    talk2Box = TextureLoader.findFlippedRegion(atlas, "talk2_box");
    talk1Box = TextureLoader.findFlippedRegion(atlas, "talk1_box");
    
    sujiName=context.getString(R.string.opening_scene_suji_name);
    userName=context.getString(R.string.opening_scene_user_name);
    mikaName=context.getString(R.string.opening_scene_mika_name);
    jinaName=context.getString(R.string.opening_scene_jina_name);
    
    // load sound
    pageSound = Gdx.audio.newSound(Gdx.files.getFileHandle("data/sounds/opening_page.mp3", FileType.Internal));
    AppPreferences pref = AppPreferences.getInstance();
    // The page sound and the screen's music both read this same preference key.
    soundVolume = pref.getFloat("keyEffectSoundVolume", 1.0f);

    // The listener is attached here, before any page is shown, so the first tap already advances.
    addListener(new TouchAdvanceListener(this));
  }

  private void createPages()
  {
    // Builds 29 pages, indices 0 to 28; each page records only its speaker, while its text comes
    // from resources in showPage.
    pages = new ArrayList();

    Page p1 = new Page();
    p1.speaker = Speaker.USER2;
    pages.add(p1);

    Page p2 = new Page();
    p2.speaker = Speaker.USER2;
    pages.add(p2);

    Page p3 = new Page();
    p3.speaker = Speaker.USER2;
    pages.add(p3);

    Page p4 = new Page();
    p4.speaker = Speaker.CENTER;
    pages.add(p4);

    Page p5 = new Page();
    p5.speaker = Speaker.USER1;
    pages.add(p5);

    Page p6 = new Page();
    p6.speaker = Speaker.MIKA;
    pages.add(p6);

    Page p7 = new Page();
    p7.speaker = Speaker.USER2;
    pages.add(p7);

    Page p8 = new Page();
    p8.speaker = Speaker.MIKA;
    pages.add(p8);

    // ------------------------------------

    Page p9 = new Page();
    p9.speaker = Speaker.USER2;
    pages.add(p9);

    Page p10 = new Page();
    p10.speaker = Speaker.USER2;
    pages.add(p10);

    Page p11 = new Page();
    p11.speaker = Speaker.USER2;
    pages.add(p11);

    Page p12 = new Page();
    p12.speaker = Speaker.USER2;
    pages.add(p12);

    Page p13 = new Page();
    p13.speaker = Speaker.USER2;
    pages.add(p13);

    Page p14 = new Page();
    p14.speaker = Speaker.USER1;
    pages.add(p14);

    Page p15 = new Page();
    p15.speaker = Speaker.USER1;
    pages.add(p15);

    Page p16 = new Page();
    p16.speaker = Speaker.USER2;
    pages.add(p16);

    Page p17 = new Page();
    p17.speaker = Speaker.USER1;
    pages.add(p17);

    Page p18 = new Page();
    p18.speaker = Speaker.SUJI;
    pages.add(p18);

    Page p19 = new Page();
    p19.speaker = Speaker.USER1;
    pages.add(p19);

    Page p20 = new Page();
    p20.speaker = Speaker.SUJI;
    pages.add(p20);

    Page p21 = new Page();
    p21.speaker = Speaker.USER2;
    pages.add(p21);

    Page p22 = new Page();
    p22.speaker = Speaker.USER2;
    pages.add(p22);

    Page p23 = new Page();
    p23.speaker = Speaker.JINA;
    pages.add(p23);

    Page p24 = new Page();
    p24.speaker = Speaker.USER2;
    pages.add(p24);

    Page p25 = new Page();
    p25.speaker = Speaker.JINA;
    pages.add(p25);

    Page p26 = new Page();
    p26.speaker = Speaker.USER1;
    pages.add(p26);

    Page p27 = new Page();
    p27.speaker = Speaker.USER1;
    pages.add(p27);

    Page p28 = new Page();
    p28.speaker = Speaker.USER1;
    pages.add(p28);

    Page p29 = new Page();
    p29.speaker = Speaker.USER1;
    pages.add(p29);

    // Showing page 0 here ensures currentPage is set before the first draw.
    showPage(0);
    return;
  }

  public void dispose()
  {
    if(pageSound!=null)
    {
      pageSound.dispose();
      pageSound=null;
    }
    // Only an atlas created by loadAssets is disposed; an atlas from the asset manager is unloaded
    // by OpeningScreen.dispose.
    if(ownsAtlas && atlas!=null)
    {
      atlas.dispose();
      atlas=null;
      ownsAtlas=false;
    }
  }

  @Override
  public Actor hit(float x, float y, boolean touchable) 
  {
   // Every hit test returns this actor whatever x and y are, so a tap anywhere on the stage
   // reaches the touch listener.
   return this;
  }
	
  @Override
  public void draw(SpriteBatch batch,float parentAlpha)
  {
    Color color = getColor();
    float x=getX(),y=getY(); 
    
    // Tints the batch with the actor's colour, scaled by the parent's alpha.
    batch.setColor(color.r, color.g, color.b, color.a*parentAlpha);
    
    if(background!=null)
    {
      // The background is stretched to the actor's size, which OpeningScreen.resize sets to the
      // screen size.
      batch.draw(background,0,0,getWidth(),getHeight());
    }
          
    // CENTER uses talk1Box with text centred in a 309-wide area from x 93; the user speakers show
    // the name at x 19 and wrap text at 250; the other characters show name and text at x 238,
    // wrapping at 235.
    switch(currentPage.speaker)
    {
    case CENTER:
      batch.draw(talk1Box,62,333);
      assets.fontSmall.setColor(Color.BLACK);
      assets.fontSmall.drawMultiLine(batch, sceneText, 93, 370,309,BitmapFont.HAlignment.CENTER);

      break;
    case USER1:
    case USER2:
      batch.draw(talk2Box,0,658);
      assets.fontSmall.setColor(Color.WHITE);
      assets.fontSmall.draw(batch, userName, 19, 667);
      
      assets.fontSmall.setColor(Color.BLACK);
      assets.fontSmall.drawWrapped(batch, sceneText, 19, 700, 250);
      
      break;
    case SUJI:
    case MIKA:
    case JINA:
      batch.draw(talk2Box,0,658);
      
      assets.fontSmall.setColor(Color.WHITE);
      if(currentPage.speaker==Speaker.SUJI)
      {
        assets.fontSmall.draw(batch, sujiName, 238, 667);
      }
      else if(currentPage.speaker==Speaker.MIKA)
      {
        assets.fontSmall.draw(batch, mikaName, 238, 667);
      }
      else
      {
        assets.fontSmall.draw(batch, jinaName, 238, 667);
      }
      
      assets.fontSmall.setColor(Color.BLACK);
      assets.fontSmall.drawWrapped(batch, sceneText, 238, 700, 235);
      break;
    }
    
      //draw avatar
      switch(currentPage.speaker)
      {
      case USER1:
        batch.draw(me1Face, 265+x,527+y);
        break;
      case USER2:
        batch.draw(me2Face, 278+x,532+y);
        break;
      case SUJI:
        batch.draw(sujiFace, x,541+y);
        break;
      case MIKA:
        batch.draw(mikaFace, x,541+y);
        break;
      case JINA:
        batch.draw(jinaFace, x,541+y);
        break;
      }
    
  }
}
