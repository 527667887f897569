/*
 * Displays one page of a photo at a time from the download folder, behind a stage that holds the
 * navigation actor, an optional first-run guide and a reused popup. Navigation callbacks move
 * pageNumber around a cycle and reload the page texture, which this screen owns and disposes when
 * it is replaced. The right button of the "setimage" popup writes a cached image to the system
 * wallpaper. Back goes through isTransparent, which closes the guide, then the popup, before
 * posting a return to parentScreen. Input reaches the stage before a gesture detector that drives
 * CameraGestureController on the screen camera.
 */
package com.garmenia.wansa3_tw.ui.item;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.garmenia.download.DownloadItem;
import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.assets.AppPreferences;
import com.garmenia.wansa3_tw.assets.LevelTable;
import com.garmenia.wansa3_tw.assets.StorageDirs;
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.base.BaseGame;
import com.garmenia.wansa3_tw.base.ui.BaseScreen;
import com.garmenia.wansa3_tw.base.ui.MessageUtils;
import com.garmenia.wansa3_tw.texture.TextureLoader;
import com.garmenia.wansa3_tw.ui.common.CommonPopupActor;
import com.garmenia.wansa3_tw.ui.common.PopupButtonCallback;
import com.garmenia.wansa3_tw.ui.common.PopupButtonCount;
import com.garmenia.wansa3_tw.ui.common.PopupButtonSlot;
import com.garmenia.wansa3_tw.ui.widget.CameraGestureController;

import java.io.IOException;

/**
 * 사진 뷰어 화면
 */
public class PhotoItemViewScreen extends BaseScreen implements PopupButtonCallback, PhotoNavigationListener, GuidePopupCloseListener {
    
    private TextureAtlas textureAtlas = null;
    
    /**
     * Holds the only loaded page texture; loadPhoto and dispose release it, so no other reference
     * to it should outlive a page change.
     */
    private TextureRegion photoRegion = null; // 생성하고 해제하고 해야함
    
    /**
     * ViewReturnRunnable reads this to choose the screen to return to.
     */
    BaseScreen            parentScreen = null;
    
    private PhotoItemViewActor              itemActor        = null;         // 아이템 뷰어 액터
    
    private PhotoItemViewGuidePopupActor    guideActor      = null;         // 첫 가이드 팝업 액터
    
    private CommonPopupActor                    popupActor        = null;         // 팝업

    private Stage stage                = null;
    private Group                               rootGroup        = null;
    
    private int                                 photoIndex        = 0;         // 사진 인덱스 (0부터)
    /**
     * The pages shown run from 1 to pageCount - 1, because onNextPhoto and onPreviousPhoto wrap at
     * those bounds.
     */
    private int                                 pageNumber       = 1;         // 현재 보여지는 페이지(1부터)
    private int                                 pageCount        = 0;         // 페이지 갯수

    /**
     * 사진보여지는 범위
     */
    private PhotoItemRange photoRange               = null;                   
    
    /**
     * 생성자
     * 
     * @param  game         : 게임
     * 
     * @param  parentScreen : 돌아갈 화면
     * 
     * @param  photoRange   : 사진 보여지는 범위
     * 
     * @param  photoNumber  : 보기 시작할 사진 인덱스
     */
    public PhotoItemViewScreen(BaseGame game, BaseScreen parentScreen, PhotoItemRange photoRange, int photoNumber) {
        super(game, "PhotoItemViewScreen");
        
        this.parentScreen = parentScreen;
        
        this.photoRange = photoRange;
        
        // The stage, root group and item actor must exist before setGuideVisible, which disables
        // the item actor's touches and adds the guide to rootGroup.
        createStage();
        addActors();
        
        photoIndex = photoNumber;
        pageNumber = 1;
        
        // The page count for this photo comes from LevelTable by photo index.
        pageCount = LevelTable.getValue(photoIndex);
        
        loadPhoto();
        
        // The guide is shown on construction unless the stored preference records that it was
        // closed before.
        setGuideVisible(true);
    }
    
