/*
 * Plain mutable holder with a getter and setter for each public field; each setter stores its
 * argument unchanged, null included.
 */
package com.draretro.Model;

/**
 * Links a customer to one service id (CUSTOMER_SERVICE_TABLE). Every field starts as "".
 */
public class CustomerServiceModel {
    /**
     * Public as well as behind accessors, so callers may write it directly; nothing brings back
     * the empty default once null is stored.
     */
    public String service_id = "";
    public String tempid = "";
    public String customer_id = "";

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getTempid() {
        return tempid;
    }

    public void setTempid(String tempid) {
        this.tempid = tempid;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }
}
