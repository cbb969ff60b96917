/*
 * Shows the services linked to the signed-in customer in a vertical list. onCreate wires the views
 * and the session and database helpers, then applies the title and network message for the
 * session's language. It then reads the customer's service links from the local SQLite database,
 * joins their service ids into a quoted list, loads the matching services and hands them to a
 * ServiceAdapter. Back navigation, from the toolbar or the device, always opens SiteActivity and
 * closes this screen.
 */
package com.draretro.View;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draretro.Model.CustomerServiceModel;
import com.draretro.Model.LanguageDataModel;
import com.draretro.Model.ListLanguageModel;
import com.draretro.Model.SQLite_DataHelper;
import com.draretro.Model.ServiceModel;
import com.draretro.Model.SessionManager;
import com.draretro.Presenter.ServiceAdapter;
import com.draretro.R;

import java.util.ArrayList;

public class ServiceActivity extends BaseActivity{

    private static final String TAG = "ServiceActivity";
    private Context context;
    private Toolbar toolbar;
    private RecyclerView service_RecyclerView;
    private ServiceAdapter serviceAdapter;
    /**
     * Filled from the local database in getLocalDB_Data; the starting empty list is replaced
     * there, not appended to.
     */
    private ArrayList<ServiceModel> serviceArrayList=new ArrayList<>();
    private ArrayList<CustomerServiceModel>customerServiceArrayList=new ArrayList<>();
    private TextView noDataFound_tv;
    /**
     * Language id parsed from the session; it keeps its previous value, starting at 0, when that
     * parse fails.
     */
    private int check_id=0;
    private SessionManager sessionManager;
    private SQLite_DataHelper local_db;
    private ProgressBar progressBar;
    /**
     * Set by setTextMethod from the language data; when the matching language has several entries,
     * it holds the last entry's value.
     */
    private String network_check_msg="";
    private ArrayList<ListLanguageModel>arrayListLanguage=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        // idInit must run first, because both later calls use the session manager, the database
        // helper and the views it looks up.
        idInit();
        setTextMethod();
        getLocalDB_Data();
    }

    private void idInit() {
        context=this;
        sessionManager=new SessionManager(ServiceActivity.this);
        progressBar=findViewById(R.id.progressBar);
        local_db = SQLite_DataHelper.getInstance(context);
        noDataFound_tv=findViewById(R.id.noDataFound_tv);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        service_RecyclerView=findViewById(R.id.service_RecyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        service_RecyclerView.setLayoutManager(llm);

    }
    private void getLocalDB_Data() {
        // Each service id is wrapped in single quotes and joined with ", ", so ids 3 and 7 give
        // '3', '7'; with no links the string stays empty.
        customerServiceArrayList=local_db.getCustomerServiceList(sessionManager.getCustomerId());
        // comma-separated list of quoted service ids for the service query
        String serviceID="";
        for (int i=0;i<customerServiceArrayList.size();i++){
            if (serviceID.isEmpty()){
                serviceID="'"+customerServiceArrayList.get(i).getService_id()+"'";
            }else{
                serviceID+=", '"+customerServiceArrayList.get(i).getService_id()+"'";
            }
        }
        serviceArrayList=local_db.getServiceList(serviceID);
        // The empty-state text shows only when no services were found; the adapter is set either
        // way, so an empty list simply renders no rows.
        if (serviceArrayList.size()==0){
            noDataFound_tv.setVisibility(View.VISIBLE);
        }else {
            noDataFound_tv.setVisibility(View.GONE);
        }
        serviceAdapter=new ServiceAdapter(ServiceActivity.this,serviceArrayList);
        service_RecyclerView.setAdapter(serviceAdapter);
    }
    public void setTextMethod(){
        arrayListLanguage=sessionManager.getLanguageArrayList();
        for (int i=0;i<arrayListLanguage.size();i++){
            // check_id is parsed again on every pass of this loop; a bad session value leaves
            // whatever it held before.
            int languageID= Integer.parseInt(arrayListLanguage.get(i).getLanguage_id());
            try {
                check_id = Integer.parseInt(sessionManager.getLanguageID());
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
            ArrayList<LanguageDataModel>languageDataModelArrayList;
            // Only the language whose id equals the session's language id is applied.
            if (languageID==check_id){
                languageDataModelArrayList=arrayListLanguage.get(i).getDataArrayList();
                for (int j=0;j<languageDataModelArrayList.size();j++){
                    try {
                        // A null or empty translated title falls back to the bundled string
                        // resource; every entry of the matching language sets the title again, so
                        // the last entry decides.
                        if (languageDataModelArrayList.get(j).getTitle_ServicesActivity()==null ||
                                languageDataModelArrayList.get(j).getTitle_ServicesActivity().isEmpty()){
                            setTitle(R.string.title_ServicesActivity);
                        }else {
                            setTitle(languageDataModelArrayList.get(j).getTitle_ServicesActivity());
                        }
                        network_check_msg=languageDataModelArrayList.get(j).getNetwork_check_msg();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected menu item, including the toolbar up arrow, goes through the same back
        // navigation.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        // Opens SiteActivity explicitly instead of returning down the back stack, with no
        // transition animation, then finishes this activity.
        Intent intent=new Intent(context,SiteActivity.class);
        startActivity(intent);
        overridePendingTransition(0,0);
        finish();
    }
}
