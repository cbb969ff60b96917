/*
 * Callback receiving a row position, an action name and a site id.
 */
package com.draretro.Presenter;

public interface SiteListAdapterInterface {
    void onClick(int position, String typeOfChoice, String siteId);
}
