/*
 * Mutable holder for one service row: one getter and setter per public field, each setter storing
 * its argument unchanged, null included, so "" means unset only until a setter runs.
 */
package com.draretro.Model;

/**
 * One service row of SERVICE_TABLE. Every field starts as "".
 */
public class ServiceModel {
    public String id = "";
    public String service_type = "";
    public String customer_id = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getService_type() {
        return service_type;
    }

    public void setService_type(String service_type) {
        this.service_type = service_type;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }
}
