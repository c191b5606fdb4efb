/*
 * Static helpers for a game built on AndEngine: fitting text to a width measured by a Font,
 * padding and formatting strings, starting browser, store and share intents, checking installed
 * packages and their version names, building analytics labels, reaching the local high-score
 * tables held by F2FGameActivity, and reading device state such as network, SIM, storage,
 * accounts, location and contacts. The only field, LANGUAGE, is shared mutable state read by
 * getImageName. Many methods read static settings from Const and CommonConst, such as packsList,
 * enableSDCard and ANDROID_VERSION_ID, and setServersUrlPath overwrites some of them. The
 * picture-sharing methods first write the image to one fixed share file on external storage, then
 * attach that file to the share intent.
 */
package com.nordelio.games.common;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.ExtraInfo;
import com.nordelio.games.common.store.data.TContact;
import com.nordelio.games.common.store.data.TContactData;
import com.nordelio.games.common.store.data.TablePath;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.util.StreamUtils;

public class Utils {
	/**
	 * Language suffix used by getImageName. While it is null or empty, as at start, image names
	 * come back unchanged. It is public and mutable, so setting it changes every later lookup.
	 */
	public static String LANGUAGE = "";
	
	/**
	 * Picks the line with the most characters, not the widest in pixels, and returns that line's
	 * measured width. The strict < keeps the first of equally long lines. For "ab\nWWW" the width
	 * of "WWW" is returned.
	 */
	public static int getMaxCharacterLens(Font font,String input){
		int maxLength = 0;
		int maxIndex = 0;
		
		String[] outPutStrings = input.split("\n");
		
		for(int j = 0 ; j<outPutStrings.length;j++){
			if(maxLength<outPutStrings[j].length()){
				maxLength = outPutStrings[j].length();
				maxIndex = j;
			}
		}
		return font.getStringWidth(outPutStrings[maxIndex]);
	}
	/**
	* 功能描述 : 
	* 自动加换行符
	*/
	public static String getAutoLine(Font font ,String pInput,int pLineWidth,boolean pIsAddSpce,int pSpaceLength){
		// Existing line breaks are removed and the text is optionally prefixed with pSpaceLength
		// spaces. Text that fits is returned with one trailing "\n". Otherwise it is cut into
		// pieces of about equal character count, not equal width, and each piece ends in "\n".
		// Null or empty input gives "".
		String outStr = "";
		
		if(pInput!=null&&!pInput.equals("")){
			pInput = pInput.replaceAll("\n", "");
			pInput = pInput.replaceAll("\r", "");
			
			if(pIsAddSpce){
				pInput = addSpace(pInput, pSpaceLength,true);
			}
			
			int strLen = pInput.length();
			
			int strWidth = font.getStringWidth(pInput);
			if(strWidth<=pLineWidth){
				outStr = pInput  + "\n";
			}else{
				// lineCharNum is the ceiling of width over line width. A width of 250 on a
				// 100-pixel line gives 2 plus 1 for the remainder, so 3 pieces.
				boolean isOver = strWidth %pLineWidth >0;
				int lineCharNum = strWidth/pLineWidth + (isOver ? 1 : 0);
				
				if(lineCharNum==1){
					if(strWidth%pLineWidth !=0){
						String temp = pInput.substring(0,strLen * 2 /3 +1);
						temp = increaseExpansion(temp,pInput.charAt(strLen * 2 /3 +1));
						outStr = temp + "\n";
						outStr +=pInput.substring(strLen * 2 /3 +1, strLen) + "\n";
					}else{
						outStr = pInput  + "\n";
					}
				}else{
					// Piece j ends at (j+1)*strLen/lineCharNum+1. With strLen 30 and 3 pieces, the
					// cuts fall at 11 and 21, and the tail 21..30 is added below. Where a cut
					// falls between two letters, increaseExpansion adds a space at the end of the
					// piece.
					int currentIndex = 0;
					for(int j = 0 ; j<lineCharNum - 1;j++){
						String temp2 =	outStr + pInput.substring(currentIndex, (j+1)*strLen/lineCharNum+1) ; 
						currentIndex = (j+1)*strLen/lineCharNum+1 ;
						if( currentIndex< pInput.length()){
							temp2 = increaseExpansion(temp2,pInput.charAt(currentIndex));
						}
						outStr = temp2 + "\n";						
					}
					
					// The last piece takes everything after the final cut, because the loop only
					// emits lineCharNum - 1 pieces.
					if(currentIndex < strLen){
						outStr += pInput.substring(currentIndex , strLen)+ "\n";
					}
				}
				
			}
		}
		
		return outStr;
	}
	/**
	 * Counts the "\n" characters and multiplies that count by the font's line height. The -1 limit
	 * keeps trailing empty parts, so "a\nb\n" splits into 3 parts and gives 2 line heights. Text
	 * with no newline gives 0, while null or empty gives one line height. This matches
	 * getAutoLine, which ends every line with "\n".
	 */
	public static int getLineHight(Font font ,String pInput){
		int lineHight = font.getLineHeight();
		
		if(!(pInput == null || pInput.equals(""))){
			lineHight = pInput.split("\n", -1).length - 1;
			if(lineHight>0){
				lineHight *= font.getLineHeight();
			}
		}
		
		return lineHight;
	}
	/**
	 * Pads to pLength with zeros on the left or the right. Empty input is first turned into "0".
	 * ("7",3,true) gives "007". Strings already at least pLength long come back unchanged.
	 */
	public static String addZero(String pInput,int pLength,boolean pIsAddLeft){
		String retValue = pInput;
		if(pLength>retValue.length()){
			retValue = (pInput == null || pInput.equals("") ? "0" : pInput);
			int numberLength = retValue.length();
			for(int j = 0 ; j <pLength - numberLength ;j++){
				if(pIsAddLeft){
					retValue = "0" + retValue;
				}else{
					retValue += "0" ;
				}
			}
		}
		return retValue;
	}
	/**
	 * Null or empty input becomes a single space. Fixed mode prepends exactly pLength spaces.
	 * Otherwise the loop condition is re-read as the string grows. For "ab" with 5: at j=0, 0<=3
	 * gives " ab"; at j=1, 1<=2 gives "  ab"; at j=2, 2<=1 stops. The result has length 4.
	 */
	public static String addSpace(String pInput,int pLength,boolean pIsAddFixLegth){
		String retValue = pInput;
		retValue = (retValue == null || retValue.equals("") ? " " : retValue);
		
		if(pIsAddFixLegth){
			
			for(int j = 0 ; j< pLength;j++){
				retValue = " " + retValue;
			}
		}else{
			for(int j = 0 ; j<= pLength - retValue.length();j++){
				retValue = " " + retValue;
			}
		}
		
		
		
		return retValue;
	}
	/**
	 * Left-pads to 5 digits, then puts a dot after the third character. "1234" becomes "01234",
	 * then "012.34". Longer input keeps every digit: "123456" gives "123.456".
	 */
	public static String getSencondTimeFormat(String pInput){
		pInput = addZero(pInput, 5,true);
		return pInput.substring(0,3) + "." + pInput.substring(3);
	}
	/**
	 * Prepends 4-len zeros, which pads to four digits, then appends ".00". "12" gives "0012.00".
	 * Input of 4 or more characters only gets the suffix.
	 */
	public static String getSecondIniFormat(String pInput){
		int len = pInput.length();
		
		for(int j = 0 ; j <= 3-len;j++){
			pInput = "0" + pInput;
		}
		pInput += ".00";
		return pInput;
	}
	
