package com.lee.creditcard;

/**
 * One MediaStore image offered in Photo_create: its id, data column, file path and whether it is
 * checked.
 */
public class GalleryItem {
	private String id;
	private String data;
	private String path;
	private boolean checkedState;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean getCheckedState() {
		return checkedState;
	}

	public void setCheckedState(boolean checkedState) {
		this.checkedState = checkedState;
	}
}
