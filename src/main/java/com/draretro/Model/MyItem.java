/*
 * Immutable cluster item for the maps clustering library: the constructor fixes position, title
 * and snippet once, and the overridden getters hand them to the clusterer and its renderer.
 */
package com.draretro.Model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * Map marker for one site: the title is the site id and the snippet the site name.
 */
public class MyItem implements ClusterItem {
    private final LatLng position;
    private final String title;
    private final String snippet;

    public MyItem(double lat, double lng, String title, String snippet) {
        // LatLng clamps latitude to the range -90 to 90 and wraps longitude into -180 to 180, so a
        // longitude of 200 is stored as -160.
        position = new LatLng(lat, lng);
        this.title = title;
        this.snippet = snippet;
    }

    public MyItem(double lat, double lng, String title, String snippet, String tag) {
        this(lat, lng, title, snippet);
    }

    @NonNull
    @Override
    public LatLng getPosition() {
        return position;
    }

    @Nullable
    @Override
    public String getTitle() {
        return title;
    }

    @Nullable
    @Override
    public String getSnippet() {
        return snippet;
    }

    /**
     * Null means no z-index is set for this marker.
     */
    @Nullable
    @Override
    public Float getZIndex() {
        return null;
    }
}
