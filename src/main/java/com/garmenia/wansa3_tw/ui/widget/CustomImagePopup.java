package com.garmenia.wansa3_tw.ui.widget;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.garmenia.wansa3_tw.base.ui.MessageUtils;

import java.lang.reflect.Method;

/**
 * Modal popup with a centered background, an OK button and an optional cancel button. Call
 * setImage before setButtonRect: the buttons are built from the images held at that moment. draw,
 * touchDown and touchUp need setButtonRect to have run first.
 */
public class CustomImagePopup 
{
	
	//背景圖
	private TextureRegion backgroundImage = null;
	
	//按鈕圖片
	private TextureAtlas.AtlasRegion okButtonImage = null;
	private TextureAtlas.AtlasRegion cancelButtonImage = null;
	
	//作用區域
	private Rectangle backgroundRect = null;
	private Rectangle okButtonRect = null;
	private Rectangle cancelButtonRect = null;
	
	//按鈕物件
	private PopupButton okButton = null;
	private PopupButton cancelButton = null;
	
	//背景置中後的位置
	public float mBackPosX = 0.0f;
	public float mBackPosY = 0.0f;
	
	//點擊按鈕後執行的物件和函數
	private Object target = null;
	private Method okMethod = null;
	private Method cancelMethod = null;
	
	//是否顯示
	private boolean visible = false;
	
	/**
	 * CustomImagePopup的建構子
	 * 
	 * @param target      執行物件
	 * @param okMethod    確認的函數
	 * @param cancelMethod 取消的函數
	 */
	public CustomImagePopup(Object target, Method okMethod, Method cancelMethod)
	{
		this.target = target;
		this.okMethod = okMethod;
		this.cancelMethod = cancelMethod;
	}
	
	/**
	 * 點擊取消鈕
	 */
	public void clickCancelButton()
	{
		// Reflection errors are reported and swallowed, so a failing callback never reaches the
		// input loop.
		if(cancelMethod != null && target != null)
		{
			try {
				cancelMethod.invoke(target);
			} catch (Exception e) {
				e.printStackTrace();
				MessageUtils.showUnknownError(e);
			}
		}
	}
	
	/**
	 * 點擊確認鈕
	 */
	public void clickOkButton()
	{
		if(okMethod != null && target != null)
		{
			try {
				okMethod.invoke(target);
			} catch (Exception e) {
				e.printStackTrace();
				MessageUtils.showUnknownError(e);
			}
		}
	}
	
	/**
	 * 資源回收
	 */
	public void dispose()
	{

	}
	
	/**
	 * 繪製
	 * @param batch
	 * @param parentAlpha
	 * @param translateX
	 * @param translateY
	 */
	public void draw(SpriteBatch batch, float parentAlpha, float translateX, float translateY)
	{
		if(visible)
		{
			// The background ignores translateX/translateY, but the buttons receive them.
			batch.draw(backgroundImage, backgroundRect.x, backgroundRect.y, backgroundRect.width, backgroundRect.height);
			okButton.draw(batch, parentAlpha, translateX, translateY);
			
			if(cancelButton != null)
			{
				cancelButton.draw(batch, parentAlpha, translateX, translateY);
			}
		}
	}

	/**
	 * 取得取消鈕
	 * @return
	 */
	public PopupButton getCancelButton() {
		return cancelButton;
	}
	
	/**
	 * 取得彈出窗高度
	 * @return
	 */
	public float getHeight()
	{
		return backgroundRect.getHeight();
	}

	/**
	 * 取得確認鈕
	 * @return
	 */
	public PopupButton getOkButton() {
		return okButton;
	}
	
	/**
	 * 取得是否顯示
	 * @return
	 */
	public boolean getVisible()
	{
		return visible;
	}
	
	/**
	 * 取得彈出窗寬度
	 * @return
	 */
	public float getWidth()
	{
		return backgroundRect.getWidth();
	}
	
	/**
	 * 取消鈕是否選取
	 * @param value
	 */
	public void selectedCancelButton(boolean value)
	{
		if(cancelButton != null)	 cancelButton.setSelected(value);
	}
	
	/**
	 * 確認鈕是否選取
	 * @param value
	 */
	public void selectedOkButton(boolean value)
	{
		okButton.setSelected(value);
	}

