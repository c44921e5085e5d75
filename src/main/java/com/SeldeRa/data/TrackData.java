/*
 * Pairs a track name with its colour text; scheduleDataProcesser.getTrackListFromJSON fills both,
 * trimmed, from a tracks reply.
 */
package com.SeldeRa.data;

/**
 * A session track and its colour ("#RRGGBB").
 */
public class TrackData {

	private String track = "";
	private String color = "";

	public String getTrack() { return track; }
	public void setTrack(String track) { this.track = track; }
	public String getColor() { return color; }
	public void setColor(String color) { this.color = color; }
}
