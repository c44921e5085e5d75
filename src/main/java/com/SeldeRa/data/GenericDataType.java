/*
 * Lets an object report and change its data-type string.
 */
package com.SeldeRa.data;

public interface GenericDataType {
	
	String getDatatype();
	void setDatatype(String mDataType);

}
