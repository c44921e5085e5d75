/*
 * Holds an id string and an image byte array. The array starts null and is returned without
 * copying, so changes a caller makes show through.
 */
package com.SeldeRa.data;

/**
 * One stored custom-menu image row: its id and the image bytes.
 */
public class MenuDesignData {

	private String temp_id = "";
	private byte[] temp_image;

	public String getTemp_id() { return temp_id; }
	public void setTemp_id(String temp_id) { this.temp_id = temp_id; }
	public byte[] getTemp_image() { return temp_image; }
	public void setTemp_image(byte[] temp_image) { this.temp_image = temp_image; }
}
