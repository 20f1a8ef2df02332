/*
 * Holds one standard parameter record as plain string fields with getters and setters, and names
 * the object by its rvalue through getObjectName, which overrides the IBean method. Every field,
 * including id and sort, is kept as a String, so any numeric ordering by sort is left to whoever
 * reads it.
 */
package com.alvivik.carreport.bean;

/**
 * @desc 试验标准参数实体类
 */

public class TestStandardParamBean extends IBean{
	public static final long serializableID = 272893247340134378L;
	private String flag;
    private String id;
    private String rkey;
    private String rvalue;
    private String sort;
    private String type;

    public String getFlag() {
        return flag;
    }

    public String getId() {
        return id;
    }

    public String getRkey() {
        return rkey;
    }

    public String getRvalue() {
        return rvalue;
    }

    public String getSort() {
        return sort;
    }

    public String getType() {
        return type;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRkey(String rkey) {
        this.rkey = rkey;
    }

    public void setRvalue(String rvalue) {
        this.rvalue = rvalue;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setType(String type) {
        this.type = type;
    }

	@Override
	public String getObjectName() {
		return rvalue;
	}
}
