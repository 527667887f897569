package com.garmenia.wansa3_tw.ui.widget;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.garmenia.wansa3_tw.base.ui.MessageUtils;
import com.garmenia.wansa3_tw.texture.Analytics;
import com.garmenia.wansa3_tw.texture.HitTestUtils;

import java.lang.reflect.Method;

/**
 * Hand-drawn button with reflective callback. A press must begin inside the bounds, and the
 * callback fires only if the release also lands inside.
 */
public class PopupButton {
    
    //圖像為 AtlasRegion 
    private TextureAtlas.AtlasRegion upImage = null;
    private TextureAtlas.AtlasRegion downImage = null;
    
    //按鈕的位置
    private Rectangle bounds = null;
    
    //按鈕點擊後所回應的函數
    private Object target = null;
    private Method callback;    
    
    /**
     * Set true by the constructor. While inactive, the button neither draws nor accepts hits.
     */
    private boolean active = false;
    private boolean pressed = false;
    private boolean selected = false;
    private boolean touchable = true;
  
    /**
     * 建構子!!
     * 
     * @param image1     上浮圖像
     * @param image2     下拉圖像
     * @param rect       碰撞範圍
     * @param method     觸碰按鈕後執行定義的 Method
     * @param container  此按鈕的容器變數
     */
    public PopupButton(Object container, TextureAtlas.AtlasRegion image1, TextureAtlas.AtlasRegion image2, Rectangle rect, Method method)
    {
        target = container;
        upImage = image1;
        downImage = image2;
        bounds = rect;
        callback = method;
        
        active = true;
    }
    
    /**
     * 繪製按鈕
     * 
     * @param batch        畫面 Batch
     * @param parentAlpha  未使用
     * @param translateX   在畫面上的 X 軸位移
     * @param translateY   在畫面上的 Y 軸位移
     */
    public void draw(SpriteBatch batch, float parentAlpha, float translateX, float translateY)
    {
        if(active)
        {
            // Pressed or selected shows downImage, falling back to upImage. Nothing draws when
            // both are null.
            if(!pressed && !selected)
            {
                if(upImage != null)
                {
                    batch.draw(upImage, translateX + bounds.x, translateY + bounds.y, bounds.width, bounds.height);
                }
            }
            else
            {
                if(downImage != null)
                {
                    batch.draw(downImage, translateX + bounds.x, translateY + bounds.y, bounds.width, bounds.height);
                }
                else if(upImage != null)
                {
                    batch.draw(upImage, translateX + bounds.x, translateY + bounds.y, bounds.width, bounds.height);
                }
            }
        }
    }
    
    /**
     * 設定上下圖像
     * 
     * @param image1 上浮圖像
     * @param image2 下壓圖像
     */
    public void setImages(TextureAtlas.AtlasRegion image1, TextureAtlas.AtlasRegion image2)
    {
        upImage = image1;
        downImage = image2;
    }
    
    /**
     * 設定位置
     * @param rect
     */
    public void setBounds(Rectangle rect)
    {
    	bounds = rect;
    }
    
    /**
     * 設定是否啟用
     * @param value true 為啟動, false 為關閉
     */
    public void setActive(boolean value)
    {
    	active = value;
    }
    
