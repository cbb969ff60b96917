package com.draretro.Presenter.FilterModel;

import java.io.Serializable;

/**
 * Serializable cluster filter entry; the name and id start as empty strings, not null.
 */
public class ClusterModel implements Serializable
{
    public String cluster_name = "";
    public String cluster_id = "";

    public String getCluster_name() {
        return cluster_name;
    }

    public void setCluster_name(String cluster_name) {
        this.cluster_name = cluster_name;
    }
}
