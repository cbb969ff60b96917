/*
 * Serializable container that groups one filter title with five lists of filter choices, each read
 * and replaced through its own getter and setter pair. Nothing links the lists to each other; each
 * is stored and returned on its own.
 */
package com.draretro.Presenter.FilterModel;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchFilterModel implements Serializable
{
    /**
     * Each list field starts null and stays null until its setter runs, so callers must check what
     * a getter returns before iterating it.
     */
    private ArrayList<ZoneModel> categoryArrayList;
    private ArrayList<ClusterModel> clusterArrayList;
    private ArrayList<TicketSourceModel> ttSourceArrayList;
    private ArrayList<CircleModel> circleArrayList;
    private ArrayList<CustomerNameModel> customerArrayList;

    /**
     * The title starts empty, not null.
     */
    public String filterTitle="";

    public String getFilterTitle() {
        return filterTitle;
    }

    public void setFilterTitle(String filterTitle) {
        this.filterTitle = filterTitle;
    }

    /**
     * Setters keep the caller's list object itself, so later edits to that list show through the
     * matching getter.
     */
    public void setCustomerList(ArrayList<CustomerNameModel> customerArrayList) {
        this.customerArrayList = customerArrayList;
    }

    public ArrayList<CustomerNameModel> getCustomerList() {
        return customerArrayList;
    }

    public void setCategoryArrayList(ArrayList<ZoneModel> categoryArrayList) {
        this.categoryArrayList = categoryArrayList;
    }

    public ArrayList<ZoneModel> getCategoryArrayList() {
        return categoryArrayList;
    }

    public void setCircleArrayList(ArrayList<CircleModel> circleArrayList) {
        this.circleArrayList = circleArrayList;
    }

    public ArrayList<CircleModel> getCircleArrayList() {
        return circleArrayList;
    }

    public void setClusterArrayList(ArrayList<ClusterModel> clusterArrayList) {
        this.clusterArrayList = clusterArrayList;
    }

    public ArrayList<ClusterModel> getClusterArrayList() {
        return clusterArrayList;
    }

    public void setTTSourceArrayList(ArrayList<TicketSourceModel> ttSourceArrayList) {
        this.ttSourceArrayList = ttSourceArrayList;
    }

    public ArrayList<TicketSourceModel> getTTSourceArrayList() {
        return ttSourceArrayList;
    }

}
