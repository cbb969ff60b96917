package com.draretro.Presenter.FilterModel;

import java.io.Serializable;

/**
 * Serializable zone filter entry; the name and id start as empty strings, not null.
 */
public class ZoneModel implements Serializable
{
    public String zone_name = "";
    public String zone_id = "";

    public String getZone_name() {
        return zone_name;
    }

    public void setZone_name(String zone_name) {
        this.zone_name = zone_name;
    }
}
