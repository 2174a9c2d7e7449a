/*
 * Callback the game implements to learn that a reward was granted.
 */
package com.jj.mySdk;

public interface RewardAdCallback {
	/**
	 * 奖励已经发放
	 */
	void onRewarded();
}
