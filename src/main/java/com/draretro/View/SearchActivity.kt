/*
 * Lets the user pick customer, zone, circle and cluster filters and type a site ID, then hands the
 * picks back to the screen that opened it. Names are read from the local SQLite helper and packed
 * into a JSON array of four groups. That JSON is read back into SearchFilterModel entries, which a
 * RecyclerView shows through SearchFilterAdapter. The adapter reports checkbox changes through
 * onClickCheckBox, and the text watcher stores the site ID. The filter icon returns all five
 * values with RESULT_OK and closes the screen, while the reset icon restarts it with nothing
 * selected.
 */
package com.draretro.View

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.draretro.Model.LanguageDataModel
import com.draretro.Model.ListLanguageModel
import com.draretro.Model.SQLite_DataHelper
import com.draretro.Model.SessionManager
import com.draretro.Presenter.FilterModel.CircleModel
import com.draretro.Presenter.FilterModel.ClusterModel
import com.draretro.Presenter.FilterModel.CustomerNameModel
import com.draretro.Presenter.FilterModel.SearchFilterModel
import com.draretro.Presenter.FilterModel.ZoneModel
import com.draretro.Presenter.SearchFilterAdapter
import com.draretro.Presenter.SearchFilterInterface
import com.draretro.R
import com.draretro.Utility.KotlinUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * Acts as click listener for the two toolbar icons and as the SearchFilterInterface callback the
 * adapter calls. Every chosen value lives only in the string fields below until the filter icon
 * sends them back.
 */
class SearchActivity : BaseActivity(), View.OnClickListener,SearchFilterInterface {

