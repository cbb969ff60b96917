/*
 * Serializable holder for one subcategory name, set to an empty string so reads return null only
 * after a null is set.
 */
package com.draretro.Presenter.FilterModel;

import java.io.Serializable;

public class SubCategoryModel implements Serializable
{
    public String subcategory_name = "";


    public String getSubcategory_name() {
        return subcategory_name;
    }

    public void setSubcategory_name(String subcategory_name) {
        this.subcategory_name = subcategory_name;
    }
}
