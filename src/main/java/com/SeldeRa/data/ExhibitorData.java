/*
 * Holds one exhibitor's text fields, a list of resource entries and a datatype tag, and is exposed
 * through GenericDataType alongside other kinds of record. The resource list starts empty, but
 * setMapList stores whatever it is given, so getMapList stays non-null only as long as callers
 * never pass null.
 */
package com.SeldeRa.data;

import java.util.ArrayList;
import java.util.List;

/**
 * One exhibitor; location is the booth.
 */
public class ExhibitorData implements GenericDataType {

	private String exhibitorId = "";
	private String name = "";
	private String location = "";
	private String category = "";
	private String description = "";
	private String image = "";
	private List<mapList> resources = new ArrayList<mapList>();
	/**
	 * The processor sets this to "exhibitor", so code holding a mixed GenericDataType list can
	 * tell exhibitors apart from other records by this tag.
	 */
	private String datatype = "";

	public String getExhibitorId() { return exhibitorId; }
	public void setExhibitorId(String exhibitorId) { this.exhibitorId = exhibitorId; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getLocation() { return location; }
	public void setLocation(String location) { this.location = location; }
	public String getCategory() { return category; }
	public void setCategory(String category) { this.category = category; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getImage() { return image; }
	public void setImage(String image) { this.image = image; }
	/** The exhibitor's resource documents; never null. */
	public List<mapList> getMapList() { return resources; }
	public void setMapList(List<mapList> resources) { this.resources = resources; }

	public String getDatatype() { return datatype; }
	public void setDatatype(String mDataType) { this.datatype = mDataType; }
}
