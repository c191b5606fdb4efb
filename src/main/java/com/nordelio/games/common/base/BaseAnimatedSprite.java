/*
 * Builds an AndEngine AnimatedSprite whose size is always multiplied by praleValue; its position
 * is multiplied too only when pPostionEnble is true.
 */
package com.nordelio.games.common.base;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class BaseAnimatedSprite extends AnimatedSprite {

    public BaseAnimatedSprite(float px, float py, float praleValue, 
    		TiledTextureRegion textureRegion, boolean pPostionEnble) {
    	// Example: px 100, py 40, praleValue 0.5, a 64x32 tile and flag true give x 50, y 20 and
    	// size 32x16; with the flag false the position stays 100, 40.
    	super(pPostionEnble?(px*praleValue):px, pPostionEnble?(py*praleValue):py, 
    			textureRegion.getTileWidth()*praleValue, textureRegion.getTileHeight()*praleValue, textureRegion);
    }
    
    public BaseAnimatedSprite(float px, float py, float width, float height, float praleValue, 
    		TiledTextureRegion textureRegion, boolean pPostionEnble) {
    	// The given width and height replace the tile size but are scaled the same way.
    	super(pPostionEnble?(px*praleValue):px, pPostionEnble?(py*praleValue):py, 
    			width*praleValue, height*praleValue, textureRegion);
    }

	
}
