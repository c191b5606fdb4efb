package com.nordelio.games.common.base;

import java.io.Serializable;

/*title and text of a message in one language*/
public class MsgInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String mMsgTitle = "";

	public String mMsgContext = "";

	public MsgInfo(String pMsgTitle, String pMsgContext) {
		this.mMsgTitle = pMsgTitle;
		this.mMsgContext = pMsgContext;
	}
}
