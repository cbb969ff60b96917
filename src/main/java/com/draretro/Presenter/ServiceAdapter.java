/*
 * Shows service rows, each with an id and a service type. Tapping a row when the device time zone
 * is automatic stores the service id and the current time in the session, then opens
 * QuestionsActivity in place of the current screen. Otherwise it shows a dialog whose button opens
 * the system date settings. After each bind, setTextMethod sets a title label from the session's
 * language data. The session manager and the title view are fields shared across all binds.
 */
package com.draretro.Presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draretro.Model.LanguageDataModel;
import com.draretro.Model.ListLanguageModel;
import com.draretro.Model.ServiceModel;
import com.draretro.Model.SessionManager;
import com.draretro.R;
import com.draretro.Utility.Utils;
import com.draretro.View.QuestionsActivity;

import java.util.ArrayList;

public class ServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<ServiceModel> serviceArrayList;
    private SessionManager sessionManager;
 /**
  * Language id read from the session. It starts at 0 and keeps its previous value when parsing
  * fails.
  */
 private int check_id = 0;
    private TextView serviceTypeTitle_tv;
    private ArrayList<ListLanguageModel> arrayListLanguage = new ArrayList<>();

    public ServiceAdapter(Context context, ArrayList<ServiceModel> serviceArrayList) {
        this.context = context;
        this.serviceArrayList = serviceArrayList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.service_adapter_layout, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder recyclerHolder, int position) {
        ViewHolder viewHolder = (ViewHolder) recyclerHolder;
        // A new SessionManager is made on each bind, and setTextMethod reads this field, so that
        // method must only run after a bind has set it.
        sessionManager = new SessionManager(context);
        viewHolder.id_tv.setText(serviceArrayList.get(position).getId());
        viewHolder.serviceType_tv.setText(serviceArrayList.get(position).getService_type());
        // setTextMethod below labels the title of the row being bound.
        serviceTypeTitle_tv = viewHolder.itemView.findViewById(R.id.serviceTypeTitle_tv);

        viewHolder.relative_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The tap goes ahead only when the device reports an automatic time zone.
                if (Utils.isTimeZoneAutomatic(context)) {
                    sessionManager.setServiceId(serviceArrayList.get(position).getId());
                    sessionManager.setLoginInTime(Utils.formatCurrentDate());
                    // The finish call that follows casts the context, so this adapter must be
                    // given an Activity as its context.
                    context.startActivity(new Intent(context, QuestionsActivity.class));
                    ((Activity) context).finish();
                } else {
                    Utils.showDialog(context, context.getString(R.string.set_timezone_automatic), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            context.startActivity(new Intent(android.provider.Settings.ACTION_DATE_SETTINGS));
                        }
                    });
                }
            }
        });

        setTextMethod();
    }

    @Override
    public int getItemCount() {
        return serviceArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView id_tv;
        public TextView serviceType_tv;
        public RelativeLayout relative_layout;

        public ViewHolder(View itemView) {
            super(itemView);
            id_tv = itemView.findViewById(R.id.id_tv);
            serviceType_tv = itemView.findViewById(R.id.serviceType_tv);
            // This is one adapter-wide field: each new holder and each bind overwrites it, so it
            // refers to the title view of the last holder created or bound.
            serviceTypeTitle_tv = itemView.findViewById(R.id.serviceTypeTitle_tv);
            relative_layout = itemView.findViewById(R.id.relative_layout);
        }

    }

    /**
     * Finds the language entry whose id matches the session's language id and writes that entry's
     * service type text into serviceTypeTitle_tv. For example, with entries of id 1 and 2 and a
     * session id of 2, only the second entry's data is used.
     */
    public void setTextMethod() {
        arrayListLanguage = sessionManager.getLanguageArrayList();
        for (int i = 0; i < arrayListLanguage.size(); i++) {
            int lang_id = Integer.parseInt(arrayListLanguage.get(i).getLanguage_id());
            try {
                // The session id is parsed again on each pass; when parsing fails, the stack trace
                // is printed and the earlier check_id is compared instead.
                check_id = Integer.parseInt(sessionManager.getLanguageID());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            if (lang_id == check_id) {
                ArrayList<LanguageDataModel> dataArrayList = arrayListLanguage.get(i).getDataArrayList();
                for (int j = 0; j < dataArrayList.size(); j++) {
                    // Each pass overwrites the text, so the last data entry's service type is what
                    // shows. An empty data list leaves the text unchanged.
                    serviceTypeTitle_tv.setText(dataArrayList.get(j).getService_type());

                }

            }
        }
    }
}
