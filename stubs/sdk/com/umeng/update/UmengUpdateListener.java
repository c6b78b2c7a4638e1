/*
 * Stand-in for the Umeng update SDK, which can't be had here.
 * status 0: a newer release (the UpdateResponse describes it); 1: none.
 */
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
