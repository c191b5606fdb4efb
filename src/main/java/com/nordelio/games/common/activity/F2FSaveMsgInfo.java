/*
 * Stores and reads string pairs in a private SharedPreferences file named Const.F2F_GAME_NAME plus
 * "GameInfo", pairing each key with the value at the same index.
 */
package com.nordelio.games.common.activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.nordelio.games.res.Const;

public class F2FSaveMsgInfo {

		public static void saveMsgInfo( Context pContext,String[] pMsgInfoKey,String[] pMsgInfoValue)
		{
			 SharedPreferences GameInfo= pContext.getSharedPreferences(
					 Const.F2F_GAME_NAME+"GameInfo", Context.MODE_PRIVATE);
		     SharedPreferences.Editor ed =GameInfo.edit();
		     
			 // The key array sets the count; the value array must be at least as long.
			 for(int i = 0;i < pMsgInfoKey.length;i++)
		     {
		    	ed.putString(pMsgInfoKey[i], pMsgInfoValue[i]);
		     }
		     ed.commit();
		}
		
	/*
	 * 取得GameInfo
	 */
	public static String[] getMsgInfo(Context pContext,String[] pMsgInfoKey
			,String[] pDefaultValue,boolean pIsClearValue)
	{
		 SharedPreferences GameInfo= pContext.getSharedPreferences(
				 Const.F2F_GAME_NAME+"GameInfo", Context.MODE_PRIVATE);
		 String retValue[]=new String[pMsgInfoKey.length];
		 android.content.SharedPreferences.Editor ree= null;
		 // With pIsClearValue, each key is read and then removed, and the removals are committed
		 // at once.
		 if(pIsClearValue){
		 ree =GameInfo.edit();
		 }
		 for (int i = 0; i <pMsgInfoKey.length; i++) {
			 retValue[i] = GameInfo.getString(pMsgInfoKey[i], pDefaultValue[i]);
			 if(pIsClearValue) ree.remove(pMsgInfoKey[i]);
		}
		
		 if(pIsClearValue && ree != null)	 ree.commit();
		
		 return retValue;
		}
	
}