    /**
     * 팝업 엑터 보내기
     * 
     * @param buttonCount : 활성화될 팝업 버튼 타입
     * @param contenttext : 팝업에 표시될 내용
     * @param popupname   : 팝업이름설정
     */
    private void showPopup(PopupButtonCount buttonCount, String contenttext, String popupname) {
        // Uses the same reuse pattern as the shop screen: the popup is built once with this screen
        // as callback, then later reset and given new text.
        if (popupActor == null) {
            popupActor = new CommonPopupActor(buttonCount, this, contenttext);
            
        } else {
            popupActor.setPopupType(buttonCount);
            popupActor.setDefaultValue();
            popupActor.mContentText = contenttext;            
        }
        popupActor.mPopupName = popupname;
        
        // Photo controls ignore touches while the popup is up; hidePopup turns them back on.
        itemActor.setTouchable(Touchable.disabled);
        
        // The popup is attached only when rootGroup holds no actor named "CommonPopupActor".
        if (rootGroup.findActor("CommonPopupActor") == null) {
            popupActor.setVisible(true);
            rootGroup.addActor(popupActor);
        }
    }
    
    /**
     * 가이드 팝업의 보이기 유무설정
     *  : 가이드를 아직 닫은 적이 없을 때만 동작하며, 닫으면 그 사실을 저장한다.
     * 
     * @param visible
     */
    private void setGuideVisible(boolean visible) {
        // Once the flag is stored as true, both showing and hiding do nothing, so the guide
        // appears only until the first call that hides it.
        if (!AppPreferences.getInstance().getBoolean("keyFirstPhotoImageViewCheck", false)) {
            if (guideActor == null) {
                guideActor = new PhotoItemViewGuidePopupActor(this);
            }
            
            if (visible) {
                // The item actor takes no touches while the guide is showing.
                itemActor.setTouchable(Touchable.disabled);
                guideActor.show();
                guideActor.setVisible(true);
                rootGroup.addActor(guideActor);
                
            } else {
                itemActor.setTouchable(Touchable.enabled);
                guideActor.hide();
                guideActor.setVisible(false);
                rootGroup.removeActor(guideActor);
                // Hiding is the only path that sets the flag.
                AppPreferences.getInstance().putBoolean("keyFirstPhotoImageViewCheck", true);
            }
        }
    }
    
    /**
     * (1) Stage
     * (2) TextureAtlas ~ View Actor 생성
     */
    private void createStage() {
        stage = new Stage(0, 0, false);
        
        // The stage's own camera is set to a y-down 480 by 800 space for actor layout.
        OrthographicCamera camera = (OrthographicCamera)stage.getCamera();
        camera.setToOrtho(true, 480, 800);
        
        stage.setCamera(camera);
        
        rootGroup = new Group();
        
        textureAtlas = new TextureAtlas(
                Gdx.files.internal("data/textures/photo/item_photo_imageview.txt"),
                Gdx.files.internal("data/textures/photo"));
        
        itemActor = new PhotoItemViewActor(this, textureAtlas);
    }
    
    /**
     * stage 에 actor 를 추가한다.
     */
    private void addActors() {
        stage.addActor(rootGroup);
        rootGroup.addActor(itemActor);
    }
    
    /**
     * 액터들을 제거한다.
     */
    private void clearActors() {
        rootGroup.clear();
        stage.clear();
    }
    
