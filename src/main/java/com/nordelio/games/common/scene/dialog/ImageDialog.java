/*
 * Shows a series of help pages as a modal scene: one image sprite with an OK button under its
 * bottom-right corner. loadRegion loads the first page into the image's texture and computes
 * positions, and loadScene builds the backdrop, image, button and label. A touch-down on the
 * button calls setCurrentHelp(false), as does a touch on the image once setSpriteFullScreen
 * registers it. That call reloads the next page file into the same texture, and after the last
 * page it clears the child scene and notifies the game scene. setImageSize and setSpriteFullScreen
 * change the layout after construction.
 */
package com.nordelio.games.common.scene.dialog;

import android.view.MotionEvent;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;

public class ImageDialog extends CameraScene {

    private F2FGameActivity mContext;

    private float mParentWidth;
    private float mParentHeight;

    private Rectangle mSpriteOutsideIndistinctLayer;
    private Rectangle mSpriteInsideIndistinctLayer;

    private TextureRegion mTRImage;
    private TextureRegion mTROk;

    float indistinctLayer_target_x, indistinctLayer_target_y;
    float indistinctLayer_original_x, indistinctLayer_original_y;
    float image_x, image_y;
    float next_x, next_y;

    ChangeableText btn1Txt;
    private Sprite mSpriteNext;
    private Sprite mSpriteImage;
    private Texture mImageTexture;
    private int mPageCount;
    private String mPathFormat;

    private int index = 0;
    private float btnRale = 1f;

    private float mSize;

    public ImageDialog(final int pLayerCount, final Camera pCamera,
            final TextureRegion pTRImage, final float pSize,
            final F2FGameActivity pContext) {
        // pLayerCount must be at least 2 because layer 1 is used directly. The button label goes
        // on the top layer.
        super(pLayerCount, pCamera);
        mContext = pContext;
        mSize = pSize;
        mTRImage = pTRImage;

        // Page files are numbered from 1, so index 0 shows help1.png.
        mPageCount = Const.GAME_HELP_COUNT;
        mPathFormat = "CommonResource/help/help%d.png";
        // The OK button is drawn at 0.75 of its scaled texture size.
        btnRale = 0.75f;
        index = 0;

        loadScene();
        setBackgroundEnabled(false);
    }

    /**
     * Stretches the image over the whole camera and makes it the touch target for advancing pages,
     * hiding the OK button and its label.
     */
    public void setSpriteFullScreen() {
        mSpriteImage.setPosition(0, 0);
        mSpriteImage.setWidth(CommonConst.CAMERA_WIDTH);
        mSpriteImage.setHeight(CommonConst.CAMERA_HEIGHT);
        registerTouchArea(mSpriteImage);
        mSpriteNext.setVisible(false);
        btn1Txt.setVisible(false);
    }

    public void loadRegion() {
        // With no region passed in, the shared help region is used and page 1 is loaded into its
        // texture at (0,0). A region passed in is shown as given.
        if (mTRImage == null) {
            mTRImage = mContext.commonResource
                    .getTextureRegionByKey(CommonResource.TEXTURE.GAME_HELP.mKey);

            TextureRegionFactory.createFromAsset(mTRImage.getTexture(), mContext,
                    String.format(mPathFormat, index + 1),
                    0, 0);
        }
        // Kept so later pages can be loaded into the same texture the image sprite draws from.
        mImageTexture = mTRImage.getTexture();

        mTROk = mContext.commonResource
                .getTextureRegionByKey(CommonResource.TEXTURE.BUTTON_BLANK.mKey);// 确定按钮id

        // Positions depend on both mTRImage and mTROk, so this call must follow both lookups.
        iniPosition();

    }

