package com.ixnevex.newsmodule.model;

/**
 * A video to download or downloaded. isXj "0" is a single video, "1" one of a group named xjName;
 * tagId "-1" (invalid link) and "-2" (failed) mark failed downloads.
 */
public class DownLoad {
	String names = "", xjName = "", id = "", isXj = "0", xjID = "", url = "", types = "", rate = "", tagId = "";
	public boolean isChoce = false;

	public String getNames() {
		return names;
	}

	public void setNames(String names) {
		this.names = names;
	}

	public String getXjName() {
		return xjName;
	}

	public void setXjName(String xjName) {
		this.xjName = xjName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIsXj() {
		return isXj;
	}

	public void setIsXj(String isXj) {
		this.isXj = isXj;
	}

	public String getXjID() {
		return xjID;
	}

	public void setXjID(String xjID) {
		this.xjID = xjID;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTypes() {
		return types;
	}

	public void setTypes(String types) {
		this.types = types;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}
}
