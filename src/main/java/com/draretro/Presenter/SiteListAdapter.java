/*
 * Fills a swipe-enabled RecyclerView with site rows showing id, name, an expandable location text,
 * two photo thumbnails and action icons. Dragging a row from its right edge, or tapping its
 * previous and next icons, pulls out the bottom_wrapper view. The camera and location icons check
 * the session's getUserRStatus value, then report the row position, an action name and the site id
 * through the callback. Thumbnails load through Picasso, and tapping one shows a larger copy in a
 * dialog. The location-view icon hands a route to a map app, and filter rebuilds the shown list
 * from a snapshot copied at construction.
 */
package com.draretro.Presenter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import at.blogc.android.views.ExpandableTextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.draretro.Model.SessionManager;
import com.draretro.Model.SiteModel;
import com.draretro.R;
import com.draretro.Utility.Constants;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class SiteListAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {
    private Activity context;
    /**
     * The list the rows show. It is the caller's own list object, which filter clears and refills
     * in place.
     */
    private ArrayList<SiteModel> siteArrayList;
    /**
     * This adapter's own full list, copied by the constructor.
     */
    private ArrayList<SiteModel> searchArrayList;
    private SiteListAdapterInterface siteListAdapterInterface;
    /**
     * Replaced by a new SessionManager on each bind. The click listeners read this field when
     * tapped.
     */
    private SessionManager sessionManager;

    public SiteListAdapter(Activity context, ArrayList<SiteModel> siteArrayList, SiteListAdapterInterface siteListAdapterInterface){
        this.context = context;
        this.siteArrayList = siteArrayList;
        this.siteListAdapterInterface = siteListAdapterInterface;
        searchArrayList = new ArrayList<SiteModel>();
        searchArrayList.clear();
        searchArrayList.addAll(siteArrayList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so the row's layout parameters are built
        // for the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.site_list_adapter_layout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // The swipe base adapter finds each row's SwipeLayout by this one id.
        return R.id.swipeLayout;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        sessionManager = new SessionManager(context);
        final ViewHolder holder = (ViewHolder) viewHolder;
        // PullOut mode slides the hidden view in alongside the row surface as the row is dragged
        // from its right edge.
        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, holder.swipeLayout.findViewById(R.id.bottom_wrapper));

        // The listener of an earlier bind of this row is replaced, not added to.
        holder.swipeLayout.removeSwipeListener(holder.swipeListener);
        // The listener is kept in the holder so the next bind can remove it. It only swaps icons:
        // when opening starts, next shows and previous hides, and a finished close reverses that.
        holder.swipeLayout.addSwipeListener(holder.swipeListener = new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
                holder.swipeLayoutNext_iv.setVisibility(View.VISIBLE);
                holder.swipeLayoutPrevious_iv.setVisibility(View.GONE);
            }

            @Override
            public void onOpen(SwipeLayout layout) {

            }

            @Override
            public void onStartClose(SwipeLayout layout) {

            }

            @Override
            public void onClose(SwipeLayout layout) {
                holder.swipeLayoutPrevious_iv.setVisibility(View.VISIBLE);
                holder.swipeLayoutNext_iv.setVisibility(View.GONE);
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

            }
        });
        // Hands the row and its position to the base adapter's item manager, so the row's open or
        // closed state follows its position across binds.
        mItemManger.bindView(holder.itemView, position);

        // Previous opens the panel and next closes it. The swipe listener above swaps which of the
        // two icons is visible.
        holder.swipeLayoutPrevious_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.swipeLayout.open();
            }
        });

        holder.swipeLayoutNext_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.swipeLayout.close();
            }
        });

        holder.siteId_tv.setText(siteArrayList.get(position).getSiteid());
        holder.siteName_tv.setText(siteArrayList.get(position).getSitename());
        holder.location_tv.setText(siteArrayList.get(position).getLocation());

        // The location text expands and collapses over 1000 ms with an overshoot curve, and the
        // same curve is also set for each direction separately.
        holder.location_tv.setAnimationDuration(1000L);
        holder.location_tv.setInterpolator(new OvershootInterpolator());

        holder.location_tv.setExpandInterpolator(new OvershootInterpolator());
        holder.location_tv.setCollapseInterpolator(new OvershootInterpolator());

        holder.camera_iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty status allows the action; a non-empty one must contain the character 4,
                // or a toast refuses it. For example, "45" and "" allow it, while "5" does not.
                if(!sessionManager.getUserRStatus().equals("") && sessionManager.getUserRStatus().contains("4")){
                    siteListAdapterInterface.onClick(position,"camera1",siteArrayList.get(position).getSiteid());
                }else if (sessionManager.getUserRStatus().equals("")){
                    siteListAdapterInterface.onClick(position,"camera1",siteArrayList.get(position).getSiteid());
                }else {
                    Toast.makeText(context,context.getString(R.string.user_restricted_prm_txt),Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.camera_iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rule as the first camera icon, with camera2 as the action name.
                if(!sessionManager.getUserRStatus().equals("") && sessionManager.getUserRStatus().contains("4")){
                    siteListAdapterInterface.onClick(position,"camera2",siteArrayList.get(position).getSiteid());
                }else if(sessionManager.getUserRStatus().equals("")){
                    siteListAdapterInterface.onClick(position,"camera2",siteArrayList.get(position).getSiteid());
                }else {
                    Toast.makeText(context,context.getString(R.string.user_restricted_prm_txt),Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.location_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The location action needs the character 5 instead: "45" and "" allow it, while
                // "4" shows the refusal toast.
                if (!sessionManager.getUserRStatus().equals("") &&  sessionManager.getUserRStatus().contains("5")){
                    siteListAdapterInterface.onClick(position,"location",siteArrayList.get(position).getSiteid());
                } else if (sessionManager.getUserRStatus().equals("")) {
                    siteListAdapterInterface.onClick(position,"location",siteArrayList.get(position).getSiteid());
                }else {
                    Toast.makeText(context,context.getString(R.string.user_restricted_prm_txt),Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.locationView_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a directions query from the current position held in Constants to this
                // site's stored coordinates.
                String map = "http://maps.google.com/maps?saddr="+Constants.latitude_current+","+Constants.longitude_current+"&daddr="
                        +siteArrayList.get(position).getSite_latitude()+","+siteArrayList.get(position).getSite_longitude();
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse(map));
                try {
                    // Naming the Google Maps package opens that app directly when it is installed.
                    intent.setPackage("com.google.android.apps.maps");
                    context.startActivity(intent);
                }catch (ActivityNotFoundException ex) {
                    // Google Maps is not installed, let any map handler open it
                    Intent unrestrictedIntent = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse(map));
                    context.startActivity(unrestrictedIntent);
                }
            }
        });

        holder.imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a non-empty path opens the dialog; with an empty path the tap does nothing.
                if(!siteArrayList.get(position).getImage().isEmpty()){
                    showImage(position, "imageView1");
                }
            }
        });

        holder.imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!siteArrayList.get(position).getImage2().isEmpty()){
                    showImage(position,"imageView2");
                }
            }
        });

        // Thumbnails are center-cropped to 80 by 80. A path beginning with /storage is read as a
        // local File, and any other non-empty string is given to Picasso as a URL or URI.
        if(!siteArrayList.get(position).getImage().isEmpty()){
            if(siteArrayList.get(position).getImage().startsWith("/storage")){
                Picasso.with(context)
                        .load(new File(siteArrayList.get(position).getImage()))
                        .centerCrop()
                        .resize(80,80)
                        .into(holder.imageView1);
            }else{
                Picasso.with(context)
                        .load(siteArrayList.get(position).getImage())
                        .centerCrop()
                        .resize(80,80)
                        .into(holder.imageView1);
            }
        } else {
            // A reused row must not keep the photo of the site it showed before.
            Picasso.with(context).cancelRequest(holder.imageView1);
            holder.imageView1.setImageResource(R.drawable.ic_placeholder);
        }

        if(!siteArrayList.get(position).getImage2().isEmpty()){
            if(siteArrayList.get(position).getImage2().startsWith("/storage")){
                Picasso.with(context)
                        .load(new File(siteArrayList.get(position).getImage2()))
                        .centerCrop()
                        .resize(80,80)
                        .into(holder.imageView2);
            }else{
                Picasso.with(context)
                        .load(siteArrayList.get(position).getImage2())
                        .centerCrop()
                        .resize(80,80)
                        .into(holder.imageView2);
            }
        } else {
            // A reused row must not keep the photo of the site it showed before.
            Picasso.with(context).cancelRequest(holder.imageView2);
            holder.imageView2.setImageResource(R.drawable.ic_placeholder);
        }

        holder.viewMore_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The state comes from this row's own text view, so each row toggles independently
                // and the icon follows: collapsing shows view-more, expanding shows view-less.
                if(holder.location_tv.isExpanded()){
                    holder.location_tv.collapse();
                    holder.viewMore_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_view_more));
                }else {
                    holder.location_tv.expand();
                    holder.viewMore_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_view_less));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return siteArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position returns its own view type, so RecyclerView reuses a holder only for a row
        // at the same position.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView siteName_tv, siteId_tv;
        public ExpandableTextView location_tv;
        public ImageView camera_iv1, imageView1, camera_iv2, imageView2, location_iv, viewMore_iv, locationView_iv, swipeLayoutPrevious_iv, swipeLayoutNext_iv;
        public SwipeLayout swipeLayout;
        /**
         * The listener added by the latest onBindViewHolder, kept so the next bind can remove it;
         * it is null before the first bind.
         */
        public SwipeLayout.SwipeListener swipeListener;

        public ViewHolder(View view) {
            super(view);

            siteName_tv = view.findViewById(R.id.siteName_tv);
            siteId_tv = view.findViewById(R.id.siteId_tv);

            location_tv = view.findViewById(R.id.location_tv);
            // Lets a long location text scroll inside its view.
            location_tv.setMovementMethod(new ScrollingMovementMethod());

            camera_iv1 = view.findViewById(R.id.camera_iv1);
            imageView1 = view.findViewById(R.id.imageView1);
            camera_iv2 = view.findViewById(R.id.camera_iv2);
            imageView2 = view.findViewById(R.id.imageView2);
            location_iv = view.findViewById(R.id.location_iv);
            locationView_iv = view.findViewById(R.id.locationView_iv);
            swipeLayoutPrevious_iv = view.findViewById(R.id.swipeLayoutPrevious_iv);
            swipeLayoutNext_iv = view.findViewById(R.id.swipeLayoutNext_iv);
            viewMore_iv = view.findViewById(R.id.viewMore_iv);
            swipeLayout = view.findViewById(R.id.swipeLayout);
        }
    }

    /**
     * Shows one photo in a cancelable dialog, cropped to 900x900: a path starting with "/" is
     * loaded as a local file, anything else as a URI or URL. Any exception is printed, and no
     * dialog appears if it happens before show.
     */
    private void showImage(int position, String imageName) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View view = context.getLayoutInflater().inflate(R.layout.activity_image_view, null);
            builder.setView(view);
            AlertDialog dialog = builder.create();
            dialog.setCancelable(true);
            ImageView dialog_iv = view.findViewById(R.id.dialog_iv);
            // An unknown name or an empty path loads nothing, but the dialog is still shown,
            // empty.
            if (imageName.equals("imageView1")) {
                if (!siteArrayList.get(position).getImage().isEmpty()) {
                    Picasso.with(context).load(siteArrayList.get(position).getImage().startsWith("/") ? Uri.fromFile(new File(siteArrayList.get(position).getImage())) : Uri.parse(siteArrayList.get(position).getImage())).centerCrop().resize(900, 900).into(dialog_iv);
                }
            }else if(imageName.equals("imageView2")){
                if (!siteArrayList.get(position).getImage2().isEmpty()) {
                    Picasso.with(context).load(siteArrayList.get(position).getImage2().startsWith("/") ? Uri.fromFile(new File(siteArrayList.get(position).getImage2())) : Uri.parse(siteArrayList.get(position).getImage2())).centerCrop().resize(900, 900).into(dialog_iv);
                }
            }

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like SiteAdapter.filter, but a site also matches when its location or its first image
     * path contains the query. For query "road", a site with location "Ring Road" is kept even
     * when its id and name do not match. The checks run in order, so a null id throws before later
     * fields are tried, and that site is skipped.
     */
    public void filter(String text, int filterType) {
        text = text.toLowerCase(Locale.getDefault());
        siteArrayList.clear();
        // An empty query restores every site from the snapshot.
        if (text.length() == 0) {
            siteArrayList.addAll(searchArrayList);
        } else {
            for (SiteModel site : searchArrayList) {
                try {
                    if (site.getSiteid().toLowerCase(Locale.getDefault()).startsWith(text.toLowerCase()) ||
                            site.getSitename().toLowerCase(Locale.getDefault()).contains(text.toLowerCase()) ||
                            site.getLocation().toLowerCase(Locale.getDefault()).contains(text.toLowerCase()) ||
                            site.getImage().toLowerCase(Locale.getDefault()).contains(text.toLowerCase())){
                        siteArrayList.add(site);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        // Full redraw, since rows may appear or vanish at any position.
        notifyDataSetChanged();
    }
}