    /**
     * 是否被選取
     * @return
     */
    public boolean isSelected()
    {
    	return selected;
    }
  
    
    /**
     * 碰撞偵測
     * @param x 觸碰點 X 軸位置  (螢幕座標，非世界座標)
     * @param y 觸碰點 Y 軸位置	 (螢幕座標，非世界座標)
     * @return (true 為碰撞， false 為沒碰撞)
     */
    public boolean containsPoint(float x, float y)
    {
    	return containsTouch(0, 0, x, y);    	
    }
    
    
    public boolean containsTouch(float translateX, float translateY, float x, float y)
    {
    	if( !active ) return false;
    	if( !touchable ) return false;
    	
    	// A zero offset tests bounds directly; any other offset tests a shifted copy, leaving
    	// bounds unchanged.
    	return HitTestUtils.containsPoint((translateX == 0 && translateY == 0) ? bounds : new Rectangle(bounds.x + translateX, bounds.y + translateY, bounds.width, bounds.height), x, y);    	
    }    
 
    
    /**
     * 按壓按鈕
     * @param x X 軸位置
     * @param y Y 軸位置
     * @param pointer 按壓的索引值
     * @return
     */
    public boolean pressAt(float translateX, float translateY, float x, float y, int pointer)
    {
    	if( !active ) return false;
    	if( !touchable ) return false;

    	if ( HitTestUtils.containsPoint((translateX == 0 && translateY == 0) ? bounds : new Rectangle(bounds.x + translateX, bounds.y + translateY, bounds.width, bounds.height), x, y) )
    	{
    		// Only marks the press; the callback waits for releaseAt.
    		pressed = true;
    		return true;
    	}    
    	
    	return false;
    }
    
    /**
     * 按壓按鈕
     * @param x X 軸位置
     * @param y Y 軸位置
     * @param pointer 按壓的索引值
     * @return
     */
    public boolean press(float x, float y, int pointer)
    {
    	return pressAt(0.0f, 0.0f, x, y, pointer);    	
    }
    
    /**
     * 取出此按鈕的有效範圍
     * @return Rectangle
     */
    public Rectangle getBounds()
    {
        return bounds;
    }

    /**
     * 設定是否被選取
     * @param value
     */
    public void setSelected(boolean value)
    {
    	selected = value;
    }
    
    /**
     * 放開按鈕
     * @param x X 軸位置
     * @param y Y 軸位置
     * @param pointer 按壓的索引值
     * @return
     */
    public boolean releaseAt(float translateX, float translateY, float x, float y, int pointer)
    {
    	if( !active ) return false;
    	if( !touchable ) return false;
    	
    	if (pressed)
    	{
    		// A release outside the bounds cancels the press without firing.
    		if ( HitTestUtils.containsPoint((translateX == 0 && translateY == 0) ? bounds : new Rectangle(bounds.x + translateX, bounds.y + translateY, bounds.width, bounds.height), x, y) )
    		{
    			pressed = false;
    			
    			if(callback != null && target != null)
    			{
    				try 
    				{
    					callback.invoke(target);
    					// Analytics are logged only after a successful invoke. On an exception
    					// pressed is already cleared and false is returned.
    					Analytics.logClickEvent(target.getClass().getSimpleName(), callback.getName(), 0L);
					} 
    				catch (Exception e) 
    				{
    					e.printStackTrace();
    					MessageUtils.showUnknownError(e);
    					return false;
    				}
    			}
    			
    			return true;
    		}
    		
    		// Clears the press so a later release cannot fire it.
    		pressed = false;
    	}
    
    	return false;
    }
    
    /**
     * 放開按鈕
     * @param x X 軸位置
     * @param y Y 軸位置
     * @param pointer 按壓的索引值
     * @return
     */
    public boolean release(float x, float y, int pointer)
    {
    	return releaseAt(0.0f, 0.0f, x, y, pointer);
    }
    
    /**
     * 取出按鈕按壓後執行的函式
     * @return Method
     */
    public Method getCallback()
    {
        return callback;
    }
    
    /**
     * 取出上下圖像寬度
     * @return int
     */
    public int getImageWidth()
    {
    	// Returns -1 when neither image is set.
    	return upImage != null ? upImage.getRegionWidth() : (downImage != null ? downImage.getRegionWidth() : -1);
    }
    
    /**
     * 資源回收
     */
	public void dispose3()
	{
		// Disposes the whole atlas page texture behind each region, which other regions on that
		// page also use. Afterwards bounds is null, so the button must not be drawn or hit-tested.
		target = null;
		
		if (upImage != null)
		{
			upImage.getTexture().dispose();
			upImage = null;
		}
		if (downImage != null)
		{
			downImage.getTexture().dispose();
			downImage = null;
		}
		
		bounds = null;
		
		callback = null;
	}

}