	/**
	 * Appends a space when the piece ends in an ASCII letter and the next character is one too, so
	 * a word cut at a line end stays apart from what follows. Null or empty input returns "".
	 */
	public static String increaseExpansion(String pCurrentInput,char pNextChar){
		
		if(pCurrentInput ==null || pCurrentInput.equals("")){
			pCurrentInput = "";
			return pCurrentInput;
		}
		
		if(isLetter(pCurrentInput.charAt(pCurrentInput.length()-1))&&isLetter(pNextChar)){
			pCurrentInput +=" ";
		}
		return pCurrentInput;
	}
	
	/**
	 * Only ASCII A-Z and a-z count. Accented letters and CJK characters give false, so cuts
	 * between them get no added space.
	 */
	public static boolean isLetter(char pChar){
		boolean sign = false;
		if( ( 'a' <= pChar && pChar <= 'z') ||
			( 'A' <= pChar && pChar <= 'Z')	){
			sign = true; 
		} 
		return sign;
	}
	/**
	 * Inserts "_" plus LANGUAGE before the first ".png": "bg.png" with "fr" becomes "bg_fr.png". A
	 * name without ".png" makes indexOf return -1, so substring throws, and the catch returns the
	 * name unchanged.
	 */
	public static String getImageName(String name){
		if(LANGUAGE != null && !LANGUAGE.equals("")){
			try {
				String sourceName = name;
				sourceName = sourceName.substring(0,sourceName.indexOf(".png"));
				sourceName = sourceName + "_";
				sourceName = sourceName + LANGUAGE;
				sourceName = sourceName + ".png";
				return sourceName;
			} catch (Exception e) {
			}
		}
		
		return name;
	}
	public static void setFullScreen(Activity mActivity){
		// 去除标题栏和状态栏
		mActivity.requestWindowFeature(Window.FEATURE_NO_TITLE);  
		mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN );
		mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		
	}
	
	/**
	 * Opens url with ACTION_VIEW. If no app can handle it, startActivity throws
	 * ActivityNotFoundException, which is not caught here.
	 */
	public static void link(Context mContext, String url) {
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		mContext.startActivity(it);
	}
	public static String getOmissionString(String pString,int pLength,String pOmission){
		// Budget is counted in bytes of the default charset, UTF-8 on Android. Whole characters
		// are kept while the running total stays within pLength, then pOmission is appended
		// without being counted. "héllo" with 5 keeps h(1) é(2) l(1) l(1) and gives "héll...".
		if(pString == null || pString.equals("") || pString.getBytes().length<=pLength){	
			return	pString;
		}else{
			int length = 0;
			byte[] b;
			StringBuffer sb = new StringBuffer();
			for(int j = 0 ; j<pString.length();j++){
				b = String.valueOf(pString.charAt(j)).getBytes();
				if(b.length+length>pLength){
					break;
				}else{
					length += b.length;
					sb.append(String.valueOf(pString.charAt(j)));
				}
			}
			sb.append(pOmission);
			return sb.toString();
		}	
	}
	
	/**
	* 功能描述 : 转换字符串
	*/
	public static String getOmissionString(String pString,int pLength,Font pFont){
		// The width of "..." is reserved first. Characters are then added while the sum of their
		// single-character widths fits. With pLength 100 and "..." 12 pixels wide, 88 pixels are
		// left for text. Per-character measuring ignores any spacing between glyphs.
		if(pString == null || pString.equals("") || pFont.getStringWidth(pString)<=pLength){	
			return	pString;
		}else{
			int maxWidth  = pLength - pFont.getStringWidth("...");
			int length = 0;
			int l ;
			StringBuffer sb = new StringBuffer();
			for(int j = 0 ; j<pString.length();j++){
				l = pFont.getStringWidth(String.valueOf(pString.charAt(j)));
				if(length+l>maxWidth){
					break;
				}else{
					length += l;
					sb.append(String.valueOf(pString.charAt(j)));
				}
			}
			sb.append("...");
			return sb.toString();
		}	
	}
	public static String getOmissionString(String pString,int pLength){
		// Uses the byte-budget version with "..." as the suffix.
		return getOmissionString(pString,pLength,"...");
	}
	public static boolean checkNetWork(Context mContext){
		boolean enable  = true;
		// Connected only when there is an active network that is both available and connected. No
		// active network gives false.
		NetworkInfo info = ( (ConnectivityManager) mContext.getSystemService( Context.CONNECTIVITY_SERVICE ) ).getActiveNetworkInfo();
		if(info==null||!info.isAvailable()||!info.isConnected()){
			enable = false;
		}
		return enable;
	}
	public static boolean checkGameInstall(Context pContext,String pageName){
		boolean isInstalled = false;
		// Uses the package list cached in Const.packsList. A lowercased package name only needs to
		// contain pageName, so pageName must be lowercase, and any package containing it counts.
		if(Const.packsList!=null&&Const.packsList.size()>0){			
			for( int i = 0; i < Const.packsList.size(); i++ ){
				if(Const.packsList.get( i ).packageName.toLowerCase().contains(pageName)){
					isInstalled = true;
					break;
				}
			}
		}
		return isInstalled;
	}
	public static void vote(Context pContext){
		String str = pContext.getPackageName();
		// Opens the market details page for this app's own package name.
		Uri uri = Uri.parse("market://details?id=" + str);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		pContext.startActivity(it);
	}
	
	public static void goPage(Context pContext ,String pUrl){
		Uri uri = Uri.parse(pUrl);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		pContext.startActivity(it);
	}
	
	public static boolean checkSDCardEnable(){
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	public static boolean checkEmailEnable(Context pContext){
		Account[] accounts = AccountManager.get(pContext).getAccountsByType("com.google");
		boolean isEmailEnable = false;
		if(accounts!=null&&accounts.length>0){
			isEmailEnable = true;
		}
		return isEmailEnable;
	}
	/** 
	* 返回值    : 是否是数字
	 */
	public static boolean isNumeric(String str) {
		boolean  enable = false;
		if(str==null||str.equals("")){
			return enable;
		}	    
		Pattern pattern = Pattern.compile("[0-9]*");  
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}
	
	public static void setGoogleAnalyticsTime(final F2FGameActivity mContext,int pStatus){
		// -1 means "not given" for score and meter. The common method only appends values above 0,
		// so a score of 0 is left out too.
		setGoogleAnalytics(mContext, pStatus, -1, -1);
	}
	public static void setGoogleAnalyticsScore(final F2FGameActivity mContext,int pStatus,int pScore){
		setGoogleAnalytics(mContext, pStatus, pScore, -1);
	}
	public static void setGoogleAnalyticsMeter(final F2FGameActivity mContext,int pStatus,int pMeter){
		setGoogleAnalytics(mContext, pStatus, -1, pMeter);
	}
	public static void setGoogleAnalyticsScoreAndMeter(final F2FGameActivity mContext,int pStatus,int pScore,int pMeter){
		setGoogleAnalytics(mContext, pStatus, pScore, pMeter);
	}
	public static void setGoogleAnalytics(final F2FGameActivity mContext,int pStatus,long pScore ,long pMeter){
		// Builds a label such as "play_end_2_5/success/time_37_score_1200" from level 2, inside
		// index 5, status 2, 37 seconds and score 1200. Negative indexes are skipped. Status 0
		// adds no path segment, which gives "play_end_2_5time_37".
		StringBuffer buffer = new StringBuffer();
		buffer.append("play_end");
		if(mContext.getMGameInfo() != null){
			if(mContext.getMGameInfo().getMLevelIndex()>=0){
				buffer.append("_");
				buffer.append(String.valueOf(mContext.getMGameInfo().getMLevelIndex()));				
			}
			if(mContext.getMGameInfo().getMInsideIndex() >= 0){
				buffer.append("_");
				buffer.append(String.valueOf(mContext.getMGameInfo().getMInsideIndex()));				
			}
		}
		
		String enventName = "";
		// Status 0 gives the event name "/Replay/" and 1-3 give bare words. Any other status
		// leaves the name empty and adds no segment.
		switch (pStatus) {
		case 0:
			enventName = "/Replay/";
			break;

		case 1:
			buffer.append("/back/");
			enventName = "Back";
			break;
		case 2:
			buffer.append("/success/");
			enventName = "Success";
			break;
		case 3:
			buffer.append("/fail/");
			enventName = "Fail";
			break;
		}
		// Seconds since mGameStartMillis, cut down to whole seconds by integer division.
		long playTime = (System.currentTimeMillis() - mContext.mGameStartMillis)/1000;
		buffer.append("time_");
		buffer.append(playTime);
		
		if(pScore>0){
			buffer.append("_");
			buffer.append("score_");
			buffer.append(pScore);
		}
		if(pMeter>0){
			buffer.append("_");
			buffer.append("meter_");
			buffer.append(pMeter);
		}
		
		GoogleAnalyticsUtils.setTracker(mContext,
				enventName, buffer.toString());
	}
	
	public static void setGoogleAnalytics(final F2FGameActivity mContext,String pEnventName,HashMap<String,String> pEnventInfo){
		// Builds "/name/k1_v1_k2_v2". Pairs come in HashMap iteration order, which is not defined.
		// An empty map gives "/name/".
		StringBuffer buffer = new StringBuffer();
		buffer.append("/");
		buffer.append(pEnventName);
		buffer.append("/");
		Iterator<Map.Entry<String, String>> iter = pEnventInfo.entrySet().iterator();
		Map.Entry<String, String> entry;
		while (iter.hasNext()) {
			entry = iter.next();
			buffer.append(entry.getKey());
			buffer.append("_");
			buffer.append(entry.getValue());
			if(iter.hasNext()){
				buffer.append("_");
			}
		}

		GoogleAnalyticsUtils.setTracker(mContext,
				pEnventName,  buffer.toString()); 
	}
	
	public static void goToStore(Context pContext ,String pUrl,String pPackageID){
		// When the brand read from Const.PHONE_BRAND equals the brand constant in
		// CommonConst.PHONE_BRAND_NAME and a package id is given, a brand-specific intent carries
		// that id. Otherwise pUrl is opened with ACTION_VIEW. PHONE_BRAND must be non-null for
		// toLowerCase.
		if(Const.PHONE_BRAND.toLowerCase().equals(CommonConst.PHONE_BRAND_NAME.LENOVO)&&pPackageID!=null
				&&!pPackageID.trim().equals("")){
			Intent it = new Intent(CommonConst.PHONE_BRAND_NAME.LENOVO_INTENT);
			it.putExtra(CommonConst.PHONE_BRAND_NAME.LENOVO_PKG_ID, pPackageID);
			pContext.startActivity(it);
		}else{
			Uri uri = Uri.parse(pUrl);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			pContext.startActivity(it);
		}
	}
	
	public static void writeCommonGoogleAnalytics(Context pContext,String pEnventID,String pMsg){
		GoogleAnalyticsUtils.setTracker(pContext,
				 pEnventID,  pMsg); 
	}

	public static void goToStore(Context pContext ,String pIntentName,String extraName,String extraValue){
		// Starts an intent with a custom action carrying one string extra.
		Intent it = new Intent(pIntentName);
		it.putExtra(extraName, extraValue);
		pContext.startActivity(it);
	}
	public static boolean checkF2FGameInstall(Context pContext,String pageName){
		boolean isInstalled = false;
		// A package matches only if its lowercased name contains one of the first two
		// Const.GAME_CHECK_NAME entries and also pageName.
		if(Const.packsList!=null&&Const.packsList.size()>0){			
			for( int i = 0; i < Const.packsList.size(); i++ ){
				if((Const.packsList.get( i ).packageName.toLowerCase().contains(Const.GAME_CHECK_NAME[0])
						||Const.packsList.get( i ).packageName.toLowerCase().contains(Const.GAME_CHECK_NAME[1]))
						&&Const.packsList.get( i ).packageName.toLowerCase().contains(pageName)){
					isInstalled = true;
					break;
				}
			}
		}
		return isInstalled;
	}
	/**
	* 功能描述 : 返回一个当前点与参照值的相对位置
	*/
	public static float[] getRelativePosition(Shape pFirstShape,Shape pSencondShape){
		// Offset from the first shape's x,y to the second shape's centre. With the first shape at
		// (10,10) and the second at (50,20) sized 20x40, the centre is (60,40) and the result is
		// {50,30}.
		float secondCenterPX = pSencondShape.getX() + pSencondShape.getWidth()/2; 
		float secondCenterPY = pSencondShape.getY() + pSencondShape.getHeight()/2;
		
		float firstCenterPX = pFirstShape.getX(); 
		float firstCenterPY = pFirstShape.getY();
		
		float x = secondCenterPX - firstCenterPX;
		float y = secondCenterPY - firstCenterPY;
		
		float[] rotation = new float[2];
		rotation[0] = x;
		rotation[1] = y;
		
		return rotation;
	}
	
	public static String getErrorMsg(StackTraceElement[] pTrace){
		// Joins each frame's text with a "/" after it, including the last one. Null or empty input
		// gives "".
		String retValue  =  "";
		if(pTrace!=null&&pTrace.length>0){
			for(int j = 0 ; j< pTrace.length ; j++){
				retValue +=  pTrace[j] + "/";
			}
		}
		return retValue;
	}
	
	public static int maxArrayValue(int[] a){
		// max starts at 0, so an empty array or one with only negative values returns 0.
		int max = 0;
		for(int j = 0 ; j < a.length ; j++){
			if(max < a[j]){
				max = a[j];
			}
		}
		return max;
	}
	
	public static boolean checkGameInstall(Context pContext,String pageName,List<PackageInfo> packsList){
		boolean isInstalled = false;
		// Same substring match as the Const.packsList version, but over the list passed in.
		if(packsList!=null&&packsList.size()>0){			
			for( int i = 0; i < packsList.size(); i++ ){
				if(packsList.get( i ).packageName.toLowerCase().contains(pageName)){
					isInstalled = true;
					break;
				}
			}
		}
		return isInstalled;
	}
	
	public static boolean checkGameInstall(Context pContext,String pageName,List<PackageInfo> packsList,String pVersionId){
		boolean isInstalled = false;
		try {
			String versionCode = pVersionId.replace(".", "");
			if(packsList!=null&&packsList.size()>0){			
				for( int i = 0; i < packsList.size(); i++ ){
					if(packsList.get( i ).packageName.toLowerCase().contains(pageName)){
						String tempCode = packsList.get( i ).versionName.replace(".", "");
						tempCode = tempCode.substring(0, tempCode.length()-2);
						
						isInstalled = (versionCode==null||versionCode.equals("")||versionCode.equals(tempCode));
						break;
					}
				}
			}
		} catch (Exception e) {
			Log.e("checkGameInstall", e.toString());
		}
		
		
		return isInstalled;
	}
	public static boolean chkGameNeedUpdate(Context pContext,String pageName,List<PackageInfo> packsList,String pVersionId){
		boolean isInstalled = false;
		try {
			String versionCode = pVersionId.replace(".", "");
			if(packsList!=null&&packsList.size()>0){			
				for( int i = 0; i < packsList.size(); i++ ){
					if(packsList.get( i ).packageName.toLowerCase().contains(pageName)){
						String tempCode = packsList.get( i ).versionName.replace(".", "");
						tempCode = tempCode.substring(0, tempCode.length()-2);
						
						isInstalled = !versionCode.equals(tempCode);
						break;
					}
				}
			}
		} catch (Exception e) {
			Log.e("checkGameInstall", e.toString());
		}
		
		
		return isInstalled;
	}
	public static boolean chkChanelGameInstall(Context pContext,String pageName,List<PackageInfo> packsList,String pChanelID){
		boolean isInstalled = false;
			if(packsList!=null&&packsList.size()>0){			
				for( int i = 0; i < packsList.size(); i++ ){
					if(packsList.get( i ).packageName.toLowerCase().contains(pageName)){
						String tempCode = packsList.get( i ).versionName.replace(".", "");
						tempCode = tempCode.substring(tempCode.length()-2);						
						isInstalled = tempCode.equals(pChanelID);
						break;
					}
				}
			}
		return isInstalled;
	}
	
	
	
	
	
	public static boolean isEffectivelink(String pUrlPath){
		// Blocking network call. Android throws NetworkOnMainThreadException if it runs on the UI
		// thread. Only HTTP 200 counts, and any exception gives false. The connection is always
		// disconnected.
		HttpURLConnection connection = null;
		boolean reValue = false;
		try {
			URL url = new URL(pUrlPath);
			connection = (HttpURLConnection) url.openConnection();
			if(connection.getResponseCode() == HttpURLConnection.HTTP_OK){
				reValue = true;
			}
		} catch (Exception e) {
			reValue = false;
		}finally{
			if(connection!=null){
				connection.disconnect();
			}
		}
		
		return reValue;
	}
	
	
	
public static void shareGame(Context pContext,String pTitle,String pTextContext,String pLinkUrl,String pPicUrl){
	Intent share = new Intent(Intent.ACTION_SEND);
	share.setType("text/plain");
	share.putExtra(Intent.EXTRA_SUBJECT, pTitle);
	share.putExtra(Intent.EXTRA_TEXT, pTextContext + "\n" + pLinkUrl);
	if(!(pPicUrl==null||pPicUrl.equals(""))){
		share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard" + (pPicUrl.charAt(0) == '/' ? pPicUrl : "/" + pPicUrl)));
	}			
	pContext.startActivity(Intent.createChooser(share, "share"));	
}
public static void shareGame(Context pContext,String pTitle,String pTextContext,String pLinkUrl,int pResourceId){
	// saveResFile returns "" when saving is not possible, and the string variant then attaches no
	// image.
	String filePath = saveResFile(pContext,pResourceId);
	shareGame(pContext,pTitle,pTextContext,pLinkUrl,filePath);
}

public static void shareGame(Context pContext,String pTitle,String pTextContext,String pLinkUrl,byte[] pScreenPicData){
	Intent share = new Intent(Intent.ACTION_SEND);
	share.setType("text/plain");
	share.putExtra(Intent.EXTRA_SUBJECT, pTitle);
	share.putExtra(Intent.EXTRA_TEXT, pTextContext + "\n" + pLinkUrl);
	if(pScreenPicData !=null ){		
		// The picture is first written to the share file. An empty path, meaning the SD card is
		// off or the write failed, leaves the stream extra out.
		String filePath = saveScreenPicFile(pScreenPicData);
		if(!filePath.equals("")){
			share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), filePath)));
		}
	}			
	pContext.startActivity(Intent.createChooser(share, "share"));	
}

