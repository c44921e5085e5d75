/*
 * Holds the two URL strings of one banner, each starting as "" so a reader gets an empty string
 * rather than null until a setter runs.
 */
package com.SeldeRa.data;

/**
 * One dashboard banner: the image shown and the page a tap opens.
 */
public class BannerData {

	private String image_url = "";
	private String goto_url = "";

	public String getImage_url() { return image_url; }
	public void setImage_url(String image_url) { this.image_url = image_url; }
	public String getGoto_url() { return goto_url; }
	public void setGoto_url(String goto_url) { this.goto_url = goto_url; }
}
