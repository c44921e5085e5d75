/*
 * Holds one sponsor as parsed by SponsorDataProcessor: id, name, image url, website, level,
 * description and resource links. Every string starts as "" and the resource list starts empty, so
 * a new object holds no nulls.
 */
package com.SeldeRa.data;

import java.util.ArrayList;
import java.util.List;

/**
 * One sponsor. url is the sponsor's image, weburl its website, type its sponsorship level.
 */
public class SponsorData implements GenericDataType {

	private String sponsor_id = "";
	private String name = "";
	/**
	 * SponsorDataProcessor stores this after passing it through mapList.fullUrl, so a
	 * server-relative path arrives here already absolute.
	 */
	private String url = "";
	private String weburl = "";
	private String type = "";
	private String description = "";
	private List<mapList> resources = new ArrayList<mapList>();
	private String datatype = "";

	public String getSponsor_id() { return sponsor_id; }
	public void setSponsor_id(String sponsor_id) { this.sponsor_id = sponsor_id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getWeburl() { return weburl; }
	public void setWeburl(String weburl) { this.weburl = weburl; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	/** The sponsor's resource documents; never null. */
	public List<mapList> getMapList() { return resources; }
	/**
	 * Stores the given list as is, with no copy made.
	 */
	public void setMapList(List<mapList> resources) { this.resources = resources; }

	public String getDatatype() { return datatype; }
	public void setDatatype(String mDataType) { this.datatype = mDataType; }
}