private static String saveScreenPicFile(byte[] pScreenPicData){
	// Overwrites the single share file every time (append is false). Returns the path relative to
	// external storage, or "" when Const.enableSDCard is off or the write throws.
	String filePath =  TablePath.T_SHARE_PATH + TablePath.T_SHARE_FILE_NAME;
	OutputStream outputStream = null;
	try {
		if(!Const.enableSDCard){
			return "";
		}
		com.nordelio.games.common.store.io.Utils.createDir(TablePath.T_SHARE_PATH);
		outputStream = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), filePath), false);
		outputStream.write(pScreenPicData);
	} catch (Exception e) {
		filePath = "";
	} finally {
		StreamUtils.closeStream(outputStream);
	}
	return filePath;
}

public static Bitmap Bytes2Bimap(byte[] pScreenPicData) {
	// Returns null for an empty array. BitmapFactory also returns null when the bytes cannot be
	// decoded.
	if (pScreenPicData.length != 0) {
		return BitmapFactory.decodeByteArray(pScreenPicData, 0, pScreenPicData.length);
	}
	return null;
}
public static String saveResFile(Context pContext,int pResourceId){
	// Decodes the drawable, encodes it as PNG in memory and writes it to the same share file used
	// by saveScreenPicFile, so each call replaces the other's picture. Any exception, or the SD
	// card being off, gives "".
	String filePath =  TablePath.T_SHARE_PATH + TablePath.T_SHARE_FILE_NAME;
	try {
		if(Const.enableSDCard){
			com.nordelio.games.common.store.io.Utils.createDir(TablePath.T_SHARE_PATH);
			
			Bitmap bmp = BitmapFactory.decodeResource(pContext.getResources(), pResourceId);
			ByteArrayOutputStream   fos = new ByteArrayOutputStream();  
			bmp.compress(Bitmap.CompressFormat.PNG,  100,   fos);
			File file = new File(Environment.getExternalStorageDirectory(), filePath);
			OutputStream outputStream = new FileOutputStream(file, false);  
			fos.writeTo(outputStream);
			StreamUtils.closeStream(outputStream);
			StreamUtils.closeStream(fos);
		}else{
			filePath = "";
		}
	} catch (Exception e) {
		filePath = "";
	}
	return filePath;
			
}
	
	
	public static boolean checkEnableCapture(){
		// Capture is allowed only with the SD card flag set and an API level below 11.
		return Const.enableSDCard&&Const.ANDROID_VERSION_ID<11;
	}
	
	public static int checkAddToRankingList(F2FGameActivity pContext,String pName ,int pScore){
		// Uses table 0 and an empty country.
		return checkAddToRankingList(pContext, pName, pScore,"");
	}
	
	public static int checkAddToRankingList(F2FGameActivity pContext,String pName ,int pScore,String pCountry,String pCity){
		// Inserts only when checkIsTopScore accepts the score. It returns addTopValue's result, or
		// -1 when the score does not qualify. Each entry is stamped with the current time and
		// Const.CUSTOMER_ID.
		return pContext.mHighScoreLocalLists.get(0).mHighScoreLocalTable.checkIsTopScore(pScore)?
				pContext.mHighScoreLocalLists.get(0).mHighScoreLocalTable.addTopValue(pName, pScore, pCountry, pCity, System.currentTimeMillis(), Const.CUSTOMER_ID, "-1"):-1;
	}

	public static int checkAddToRankingList(F2FGameActivity pContext,String pName ,int pScore,String pCountry){
		return pContext.mHighScoreLocalLists.get(0).mHighScoreLocalTable.checkIsTopScore(pScore)?
				pContext.mHighScoreLocalLists.get(0).mHighScoreLocalTable.addTopValue(pName, pScore, pCountry,  System.currentTimeMillis(), Const.CUSTOMER_ID, "-1"):-1;
	}
	
	public static int checkInTop(F2FGameActivity pContext,int score){
		// Asks where the score would rank through checkTopValue without inserting it. Returns -1
		// when it is not a top score.
		return pContext.mHighScoreLocalLists.get(0).mHighScoreLocalTable.checkIsTopScore(score)?
				pContext.mHighScoreLocalLists.get(0).mHighScoreLocalTable.checkTopValue(score):-1;
	}
	
	public static int checkAddToRankingList(F2FGameActivity pContext,int pTableId,String pName ,int pScore,String pCountry,String pCity){
		// Same as the table-0 version, but pTableId indexes mHighScoreLocalLists. An index out of
		// range throws.
		return pContext.mHighScoreLocalLists.get(pTableId).mHighScoreLocalTable.checkIsTopScore(pScore)?
				pContext.mHighScoreLocalLists.get(pTableId).mHighScoreLocalTable.addTopValue(pName, pScore, pCountry, pCity, System.currentTimeMillis(), Const.CUSTOMER_ID, "-1"):-1;
	}

	public static int checkAddToRankingList(F2FGameActivity pContext,int pTableId,String pName ,int pScore,String pCountry){
		return pContext.mHighScoreLocalLists.get(pTableId).mHighScoreLocalTable.checkIsTopScore(pScore)?
				pContext.mHighScoreLocalLists.get(pTableId).mHighScoreLocalTable.addTopValue(pName, pScore, pCountry,  System.currentTimeMillis(), Const.CUSTOMER_ID, "-1"):-1;
	}
	public static int checkInTop(F2FGameActivity pContext,int pTableId,int score){
		return pContext.mHighScoreLocalLists.get(pTableId).mHighScoreLocalTable.checkIsTopScore(score)?
				pContext.mHighScoreLocalLists.get(pTableId).mHighScoreLocalTable.checkTopValue(score):-1;
	}
	
	
	/**
	 * Word-wraps by pixel width. Newlines become "hr" marker tokens so they survive the split on
	 * spaces and start a new line. Every kept word, including the last, is followed by a space,
	 * and the space's width is counted.
	 */
	public static String getSplitString(float pWidth ,Font pFont,String pString){
		
		String s = pString.replaceAll("\n", " hr ");
		
		s.replaceAll("  ", " ");
		
		String[] words=s.split(" ");
		
		String temp = ""; 
		int currentLineWidth = 0;
		boolean isSingle;
		if(words!=null){
			for(int j = 0 ; j<words.length;j++){
				isSingle = false;
				
				if(words[j].equals("hr")){
					currentLineWidth = 0;
					temp += "\n";
				}else{
					if(!words[j].equals("")){
						currentLineWidth += pFont.getStringWidth(words[j]);
						
						// When a word overflows, the running width resets. A word that is wider
						// than pWidth on its own goes out one character at a time, continuing the
						// current line and inserting "\n" whenever the width is exceeded. Any
						// other word starts a new line. With pWidth 100, 80 used and a 30-pixel
						// word, the total of 110 breaks the line and the new line starts at 30.
						if(currentLineWidth>pWidth){
							currentLineWidth = 0;
							
							if(pFont.getStringWidth(words[j])>pWidth){
								char pChar ;
								for(int pIndex = 0 ; pIndex< words[j].length();pIndex++){
									pChar = words[j].charAt(pIndex);
									currentLineWidth += pFont.getStringWidth(String.valueOf(pChar));
									if(currentLineWidth>pWidth){
										temp += "\n";
										currentLineWidth = pFont.getStringWidth(String.valueOf(pChar));
									}
									temp +=pChar;
								}
								isSingle = true;
							}else{
								temp += "\n";
								currentLineWidth += pFont.getStringWidth(words[j]);
							}
						}
						if(!isSingle){
							temp += words[j];
						}
						temp += " ";
						currentLineWidth += pFont.getStringWidth(" ");
					}
				}
				
				
			}
		}else{
			temp = s;
		}
		
		return temp;
		
	}
	public static float getValue(float pValue){
		
		// Scales a value by the shared CommonConst factor. getWidth and getHeight below do the
		// same with the camera width and height factors.
		return CommonConst.RALE_SAMALL_VALUE* pValue;
		
	}
	public static float getWidth(float pWidth){
		
		return CommonConst.CAMERA_SCALE_WIDTH * pWidth;
		
	}
	public static float getHeight(float pHeight){
	
		return  CommonConst.CAMERA_SCALE_HEIGHT * pHeight;
		
	}
	
	public static String getSimCountry(Context pContext){
		TelephonyManager tm = (TelephonyManager) pContext.getSystemService(Context.TELEPHONY_SERVICE);
		// Returns the SIM's ISO country code. When it is empty, the default locale's language code
		// is returned instead, such as "en".
		String country = tm.getSimCountryIso();
		return country.equals("")?Locale.getDefault().getLanguage():country;
	}
	public static String getCity(Context mContext){
		String mcityName = "";
		
		// Returns "" when offline. Otherwise it takes the last known network-provider location.
		// With none, the coordinates stay 0,0 and are still geocoded. Geocoder blocks on I/O, so
		// keep this off the UI thread.
		if(!checkNetWork(mContext)){
			return mcityName;
		}
		
		LocationManager locationManager;
		String serviceName = Context.LOCATION_SERVICE;
		locationManager = (LocationManager) mContext.getSystemService(serviceName);
		String provider = LocationManager.NETWORK_PROVIDER; // 获取网路提供者(基站)
	
		double latitude = 0;
		double longitude  = 0;
		
		Location location = locationManager.getLastKnownLocation(provider);
		List<Address> addList = null;
		Geocoder ge = new Geocoder(mContext);
	
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
		}else{
			Log.e("get location error!", "Can't get location, please check your netwrok.");
		}
		try {
			addList = ge.getFromLocation(latitude, longitude, 1);
		} catch (IOException e) {
			Log.e("get details of area error!", e.toString());
		}
		// Up to one address is requested. Its locality, if not null, becomes the city, and no
		// locality leaves "".
		if (addList != null && addList.size() > 0) {
			for (int i = 0; i < addList.size(); i++) {
				Address ad = addList.get(i);
				if(ad.getLocality()!=null){
					mcityName += ad.getLocality();
				}
			}
		}
		
		if(mcityName.length()!=0){
			mcityName = mcityName.trim();
		}
		
		if(mcityName==null){
			mcityName = "";
		}else{
			Log.i("City","Current city:"+mcityName);
		}
		
		
		return mcityName;
	}
	
	public static String getCustomerId(Context pContext){
		
		// Current millis followed by a random number from 0 to 998 padded to 3 digits: millis
		// 123456 and random 7 give "123456007".
		return String.valueOf(System.currentTimeMillis()) + getAppendNumber(new Random().nextInt(999),3);
	}
	public static String getAppendNumber(int nubmer,int length){
		String str = String.valueOf(nubmer);
		// Left-pads with zeros up to length. Longer numbers are left as they are.
		for(int j = str.length() ; j < length; j++){
			str = "0" + str;
		}
		return str;
	}
	
	public static ArrayList<TContact> getContactInformation(Activity mActivity){
		// Returns contacts sorted by localized display name, each with its phone numbers. Contacts
		// that do not report a phone number, or whose phone query yields no rows, are left out.
		// Reading contacts needs the READ_CONTACTS permission. Any failure in the outer query is
		// logged and whatever was gathered so far is returned.
		ArrayList<TContact> contacts = new ArrayList<TContact>();
		Cursor contactCurosr = null;
		
		 String[] CONTACTS_SUMMARY_PROJECTION = new String[] {
	            ContactsContract.Contacts._ID,
	            ContactsContract.Contacts.DISPLAY_NAME,
	            ContactsContract.Contacts.STARRED,
	            ContactsContract.Contacts.TIMES_CONTACTED,
	            ContactsContract.Contacts.CONTACT_PRESENCE,
	            ContactsContract.Contacts.PHOTO_ID,
	            ContactsContract.Contacts.LOOKUP_KEY,
	            ContactsContract.Contacts.HAS_PHONE_NUMBER
		 };
		 try {
			 Log.i("F2FSearchContact ", "----start----");
			contactCurosr = mActivity.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, CONTACTS_SUMMARY_PROJECTION, null, null, "display_name COLLATE LOCALIZED ASC");
				mActivity.startManagingCursor(contactCurosr);
				
				String cid;
				String displayName;
				String hasPhone ;
				TContact contact;
				Cursor phone;
				String phoneNumber;
				String type;
				TContactData commonData ;
				int phoneCount ;
				
				while(contactCurosr.moveToNext()){
					contact = new TContact();
					cid = contactCurosr.getString(0);
					displayName = contactCurosr.getString(1);
					// Index 7 is HAS_PHONE_NUMBER because of the projection order above.
					// Reordering the projection changes which column is read.
					hasPhone = contactCurosr.getString(7);
					
					contact.setCid(cid);
					contact.setDisplayName(displayName);
					
					if(hasPhone.equals("1")){
						// Phone rows are matched by CONTACT_ID, and each number gets a 1-based
						// index in the order the cursor returns it.
						phone = mActivity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + cid, null, null);
						
						phoneCount = 0 ;
						
						if(phone == null){
							continue;
						}
						
						try {
							while(phone.moveToNext()) {  
								phoneNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
								type = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Contactables.TYPE));
								
								phoneCount++;
								commonData = new TContactData(phoneCount, type, phoneNumber);
								contact.getPhoneList().add(commonData);
								
							}
						} catch (Exception e) {
							// 读取号码出错时跳过该联系人
							continue;
						}finally{
							// The finally closes the phone cursor even when the catch has used
							// continue.
							phone.close();
						}
							
						
						if(phoneCount!=0){
							contacts.add(contact);
						}
						
						
					}
				}
			} catch (Exception e) {
				Log.e("get contact error!", e.toString());
			}finally{
				// Closing here and unregistering from the activity undoes startManagingCursor, so
				// the activity does not try to manage a closed cursor.
				if (contactCurosr !=null) {
					contactCurosr.close();
					mActivity.stopManagingCursor(contactCurosr);
				}
			}
		Log.i("F2FSearchContact ", "----end(count:" + String.valueOf(contacts.size()) + ")----");
		return contacts;
	}
	
	
	public static void goAppStore(Context pContext,String pActionName,ArrayList<ExtraInfo> pExtraInfo){
		// Nothing starts for a null or empty list. If the first entry has a name, every entry
		// becomes an extra. If not, only the first entry's value is used, as a data URI.
		if(pExtraInfo!=null&&pExtraInfo.size()>0){		
			String s = pActionName;
			
			Intent it = new Intent(s);
			if(pExtraInfo.get(0).mExtraName!=null&&!pExtraInfo.get(0).mExtraName.equals("")){
				for(int j = 0 ; j<pExtraInfo.size();j++){
					it.putExtra(pExtraInfo.get(j).mExtraName, pExtraInfo.get(j).mExtraValue);
				}
			}
			else{
				Uri uri = Uri.parse(pExtraInfo.get(0).mExtraValue);
				it.setData(uri);
			}
			pContext.startActivity(it);
		}
	}
	public static void goAppStore(Context pContext,String pActionName,String pAppStoreClassName,String pExtraKey,String pExtraValue){
		String s = pActionName;
		// The action defaults to ACTION_VIEW. With no key, the value becomes the data URI. With a
		// key, it becomes an extra. Nothing starts when the value is null or empty.
		if(pActionName==null||pActionName.equals("")){
			 s = Intent.ACTION_VIEW;
		}
		
		boolean enableStartActivity = false;
		
		Intent it = new Intent(s);
		if(pExtraKey==null||pExtraKey.equals("")){
			if(pExtraValue!=null&&!pExtraValue.equals("")){
				Uri uri = Uri.parse(pExtraValue);
				it.setData(uri);
				enableStartActivity = true;
			}			
		}
		else{
			if(pExtraValue!=null&&!pExtraValue.equals("")){
				it.putExtra(pExtraKey, pExtraValue);
				enableStartActivity = true;
			}
		}
		
		if(enableStartActivity){
			pContext.startActivity(it);		
		}
		
		
	}
	
	
	public static boolean startNewActivity(Context pContext,String pKeyGame,String pClassName){
		String pPackName = "";
		if(pKeyGame==null||pKeyGame.equals("")){
			return false;
		}
		
		// Takes the first installed package whose lowercased name contains pKeyGame, then starts
		// the explicit component built from it and pClassName. FLAG_ACTIVITY_NEW_TASK lets a
		// non-Activity context start it. Returns false for an empty key or no match.
		List<PackageInfo> packsList = pContext.getPackageManager().getInstalledPackages(0);
		if(packsList!=null&&packsList.size()>0){			
			for( int i = 0; i < packsList.size(); i++ ){
				if(packsList.get( i ).packageName.toLowerCase().contains(pKeyGame)){
					pPackName = packsList.get(i).packageName;
					break;
				}
			}
		}
		if(pPackName!=null&&!pPackName.equals("")){
			ComponentName toAtName = new ComponentName(pPackName, pClassName);
			Intent it = new Intent();
			it.setComponent(toAtName);
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			pContext.startActivity(it);
			return true;
		}else{
			return false;
		}
	}
	public static boolean isPadDevices(){
		// "Pad" here means only API levels 11 to 13.
		return Const.ANDROID_VERSION_ID>=11&&Const.ANDROID_VERSION_ID<14;
	}
	public static String getLogStatus(String pStatuIndex,String pTagetStatus){
		// Seven-character status flags. For a 7-character input, a known index sets one position
		// to "1": 0 or -1 sets position 0, 2 sets 1, 6 sets 2, 4 sets 3, 12 sets 4, 10 sets 5 and
		// 11 sets 6. ("6","1000000") gives "1010000". Any other length is replaced by a preset
		// pattern. An unknown index returns the input unchanged.
		String retValue = pTagetStatus;
		if(pTagetStatus.length() == 7){
			if(pStatuIndex.equals("0")||pStatuIndex.equals("-1")){
				retValue = "1" + pTagetStatus.substring(1);
			}
			else if(pStatuIndex.equals("2")){
				retValue = pTagetStatus.substring(0, 1) + "1" + pTagetStatus.substring(2);
			}
			else if(pStatuIndex.equals("6")){
				retValue = pTagetStatus.substring(0, 2) + "1" + pTagetStatus.substring(3);
			}
			else if(pStatuIndex.equals("10")){
				retValue = pTagetStatus.substring(0, 5) + "1" + pTagetStatus.substring(6);
			}
			else if(pStatuIndex.equals("11")){
				retValue = pTagetStatus.substring(0, 6) + "1";
			}
			else if(pStatuIndex.equals("12")){
				retValue = pTagetStatus.substring(0, 4) + "1" + pTagetStatus.substring(5);
			}
			else if(pStatuIndex.equals("4")){
				retValue = pTagetStatus.substring(0, 3) + "1" + pTagetStatus.substring(4);
			}
		}
		else{			
			if(pStatuIndex.equals("0")||pStatuIndex.equals("-1")){
				retValue = "1000000";
			}
			else if(pStatuIndex.equals("2")){
				retValue = "0100000";
			}
			else if(pStatuIndex.equals("6")){
				retValue = "0110000";
			}
			else if(pStatuIndex.equals("10")){
				retValue = "0100010";
			}
			else if(pStatuIndex.equals("11")){
				retValue = "1000001";
			}
			else if(pStatuIndex.equals("3")){
				retValue = "0010100";
			}
			else if(pStatuIndex.equals("4")){
				retValue = "0101000";
			}
		}
		return retValue;
	}
	
	public static boolean isCanUseSim(Context mContext) {  
	    try {  
	        TelephonyManager mTm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);  
	        // Usable only when the SIM state is READY. Any exception gives false.
	        return TelephonyManager.SIM_STATE_READY == mTm.getSimState();  
	    } catch (Exception e) {  
	        e.printStackTrace();  
	        return false;  
	    }
	}  
	
	public static void gotoSns(Context pContext,int pSnsType){
		String snsUrl = null;
		
		// Types 0 to 3 pick a social page URL constant from Const. Other types, or a null
		// constant, open nothing.
		switch (pSnsType) {
		case 0:
			snsUrl = Const.JOINT_FACEBOOK_URL;
			break;

		case 1:
			snsUrl = Const.JOINT_TWITTER_URL;

			break;
		case 2:
			snsUrl = Const.JOINT_SINA_URL;
			break;
		case 3:
			snsUrl = Const.JOINT_RENREN_URL;
			break;

		default:
			break;
		}
		
		if(snsUrl != null){
			Utils.link(pContext, snsUrl);
		}
	}
	
	public static String MD5(String inStr) { 
		
		MessageDigest algorithm = null; 
		String hash = "";
		
		try {
			algorithm = MessageDigest.getInstance("MD5");
			algorithm.reset(); 
			algorithm.update(inStr.getBytes()); 
			byte[] md5code = algorithm.digest(); 
			hash = toHexString(md5code); 
		} catch (NoSuchAlgorithmException e1) {
			Log.e("md5 error!", e1.toString());
		} 
	
		return hash; 
	}
	
	public static String toHexString(byte[] bytes) {
		StringBuilder hexString = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// b & 0xFF turns the signed byte into 0-255: (byte)0xF0 is -16 and becomes 240, giving
			// "f0". Values below 16 get a leading zero, so 0x0A gives "0a".
			if((b & 0xFF) < 16){
				hexString.append("0");
			}
			hexString.append(Integer.toHexString(b & 0xFF));
		}
		return hexString.toString();
	}
	
	public static String getAdsId(Context pContext){
		// Returns the placeholder unless PortConst.isSumsung is set. Then an id stored under the
		// game-specific preferences file is used if it is non-blank and not the placeholder.
		String reValue = "YOUR_ADS_ID";
		
		if(PortConst.isSumsung){
			reValue = "YOUR_SAMSUNG_ADS_ID";
			String adsId = pContext.getSharedPreferences(Const.F2F_GAME_NAME + "PERFERANCE_ADS_ID",
					Context.MODE_PRIVATE).getString("PERFERANCE_ADS_ID", "");
			if(chkAdsId(adsId)){
				if(!"YOUR_SAMSUNG_ADS_ID".equals(adsId)){
					reValue = adsId;
				}
			}			
		}
		
		
		return reValue;
	}
	
	public static void saveAdsId(Context pContext,String pAdsId){
		// Writes only when PortConst.isSumsung is set, the id is non-blank and it differs from the
		// stored value. commit writes synchronously.
		if(PortConst.isSumsung && chkAdsId(pAdsId)){
			SharedPreferences gamePreferences = pContext.getSharedPreferences(Const.F2F_GAME_NAME + "PERFERANCE_ADS_ID",
					Context.MODE_PRIVATE);
			String adsId = gamePreferences.getString("PERFERANCE_ADS_ID", "");
			if(!adsId.equals(pAdsId)){
				SharedPreferences.Editor editor = gamePreferences.edit();
				editor.putString("PERFERANCE_ADS_ID", pAdsId);
				editor.commit();
			}			
		}
	}
	
	public static boolean chkAdsId(String pAdsId){
		boolean reValue = false;
		// Null, empty or whitespace-only ids are rejected.
		if(pAdsId!=null&&!pAdsId.trim().equals("")){
			reValue = true;
		}
		return reValue;
	}
	
	public static String getGameName(String pPageName){
		String reValue = Const.F2F_GAME_NAME;
		// Returns the fourth dot-separated segment: "com.nordelio.games.puzzle" gives "puzzle".
		// Names with fewer segments give Const.F2F_GAME_NAME. Dots are changed to ";" first
		// because split takes a regex, in which "." matches any character.
		String[] packInfoArray = pPageName.replace(".", ";").split(";");
		if(packInfoArray != null && packInfoArray.length >=4){
			reValue = packInfoArray[3];
		}
		return reValue;
	}
	
	public static boolean setServersUrlPath(Context pContext){
		try {
			// Reads the debug file from internal storage and applies it only if it has exactly two
			// lines. Line one is the promotion base, which also builds the more-games path by
			// adding "moregame/", so it should end in "/". Line two is the message-info path.
			// Errors are only logged.
			ArrayList<String> serversUrl =	readDebugFile(pContext.getFilesDir(), TablePath.T_DEUBG_FILE);
			
			if(serversUrl!= null && serversUrl.size() == 2){
				CommonConst.F2F_PROMOTION_PATH[0] = serversUrl.get(0);
				CommonConst.F2F_MSGIINFO_PATH[0] = serversUrl.get(1);
				CommonConst.MOREGAME_PATH = serversUrl.get(0) + "moregame/";
				Const.PROMOTION_URL = Const.PROMOTION_URL_DEFAULTS = serversUrl.get(0);
				
			}
		} catch (Exception e) {
			Log.e("setServersUrlPath", e.toString());
		}
		return false;
	}
	
	public static ArrayList<String> readDebugFile(File pDir, String pFilePath)
			throws Exception {
		ArrayList<String> dataValue;
		FileReader fr = null;
		BufferedReader br = null;
		try{
			// Returns null when the file is missing, otherwise every line in order. Read errors
			// propagate to the caller after the finally closes the readers.
			File file = new File(pDir, pFilePath);
			if(!file.exists()){
				return null;
			}
			fr = new FileReader(file);
			br = new BufferedReader(fr);
			fr = new FileReader(file);
			
			dataValue = new ArrayList<String>();
			
			String line;
			while ((line = br.readLine()) != null) { 
				dataValue.add(line);
			}
			return dataValue; 
		}finally{
			try {
				if (br != null){
					br.close();
				}
				if (fr != null){
					fr.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace(System.err);
			}
		}
	}
	
	
	
	
	
	
}
