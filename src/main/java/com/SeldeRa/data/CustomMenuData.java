/*
 * Holds the strings of one custom menu item as plain fields behind getters and setters. Each
 * setter stores what it is given, so passing null replaces the "" default, and a later getter then
 * returns null.
 */
package com.SeldeRa.data;

/**
 * One custom-menu item. Every key of the reply is optional, so fields start as "".
 */
public class CustomMenuData {

	private String menuId = "";
	private String name = "";
	private String url = "";
	private String imageUrl = "";
	private String category = "";
	/**
	 * Category and type are free text from the reply; this class puts no limit on their values and
	 * attaches no meaning to them.
	 */
	private String type = "";
	private String settingId = "";
	private String description = "";

	public void setMenuId(String menuId) { this.menuId = menuId; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
	public String getCategory() { return category; }
	public void setCategory(String category) { this.category = category; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public void setSettingId(String settingId) { this.settingId = settingId; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
}
