package com.nordelio.games.common.store.data;

/*gold shared by all the studio's games*/
public class AllGameShare {

	private int totalScore = 0;

	public AllGameShare(int pTotalScore) {
		this.totalScore = pTotalScore;
	}

	public int getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(int pTotalScore) {
		this.totalScore = pTotalScore;
	}
}