    private lateinit var context: Context
    private lateinit var toolbar: Toolbar
    private lateinit var recyclerView: RecyclerView
    private lateinit var searchFilterAdapter: SearchFilterAdapter
    private lateinit var siteID_et: EditText
    private lateinit var local_db: SQLite_DataHelper
    private var filter_iv: ImageView? = null
    private var reset_iv: ImageView? = null
    private var langData: LanguageDataModel? = null
    private lateinit var sessionManager: SessionManager
    private lateinit var arrayListLanguage: ArrayList<ListLanguageModel>
    /**
     * Each of these four holds the comma-joined names checked in one group, as last reported by
     * the adapter; an empty string means nothing is chosen in that group.
     */
    private var cust_nameValue = ""
    private var zoneValue = ""
    private var circleValue = ""
    private var clusterValue = ""
    /**
     * Changed on every keystroke by the watcher in idInit, so it always matches the current text
     * of siteID_et.
     */
    private var siteID_Value = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)

        idInit()
    }

    /**
     * Order matters here. siteID_et must be found before setText writes its hint, and setText must
     * run before makeJSONFormatForFilter, because the group titles read langData, which setText
     * fills.
     */
    private fun idInit() {
        context = this@SearchActivity
        local_db = SQLite_DataHelper.getInstance(context)
        sessionManager = SessionManager(context)
        siteID_et = findViewById(R.id.siteID_et)

        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        setText()

        filter_iv = findViewById(R.id.filter_iv)
        filter_iv!!.visibility = View.VISIBLE
        filter_iv!!.setOnClickListener(this)

        reset_iv = findViewById(R.id.reset_iv)
        reset_iv!!.visibility = View.VISIBLE
        reset_iv!!.setOnClickListener(this)

        recyclerView = findViewById(R.id.recyclerView)
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.VERTICAL
        recyclerView.setLayoutManager(layoutManager)

        // Only onTextChanged does any work. It copies the full current text, so deleting
        // characters also updates the stored site ID.
        siteID_et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                siteID_Value = charSequence.toString()
            }

            override fun afterTextChanged(editable: Editable) {}
        })
        // Runs last so the RecyclerView already has its layout manager when the adapter is
        // attached.
        makeJSONFormatForFilter()
    }

    /**
     * Uses the first language entry whose language_id equals the session's language. If the list
     * is null or nothing matches, the exception handler sets the English title and hint. If a
     * match has an empty dataArrayList, title and hint stay unchanged and langData stays null.
     */
    private fun setText() {
        val arrayListLanguage: ArrayList<ListLanguageModel>? = sessionManager.languageArrayList
        try {
            val model = arrayListLanguage!!.filter { it.language_id == sessionManager.languageID }.get(0)
            if (model != null && model.dataArrayList.size > 0) {
                langData = model.dataArrayList[0]
                // The English text is passed as the second argument, next to the translated key.
                title = KotlinUtils.getLanguageBasedKey(langData!!.search_flt_title, "Search Filter")
                siteID_et.hint = KotlinUtils.getLanguageBasedKey(langData!!.search_box, "Enter Site ID")
            }

        } catch (e: Exception) {
            title = "Search Filter"
            siteID_et.hint = "Enter Site ID"

        }
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.filter_iv -> {
                // The leading comma is stripped again in case a value carries one. replaceFirst
                // removes only the first comma, so ",North,East" becomes "North,East" and inner
                // separators are kept.
                if (cust_nameValue.isNotEmpty() && cust_nameValue.startsWith(","))
                    cust_nameValue = cust_nameValue.replaceFirst(",".toRegex(), "")
                if (zoneValue.isNotEmpty() && zoneValue.startsWith(","))
                    zoneValue = zoneValue.replaceFirst(",".toRegex(), "")
                if (circleValue.isNotEmpty() && circleValue.startsWith(","))
                    circleValue = circleValue.replaceFirst(",".toRegex(), "")
                if (clusterValue.isNotEmpty() && clusterValue.startsWith(","))
                    clusterValue = clusterValue.replaceFirst(",".toRegex(), "")

                // The Intent has no target; it only carries the values back through setResult to
                // the screen that started this one.
                val intent = Intent()
                intent.putExtra("cust_nameValue", "" + cust_nameValue)
                intent.putExtra("zoneValue", "" + zoneValue)
                intent.putExtra("circleValue", "" + circleValue)
                intent.putExtra("clusterValue ", "" + clusterValue)
                intent.putExtra("siteID_Value", "" + siteID_Value)
                setResult(Activity.RESULT_OK, intent)
                finish()

            }
            // Restarts this screen with no transition animation; the new instance reads the lists
            // again and starts with every selection and the site ID empty. Its result goes to the
            // screen that opened this one.
            R.id.reset_iv -> {
                // Clearing these fields has no effect on the screen's state, because finish()
                // discards this instance. The new instance's fields start empty anyway.
                cust_nameValue=""
                zoneValue = ""
                clusterValue=""
                circleValue=""
                val intent = Intent(context, SearchActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                startActivity(intent)
                overridePendingTransition(0, 0)
                finish()


            }
        }
    }

    /**
     * Builds {"datas":[{"Customer Wise":[...]},{"Zone Wise":[...]},{"Circle Wise":[...]},{"Cluster
     * Wise":[...]}]}. The position of each group in the array is what the reading loop below
     * relies on to tell the groups apart.
     */
    private fun makeJSONFormatForFilter() {

        val customerNameList: ArrayList<CustomerNameModel> = local_db.customerNameList
        val zoneWiseList: ArrayList<ZoneModel> = local_db.zoneWiseList
        val circleWiseList: ArrayList<CircleModel> = local_db.circleWiseList
        val clusterWiseList: ArrayList<ClusterModel> = local_db.clusterWiseList

        try {
            val jsonArray = JSONArray()

            //cust_name
            val jsonCustomerNameArray = JSONArray()
            // One object per group, keyed by the group name. Its array holds one object per row,
            // with a single name field.
            var jsonObjectData = JSONObject()
            for (i in 0 until customerNameList.size) {

                val jsonObject = JSONObject()
                jsonObject.put("customer_name", customerNameList.get(i).customer_name)
                jsonCustomerNameArray.put(jsonObject)
            }
            jsonObjectData.put("Customer Wise", jsonCustomerNameArray)
            // Customers go in first, at index 0. Moving any of the four put calls changes which
            // branch below reads that group.
            jsonArray.put(jsonObjectData)

            //ZoneWise
            val jsonZoneArray = JSONArray()
            jsonObjectData = JSONObject()
            for (i in 0 until zoneWiseList.size) {

                val jsonObject = JSONObject()
                jsonObject.put("zone_name", zoneWiseList.get(i).zone_name)
                jsonZoneArray.put(jsonObject)
            }
            jsonObjectData.put("Zone Wise", jsonZoneArray)
            jsonArray.put(jsonObjectData)

            //CircleWise
            val jsonCircleWiseArray = JSONArray()
            jsonObjectData = JSONObject()
            for (i in 0 until circleWiseList.size) {

                val jsonObject = JSONObject()
                jsonObject.put("circle_name", circleWiseList.get(i).circle_name)
                jsonCircleWiseArray.put(jsonObject)
            }
            jsonObjectData.put("Circle Wise", jsonCircleWiseArray)
            jsonArray.put(jsonObjectData)


            //ClusterWise
            val jsonClusterWiseArray = JSONArray()
            jsonObjectData = JSONObject()
            for (i in 0 until clusterWiseList.size) {

                val jsonObject = JSONObject()
                jsonObject.put("cluster_name", clusterWiseList.get(i).cluster_name)
                jsonClusterWiseArray.put(jsonObject)
            }
            jsonObjectData.put("Cluster Wise", jsonClusterWiseArray)
            jsonArray.put(jsonObjectData)

            val mainObjectData = JSONObject()
            mainObjectData.put("datas", jsonArray)
            //========Actual Data========
            val mainObject = JSONObject(mainObjectData.toString())
            val jsonIn = mainObject.optString("datas")
            val searchFilterModelArrayList = java.util.ArrayList<SearchFilterModel>()
            searchFilterModelArrayList.clear()
            val jsonArrayData = JSONArray(jsonIn)
            // Exactly four entries exist, and the index alone picks the branch: 0 customers, 1
            // zones, 2 circles, 3 clusters. With 3 customers and no zones, entry 0 gets three
            // CustomerNameModel items and entry 1 gets an empty zone list.
            for (i in 0 until jsonArrayData.length()) {
                val joData = jsonArrayData.optJSONObject(i)
                val searchFilterModel = SearchFilterModel()

                if(i==0){
                    val entryArray = JSONArray(joData.optString("Customer Wise"))
                    // If setText() fell back to defaults, langData is null and the English title
                    // is used.
                    searchFilterModel.filterTitle =  KotlinUtils.getLanguageBasedKey(langData?.flt_cst_wise, "Customer Wise")
                    val customerModelArrayList = java.util.ArrayList<CustomerNameModel>()
                    for (j in 0 until entryArray.length()) {
                        val entryObject = entryArray.optJSONObject(j)
                        val customerNameModel = CustomerNameModel()
                        customerNameModel.customer_name = entryObject.optString("customer_name")
                        customerModelArrayList.add(customerNameModel)
                    }
                    searchFilterModel.customerList = customerModelArrayList
                }
                if(i==1) {
                    val entryArray = JSONArray(joData.optString("Zone Wise"))
                    searchFilterModel.filterTitle =  KotlinUtils.getLanguageBasedKey(langData?.flt_zonewise, "Zone Wise")
                    val zoneModelArrayList = java.util.ArrayList<ZoneModel>()
                    for (j in 0 until entryArray.length()) {
                        val entryObject = entryArray.optJSONObject(j)
                        val zoneModel = ZoneModel()
                        zoneModel.zone_name = entryObject.optString("zone_name")
                        zoneModel.zone_id = entryObject.optString("zone_id")
                        zoneModelArrayList.add(zoneModel)
                    }
                    searchFilterModel.categoryArrayList = zoneModelArrayList
                }
                if(i==2) {
                    val entryArray = JSONArray(joData.optString("Circle Wise"))
                    searchFilterModel.filterTitle =  KotlinUtils.getLanguageBasedKey(langData?.flt_circlwise, "Circle Wise")
                    val circleModelArrayList = java.util.ArrayList<CircleModel>()
                    for (j in 0 until entryArray.length()) {
                        val entryObject = entryArray.optJSONObject(j)
                        val circleModel = CircleModel()
                        circleModel.circle_name = entryObject.optString("circle_name")
                        circleModel.circle_id = entryObject.optString("circle_id")
                        circleModelArrayList.add(circleModel)
                    }
                    searchFilterModel.circleArrayList = circleModelArrayList
                }
                if(i==3) {
                    val entryArray = JSONArray(joData.optString("Cluster Wise"))
                    searchFilterModel.filterTitle =  KotlinUtils.getLanguageBasedKey(langData?.flt_clusterwise, "Cluster Wise")
                    val clusterModelArrayList = java.util.ArrayList<ClusterModel>()
                    for (j in 0 until entryArray.length()) {
                        val entryObject = entryArray.optJSONObject(j)
                        val clusterModel = ClusterModel()
                        clusterModel.cluster_name = entryObject.optString("cluster_name")
                        clusterModel.cluster_id = entryObject.optString("cluster_id")
                        clusterModelArrayList.add(clusterModel)
                    }
                    searchFilterModel.clusterArrayList = clusterModelArrayList
                }
                // Added for every index, so a group with no rows still shows up as an entry with
                // an empty list.
                searchFilterModelArrayList.add(searchFilterModel)

            }

            searchFilterAdapter = SearchFilterAdapter(context, searchFilterModelArrayList, this@SearchActivity)
            recyclerView.setAdapter(searchFilterAdapter)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Called by the adapter with the group type and a comma-joined string of checked names. The
     * type is compared with the four English group names; any other value changes nothing.
     */
    override fun onClickCheckBox(category_type: String, resultValue: String) {
        var result = resultValue
        // Only the first character is removed, so ",North,South" is stored as "North,South".
        if (result.startsWith(",")) result = result.replaceFirst(",".toRegex(), "")
        // Logged at error level with TAG, so each selection shows up in the log.
        Log.e(TAG, "Type==> $category_type Value==> $result")
        when (category_type) {
            "Zone Wise" -> {
                zoneValue = result

            }
            "Customer Wise" -> {
                cust_nameValue=result

            }

            "Cluster Wise" -> {

                clusterValue=result

            }

            "Circle Wise" -> {
                circleValue=result

            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }
    /**
     * Every menu item, including the toolbar's up arrow, goes back. Back closes the screen without
     * calling setResult, so the caller gets RESULT_CANCELED and none of the picks.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return super.onOptionsItemSelected(item)
    }
    companion object {
        /**
         * Used as the log tag in onClickCheckBox.
         */
        private val TAG = SearchActivity::class.java.simpleName
    }

}
