package com.ixnevex.newsmodule.model;

/**
 * Progress of the download queue. id is the item being downloaded, "-1" when one has finished (and
 * left the queue), "-2" when the next one is being prepared.
 */
public interface OnDownloadProcessListener {
	void onProcess(String id, long total, long current, String otherData);
}
