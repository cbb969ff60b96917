/*
 * Callback through which SiteAdapter reports the id of a tapped site.
 */
package com.draretro.Presenter;

public interface SiteAdapterInterface {
    void clickEventFromSiteAdapter(String siteId);
}