    /**
     * pageNumber로 사진 로딩
     */
    private void loadPhoto() {
        // For example, photoIndex 0 and pageNumber 3 give the photo folder followed by
        // /photo_1/photo01_03.dat.
        String path = DownloadItem.getPhotoDir()
                        + String.format("/photo_%d/photo%02d_%02d.dat", photoIndex + 1, (photoIndex + 1), pageNumber);
        
        try {
            /*
             * 사진 이미지는 동적으로 생성해야함
             */
            
            TextureRegion newRegion = TextureLoader.loadEncryptedRegion(path);
            // The new page loads first, and the old texture is disposed only after that succeeds,
            // so a failed load keeps the previous page on screen and shows a toast.
            if (photoRegion != null) {
                // The previous page's texture is released once the next one has loaded.
                photoRegion.getTexture().dispose();
                photoRegion = null;
            }
            photoRegion = newRegion;
            
            /*
             * 카메라 중앙에 영역 조정
             */
            camera.setToOrtho(true, 480, 800);
            // After a successful load, the screen camera is reset to the 480 by 800 y-down view at
            // zoom 1, so each new page starts unpanned and unzoomed whatever earlier gestures did.
            camera.zoom = 1.0f;

        } catch (Exception e) {
            e.printStackTrace();
            MessageUtils.showToast(BaseApplication.getAppContext().getString(R.string.image_load_fail_toast));
        }
    }
    
    /**
     * 팝업을 숨긴다.
     */
    private void hidePopup() {
        if (popupActor != null) {
            itemActor.setTouchable(Touchable.enabled);
            popupActor.setVisible(false);
            rootGroup.removeActor(popupActor);
        }
    }
    
    /**
     * 배경을 설정한다.
     */
    private void setWallpaper() {
        
        try {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(BaseApplication.getAppContext());
            
            Bitmap bmp;
            Bitmap base;
            
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inScaled = false;
            // The source image is the ".tempImage" file in the app cache directory.
            base = BitmapFactory.decodeFile(StorageDirs.getCachePath(BaseApplication.getAppContext(),
                                                                ".tempImage"));
            
            // The image is centred on a larger canvas only when it is smaller than the wanted
            // wallpaper in both width and height; otherwise it is passed on unchanged. For
            // example, a wanted size of 960 by 800 and an image of 480 by 700 give offsets 240 and
            // 50.
            if ((wallpaperManager.getDesiredMinimumWidth() > base.getWidth())
                && (wallpaperManager.getDesiredMinimumHeight() > base.getHeight())) {
                /**
                 * image가 배경보다 적을 경우 사이즈를 늘리지 않고, 이미지를 가운데로 배치시키고 배경 사이즈에 맞춤
                 */
                int xl = Math.max(0, wallpaperManager.getDesiredMinimumWidth() - base.getWidth()) / 2;
                int tp = Math.max(0, wallpaperManager.getDesiredMinimumHeight() - base.getHeight()) / 2;
                
                // The canvas has the wanted wallpaper size in RGB_565, and the image's pixels are
                // copied into it at the offsets through an int array the size of the image.
                bmp = Bitmap.createBitmap(wallpaperManager.getDesiredMinimumWidth(),
                                        wallpaperManager.getDesiredMinimumHeight(),
                                        Bitmap.Config.RGB_565);
                
                int[] bpix = new int[base.getWidth() * base.getHeight()];
                base.getPixels(bpix, 0, base.getWidth(), 0, 0, base.getWidth(), base.getHeight());
                bmp.setPixels(bpix, 0, base.getWidth(), xl, tp, base.getWidth(), base.getHeight());
                
                wallpaperManager.setBitmap(bmp);
                
            } else {
                wallpaperManager.setBitmap(base);
            }
            
        } catch (IOException e) {
            // Only an IOException is caught here; it is printed and shown as an unknown error.
            e.printStackTrace();
            MessageUtils.showUnknownError(e);
        }
    }
    
    @Override
    public void onBack() {
        // Leaving from the item actor follows the same guide, then popup, then leave order as
        // isTransparent.
        isTransparent();
    }
    
    @Override
    public void update(float deltaTime) {
        super.update(deltaTime);
    }
    
