/*
 * Serializable holder for one ticket source string, starting empty instead of null.
 */
package com.draretro.Presenter.FilterModel;

import java.io.Serializable;

public class TicketSourceModel implements Serializable
{
    public String ttSource = "";

    public String getTtSource() {
        return ttSource;
    }

    public void setTtSource(String ttSource) {
        this.ttSource = ttSource;
    }
}
