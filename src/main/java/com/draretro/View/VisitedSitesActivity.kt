/*
 * Shows the signed-in user's visited sites as a vertical list loaded from the server. On creation
 * the activity binds its views. It then registers a listener on the shared Volley singleton under
 * the "visitedsites" key and posts the session user id under that same key. The listener parses
 * the JSON array response into models and either fills the RecyclerView or shows the no-data text.
 * The title is taken from the session's language list, with a string resource as fallback.
 */
package com.draretro.View

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.draretro.Model.ListLanguageModel
import com.draretro.Model.SessionManager
import com.draretro.Model.VisitedSitesModel
import com.draretro.Network.NetworkConstants
import com.draretro.Network.VolleyResponseListener
import com.draretro.Network.VolleySingleton
import com.draretro.Presenter.VisitedSitesAdapter
import com.draretro.R
import com.draretro.Utility.KotlinUtils
import com.draretro.Utility.Utils

import org.json.JSONArray

class VisitedSitesActivity : AppCompatActivity() {
    /**
     * These nullable fields are only assigned in initialize, and every later use dereferences them
     * with !!, so initialize must run before the other methods.
     */
    var sessionManager: SessionManager? = null
    var progressBar: ProgressBar? = null
    var noDataFound_tv: TextView? = null
    var currentDateVal: TextView? = null
    var vistedRecyclerView: RecyclerView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_visited_sites)
        initialize()
    }

    fun initialize() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        sessionManager = SessionManager(this)
        progressBar = findViewById(R.id.progressBar)
        noDataFound_tv = findViewById(R.id.noDataFound_tv)
        currentDateVal = findViewById(R.id.currentDateVal)
        vistedRecyclerView = findViewById(R.id.visitedSiteRecyclerView)
        // Both calls read sessionManager and the views found above, so they must stay after those
        // lookups.
        getVisitSubmissionList()
        setTextMethod()
    }

    fun getVisitSubmissionList() {
        val context: Context = this
        // The date header is set before the network check, so it appears even when offline.
        currentDateVal!!.text = KotlinUtils.displayCurrentDateTime(true)
        if (Utils.isNetworkAvailable(context)) {
            progressBar!!.visibility = View.VISIBLE
            val volleySingleton = VolleySingleton.getInstance(context)
            // The listener is added before the post below so that the response for the
            // "visitedsites" key has a receiver when it arrives.
            volleySingleton!!.addResponseListener("visitedsites", object : VolleyResponseListener {
                override fun onSuccess(type: String, response: String, url_id: Int) {
                    val visitedSitesModelArrayList: ArrayList<VisitedSitesModel> = ArrayList()
                    
                    // The whole response body is parsed as a JSON array; each element becomes one
                    // model.
                    val jsonarray = JSONArray(response)

                    val size = jsonarray.length()
                    if (size > 0) {
                        
                        for (i in 0 until size) {
                            val siteJson = jsonarray.optJSONObject(i)
                            val visitedSitesModel = VisitedSitesModel()
                            // optString yields an empty string for a missing key, so siteCode and
                            // submitTime are never null.
                            visitedSitesModel.siteCode = siteJson.optString("site_code")
                            visitedSitesModel.submitTime = siteJson.optString("record_date")
                            visitedSitesModelArrayList.add(visitedSitesModel)

                        }
                    }
                    // The layout manager is set on every successful response, including an empty
                    // one.
                    val lm = LinearLayoutManager(this@VisitedSitesActivity)
                    lm.orientation = LinearLayoutManager.VERTICAL
                    vistedRecyclerView!!.setLayoutManager(lm);
                    // With a response of [] the size is 0, so the list is hidden and the no-data
                    // text is shown; a two-element array gives two rows.
                    if (visitedSitesModelArrayList.size > 0) {
                        vistedRecyclerView!!.visibility = View.VISIBLE
                        noDataFound_tv!!.visibility = View.GONE
                        val visitedSiteAdapter = VisitedSitesAdapter(context, visitedSitesModelArrayList)
                            vistedRecyclerView!!.adapter = visitedSiteAdapter
                    }else {
                        vistedRecyclerView!!.visibility = View.GONE
                        noDataFound_tv!!.visibility = View.VISIBLE
                    }
                    progressBar!!.visibility = View.GONE
                }

                // Failure leaves the list's visibility unchanged and only reveals the no-data text
                // before handing the error to Utils.volleyErrorTypes.
                override fun onFailure(type: String, error: VolleyError, url_id: Int) {
                    progressBar!!.visibility = View.GONE
                    noDataFound_tv!!.visibility = View.VISIBLE
                    Utils.volleyErrorTypes(error, this@VisitedSitesActivity)
                }
            })

            val queryParams = HashMap<String, String>()
            // The user id is the only parameter; the request id and URL come from
            // NetworkConstants.
            queryParams["userid"] = sessionManager!!.userId
            VolleySingleton.getInstance(context).postMethod("visitedsites", NetworkConstants.SITE_VISITED_DETAILS_ID, NetworkConstants.getConstants("visitedsites"), queryParams)
        }else {
            // Offline, no request is made and the progress bar is never shown.
            Toast.makeText(context, R.string.network_check_msg, Toast.LENGTH_SHORT).show()
        }
    }

    private fun setTextMethod() {
        val languageArrayList = sessionManager!!.getLanguageArrayList()
        try {
            // If no language matches the session language, or its data list is empty, the catch
            // falls back to the default title.
            var  listLanguage: ListLanguageModel = languageArrayList.filter { it.language_id.equals(sessionManager!!.languageID) }[0]
            // The label comes from the first data entry of the matching language and is passed to
            // getLanguageBasedKey together with the resource title.
            var menu_site_visited =  listLanguage.dataArrayList[0].menu_site_visited

            this.setTitle(KotlinUtils.getLanguageBasedKey(menu_site_visited,getString(R.string.menu_visited_sites)))
        }catch (e: Exception){   this.setTitle(getString(R.string.menu_visited_sites))
        }
    }

    /**
     * Every menu item, not only the home arrow, triggers back navigation.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return super.onOptionsItemSelected(item)
    }
}