    @Override
    public void onButtonClick(PopupButtonSlot slot, String item) {
        // The popup is hidden for any slot, and its name stays readable afterwards; the right
        // button of the "setimage" popup sets the wallpaper, and any other slot only closes it.
        hidePopup();
        
        switch (slot) {
        case RIGHT_BUTTON:
            if ("setimage".equals(popupActor.mPopupName)) {
                setWallpaper();
            }
            break;
            
        default:
            break;
        }
    }
    
    @Override
    public void onSetImageRequested() {
        /*
         * show set image popup
         */
        showPopup(PopupButtonCount.TWO_BUTTON,
                BaseApplication.getAppContext().getString(R.string.photo_background_set_image),
                "setimage");
    }
    
    @Override
    public void onNextPhoto() {
        // With pageCount 5, pages go 1, 2, 3 and 4, and the step to 5 wraps back to 1.
        pageNumber++;
        
        if (pageCount <= pageNumber) {
            pageNumber = 1;
        }
        loadPhoto();
    }
    
    @Override
    public void onPreviousPhoto() {
        // With pageCount 5, stepping back from 1 reaches 0 and wraps to 4, the highest page
        // onNextPhoto shows.
        pageNumber--;
        
        if (pageNumber <= 0) {
            pageNumber = pageCount - 1;
        }
        loadPhoto();
    }
    
    @Override
    public boolean isTransparent() {
        // An open guide is closed first, which saves its flag. If no guide is open and no popup is
        // visible, the return to parentScreen is posted to run outside this event. If a popup is
        // visible, it closes only when its mCloseBackKey is set. The method always returns true.
        if ((guideActor != null) && guideActor.isVisible()) {
            setGuideVisible(false);
            
        } else {
            if ((popupActor == null) || !popupActor.isVisible()) {
                Gdx.app.postRunnable(new ViewReturnRunnable(this));
                
            } else {
                if (popupActor.mCloseBackKey) {
                    hidePopup();
                }
           }
        }
        
        return true;
    }
    
    @Override
    public void dispose() {
        super.dispose();
        
        // Actors come off the stage before the item actor, page texture and atlas are released,
        // and the stage is disposed last.
        clearActors();
        
        if (itemActor != null) {
            itemActor.dispose();
        }
        
        if (photoRegion != null) {
            photoRegion.getTexture().dispose();
            photoRegion = null;
        }
        
        if (textureAtlas != null) {
            textureAtlas.dispose();
            textureAtlas = null;
        }
        
        stage.dispose();
        stage = null;
        
        rootGroup = null;        
    }
    
    @Override
    public void closeGuide() {
        /*
         * close guide
         */
        setGuideVisible(false);
    }
    
    @Override
    public void hide() {
        super.hide();
    }
    
    @Override
    public void render(float deltaTime) {
        super.render(deltaTime);

        Gdx.gl.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

        // The page is drawn with the base batch before the stage, so the controls render over the
        // photo; the null check covers a first load that failed.
        batch.begin();
        if (photoRegion != null) batch.draw(photoRegion, 0, 0);
        batch.end();

        stage.act(deltaTime);
        stage.draw();
    }
    
    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        
        stage.setViewport(width, height, true);
        
        // The root group is resized to the new screen size after the viewport is updated.
        rootGroup.setWidth(width);
        rootGroup.setHeight(height);
    }
    
    @Override
    public void show() {
        // After the base show, input goes to a multiplexer that offers each event to the stage
        // first. The gesture detector gets the event only when the stage does not handle it, so
        // touches that miss every control drive the camera controller.
        super.show();
        
        /*
         * set multiple input processor
         *  : stage(이벤트처리하는 자식), gestureDetector(이벤트 위임하는부모)
         * 
         * 순서에 의해서 우선순위가 결정된다...
         */
        Gdx.input.setInputProcessor(new InputMultiplexer(stage,
                                                        new GestureDetector(new CameraGestureController(camera))));            
    }
}
