/*
 * Feeds a RecyclerView with visited-site rows, each inflated from list_visited_sites and showing a
 * site code and a submit time. onBindViewHolder reads the model at the bound position and passes
 * its server-format time through KotlinUtils. A time from today is shown as clock time only, while
 * any other day also shows the date, so one list can mix both forms. The sessionManager field is
 * filled during binding and later read by setTextMethod.
 */
package com.draretro.Presenter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.draretro.Model.ListLanguageModel
import com.draretro.Model.SessionManager
import com.draretro.Model.VisitedSitesModel
import com.draretro.R
import com.draretro.Utility.KotlinUtils

class VisitedSitesAdapter(private val context: Context,
                          private val serviceArrayList: ArrayList<VisitedSitesModel>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var sessionManager: SessionManager? = null
    private var arrayListLanguage: ArrayList<ListLanguageModel> = ArrayList()

    private var check_id: Int = 0
    private var serviceTypeTitle_tv: TextView? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.list_visited_sites, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder: ViewHolder = viewHolder as ViewHolder

        // A new SessionManager is built on each bind, and the field keeps only the latest one.
        sessionManager = SessionManager(context)

        holder.siteIDTv.text = serviceArrayList[position].siteCode
        // If the time is not parsed as yyyy-MM-dd HH:mm:ss, the cell shows empty text, because
        // convertDateFormat returns "" in that case.
        holder.timeVal.text = KotlinUtils.convertDateFormat(
            serviceArrayList[position].submitTime,
            KotlinUtils.SERVER_DATE_TIME_FORMAT,
            (if (KotlinUtils.checkIfDateIscurrentDate(serviceArrayList[position].submitTime))
                KotlinUtils.displayTimeFmt!! else KotlinUtils.displayDateTimeFmt!!)
        )
    }

    override fun getItemCount(): Int {
        return serviceArrayList.size
    }

    /**
     * Needs a prior bind, because sessionManager is only set in onBindViewHolder; otherwise it
     * throws. The rows have no title view, so nothing is labelled while serviceTypeTitle_tv is
     * null.
     */
    fun setTextMethod() {
        arrayListLanguage = sessionManager!!.languageArrayList
        for (j in arrayListLanguage.indices) {
            val languageId = arrayListLanguage[j].language_id.toInt()
            try {
                // If languageID is not numeric, check_id keeps its earlier value, which starts at
                // 0.
                check_id = sessionManager!!.languageID.toInt()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
            if (languageId == check_id) {
                // Each entry overwrites the same view in turn, so only the last service_type stays
                // visible.
                for (i in 0 until arrayListLanguage[j].dataArrayList.size) {
                    serviceTypeTitle_tv?.text =
                        arrayListLanguage[j].dataArrayList[i].service_type
                }
            }
        }
    }

    /**
     * Inner class that caches the row's two text views, so binding does not look them up again.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var siteIDTv: TextView = itemView.findViewById(R.id.siteIDTv)
        var timeVal: TextView = itemView.findViewById(R.id.timeVal)
    }

}
