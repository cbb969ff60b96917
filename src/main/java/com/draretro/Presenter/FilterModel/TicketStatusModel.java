/*
 * Serializable holder for one ticket status string, starting empty instead of null.
 */
package com.draretro.Presenter.FilterModel;

import java.io.Serializable;

public class TicketStatusModel implements Serializable
{
    public String ttStatus = "";

    public String getTtStatus() {
        return ttStatus;
    }

    public void setTtStatus(String ttStatus) {
        this.ttStatus = ttStatus;
    }
}
