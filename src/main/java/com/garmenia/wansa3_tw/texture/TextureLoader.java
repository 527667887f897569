/*
 * Builds texture regions from an atlas, an internal file or an encrypted file, flipping each
 * vertically for the y-down camera that BaseScreen sets up. Encrypted files are first run through
 * CryptoJniNativeCalls.fileAESCrypt into a cache file, then loaded from it.
 */
package com.garmenia.wansa3_tw.texture;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.garmenia.crypto.CryptoJniNativeCalls;
import com.garmenia.wansa3_tw.assets.StorageDirs;
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.base.ui.MessageUtils;

public class TextureLoader {

	public static AtlasRegion findFlippedRegion(TextureAtlas atlas, String fileName) {
		AtlasRegion r = null;
		try {
			r = atlas.findRegion(fileName);
			// Atlas regions are shared objects, so this check keeps a second lookup from flipping
			// an already flipped region back.
			if ( !r.isFlipY() ) {
				r.flip(false, true);
			}
		} catch (NullPointerException ne) {
			// A name missing from the atlas makes findRegion return null, so the
			// NullPointerException is caught, reported, and null is returned.
			ne.printStackTrace();
			MessageUtils.showUnknownError(ne);
			r = null;
		}
		return r;
	}
	
	public static AtlasRegion loadSizedRegion(String pathOnSD, int iWidth, int iHeight) {
		Texture texture = new Texture(Gdx.files.internal(pathOnSD));
		AtlasRegion region = new AtlasRegion(texture, 0, 0, iWidth, iHeight);
		if(region.getRegionHeight() > 0)
			region.flip(false, true);
		return region;
	}
	
	public static TextureRegion loadRegionFromHandle(FileHandle fh) {
		Texture texture = new Texture(fh);
		TextureRegion region = new TextureRegion(texture);
		if ( region.getRegionHeight() > 0 ) {
			region.flip(false, true);
		}
		return region;
	}

	public static TextureRegion loadRegionFromPath(String path){
		Texture texture = new Texture(Gdx.files.internal(path));
		TextureRegion r = new TextureRegion(texture);
		if(r.getRegionHeight() > 0)
			r.flip(false, true);
		return r;
	}
	
	public static TextureRegion loadEncryptedRegion(String encryptedPath) {
		// Uses the same cache file on every call, so each load overwrites the previous one.
		String temp = StorageDirs.getCachePath(BaseApplication.getAppContext(), ".tempImage");
        CryptoJniNativeCalls.fileAESCrypt(encryptedPath, temp, 1);
        return loadRegionFromHandle(Gdx.files.absolute(temp));
	}
}
