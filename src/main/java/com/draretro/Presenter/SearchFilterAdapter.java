/*
 * Shows a list of filter categories, each a header row with its own nested list of checkboxes, and
 * reports what is checked in a category to a SearchFilterInterface listener. The outer adapter
 * binds the header title, shows or hides the nested list on header taps, and picks a nested
 * adapter by row position: 0 customers, 1 zones, 2 circles, 3 clusters. The nested adapters are
 * inner classes, so their checkbox listeners reach the outer listener directly. Each keeps its
 * selection as one string of single-quoted names joined by commas. That string is rebuilt on every
 * check or uncheck and sent whole with a fixed category label.
 */
package com.draretro.Presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draretro.Presenter.FilterModel.CircleModel;
import com.draretro.Presenter.FilterModel.ClusterModel;
import com.draretro.Presenter.FilterModel.CustomerNameModel;
import com.draretro.Presenter.FilterModel.SearchFilterModel;
import com.draretro.Presenter.FilterModel.ZoneModel;
import com.draretro.R;

import java.util.ArrayList;

public class SearchFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Header rows in display order. getItemCount returns this list's size, and onBindViewHolder
     * reads the nested lists for positions 0 to 3 from it. The list passed in is kept by
     * reference, so later changes to it show once the adapter is notified.
     */
    private ArrayList<SearchFilterModel> searchFilterArrayList;
    /**
     * Set to the customer list of the row at position 0 each time that row is bound; starts empty.
     */
    private ArrayList<CustomerNameModel> customerNameArrayList = new ArrayList<>();
    /**
     * Receives the selection changes reported by all four nested adapters.
     */
    private SearchFilterInterface searchFilterInterface;

    /**
     * Set from the tapped row on each header tap. True means the tap shows that row's nested
     * list, and false means it hides it.
     */
    private boolean tapFlag=true;

    public SearchFilterAdapter(Context context, ArrayList<SearchFilterModel> searchFilterArraylist, SearchFilterInterface searchFilterInterface) {
        this.context = context;
        this.searchFilterArrayList = searchFilterArraylist;
        this.searchFilterInterface = searchFilterInterface;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every header row uses the same layout, which holds a title and a nested RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.search_adapter_layout, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder recyclerHolder, int position) {
        // The cast holds because onCreateViewHolder only creates this adapter's ViewHolder.
        ViewHolder holder = (ViewHolder) recyclerHolder;

        holder.Header_tv.setText(searchFilterArrayList.get(position).getFilterTitle());
        // Each bind sets a new click listener in place of any earlier one, so a tap acts on the
        // holder as it is currently bound.
        holder.Header_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The next state comes from the nested list's current visibility. If it is not
                // VISIBLE (GONE or INVISIBLE), the tap shows it; otherwise the tap hides it.
                tapFlag = holder.recyclerView.getVisibility() != View.VISIBLE;
                if (tapFlag) {
                    holder.recyclerView.setVisibility(View.VISIBLE);
                    tapFlag = false;
                } else {
                    holder.recyclerView.setVisibility(View.GONE);
                    tapFlag = true;
                }

            }
        });


        // Each bind gives the nested list a new vertical LinearLayoutManager.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        holder.recyclerView.setLayoutManager(layoutManager);


        // The row position, not the filter title, chooses the list and nested adapter, so the
        // header list must keep this order: customers, zones, circles, clusters. Positions above 3
        // get no nested adapter here.
        if (position == 0) {

            customerNameArrayList = searchFilterArrayList.get(position).getCustomerList();

            // A new nested adapter is made on every bind, and its selection string starts empty.
            CustomerAdapter customerAdapter = new CustomerAdapter(context, customerNameArrayList);
            holder.recyclerView.setAdapter(customerAdapter);
        }
        if (position == 1) {

            // The zone list comes from getCategoryArrayList of the row at position 1.
            ArrayList<ZoneModel> zoneArrayList=searchFilterArrayList.get(position).getCategoryArrayList();
            ZoneAdapter zoneAdapter = new ZoneAdapter(context,zoneArrayList);
            holder.recyclerView.setAdapter(zoneAdapter);
        }

        if (position == 2) {


            ArrayList<CircleModel> circleArrayList=searchFilterArrayList.get(position).getCircleArrayList();
            CircleAdapter circleAdapter = new CircleAdapter(context,circleArrayList);
            holder.recyclerView.setAdapter(circleAdapter);

        }
        if (position == 3) {

            ArrayList<ClusterModel> clusterArrayList=searchFilterArrayList.get(position).getClusterArrayList();
            ClusterAdapter clusterAdapter = new ClusterAdapter(context,clusterArrayList);
            holder.recyclerView.setAdapter(clusterAdapter);
        }


    }

    @Override
    public int getItemCount() {
        // Gives one header row per filter entry, including entries past position 3.
        return searchFilterArrayList.size();
    }


    /**
     * Header row views, looked up once when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView Header_tv;
        public RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            Header_tv = itemView.findViewById(R.id.Header_tv);
            recyclerView=itemView.findViewById(R.id.recyclerView);
        }

    }

    /**
     * Lists customer names as checkboxes and builds the customer selection string, which it
     * reports through the outer adapter's searchFilterInterface.
     */
    public class CustomerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private ArrayList<CustomerNameModel> customerNameArrayList;
        /**
         * Selected names, each in single quotes, joined by commas with no spaces, for example
         * 'A','B'. Empty means nothing is selected.
         */
        private String cust_nameValue = "";

        public CustomerAdapter(Context context, ArrayList<CustomerNameModel> customerNameArrayList) {
            this.context = context;
            this.customerNameArrayList = customerNameArrayList;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.filter_adapter_layout, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder recyclerHolder, int position) {
            ViewHolder viewHolder = (ViewHolder) recyclerHolder;

            viewHolder.check_box.setText(customerNameArrayList.get(position).getCustomer_name());
            // A reused row shows whether this entry is in the selection, without reporting it.
            viewHolder.check_box.setOnCheckedChangeListener(null);
            // Matching on the quoted name keeps 'Ann' from counting as selected when only 'Anna'
            // is.
            viewHolder.check_box.setChecked(cust_nameValue.contains("'" + customerNameArrayList.get(position).getCustomer_name() + "'"));
            // The listener captures the bind-time position and uses it for every name lookup.
            viewHolder.check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {

                        // The first selection gets no separator, and later ones are appended after
                        // a comma. Checking A and then B gives 'A' and then 'A','B'.
                        if (cust_nameValue.isEmpty()) {
                            cust_nameValue = "'" + customerNameArrayList.get(position).getCustomer_name() + "'";
                        } else {
                            cust_nameValue = cust_nameValue + "," + "'" + customerNameArrayList.get(position).getCustomer_name() + "'";
                        }
                    } else {
                        // Unchecking removes the name together with its leading comma when it has
                        // one, which covers every entry except the first. From 'A','B', unchecking
                        // B removes ,'B' and leaves 'A'.
                        if (cust_nameValue.contains("," + "'" + customerNameArrayList.get(position).getCustomer_name() + "'")) {
                            cust_nameValue = cust_nameValue.replace("," + "'" + customerNameArrayList.get(position).getCustomer_name() + "'", "");
                        } else {
                            // The first entry has no leading comma, so only the quoted name is
                            // removed. Unchecking A in 'A','B' leaves ,'B', and the next line
                            // trims that to 'B'.
                            cust_nameValue = cust_nameValue.replace("'" + customerNameArrayList.get(position).getCustomer_name() + "'", "");
                            // removing the first entry leaves the next one's separator in front
                            if (cust_nameValue.startsWith(",")) cust_nameValue = cust_nameValue.substring(1);
                        }
                    }


                    // The whole updated string goes to the listener after every change, and is
                    // empty once the last entry is unchecked. The label is the only category
                    // marker passed with it.
                    searchFilterInterface.onClickCheckBox("Customer Wise", cust_nameValue);
                }
            });
        }

        @Override
        public int getItemCount() {
            return customerNameArrayList.size();
        }

        /**
         * Each nested row holds a single checkbox that shows the name and its checked state.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public CheckBox check_box;

            public ViewHolder(View itemView) {
                super(itemView);

                check_box = itemView.findViewById(R.id.check_box);

            }
        }


    }

    /**
     * Works like CustomerAdapter but over zone names, with its own zoneValue selection and the
     * label Zone Wise.
     */
    public class ZoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private ArrayList<ZoneModel> zoneArrayList;
        /**
         * Same quoted, comma-joined form as the customer selection, kept separately so zone
         * choices never mix with other categories.
         */
        private String zoneValue = "";

        public ZoneAdapter(Context context, ArrayList<ZoneModel> zoneArrayList) {
            this.context = context;
            this.zoneArrayList = zoneArrayList;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.filter_adapter_layout, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder recyclerHolder, int position) {
            ViewHolder viewHolder = (ViewHolder) recyclerHolder;

            viewHolder.check_box.setText(zoneArrayList.get(position).getZone_name());
            // A reused row shows whether this entry is in the selection, without reporting it.
            viewHolder.check_box.setOnCheckedChangeListener(null);
            viewHolder.check_box.setChecked(zoneValue.contains("'" + zoneArrayList.get(position).getZone_name() + "'"));
            viewHolder.check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {

                        if (zoneValue.isEmpty()) {
                            zoneValue = "'" + zoneArrayList.get(position).getZone_name() + "'";
                        } else {
                            zoneValue = zoneValue + "," + "'" + zoneArrayList.get(position).getZone_name() + "'";
                        }
                    } else {
                        if (zoneValue.contains("," + "'" + zoneArrayList.get(position).getZone_name() + "'")) {
                            zoneValue = zoneValue.replace("," + "'" + zoneArrayList.get(position).getZone_name() + "'", "");
                        } else {
                            zoneValue = zoneValue.replace("'" + zoneArrayList.get(position).getZone_name() + "'", "");
                            // removing the first entry leaves the next one's separator in front
                            if (zoneValue.startsWith(",")) zoneValue = zoneValue.substring(1);
                        }
                    }


                    // Reports the zone selection only after the string has been updated, so the
                    // listener always sees a state that includes this change.
                    searchFilterInterface.onClickCheckBox("Zone Wise", zoneValue);
                }
            });
        }

        @Override
        public int getItemCount() {
            return zoneArrayList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public CheckBox check_box;

            public ViewHolder(View itemView) {
                super(itemView);

                check_box = itemView.findViewById(R.id.check_box);

            }
        }
    }


    /**
     * Same scheme for circle names, with its own circleValue selection and the label Circle Wise.
     */
    public class CircleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private ArrayList<CircleModel> circleArrayList;
        /**
         * Selection string for circles; empty when no circle is checked.
         */
        private String circleValue = "";

        public CircleAdapter(Context context, ArrayList<CircleModel> circleArrayList) {
            this.context = context;
            this.circleArrayList = circleArrayList;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.filter_adapter_layout, parent, false);
            return new ViewHolder(view);
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder recyclerHolder, int position) {
            ViewHolder viewHolder = (ViewHolder) recyclerHolder;

            viewHolder.check_box.setText(circleArrayList.get(position).getCircle_name());
            // A reused row shows whether this entry is in the selection, without reporting it.
            viewHolder.check_box.setOnCheckedChangeListener(null);
            viewHolder.check_box.setChecked(circleValue.contains("'" + circleArrayList.get(position).getCircle_name() + "'"));
            viewHolder.check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {

                        if (circleValue.isEmpty()) {
                            circleValue = "'" + circleArrayList.get(position).getCircle_name() + "'";
                        } else {
                            circleValue = circleValue + "," + "'" + circleArrayList.get(position).getCircle_name() + "'";
                        }
                    } else {
                        if (circleValue.contains("," + "'" + circleArrayList.get(position).getCircle_name() + "'")) {
                            circleValue = circleValue.replace("," + "'" + circleArrayList.get(position).getCircle_name() + "'", "");
                        } else {
                            circleValue = circleValue.replace("'" + circleArrayList.get(position).getCircle_name() + "'", "");
                            // removing the first entry leaves the next one's separator in front
                            if (circleValue.startsWith(",")) circleValue = circleValue.substring(1);
                        }
                    }

                    // The circle selection is sent whole, not as the single name that changed.
                    searchFilterInterface.onClickCheckBox("Circle Wise", circleValue);
                }
            });
        }

        @Override
        public int getItemCount() {
            return circleArrayList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public CheckBox check_box;

            public ViewHolder(View itemView) {
                super(itemView);

                check_box = itemView.findViewById(R.id.check_box);

            }
        }
    }

    /**
     * Same scheme for cluster names, with its own clusterValue selection and the label Cluster
     * Wise.
     */
    public class ClusterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private ArrayList<ClusterModel> clusterArrayList;
        /**
         * Selection string for clusters; empty when no cluster is checked.
         */
        private String clusterValue = "";

        public ClusterAdapter(Context context, ArrayList<ClusterModel> clusterArrayList) {
            this.context = context;
            this.clusterArrayList = clusterArrayList;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.filter_adapter_layout, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder recyclerHolder, int position) {
            ViewHolder viewHolder = (ViewHolder) recyclerHolder;

            viewHolder.check_box.setText(clusterArrayList.get(position).getCluster_name());
            // A reused row shows whether this entry is in the selection, without reporting it.
            viewHolder.check_box.setOnCheckedChangeListener(null);
            viewHolder.check_box.setChecked(clusterValue.contains("'" + clusterArrayList.get(position).getCluster_name() + "'"));
            viewHolder.check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {

                        if (clusterValue.isEmpty()) {
                            clusterValue = "'" + clusterArrayList.get(position).getCluster_name() + "'";
                        } else {
                            clusterValue = clusterValue + "," + "'" + clusterArrayList.get(position).getCluster_name() + "'";
                        }
                    } else {
                        if (clusterValue.contains("," + "'" + clusterArrayList.get(position).getCluster_name() + "'")) {
                            clusterValue = clusterValue.replace("," + "'" + clusterArrayList.get(position).getCluster_name() + "'", "");
                        } else {
                            clusterValue = clusterValue.replace("'" + clusterArrayList.get(position).getCluster_name() + "'", "");
                            // removing the first entry leaves the next one's separator in front
                            if (clusterValue.startsWith(",")) clusterValue = clusterValue.substring(1);
                        }
                    }

                    // Reports the cluster selection the same way; unchecking the last entry
                    // reports an empty string.
                    searchFilterInterface.onClickCheckBox("Cluster Wise", clusterValue);
                }
            });
        }

        @Override
        public int getItemCount() {
            return clusterArrayList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public CheckBox check_box;

            public ViewHolder(View itemView) {
                super(itemView);

                check_box = itemView.findViewById(R.id.check_box);

            }
        }


    }
}
