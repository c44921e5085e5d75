/*
 * Holds two strings for one menu entry; both start as "", and each setter stores null unchanged if
 * it is given null.
 */
package com.SeldeRa.data;

/**
 * One dashboard menu entry: its internal name ("schedule", "attendees", ...) and its label.
 */
public class MenuData {

	private String menuName = "";
	private String mDisplayName = "";

	public String getMenuName() { return menuName; }
	public void setMenuName(String menuName) { this.menuName = menuName; }
	public String getmDisplayName() { return mDisplayName; }
	public void setmDisplayName(String mDisplayName) { this.mDisplayName = mDisplayName; }
}
