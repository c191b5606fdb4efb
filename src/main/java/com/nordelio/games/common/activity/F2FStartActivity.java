/*
 * Calls GoogleAnalyticsUtils.getCommonInstance, ignoring its result, then launches F2FGameActivity
 * without finishing itself.
 */
package com.nordelio.games.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.nordelio.games.common.GoogleAnalyticsUtils;

public class F2FStartActivity extends Activity{

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		GoogleAnalyticsUtils.getCommonInstance(this);
		
		startActivity(new Intent(this,F2FGameActivity.class));
               
	}
}
