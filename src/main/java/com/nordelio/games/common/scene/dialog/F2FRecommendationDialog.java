/*
 * Builds a modal share dialog as a two-layer camera scene drawn over the game. The constructor
 * first computes the background box and a row of button positions from the Const enable flags.
 * loadScene then puts a gray full-screen backdrop, the enlarged background, a centred title and a
 * wrapped message on layer 0, with one touchable sprite per enabled service on the top layer,
 * below the box. Each button starts its service on touch-down. Touching the background closes the
 * dialog, marks the game over and asks the game scene for its OK dialog.
 */
package com.nordelio.games.common.scene.dialog;

import android.view.MotionEvent;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.F2FMailSender;
import com.nordelio.games.common.Utils;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseFont;
import com.nordelio.games.common.base.BaseSprite;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.framework.R;
import com.nordelio.games.res.Const;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class F2FRecommendationDialog extends CameraScene {
    private F2FGameActivity mContext;
    private TextureRegion facebook;
    private TextureRegion twitter;
    private TextureRegion gmail;
    private TextureRegion qq;
    private TextureRegion sina;
    private TextureRegion renren;
    private TextureRegion bg;

    /**
     * Top-left corners of each button. They are filled only for services whose Const flag is on,
     * and loadScene reads them only under the same flags.
     */
    private float facebook_target_x, facebook_target_y;
    private float twitter_target_x, twitter_target_y;
    private float gmail_target_x, gmail_target_y;
    private float qq_target_x, qq_target_y;
    private float sina_target_x, sina_target_y;
    private float renren_target_x, renren_target_y;

    /**
     * Top-left corner of the background box, centred on the camera in both axes.
     */
    private float bg_x, bg_y;
    private float close_x, close_y;
    
    /**
     * Background size after the 1.25 enlargement. It also sets the width that the button row
     * spreads across.
     */
    private float bg_width;
    private float bg_height;
    private TextureRegion close;

    public F2FRecommendationDialog(final Camera pCamera,
            final F2FGameActivity pContext) {
        // Two layers: layer 0 holds the backdrop, box and text, and the top layer (layer 1) holds
        // the buttons, so they draw above.
        super(2, pCamera);
        mContext = pContext;
        // Must run before loadScene, which reads the texture regions and positions set here.
        initialButtonPosition();
        loadScene();
        // Turns off the scene's own background fill so the game underneath shows through the
        // semi-transparent backdrop.
        setBackgroundEnabled(false);
    }

    private void initialButtonPosition() {
        // Base side margin in scaled units. getOffset uses it for both row ends, and its result
        // then replaces it as the gap between buttons.
        float offset = 10 * CommonConst.RALE_SAMALL_VALUE;
        
        bg = mContext.commonResource
                .getTextureRegionByKey(CommonResource.TEXTURE.GAME_DIALOG_BG.mKey);
        
        // The 1.25 factor matches the scale given to the background sprite in loadScene, so layout
        // and drawing agree.
        bg_width = bg.getWidth() * CommonConst.RALE_SAMALL_VALUE * 1.25f;
        bg_height = bg.getHeight() * CommonConst.RALE_SAMALL_VALUE * 1.25f;
        
        bg_x = (CommonConst.CAMERA_WIDTH - bg_width) / 2;
        // Taken before offset is reassigned, so the row starts one base margin inside the box's
        // left edge.
        float original_x = bg_x + offset;
        bg_y = (CommonConst.CAMERA_HEIGHT - bg_height) / 2;
        // Buttons sit in a row 5 scaled units below the box's bottom edge, not inside it.
        float original_y = bg_y + bg_height + 5 * CommonConst.RALE_SAMALL_VALUE;

        // Running distance from the row start. Each enabled button takes the current value, then
        // moves it on by its own scaled width plus the gap.
        float x = 0;

        // Example at scale 1 with a 500-wide box and four services on: (500 - 4*64 - 2*10) / 3 =
        // 74.67. 64-wide buttons then start at +10, +148.67, +287.33 and +426, and the last one
        // ends at +490, leaving the same 10 margin on the right.
        offset = getOffset(bg_width, offset);
        
        // The six blocks run in a fixed order and only enabled ones advance x, so disabled
        // services leave no hole in the row.
        if (Const.enableFaceBook) {
            facebook = mContext.commonResource
                    .getTextureRegionByKey(CommonResource.TEXTURE.BUTTON_FACEBOOK.mKey);
            
            facebook_target_x = original_x + x;
            facebook_target_y = original_y;
            x = x + facebook.getWidth() * CommonConst.RALE_SAMALL_VALUE + offset;
        }
        
        if (Const.enableTwitter) {
            twitter = mContext.commonResource
                    .getTextureRegionByKey(CommonResource.TEXTURE.BUTTON_TWITTER.mKey);
            
            twitter_target_x = original_x + x;
            twitter_target_y = original_y;
            x = x + twitter.getWidth() * CommonConst.RALE_SAMALL_VALUE + offset;
        }
        
        if (Const.enableGmail) {
            gmail = mContext.commonResource
                    .getTextureRegionByKey(CommonResource.TEXTURE.BUTTON_INVITE.mKey);
            
            gmail_target_x = original_x + x;
            gmail_target_y = original_y;
            x = x + gmail.getWidth() * CommonConst.RALE_SAMALL_VALUE + offset;
        }
        
        if (Const.enableQQ) {
            qq = mContext.commonResource
                    .getTextureRegionByKey(CommonResource.TEXTURE.BUTTON_QQ.mKey);
            
            qq_target_x = original_x + x;
            qq_target_y = original_y;
            x = x + qq.getWidth() * CommonConst.RALE_SAMALL_VALUE + offset;
        }
        
        if (Const.enableSina) {
            sina = mContext.commonResource
                    .getTextureRegionByKey(CommonResource.TEXTURE.BUTTON_SINA.mKey);
            
            sina_target_x = original_x + x;
            sina_target_y = original_y;
            x = x + sina.getWidth() * CommonConst.RALE_SAMALL_VALUE + offset;
        }
        
        if (Const.enableRenRen) {
            renren = mContext.commonResource
                    .getTextureRegionByKey(CommonResource.TEXTURE.BUTTON_RENREN.mKey);
            
            renren_target_x = original_x + x;
            renren_target_y = original_y;
            x = x + renren.getWidth() * CommonConst.RALE_SAMALL_VALUE + offset;
        }
    }

    /**
     * Returns the gap that lets the enabled buttons fill width exactly. Each button counts as 64
     * scaled units, with offset kept at both ends: (width - n*64*scale - 2*offset) / (n - 1).
     */
    private float getOffset(final float width, final float offset) {
        int enableCount = 0;
        
        if (Const.enableFaceBook)
            enableCount++;
        
        if (Const.enableTwitter)
            enableCount++;
        
        if (Const.enableGmail)
            enableCount++;
        
        if (Const.enableQQ)
            enableCount++;
        
        if (Const.enableSina)
            enableCount++;
        
        if (Const.enableRenRen)
            enableCount++;
        
        return (width - enableCount * 64 * CommonConst.RALE_SAMALL_VALUE - 2
                * offset)
                / (enableCount - 1);
    }

    public void loadScene() {
        // Full-camera rectangle tinted with the shared gray colour and alpha, dimming the scene
        // below.
        Rectangle mRect1 = new Rectangle(0, 0, CommonConst.CAMERA_WIDTH,
                CommonConst.CAMERA_HEIGHT);

        mRect1.setColor(CommonConst.GrayColor.red, CommonConst.GrayColor.green, CommonConst.GrayColor.blue);
        mRect1.setAlpha(CommonConst.GrayColor.alpha);
        getLayer(0).addEntity(mRect1);

        // Drawn at 1.25 times the common scale, the same factor used for bg_width and bg_height.
        final BaseSprite mStartDialogSpr = new BaseSprite(bg_x,
                bg_y, CommonConst.RALE_SAMALL_VALUE * 1.25f, bg, false) {
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                    final float pTouchAreaLocalX,
                    final float pTouchAreaLocalY) {
                // Any touch-down on the box closes this child scene and sets the global game-over
                // flag. When a game scene exists, it also shows that scene's OK dialog.
                if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    F2FRecommendationDialog.this.mContext.getEngine().getScene().clearChildScene();
                    CommonConst.IS_GAMEOVER = true;

                    if (F2FRecommendationDialog.this.mContext.getmGameScene() != null) {
                        F2FRecommendationDialog.this.mContext.getmGameScene()
                                .showOKDialog();
                    }
                }
                // Returning true consumes every event on the box, not only touch-down; each button
                // handler below does the same.
                return true;
            }
        };
        getLayer(0).addEntity(mStartDialogSpr);
        registerTouchArea(mStartDialogSpr);

        BaseFont mDefaultFontTitle = mContext.commonResource
                .getBaseFontByKey(CommonResource.FONT.DIALOG_TITLE.mKey); // 标准字体
        String msgTitleStr = mContext.getResources().getString(
                R.string.str_tips);
        // Centres the title horizontally, using the measured width of its widest line.
        float textTitlePX = bg_x
                + (bg_width - Utils.getMaxCharacterLens(mDefaultFontTitle,
                        msgTitleStr)) / 2;
        float textTitlePY = bg_y + 25 * CommonConst.RALE_SAMALL_VALUE;

        final ChangeableText mStartTitle = new ChangeableText(textTitlePX,
                textTitlePY, mDefaultFontTitle, msgTitleStr);
        mStartTitle.setPosition(textTitlePX, textTitlePY);
        getLayer(0).addEntity(mStartTitle);

        // 换行内容
        BaseFont mDefaultFont = mContext.commonResource
                .getBaseFontByKey(CommonResource.FONT.DIALOG_CONTEXT.mKey); // 标准字体
        String mRecommendTxt = mContext.getResources().getString(
                R.string.F2F_recommendation_content);
        
        // Wraps the message to the box width less 125 scaled units, leaving room on both sides.
        String autoLineMsg = Utils.getAutoLine(mDefaultFont, mRecommendTxt,
                (int) (bg_width - 125 * CommonConst.RALE_SAMALL_VALUE), false, 0);
        
        // Width and height are measured on the wrapped text, so centring follows the real line
        // breaks.
        int textWidth = Utils.getMaxCharacterLens(mDefaultFont, autoLineMsg);
        float textHeight = Utils.getLineHight(mDefaultFont, autoLineMsg);
        float textPX = bg_x + (bg_width - textWidth) / 2;
        // Centres the text block vertically from the title's y, in the height left after the
        // title's offset from the box top and one line height. Example: bg_y 100, bg_height 300,
        // title at 125, line height 20, text height 80 gives 125 + (300 - 45 - 80) / 2 = 212.5.
        float textPY = textTitlePY + (bg_height - (textTitlePY - bg_y + mDefaultFont.getLineHeight()) - textHeight) / 2;
        
        ChangeableText mStartContent = new ChangeableText(textPX,
                textPY, mDefaultFont,
                autoLineMsg,
                mDefaultFont.getStringWidth(autoLineMsg + "0000"));
        // The drawn text shrinks to 0.85, while textPX and textPY were computed from the unscaled
        // size.
        mStartContent.setScale(0.85f);
        getLayer(0).addEntity(mStartContent);
        
        // A button is built only for an enabled service, at the position from
        // initialButtonPosition, and must be registered to receive touches.
        if (Const.enableFaceBook) {
            BaseSprite mFacebookBtnSpr = new BaseSprite(
                    facebook_target_x, facebook_target_y, CommonConst.RALE_SAMALL_VALUE, facebook, false) {
                public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                        final float pTouchAreaLocalX,
                        final float pTouchAreaLocalY) {
                    if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        // The facebook button passes 0 and the twitter button passes 1 as the
                        // selector argument to Utils.gotoSns.
                        Utils.gotoSns(F2FRecommendationDialog.this.mContext, 0);
                    }
                    return true;
                }
            };
            registerTouchArea(mFacebookBtnSpr);
            getTopLayer().addEntity(mFacebookBtnSpr);
        }
        
        if (Const.enableTwitter) {
            BaseSprite mTwitterBtnSpr = new BaseSprite(
                    twitter_target_x, twitter_target_y, CommonConst.RALE_SAMALL_VALUE, twitter, false) {
                public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                        final float pTouchAreaLocalX,
                        final float pTouchAreaLocalY) {
                    if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        Utils.gotoSns(F2FRecommendationDialog.this.mContext, 1);
                    }
                    return true;
                }
            };
            registerTouchArea(mTwitterBtnSpr);
            getTopLayer().addEntity(mTwitterBtnSpr);
        }
        
        if (Const.enableGmail) {
            BaseSprite mGmailBtnSpr = new BaseSprite(
                    gmail_target_x, gmail_target_y, CommonConst.RALE_SAMALL_VALUE, gmail, false) {
                public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                        final float pTouchAreaLocalX,
                        final float pTouchAreaLocalY) {
                    if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        // Hands the activity and the SEND_IN_MAINMENU constant to
                        // F2FMailSender.setMail.
                        F2FMailSender.setMail(F2FRecommendationDialog.this.mContext, F2FMailSender.SEND_IN_MAINMENU);
                    }
                    return true;
                }
            };
            registerTouchArea(mGmailBtnSpr);
            getTopLayer().addEntity(mGmailBtnSpr);
        }
        
        if (Const.enableQQ) {
            BaseSprite mQQBtnSpr = new BaseSprite(
                    qq_target_x, qq_target_y, CommonConst.RALE_SAMALL_VALUE, qq, false) {
                public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                        final float pTouchAreaLocalX,
                        final float pTouchAreaLocalY) {
                    if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        // QQ and RenRen pass a fixed Const link to Utils.link on touch-down.
                        Utils.link(F2FRecommendationDialog.this.mContext, Const.QQ_LINK);
                    }
                    return true;
                }
            };
            registerTouchArea(mQQBtnSpr);
            getTopLayer().addEntity(mQQBtnSpr);
        }
        
        if (Const.enableSina) {
            BaseSprite mSinaBtnSpr = new BaseSprite(
                    sina_target_x, sina_target_y, CommonConst.RALE_SAMALL_VALUE, sina, false) {
                public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                        final float pTouchAreaLocalX,
                        final float pTouchAreaLocalY) {
                    if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        // The link is the Sina base string with the localized recommendation text
                        // appended, read from resources at touch time.
                        Utils.link(F2FRecommendationDialog.this.mContext,
                                Const.SINA_LINK + F2FRecommendationDialog.this.mContext.getResources().getString(R.string.F2F_recommendation_sina));
                    }
                    return true;
                }
            };
            registerTouchArea(mSinaBtnSpr);
            getTopLayer().addEntity(mSinaBtnSpr);
        }
        
        if (Const.enableRenRen) {
            BaseSprite mRenRenBtnSpr = new BaseSprite(
                    renren_target_x, renren_target_y, CommonConst.RALE_SAMALL_VALUE, renren, false) {
                public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                        final float pTouchAreaLocalX,
                        final float pTouchAreaLocalY) {
                    if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        Utils.link(F2FRecommendationDialog.this.mContext, Const.RENREN_LINK);
                    }
                    return true;
                }
            };
            registerTouchArea(mRenRenBtnSpr);
            getTopLayer().addEntity(mRenRenBtnSpr);
        }
    }
}
