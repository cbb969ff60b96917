package com.draretro.Presenter.FilterModel;

import java.io.Serializable;

/**
 * Serializable circle filter entry; the name and id start as empty strings, not null.
 */
public class CircleModel implements Serializable
{
    public String circle_name = "";
    public String circle_id = "";

    public String getCircle_name() {
        return circle_name;
    }

    public void setCircle_name(String circle_name) {
        this.circle_name = circle_name;
    }
}
