/*
 * Holds one parsed offerwall XML: its root update time and one ExtraInfo per entry. The
 * two-argument constructor keeps the given list reference rather than copying it.
 */
package com.nordelio.games.common.cpa;

import com.nordelio.games.common.base.ExtraInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class F2FCPAEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	
	
	public String mUpdateTime = "";
	
	public ArrayList<ExtraInfo> mExtraInfo = new ArrayList<ExtraInfo>();
	

	public F2FCPAEntity() {
		
	}
	
	public F2FCPAEntity(String pUpdateTime, ArrayList<ExtraInfo> pExtraInfo) {
		mUpdateTime = pUpdateTime;
		mExtraInfo = pExtraInfo;
	}
}
