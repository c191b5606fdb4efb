/*
 * Pairs an object to be removed with its layer index and, for sprites and texts, the scene holding
 * it. Each constructor fills only one object field and leaves the others null, so a reader tells
 * the kind by which field is set.
 */
package com.nordelio.games.common;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;

public class RemovedObject {
	public int _layer = 0;
	
	public Sprite _sprite = null;

	public Text _text = null;
	
	public Scene _scene = null;
	
	public IShape _ishape = null;

	public RemovedObject(IShape pIshape, int pLayer) {
		this._ishape = pIshape;
		this._layer = pLayer;
	}
	
	public RemovedObject(Sprite sprite, Scene scene, int layer) {
		this._layer = layer;
		this._scene = scene;
		this._sprite = sprite;
	}
	
	public RemovedObject(Text text, Scene scene, int layer) {
		this._layer = layer;
		this._scene = scene;
		this._text = text;
	}
}
