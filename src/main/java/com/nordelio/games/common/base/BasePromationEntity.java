/*
 * Turns one promotion record, given entirely as strings, into typed fields for the promotion's
 * background images, action picture, action type, download links, icon and group. Numeric strings
 * are parsed, and any value that Utils.isNumeric rejects becomes 0. The picture position and the
 * action string are split into two parts each; a wrong part count leaves the defaults in place.
 */
package com.nordelio.games.common.base;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.Utils;
import com.nordelio.games.res.Const;

public class BasePromationEntity {
	public String packageName;
	public long updatetime;
	public int duration;
	public String promotionbgPath;
	public String promotionPortBg;
	public long promotionbgsize;
	public long promotionPortSize;
	
	public String promotionactionpic;
	public long promotionactionpicsize;
	public float promationActionPicPX;
	public float promationActionPicPY;
	public CommonConst.PROMATION_TYPE promationType;
	public String promationActionInfo;
	public String promationaction;
	
	public String apkUrlPath0;
	public String apkUrlPath1;
	public String apkUrlPath2;
	
	public String promotionIcon;
	public long promotioniconSize;
	public String groupName;
	
	public String lenovoAppId;
	
	public BasePromationEntity(String pPackageName, String pUpdatetime, 
			String pDuration, String pPromotionbg, String pPromotionPortBg,
			String pPromotionbgsize, String pPromotionPortBgsize,
			String pPromotionactionpic, String pPromotionactionpicsize, String pPromtionactionpicposion, String pActionPortPostion,
			String pPromationaction, 
			String pApkUrlPath0, String pApkUrlPath1, String pApkUrlPath2,String pIconName,String pIconSize, 
			String pGroupName,
			String pLenovoAppId) {
		packageName = "";
		// These defaults cover the action picture, type and background. The background and picture
		// names are overwritten below by the arguments, even null ones, so only promationType
		// keeps its default when the action string is malformed.
		promotionactionpic = "promotion_action.png";
		promationType = CommonConst.PROMATION_TYPE.SHOW;
		promotionbgPath = "promotion_bg.png";
		apkUrlPath0 = "";
		apkUrlPath1 = "";
		apkUrlPath2 = "";
		promotionIcon = "";
		groupName="";
		lenovoAppId = "";
		
		packageName = pPackageName;
		// Every numeric field below follows this pattern: parse when numeric, otherwise 0.
		if(Utils.isNumeric(pUpdatetime)){
			updatetime = Long.parseLong(pUpdatetime);
		}else{
			updatetime = 0;
		}
		if(Utils.isNumeric(pDuration)){
			duration = Integer.parseInt(pDuration);
		}else{
			duration = 0;
		}
		promotionbgPath = pPromotionbg;
		promotionPortBg = pPromotionPortBg;
		if(Utils.isNumeric(pPromotionbgsize)){
			promotionbgsize = Long.parseLong(pPromotionbgsize);
		}else{
			promotionbgsize = 0;
		}
		if(Utils.isNumeric(pPromotionPortBgsize)){
			promotionPortSize = Long.parseLong(pPromotionPortBgsize);
		}else{
			promotionPortSize = 0;
		}
		
		promotionactionpic = pPromotionactionpic;
		if(Utils.isNumeric(pPromotionactionpicsize)){
			promotionactionpicsize = Long.parseLong(pPromotionactionpicsize);
		}else{
			promotionactionpicsize = 0;
		}
		
		// The position must be exactly two parts split by Const.SEPARATOR_ITEM_COMMA; for example,
		// parts "120" and "45" give PX 120 and PY 45. Any other part count leaves both at 0, and a
		// non-number part throws NumberFormatException.
		if(pPromtionactionpicposion != null && !pPromtionactionpicposion.equals("")){
			String[] posion = pPromtionactionpicposion.split(Const.SEPARATOR_ITEM_COMMA);
			if(posion != null && posion.length == 2){
				promationActionPicPX = Float.parseFloat(posion[0]);
				promationActionPicPY = Float.parseFloat(posion[1]);
			}
		}
		
		// The action is a type name and an argument split by Const.SEPARATOR_ITEM_BRANCH.
		// Const.getPromationType maps the first part, and the second part is kept only for ZOOM.
		// Any other part count keeps SHOW and leaves promationActionInfo null.
		if(pPromationaction != null && !pPromationaction.equals("")){
			String[] actionInfo = pPromationaction.split(Const.SEPARATOR_ITEM_BRANCH);
			if(actionInfo != null && actionInfo.length == 2){
				promationType = Const.getPromationType(actionInfo[0]);
				if(promationType == CommonConst.PROMATION_TYPE.ZOOM){
					promationActionInfo = actionInfo[1];
				}
			}
		}
		
		apkUrlPath0 = pApkUrlPath0;
		apkUrlPath1 = pApkUrlPath1;
		apkUrlPath2 = pApkUrlPath2;
		promotionIcon = pIconName;
		if(Utils.isNumeric(pIconSize)){
			promotioniconSize = Long.parseLong(pIconSize);
		}else{
			promotioniconSize = 0;
		}
		
		groupName=pGroupName;
		
		lenovoAppId = pLenovoAppId;
	}
	
	
}
