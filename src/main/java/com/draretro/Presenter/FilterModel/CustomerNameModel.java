/*
 * Serializable holder for one customer name, which starts as an empty string rather than null.
 */
package com.draretro.Presenter.FilterModel;

import java.io.Serializable;

public class CustomerNameModel implements Serializable
{
    public String customer_name = "";

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }
}
