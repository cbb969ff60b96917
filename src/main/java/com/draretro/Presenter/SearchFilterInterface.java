/*
 * Callback that receives a filter category label and that category's current quoted, comma-joined
 * selection.
 */
package com.draretro.Presenter;

public interface SearchFilterInterface {
    void onClickCheckBox(String filterName,String filterKey);
}
