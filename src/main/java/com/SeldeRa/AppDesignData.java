/*
 * Holds design asset strings for backgrounds, headers, back and dashboard buttons, the detail
 * screen and the splash image, with a getter and setter for each. Every field starts as an empty
 * string, so an unset value reads as "" rather than null, and callers can test with equals("")
 * without a null check.
 */
package com.SeldeRa;

public class AppDesignData {
	
	private String app_main_bg="";
	private String main_app_header="";
	private String inner_bg="";
	private String app_header="";
	private String app_back_button="";
	private String app_dashboard_button="";
	private String app_detail_screen="";
	
	/**
	 * Unlike the other fields this one has package visibility, so code in com.SeldeRa can read or
	 * write it without the accessors.
	 */
	String splash_image ="";
	
	public String getApp_detail_screen() {
		return app_detail_screen;
	}

	/**
	 * Stores the given reference as is, so passing null replaces the empty-string default with
	 * null.
	 */
	public void setApp_detail_screen(String app_detail_screen) {
		this.app_detail_screen = app_detail_screen;
	}
		
	public String getSplash_image() {
		return splash_image;
	}

	public void setSplash_image(String splash_image) {
		this.splash_image = splash_image;
	}

	public String getApp_main_bg() {
		return app_main_bg;
	}

	public void setApp_main_bg(String app_main_bg) {
		this.app_main_bg = app_main_bg;
	}

	public String getApp_header() {
		return app_header;
	}

	public void setApp_header(String app_header) {
		this.app_header = app_header;
	}

	public String getInner_bg() {
		return inner_bg;
	}

	public void setInner_bg(String inner_bg) {
		this.inner_bg = inner_bg;
	}


	public String getApp_back_button() {
		return app_back_button;
	}

	public void setApp_back_button(String app_back_button) {
		this.app_back_button = app_back_button;
	}

	public String getApp_dashboard_button() {
		return app_dashboard_button;
	}

	public void setApp_dashboard_button(String app_dashboard_button) {
		this.app_dashboard_button = app_dashboard_button;
	}

	public String getMain_app_header() {
		return main_app_header;
	}

	public void setMain_app_header(String main_app_header) {
		this.main_app_header = main_app_header;
	}
	
	
}