	/**
	 * 設定背景圖
	 * @param image
	 */
	public void setBackgroundImage(TextureRegion image)
	{
		backgroundImage = image;
	}
	
	/**
	 * 設定彈出窗的按鈕圖像
	 * 
	 * @param buttonOne  左鈕(確認鈕)圖像
	 * @param buttonTwo  右鈕(取消鈕)圖像
	 */
	public void setButtonImage(TextureAtlas.AtlasRegion buttonOne, TextureAtlas.AtlasRegion buttonTwo)
	{
		okButtonImage = buttonOne;
		cancelButtonImage = buttonTwo;
	}
	
	/**
	 * 設定左右兩個按鈕的位置
	 * 
	 * @param screenWidth  螢幕寬度
	 * @param screenHeight 螢幕高度
	 * @param background   背景框的外型
	 * @param buttonOne    左鈕的位置
	 * @param buttonTwo    右按鈕的位置
	 */
	public void setButtonRect(float screenWidth, float screenHeight, Rectangle background, Rectangle buttonOne, Rectangle buttonTwo)
	{
		okButtonRect = buttonOne;
		cancelButtonRect = buttonTwo;
		backgroundRect = background;		
		// For example, screen 800 and background 400 give X = 200.
		mBackPosX = (screenWidth - backgroundRect.width ) / 2.0f;
		mBackPosY = (screenHeight - backgroundRect.height) / 2.0f;
		
		//設定按鈕弄中背景窗格的中央配置時，需做一下的換算!!
		backgroundRect.x = mBackPosX;
		backgroundRect.y = mBackPosY;
		
		// Button rects arrive relative to the background and become absolute here. Passing the
		// same Rectangle again adds the offset a second time.
		okButtonRect.x += mBackPosX;
		okButtonRect.y += mBackPosY;
		
		if(cancelButtonRect != null)
		{
			cancelButtonRect.x += mBackPosX;
			cancelButtonRect.y += mBackPosY;
		}
		
		try {
			//先刪除確認鈕與取消鈕，再重新產生一次!!
			// They are only dropped: dispose3 would free the atlas page that the new buttons draw from.
			okButton = null;
			cancelButton = null;
			
			// The image goes in the pressed/selected slot with no up image, so this button draws
			// only while pressed or selected. Its callback is this popup's public clickOkButton,
			// which forwards to target.
			okButton = new PopupButton(this, null, okButtonImage, okButtonRect, this.getClass().getMethod("clickOkButton"));
			
			// With no cancel image the popup has only the OK button. The other methods null-check
			// cancelButton for this case.
			if(cancelButtonImage != null)
			{
				cancelButton = new PopupButton(this, null, cancelButtonImage, cancelButtonRect, this.getClass().getMethod("clickCancelButton"));			
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			MessageUtils.showUnknownError(e);
		}		
	}
	
	/**
	 * 設定彈出窗外型
	 * 
	 * @param backImage 彈出窗背景圖像
	 * @param imageOne  按鈕一圖像
	 * @param imageTwo  按鈕二圖像
	 */
	public void setImage(TextureRegion backImage, TextureAtlas.AtlasRegion imageOne, TextureAtlas.AtlasRegion imageTwo)
	{
		setBackgroundImage(backImage);
		setButtonImage(imageOne, imageTwo);
	}
	
	/**
	 * 設定是否顯示
	 * @param value
	 */
	public void setVisible(boolean value)
	{
		visible = value;
	}
	
	/**
	 * 觸碰動作
	 * 
	 * @param x       X軸
	 * @param y       Y軸
	 * @param pointer 觸碰的索引值
	 * @return
	 */
	public boolean touchDown(float x, float y, int pointer)
	{
		// OK is tested first, and || short-circuits, so on an overlap only OK becomes pressed.
		return (visible == true && (okButton.press(x, y, pointer) || (cancelButton != null && cancelButton.press(x, y, pointer))));
	}
	
	/**
	 * 觸碰放開
	 * 
	 * @param x       X軸
	 * @param y       Y軸
	 * @param pointer 觸碰的索引值
	 * @return
	 */
	public boolean touchUp(float x, float y, int pointer)
	{
		return (visible == true && (okButton.release(x, y, pointer) || (cancelButton != null && cancelButton.release(x, y, pointer))));
	}
}
