/*
 * Stand-in for the Umeng update SDK, which can't be had here: the newest release UmengUpdateAgent found.
 */
package com.umeng.update;

import java.io.Serializable;

public class UpdateResponse implements Serializable {
	public boolean hasUpdate;
	public int versionCode;
	public String version;
	public String updateLog;
}
