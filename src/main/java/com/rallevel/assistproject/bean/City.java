package com.rallevel.assistproject.bean;

import java.io.Serializable;

/**
 * Serializable city record: a Long id, name, initial code and two status strings, all nullable,
 * read and written through plain accessors.
 */
public class City implements Serializable {
    /**
     * Keeping this value fixed lets serialized instances still load after the class changes, as
     * long as the fields stay compatible.
     */
    private static final long serialVersionUID = 5201890573849521119L;


    private String initialCode;
    private Long id;
    private String cityName;
    private String initiateMode;
    private String secHouseStat;

    public String getInitialCode() {
        return initialCode;
    }

    public void setInitialCode(String initialCode) {
        this.initialCode = initialCode;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getInitiateMode() {
        return initiateMode;
    }

    public void setInitiateMode(String initiateMode) {
        this.initiateMode = initiateMode;
    }

    public String getSecHouseStat() {
        return secHouseStat;
    }

    public void setSecHouseStat(String secHouseStat) {
        this.secHouseStat = secHouseStat;
    }

    /**
     * Returns the fixed serialVersionUID and takes no part in serialization.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