    public void loadScene() {

        // Must run first, because every region and position used below is set by it.
        loadRegion();

        mSpriteOutsideIndistinctLayer = new Rectangle(indistinctLayer_target_x,
                indistinctLayer_target_y, mParentWidth, mParentHeight) {
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                    final float pTouchAreaLocalX,
                    final float pTouchAreaLocalY) {
                if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    setCurrentHelp(false);
                }
                return true;
            }
        };
        mSpriteOutsideIndistinctLayer.setColor(CommonConst.GrayColor.red,
                CommonConst.GrayColor.green, CommonConst.GrayColor.blue, CommonConst.GrayColor.alpha);
        getLayer(0).addEntity(mSpriteOutsideIndistinctLayer);

        // Size is the texture size times the common scale times mSize. The image becomes a touch
        // area only in setSpriteFullScreen, so its handler fires only after that.
        mSpriteImage = new Sprite(image_x, image_y, CommonConst.RALE_SAMALL_VALUE * mTRImage.getWidth() * mSize, 
                CommonConst.RALE_SAMALL_VALUE * mTRImage.getHeight() * mSize, mTRImage.clone()) {
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                    final float pTouchAreaLocalX,
                    final float pTouchAreaLocalY) {
                if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    setCurrentHelp(false);
                }
                return true;
            }
        };

        mSpriteNext = new Sprite(next_x, next_y, CommonConst.RALE_SAMALL_VALUE
                * mTROk.getWidth() * btnRale, CommonConst.RALE_SAMALL_VALUE
                * mTROk.getHeight() * btnRale, mTROk) {
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                    final float pTouchAreaLocalX,
                    final float pTouchAreaLocalY) {
                if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    setCurrentHelp(false);
                }
                return true;
            }
        };

        // 添加进入Layer并注册
        getLayer(1).addEntity(mSpriteImage);
        // Layer 1 puts the image and button above the gray backdrop on layer 0. Only the button is
        // registered at this point.
        getLayer(1).addEntity(mSpriteNext);
        registerTouchArea(mSpriteNext);

        Font mFontCaption = mContext.commonResource.getBaseFontByKey(CommonResource.FONT.DIALOG_CONTEXT.mKey); // 标准字体
        // Created at (0,0) first so its measured size can be used to centre it on the button.
        btn1Txt = new ChangeableText(0, 0, mFontCaption, "OK");

        float btn1TxtPX = next_x + (mSpriteNext.getWidth() - btn1Txt.getWidth()) / 2;
        float btn1TxtPY = next_y + (mSpriteNext.getHeight() - btn1Txt.getHeight()) / 2;
        btn1Txt.setPosition(btn1TxtPX, btn1TxtPY);

        getTopLayer().addEntity(btn1Txt);

    }

    private void iniPosition() {
        mParentWidth = CommonConst.CAMERA_WIDTH;
        mParentHeight = CommonConst.CAMERA_HEIGHT;

        indistinctLayer_original_x = 0 - mParentWidth;
        indistinctLayer_original_y = 0;
        indistinctLayer_target_x = 0;
        indistinctLayer_target_y = 0;

        // Centres the scaled image on the camera.
        image_x = (mParentWidth - CommonConst.RALE_SAMALL_VALUE
                * mTRImage.getWidth() * mSize) / 2;
        image_y = (mParentHeight - CommonConst.RALE_SAMALL_VALUE
                * mTRImage.getHeight() * mSize) / 2;

        // When ads are enabled but ENABLE_SHOW_ADVIEW is false, the image is anchored to the
        // bottom instead, with 70 scaled units below it.
        if (PortConst.enableAds && !CommonConst.ENABLE_SHOW_ADVIEW)
            image_y = mParentHeight - CommonConst.RALE_SAMALL_VALUE
                * mTRImage.getHeight() * mSize - 70 * CommonConst.RALE_SAMALL_VALUE;

        // The button's right edge sits 15 scaled units inside the image's right edge, and its top
        // lies on the image's bottom edge. Example at scale 1: a 400-wide image on a 480 camera
        // gives image_x 40. A 100-wide button scaled to 75 then gives next_x = 40 + 400 - 75 - 15
        // = 350.
        next_x = image_x + CommonConst.RALE_SAMALL_VALUE * mTRImage.getWidth() * mSize
                - CommonConst.RALE_SAMALL_VALUE * mTROk.getWidth() * btnRale
                - 15 * CommonConst.RALE_SAMALL_VALUE;
        next_y = image_y + CommonConst.RALE_SAMALL_VALUE
                * mTRImage.getHeight() * mSize;
    }

    /**
     * true closes at once, false advances a page. Example with 3 pages: taps load help2 and then
     * help3, and the third tap reaches index 3 and closes.
     */
    private void setCurrentHelp(final boolean pIsClose) {
        if (pIsClose) {
            mContext.getEngine().getScene().clearChildScene();
            mContext.getmGameScene().onImageDialogCancelBtn();
        } else {
            index++;
            if (index >= mPageCount) {
                mContext.getEngine().getScene().clearChildScene();
                mContext.getmGameScene().onImageDialogCancelBtn();
            } else {
                // Overwrites the texture at (0,0). The image sprite's cloned region still covers
                // that area, so it shows the new page without a new sprite.
                TextureRegionFactory.createFromAsset(mImageTexture, mContext,
                        String.format(mPathFormat, index + 1),
                        0, 0);
            }
        }
    }

    public void setImageSize(float pWidth, float pHeight) {
        // Recentres for the given size and updates image_x and image_y. It then applies the same
        // ads rule and button placement as iniPosition, measured from the sprite's actual size.
        image_x = (mParentWidth - pWidth) / 2;
        image_y = (mParentHeight - pHeight) / 2;

        mSpriteImage.setWidth(pWidth);
        mSpriteImage.setHeight(pHeight);

        if (PortConst.enableAds && !CommonConst.ENABLE_SHOW_ADVIEW)
            image_y = mParentHeight - mSpriteImage.getHeight() - 70 * CommonConst.RALE_SAMALL_VALUE;

        mSpriteImage.setPosition(image_x, image_y);
        
        float pX = mSpriteImage.getX() + mSpriteImage.getWidth()
              - mSpriteNext.getWidth() - 15 * CommonConst.RALE_SAMALL_VALUE;
        
        float pY = mSpriteImage.getY() + mSpriteImage.getHeight();
        
        mSpriteNext.setPosition(pX, pY);
        
        float btn1TxtPX = pX + (mSpriteNext.getWidth() - btn1Txt.getWidth()) / 2;
        float btn1TxtPY = pY + (mSpriteNext.getHeight() - btn1Txt.getHeight()) / 2;
        
        btn1Txt.setPosition(btn1TxtPX, btn1TxtPY);
    }
}
