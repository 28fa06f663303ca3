/*
 * Carries the result of an update check: whether an upgrade is needed, a message, the new version
 * string and the apk download path.
 */
package com.ixsato.android.model;

import java.io.Serializable;

public class VersionModel implements Serializable {

    /**
     * Defaults to false, so a model with no value set reports that no update is needed.
     */
    private boolean needup; // 是否需要更新
    private String msg;
    private String newv; // 新版本号
    private String url; // apk下载路径

	public boolean isNeedup() {
		return needup;
	}

	public void setNeedup(boolean needup) {
		this.needup = needup;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getNewv() {
		return newv;
	}

	public void setNewv(String newv) {
		this.newv = newv;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
