/*
 * Serializable holder for one region's id, name, code and regex, which RegionXmlParser fills
 * through the setters.
 */
package com.garberia.nutriscale.user.region;

import java.io.Serializable;

/**
 * 地区
 *
 */
public final class Region implements Serializable {
    /**
     * Has a setter but no getter and is read only by toString.
     */
    private int regionId;
    private String regionName;
    private String regionCode;
    private String regionRegex;

    public String getRegionName() {
        return regionName;
    }
    
    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public void setRegionName(String name) {
        this.regionName = name;
    }

    public String getRegionCode() {
        return regionCode;
    }
    
    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getRegionRegex() {
        return regionRegex;
    }

    public void setRegionRegex(String regionRegex) {
        this.regionRegex = regionRegex;
    }

    /**
     * Lists all four fields, including the id.
     */
    public String toString() {
        return "Region [id=" + regionId + ", name=" + regionName + ", code=" + regionCode
                + ", regex=" + regionRegex + "]";
    }
}
