/*
 * Fills a RecyclerView with site rows, each showing id, name and location, plus a detail area that
 * the view-more icon opens and closes for that row alone. The constructor copies the caller's list
 * into a snapshot, and filter rebuilds the shown list from that snapshot and redraws. Tapping a
 * row or its next icon stores the site's id and customer id in the session, then reports the id
 * through the callback. The map icon opens LocationMapActivity for the site. When the adapter is
 * built for the sync screen, its holders hide the map and next icons.
 */
package com.draretro.Presenter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draretro.Model.SessionManager;
import com.draretro.Model.SiteModel;
import com.draretro.R;
import com.draretro.View.LocationMapActivity;

import java.util.ArrayList;
import java.util.Locale;

public class SiteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The list the rows show. It is the caller's own list object, so filter's clear and refill
     * also change the caller's list.
     */
    private ArrayList<SiteModel> siteModelArrayList;
    /**
     * This adapter's own snapshot of its full list, taken by the constructor.
     */
    private ArrayList<SiteModel> searchArrayList;
    /**
     * Set from the tapped row on each view-more tap: true when its detail area is hidden, so the
     * tap expands it.
     */
    private boolean layoutOpen = true;
    private SiteAdapterInterface siteAdapterInterface;
    private SessionManager sessionManager;
    /**
     * When true, each ViewHolder hides its map and next icons as it is created.
     */
    private boolean isFromSyncActivity;

    public SiteAdapter(Context context, ArrayList<SiteModel> siteModelArrayList, SiteAdapterInterface siteAdapterInterface, boolean isFromSyncActivity){
        this.context = context;
        this.siteModelArrayList = siteModelArrayList;
        this.siteAdapterInterface = siteAdapterInterface;
        this.isFromSyncActivity = isFromSyncActivity;
        // The snapshot holds the items present at construction, so every later filter call
        // rebuilds the shown list only from these.
        searchArrayList = new ArrayList<SiteModel>();
        searchArrayList.clear();
        searchArrayList.addAll(siteModelArrayList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.site_adpater_layout,null,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final ViewHolder holder = (ViewHolder) viewHolder;

        // A new SessionManager is made on every bind and stored in the field. The click listeners
        // below read the field when tapped, so they use whichever instance was made last.
        sessionManager = new SessionManager(context);
        holder.siteId_tv.setText(siteModelArrayList.get(position).getSiteid());
        holder.siteName_tv.setText(siteModelArrayList.get(position).getSitename());
        holder.location_tv.setText(siteModelArrayList.get(position).getLocation());
        // A bound row starts collapsed, so a reused row does not show another site's details open.
        holder.viewMore_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_view_more));
        holder.collapse_relativeLayout.setVisibility(View.GONE);

        // Sends the site's coordinates, id, name and location as String extras. Concatenating with
        // an empty string turns numbers into text, and a null into the text "null".
        holder.mapLocation_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, LocationMapActivity.class);
                intent.putExtra("site_latitude",""+siteModelArrayList.get(position).getSite_latitude());
                intent.putExtra("site_longitude",""+siteModelArrayList.get(position).getSite_longitude());
                intent.putExtra("site_id",""+siteModelArrayList.get(position).getSiteid());
                intent.putExtra("site_name",""+siteModelArrayList.get(position).getSitename());
                intent.putExtra("location",""+siteModelArrayList.get(position).getLocation());
                context.startActivity(intent);
            }
        });

        // The session is written first and the callback runs after both values are set. The next
        // icon below does exactly the same.
        holder.relative_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sessionManager.setSiteId(siteModelArrayList.get(position).getSiteid());
                sessionManager.setCustomerId(siteModelArrayList.get(position).getCustomer_id());
                siteAdapterInterface.clickEventFromSiteAdapter(siteModelArrayList.get(position).getSiteid());
            }
        });

        holder.next_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sessionManager.setSiteId(siteModelArrayList.get(position).getSiteid());
                sessionManager.setCustomerId(siteModelArrayList.get(position).getCustomer_id());
                siteAdapterInterface.clickEventFromSiteAdapter(siteModelArrayList.get(position).getSiteid());
            }
        });

        holder.viewMore_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When layoutOpen is true, the tap expands: the icon switches to view-less
                // and the detail area becomes visible.
                layoutOpen = holder.collapse_relativeLayout.getVisibility() != View.VISIBLE;
                if(layoutOpen){
                    holder.viewMore_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_view_less));
                    holder.collapse_relativeLayout.setVisibility(View.VISIBLE);
                    layoutOpen = false;
                }else{
                    holder.viewMore_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_view_more));
                    holder.collapse_relativeLayout.setVisibility(View.GONE);
                    layoutOpen = true;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the shown list, so after filter this is the number of matches rather than of all
        // sites.
        return siteModelArrayList.size();
    }

    /**
     * An empty query restores every site. Otherwise a site is kept when its id starts with the
     * query or its name contains it, both compared in lower case. For query "ab", id "AB-7"
     * matches by prefix and name "Slab Yard" by contains, while id "XAB" with name "Depot" is
     * dropped.
     */
    public void filter(String text, int filterType) {
        text = text.toLowerCase(Locale.getDefault());
        siteModelArrayList.clear();
        if (text.length() == 0) {
            siteModelArrayList.addAll(searchArrayList);
        } else {
            for (SiteModel site : searchArrayList) {
                try {
                    if (site.getSiteid().toLowerCase(Locale.getDefault()).startsWith(text.toLowerCase()) ||
                            site.getSitename().toLowerCase(Locale.getDefault()).contains(text.toLowerCase())){

                        siteModelArrayList.add(site);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        // Redraws every row, since any number of rows may have been added or removed.
        notifyDataSetChanged();
    }


    /**
     * Being an inner class, the holder reads isFromSyncActivity from the adapter. Icon visibility
     * is therefore fixed once, when the holder is created, not on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView mapLocation_iv, next_iv, viewMore_iv;
        public TextView siteName_tv, siteId_tv, location_tv;
        public RelativeLayout relative_layout, collapse_relativeLayout;

        public ViewHolder(View view) {
            super(view);

            mapLocation_iv = view.findViewById(R.id.mapLocation_iv);
            next_iv = view.findViewById(R.id.next_iv);
            viewMore_iv = view.findViewById(R.id.viewMore_iv);
            siteName_tv = view.findViewById(R.id.siteName_tv);
            siteId_tv = view.findViewById(R.id.siteId_tv);
            location_tv = view.findViewById(R.id.location_tv);
            relative_layout = view.findViewById(R.id.relative_layout);
            collapse_relativeLayout = view.findViewById(R.id.collapse_relativeLayout);

            if(isFromSyncActivity){
                mapLocation_iv.setVisibility(View.GONE);
                next_iv.setVisibility(View.GONE);
            }else{
                mapLocation_iv.setVisibility(View.VISIBLE);
                next_iv.setVisibility(View.VISIBLE);
            }
        }
    }
}
