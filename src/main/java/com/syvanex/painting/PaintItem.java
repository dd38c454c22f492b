package com.syvanex.painting;

// SKELETON (issue 4 fills it)
public class PaintItem {
	public String getFileName() { return null; }
	public void freeThumbnail() {}
}
