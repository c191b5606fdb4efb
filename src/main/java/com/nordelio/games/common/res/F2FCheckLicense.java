/*
 * Licence helper whose single method ignores its activity and returns true.
 */
package com.nordelio.games.common.res;

import android.app.Activity;

/**
 * f2fgame 证书类
 */
public class F2FCheckLicense {

	public static boolean acquireClient( Activity pActivity ){
		// 证书校验始终通过
		return true;
	}

}
