/*
 * Holds one stored design asset: an id naming it, its raw image bytes and a background color
 * string; the id and color start as empty strings and the bytes as null.
 */
package com.SeldeRa;

public class DesignApplicationData {

	String temp_id="";
	byte[] temp_image;
	String appBgColor="";
	
	
	public String getTemp_id() {
		return temp_id;
	}


	public void setTemp_id(String temp_id) {
		this.temp_id = temp_id;
	}


	public byte[] getTemp_image() {
		return temp_image;
	}


	public void setTemp_image(byte[] temp_image) {
		this.temp_image = temp_image;
	}

	

	public String getAppBgColor() {
		return appBgColor;
	}


	public void setAppBgColor(String appBgColor) {
		this.appBgColor = appBgColor;
	}
	
	
	
	
}
