package com.nordelio.games.common.message;

import com.nordelio.games.common.activity.F2FGameActivity;

/*message shown as a dialog once the game is in the given scene (UNDEFINED = any scene)*/
public class F2FMessage {

	public int messageId;

	public F2FGameActivity.Status showInSceneStatus;

	public F2FMessage(int pMessageId, F2FGameActivity.Status pShowInSceneStatus) {
		this.messageId = pMessageId;
		this.showInSceneStatus = pShowInSceneStatus;
	}
}
