/*
 * Holds a flat set of named String values in one Serializable object. Each field is public and
 * also has a getter and setter that read or write it directly. Each String field starts as an
 * empty string, so a freshly built instance returns "" from every getter until a value is stored.
 * Beyond the fields themselves there is no shared state and no required call order, and a direct
 * field write reaches the same storage as a setter call. The fixed serialVersionUID ties saved
 * streams to this class shape, so field names and types are part of the stored format.
 */
package com.draretro.Model;

import java.io.Serializable;

/**
 * No equals, hashCode or toString is declared, so two instances holding identical strings are
 * unequal under equals and print as the class name plus a hash code. To check for matching
 * content, compare the fields one by one.
 */
public class LanguageDataModel implements Serializable {
    /**
     * Java serialization compares this value with the one recorded in a stream. If it changes,
     * reading an instance written before the change fails with InvalidClassException; adding
     * fields while keeping the value is read as a compatible change. Being static, it is not
     * written as instance data.
     */
    private static final long serialVersionUID = 465434451L;
    /**
     * These initialisers run only on normal construction. Java deserialization does not run them
     * for this class, so a field missing from an older stream comes back null rather than "".
     * Fields are matched to the stream by name and type, so declaration order here does not
     * matter. Renaming a field drops its saved value, changing its type makes reading fail, and
     * marking one transient makes it null after reading.
     */
    public String app_name = "", network_check_msg = "", valid_username = "", valid_password = "", logout_text_title = "",
            yes = "", no = "", logout_text = "", service_id = "", service_type = "", menu_sites = "", menu_sync = "", menu_map = "",
            menu_site_list = "", menu_about_us = "", menu_logout = "", menu_select_language = "", title_SiteListActivity = "", title_ProfileActivity = "", title_MoreActivity = "",
            title_AboutUsActivity = "", title_LocationActivity = "", title_MapActivity = "", title_QuestionsActivity = "", title_ServicesActivity = "",
            title_SiteActivity = "", title_dashboardActivity = "", title_SyncActivity = "", title_TicketDashboardActivity = "", submit_btn = "",
            bottom_home = "", bottom_site = "", bottom_other = "", bottom_profile = "", question_validation = "", question_image_validation = "",
            search_box = "", question_edit_text_hint = "", map_heading = "", bottom_trouble = "", new_ticket = "", planned_ticket = "", closed_ticket = "",
            title_TicketSiteActivity = "", openTicket = "", newFragment = "", todayFragment = "", upcomingFragment = "", clearFragment = "", title_ResolvedTicketActivity = "",
            action_ticket_radio_btn = "", success = "", fail = "", fail_remark_hint = "", fault_hint = "",
            location_id_hint = "", root_cause_hint = "", action_taken_hint = "", ticket_url_hint = "", reason_hint = "", replan_hint = "", url_valid_toast = "", url_prefix_valid_toast = "",
            fault_code_valid_toast = "", location_id_valid_toast = "", problem_found_valid_toast = "", action_taken_resolve_valid_toast = "",
            fail_remark_valid_toast = "", reason_not_resolve_valid_toast = "", next_plan_date_valid_toast = "", title_troubleTicketTabActivity = "", not_resolved_btn = "", resolved_btn = "", tt_id_text = "",
            customer_name_text = "", site_id_text = "", site_name_text = "", site_address = "", alarm_name = "", tt_sub_category = "", tt_reopen_time = "", tt_source = "",
            tt_status = "", tt_description = "", tt_fault_code = "", tt_location_id = "", tt_problem_found = "", tt_action_taken_to_resolve = "", tt_reason = "",
            tt_re_plan = "", tt_footage_request = "", site_id_adapter = "", category_adapter = "", sub_category_adapter = "", source_system_adapter = "", source_manual_adapter = "", empty = "",
            tt_number_adapter = "", tt_source_adapter = "", today_plan_adapter = "", today_plan_logo_adapter = "", close_date_adapter = "", upcoming_plan_date = "", title_PlannedTicketActivity = "",
            title_CloseTicketActivity = "", acknowledge_btn = "", timeIntervalMsg = "", search_flt_title = "", flt_cst_wise = "", flt_zonewise = "", flt_circlwise = ""
            , flt_clusterwise = "", no_tt_fnd_loc_msg = "", srch_mst_visited = "", srch_lst_visited = "", srch_latst_visited = "", srch_crt_loc = "", timzone_atm_err_msg = "", site_rcnt_rbtn = "",
            site_flt_rbtn = "", map_nearby_rbtn = "", map_all_rbtn = "", site_cor_err_msg = "", menu_site_visited = "", n_crt_loc_msg = "";

    /**
     * Returns the stored reference as it is. On a new instance that is "" with length 0. After
     * setMenu_site_visited(null), or a direct null write to the public field, it is null, and
     * calling length() or equals on the result then throws NullPointerException.
     */
    public String getMenu_site_visited() {
        return menu_site_visited;
    }

    /**
     * Stores the argument with no null check, trimming or copying. The this. prefix is what makes
     * the assignment reach the field: the parameter shares the field's name, so a bare assignment
     * would only overwrite the parameter.
     */
    public void setMenu_site_visited(String menu_site_visited) {
        this.menu_site_visited = menu_site_visited;
    }

    /**
     * Strings are immutable, so returning the field itself lets no caller alter the stored text.
     * The text changes only through the setter or an assignment to the public field.
     */
    public String getMap_nearby_rbtn() {
        return map_nearby_rbtn;
    }

    /**
     * No synchronization guards this write. A value set on one thread is not guaranteed to be
     * visible to a getter on another thread without outside coordination such as a shared lock.
     */
    public void setMap_nearby_rbtn(String map_nearby_rbtn) {
        this.map_nearby_rbtn = map_nearby_rbtn;
    }

    /**
     * Compare the result with equals rather than ==. Values stored through setters may be distinct
     * String objects with equal text, for which == is false.
     */
    public String getMap_all_rbtn() {
        return map_all_rbtn;
    }

    /**
     * Setting the same text twice leaves the object as it was after the first call. The setter
     * returns void, so calls cannot be chained and each must be a separate statement.
     */
    public void setMap_all_rbtn(String map_all_rbtn) {
        this.map_all_rbtn = map_all_rbtn;
    }

    /**
     * Under JavaBeans naming, this getter and its setter form the property site_cor_err_msg: the
     * text after get is decapitalised, so Site_cor_err_msg becomes site_cor_err_msg, which matches
     * the field name.
     */
    public String getSite_cor_err_msg() {
        return site_cor_err_msg;
    }

    /**
     * Whitespace and case are kept exactly as given. Nothing here normalises the text, so any
     * formatting must happen before the call.
     */
    public void setSite_cor_err_msg(String site_cor_err_msg) {
        this.site_cor_err_msg = site_cor_err_msg;
    }

    /**
     * If a null was stored, concatenating the result inserts the word null: "a" +
     * getSite_rcnt_rbtn() gives "anull", whereas the initial "" gives just "a".
     */
    public String getSite_rcnt_rbtn() {
        return site_rcnt_rbtn;
    }

    /**
     * Writes only this instance's field. The fields are not static, so other LanguageDataModel
     * objects keep their own values.
     */
    public void setSite_rcnt_rbtn(String site_rcnt_rbtn) {
        this.site_rcnt_rbtn = site_rcnt_rbtn;
    }

    public String getSite_flt_rbtn() {
        return site_flt_rbtn;
    }

    /**
     * The stored reference is what serialization writes, so a value set here travels with the
     * object. A null is written as null and read back as null.
     */
    public void setSite_flt_rbtn(String site_flt_rbtn) {
        this.site_flt_rbtn = site_flt_rbtn;
    }

    /**
     * Returns "" on a fresh instance, so isEmpty() is true until a value arrives. A caller can
     * treat that as unset only as long as nobody stores an empty string on purpose.
     */
    public String getTimzone_atm_err_msg() {
        return timzone_atm_err_msg;
    }

    /**
     * Storing "" makes the field indistinguishable from its initial state, because nothing records
     * whether a setter has run.
     */
    public void setTimzone_atm_err_msg(String timzone_atm_err_msg) {
        this.timzone_atm_err_msg = timzone_atm_err_msg;
    }

    /**
     * JavaBeans decapitalisation lowercases the leading N here because the second character, an
     * underscore, is not uppercase. That gives the property n_crt_loc_msg, the same as the field.
     */
    public String getN_crt_loc_msg() {
        return n_crt_loc_msg;
    }

    /**
     * Assignment replaces the reference only. The previous String is untouched, and any caller
     * still holding it keeps the old text.
     */
    public void setN_crt_loc_msg(String n_crt_loc_msg) {
        this.n_crt_loc_msg = n_crt_loc_msg;
    }

    /**
     * Reading changes no state. Repeated calls, in any order relative to other getters, return the
     * same reference until a write occurs.
     */
    public String getSearch_flt_title() {
        return search_flt_title;
    }

    public void setSearch_flt_title(String search_flt_title) {
        this.search_flt_title = search_flt_title;
    }

    /**
     * The four flt_ fields handled from here on are independent. Setting one leaves the others at
     * their current values, and no code here keeps them consistent with each other.
     */
    public String getFlt_cst_wise() {
        return flt_cst_wise;
    }

    public void setFlt_cst_wise(String flt_cst_wise) {
        this.flt_cst_wise = flt_cst_wise;
    }

    public String getFlt_zonewise() {
        return flt_zonewise;
    }

    public void setFlt_zonewise(String flt_zonewise) {
        this.flt_zonewise = flt_zonewise;
    }

    public String getFlt_circlwise() {
        return flt_circlwise;
    }

    public void setFlt_circlwise(String flt_circlwise) {
        this.flt_circlwise = flt_circlwise;
    }

    public String getFlt_clusterwise() {
        return flt_clusterwise;
    }

    public void setFlt_clusterwise(String flt_clusterwise) {
        this.flt_clusterwise = flt_clusterwise;
    }


    /**
     * Because the field is public, no_tt_fnd_loc_msg can also be read directly. This getter adds
     * no behaviour over that read.
     */
    public String getNo_tt_fnd_loc_msg() {
        return no_tt_fnd_loc_msg;
    }

    public void setNo_tt_fnd_loc_msg(String no_tt_fnd_loc_msg) {
        this.no_tt_fnd_loc_msg = no_tt_fnd_loc_msg;
    }

    /**
     * The srch_ fields are separate strings with no link between them, so callers must set each
     * one they need.
     */
    public String getSrch_mst_visited() {
        return srch_mst_visited;
    }

    public void setSrch_mst_visited(String srch_mst_visited) {
        this.srch_mst_visited = srch_mst_visited;
    }

    public String getSrch_lst_visited() {
        return srch_lst_visited;
    }

    public void setSrch_lst_visited(String srch_lst_visited) {
        this.srch_lst_visited = srch_lst_visited;
    }

    public String getSrch_latst_visited() {
        return srch_latst_visited;
    }

    public void setSrch_latst_visited(String srch_latst_visited) {
        this.srch_latst_visited = srch_latst_visited;
    }

    public String getSrch_crt_loc() {
        return srch_crt_loc;
    }

    public void setSrch_crt_loc(String srch_crt_loc) {
        this.srch_crt_loc = srch_crt_loc;
    }

    /**
     * This field is camel case, so its JavaBeans property is timeIntervalMsg: the get prefix is
     * dropped and the leading T is lowercased.
     */
    public String getTimeIntervalMsg() {
        return timeIntervalMsg;
    }

    public void setTimeIntervalMsg(String timeIntervalMsg) {
        this.timeIntervalMsg = timeIntervalMsg;
    }

    /**
     * There is no fallback. If the field was never set the result is "", and callers wanting
     * default text must substitute it themselves when isEmpty() is true.
     */
    public String getAcknowledge_btn() {
        return acknowledge_btn;
    }

    public void setAcknowledge_btn(String acknowledge_btn) {
        this.acknowledge_btn = acknowledge_btn;
    }

    public String getApp_name() {
        return app_name;
    }

    /**
     * A setter call and a direct app_name assignment are interchangeable, and whichever runs last
     * decides what getApp_name returns.
     */
    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getNetwork_check_msg() {
        return network_check_msg;
    }

    public void setNetwork_check_msg(String network_check_msg) {
        this.network_check_msg = network_check_msg;
    }

    public String getValid_username() {
        return valid_username;
    }

    public void setValid_username(String valid_username) {
        this.valid_username = valid_username;
    }

    public String getValid_password() {
        return valid_password;
    }

    public void setValid_password(String valid_password) {
        this.valid_password = valid_password;
    }

    public String getLogout_text_title() {
        return logout_text_title;
    }

    public void setLogout_text_title(String logout_text_title) {
        this.logout_text_title = logout_text_title;
    }

    public String getYes() {
        return yes;
    }

    public void setYes(String yes) {
        this.yes = yes;
    }

    /**
     * The field named no is an ordinary String like the others. Its value is whatever was last
     * stored, or "" by default.
     */
    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getLogout_text() {
        return logout_text;
    }

    public void setLogout_text(String logout_text) {
        this.logout_text = logout_text;
    }

    public String getService_id() {
        return service_id;
    }

    /**
     * The field is typed String and accepts any text, including non-numeric values. No parsing or
     * format check happens here.
     */
    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getService_type() {
        return service_type;
    }

    public void setService_type(String service_type) {
        this.service_type = service_type;
    }

    public String getMenu_sites() {
        return menu_sites;
    }

    public void setMenu_sites(String menu_sites) {
        this.menu_sites = menu_sites;
    }

    public String getMenu_sync() {
        return menu_sync;
    }

    public void setMenu_sync(String menu_sync) {
        this.menu_sync = menu_sync;
    }

    public String getMenu_map() {
        return menu_map;
    }

    public void setMenu_map(String menu_map) {
        this.menu_map = menu_map;
    }

    public String getMenu_site_list() {
        return menu_site_list;
    }

    public void setMenu_site_list(String menu_site_list) {
        this.menu_site_list = menu_site_list;
    }

    public String getMenu_about_us() {
        return menu_about_us;
    }

    public void setMenu_about_us(String menu_about_us) {
        this.menu_about_us = menu_about_us;
    }

    public String getMenu_logout() {
        return menu_logout;
    }

    public void setMenu_logout(String menu_logout) {
        this.menu_logout = menu_logout;
    }

    public String getMenu_select_language() {
        return menu_select_language;
    }

    public void setMenu_select_language(String menu_select_language) {
        this.menu_select_language = menu_select_language;
    }

    public String getTitle_SiteListActivity() {
        return title_SiteListActivity;
    }

    public void setTitle_SiteListActivity(String title_SiteListActivity) {
        this.title_SiteListActivity = title_SiteListActivity;
    }

    public String getTitle_ProfileActivity() {
        return title_ProfileActivity;
    }

    public void setTitle_ProfileActivity(String title_ProfileActivity) {
        this.title_ProfileActivity = title_ProfileActivity;
    }

    public String getTitle_MoreActivity() {
        return title_MoreActivity;
    }

    public void setTitle_MoreActivity(String title_MoreActivity) {
        this.title_MoreActivity = title_MoreActivity;
    }

    public String getTitle_AboutUsActivity() {
        return title_AboutUsActivity;
    }

    public void setTitle_AboutUsActivity(String title_AboutUsActivity) {
        this.title_AboutUsActivity = title_AboutUsActivity;
    }

    public String getTitle_LocationActivity() {
        return title_LocationActivity;
    }

    public void setTitle_LocationActivity(String title_LocationActivity) {
        this.title_LocationActivity = title_LocationActivity;
    }

    public String getTitle_MapActivity() {
        return title_MapActivity;
    }

    public void setTitle_MapActivity(String title_MapActivity) {
        this.title_MapActivity = title_MapActivity;
    }

    public String getTitle_QuestionsActivity() {
        return title_QuestionsActivity;
    }

    public void setTitle_QuestionsActivity(String title_QuestionsActivity) {
        this.title_QuestionsActivity = title_QuestionsActivity;
    }

    public String getTitle_ServicesActivity() {
        return title_ServicesActivity;
    }

    public void setTitle_ServicesActivity(String title_ServicesActivity) {
        this.title_ServicesActivity = title_ServicesActivity;
    }

    public String getTitle_SiteActivity() {
        return title_SiteActivity;
    }

    public void setTitle_SiteActivity(String title_SiteActivity) {
        this.title_SiteActivity = title_SiteActivity;
    }

    public String getTitle_SyncActivity() {
        return title_SyncActivity;
    }

    public void setTitle_SyncActivity(String title_SyncActivity) {
        this.title_SyncActivity = title_SyncActivity;
    }

    public String getSubmit_btn() {
        return submit_btn;
    }

    public void setSubmit_btn(String submit_btn) {
        this.submit_btn = submit_btn;
    }

    public String getBottom_home() {
        return bottom_home;
    }

    public void setBottom_home(String bottom_home) {
        this.bottom_home = bottom_home;
    }

    public String getBottom_site() {
        return bottom_site;
    }

    public void setBottom_site(String bottom_site) {
        this.bottom_site = bottom_site;
    }

    public String getBottom_other() {
        return bottom_other;
    }

    public void setBottom_other(String bottom_other) {
        this.bottom_other = bottom_other;
    }

    public String getBottom_profile() {
        return bottom_profile;
    }

    public void setBottom_profile(String bottom_profile) {
        this.bottom_profile = bottom_profile;
    }

    /**
     * Returns whatever text was stored. This class performs no checking of its own, whatever its
     * field names suggest.
     */
    public String getQuestion_validation() {
        return question_validation;
    }

    public void setQuestion_validation(String question_validation) {
        this.question_validation = question_validation;
    }

    public String getQuestion_image_validation() {
        return question_image_validation;
    }

    public void setQuestion_image_validation(String question_image_validation) {
        this.question_image_validation = question_image_validation;
    }

    public String getSearch_box() {
        return search_box;
    }

    public void setSearch_box(String search_box) {
        this.search_box = search_box;
    }

    public String getQuestion_edit_text_hint() {
        return question_edit_text_hint;
    }

    public void setQuestion_edit_text_hint(String question_edit_text_hint) {
        this.question_edit_text_hint = question_edit_text_hint;
    }

    /**
     * The matching setter sits further down, after the bottom_trouble pair. Member order has no
     * effect on behaviour or on serialization.
     */
    public String getMap_heading() {
        return map_heading;
    }

    public String getBottom_trouble() {
        return bottom_trouble;
    }

    public void setBottom_trouble(String bottom_trouble) {
        this.bottom_trouble = bottom_trouble;
    }

    /**
     * Writes the same field that getMap_heading above reads, despite the bottom_trouble accessors
     * placed between them.
     */
    public void setMap_heading(String map_heading) {
        this.map_heading = map_heading;
    }

    public String getNew_ticket() {
        return new_ticket;
    }

    public void setNew_ticket(String new_ticket) {
        this.new_ticket = new_ticket;
    }

    public String getPlanned_ticket() {
        return planned_ticket;
    }

    public void setPlanned_ticket(String planned_ticket) {
        this.planned_ticket = planned_ticket;
    }

    public String getClosed_ticket() {
        return closed_ticket;
    }

    public void setClosed_ticket(String closed_ticket) {
        this.closed_ticket = closed_ticket;
    }

    public String getTitle_TicketDashboardActivity() {
        return title_TicketDashboardActivity;
    }

    public void setTitle_TicketDashboardActivity(String title_TicketDashboardActivity) {
        this.title_TicketDashboardActivity = title_TicketDashboardActivity;
    }

    public String getTitle_TicketSiteActivity() {
        return title_TicketSiteActivity;
    }

    public void setTitle_TicketSiteActivity(String title_TicketSiteActivity) {
        this.title_TicketSiteActivity = title_TicketSiteActivity;
    }

    public String getTitle_dashboardActivity() {
        return title_dashboardActivity;
    }

    public void setTitle_dashboardActivity(String title_dashboardActivity) {
        this.title_dashboardActivity = title_dashboardActivity;
    }

    /**
     * openTicket is camel case, unlike the underscore-separated fields around it, so its JavaBeans
     * property is openTicket with no underscore.
     */
    public String getOpenTicket() {
        return openTicket;
    }

    public void setOpenTicket(String openTicket) {
        this.openTicket = openTicket;
    }

    /**
     * The four Fragment-suffixed fields from here down are plain strings like the rest. Nothing
     * ties their values together or to any other type.
     */
    public String getNewFragment() {
        return newFragment;
    }

    public void setNewFragment(String newFragment) {
        this.newFragment = newFragment;
    }

    public String getTodayFragment() {
        return todayFragment;
    }

    public void setTodayFragment(String todayFragment) {
        this.todayFragment = todayFragment;
    }

    public String getUpcomingFragment() {
        return upcomingFragment;
    }

    public void setUpcomingFragment(String upcomingFragment) {
        this.upcomingFragment = upcomingFragment;
    }

    public String getClearFragment() {
        return clearFragment;
    }

    public void setClearFragment(String clearFragment) {
        this.clearFragment = clearFragment;
    }

    public String getTitle_ResolvedTicketActivity() {
        return title_ResolvedTicketActivity;
    }

    public void setTitle_ResolvedTicketActivity(String title_ResolvedTicketActivity) {
        this.title_ResolvedTicketActivity = title_ResolvedTicketActivity;
    }

    public String getAction_ticket_radio_btn() {
        return action_ticket_radio_btn;
    }

    public void setAction_ticket_radio_btn(String action_ticket_radio_btn) {
        this.action_ticket_radio_btn = action_ticket_radio_btn;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getFail() {
        return fail;
    }

    /**
     * Like every setter here, it overwrites silently and returns nothing about the old value. Read
     * it first with getFail if the previous text matters.
     */
    public void setFail(String fail) {
        this.fail = fail;
    }

    public String getFail_remark_hint() {
        return fail_remark_hint;
    }

    public void setFail_remark_hint(String fail_remark_hint) {
        this.fail_remark_hint = fail_remark_hint;
    }

    public String getFault_hint() {
        return fault_hint;
    }

    public void setFault_hint(String fault_hint) {
        this.fault_hint = fault_hint;
    }

    public String getLocation_id_hint() {
        return location_id_hint;
    }

    public void setLocation_id_hint(String location_id_hint) {
        this.location_id_hint = location_id_hint;
    }

    public String getRoot_cause_hint() {
        return root_cause_hint;
    }

    public void setRoot_cause_hint(String root_cause_hint) {
        this.root_cause_hint = root_cause_hint;
    }

    public String getAction_taken_hint() {
        return action_taken_hint;
    }

    public void setAction_taken_hint(String action_taken_hint) {
        this.action_taken_hint = action_taken_hint;
    }

    public String getTicket_url_hint() {
        return ticket_url_hint;
    }

    public void setTicket_url_hint(String ticket_url_hint) {
        this.ticket_url_hint = ticket_url_hint;
    }

    public String getReason_hint() {
        return reason_hint;
    }

    public void setReason_hint(String reason_hint) {
        this.reason_hint = reason_hint;
    }

    public String getReplan_hint() {
        return replan_hint;
    }

    public void setReplan_hint(String replan_hint) {
        this.replan_hint = replan_hint;
    }

    /**
     * Holds text only. No URL checking happens in this class, so any such check is up to the
     * caller.
     */
    public String getUrl_valid_toast() {
        return url_valid_toast;
    }

    public void setUrl_valid_toast(String url_valid_toast) {
        this.url_valid_toast = url_valid_toast;
    }

    public String getUrl_prefix_valid_toast() {
        return url_prefix_valid_toast;
    }

    public void setUrl_prefix_valid_toast(String url_prefix_valid_toast) {
        this.url_prefix_valid_toast = url_prefix_valid_toast;
    }

    public String getFault_code_valid_toast() {
        return fault_code_valid_toast;
    }

    public void setFault_code_valid_toast(String fault_code_valid_toast) {
        this.fault_code_valid_toast = fault_code_valid_toast;
    }

    public String getLocation_id_valid_toast() {
        return location_id_valid_toast;
    }

    public void setLocation_id_valid_toast(String location_id_valid_toast) {
        this.location_id_valid_toast = location_id_valid_toast;
    }

    public String getProblem_found_valid_toast() {
        return problem_found_valid_toast;
    }

    public void setProblem_found_valid_toast(String problem_found_valid_toast) {
        this.problem_found_valid_toast = problem_found_valid_toast;
    }

    public String getAction_taken_resolve_valid_toast() {
        return action_taken_resolve_valid_toast;
    }

    public void setAction_taken_resolve_valid_toast(String action_taken_resolve_valid_toast) {
        this.action_taken_resolve_valid_toast = action_taken_resolve_valid_toast;
    }

    public String getFail_remark_valid_toast() {
        return fail_remark_valid_toast;
    }

    public void setFail_remark_valid_toast(String fail_remark_valid_toast) {
        this.fail_remark_valid_toast = fail_remark_valid_toast;
    }

    public String getReason_not_resolve_valid_toast() {
        return reason_not_resolve_valid_toast;
    }

    public void setReason_not_resolve_valid_toast(String reason_not_resolve_valid_toast) {
        this.reason_not_resolve_valid_toast = reason_not_resolve_valid_toast;
    }

    public String getNext_plan_date_valid_toast() {
        return next_plan_date_valid_toast;
    }

    public void setNext_plan_date_valid_toast(String next_plan_date_valid_toast) {
        this.next_plan_date_valid_toast = next_plan_date_valid_toast;
    }

    public String getTitle_troubleTicketTabActivity() {
        return title_troubleTicketTabActivity;
    }

    public void setTitle_troubleTicketTabActivity(String title_troubleTicketTabActivity) {
        this.title_troubleTicketTabActivity = title_troubleTicketTabActivity;
    }

    public String getNot_resolved_btn() {
        return not_resolved_btn;
    }

    public void setNot_resolved_btn(String not_resolved_btn) {
        this.not_resolved_btn = not_resolved_btn;
    }

    public String getResolved_btn() {
        return resolved_btn;
    }

    public void setResolved_btn(String resolved_btn) {
        this.resolved_btn = resolved_btn;
    }

    public String getTt_id_text() {
        return tt_id_text;
    }

    public void setTt_id_text(String tt_id_text) {
        this.tt_id_text = tt_id_text;
    }

    public String getCustomer_name_text() {
        return customer_name_text;
    }

    public void setCustomer_name_text(String customer_name_text) {
        this.customer_name_text = customer_name_text;
    }

    public String getSite_id_text() {
        return site_id_text;
    }

    public void setSite_id_text(String site_id_text) {
        this.site_id_text = site_id_text;
    }

    public String getSite_name_text() {
        return site_name_text;
    }

    public void setSite_name_text(String site_name_text) {
        this.site_name_text = site_name_text;
    }

    public String getSite_address() {
        return site_address;
    }

    public void setSite_address(String site_address) {
        this.site_address = site_address;
    }

    public String getAlarm_name() {
        return alarm_name;
    }

    public void setAlarm_name(String alarm_name) {
        this.alarm_name = alarm_name;
    }

    public String getTt_sub_category() {
        return tt_sub_category;
    }

    public void setTt_sub_category(String tt_sub_category) {
        this.tt_sub_category = tt_sub_category;
    }

    /**
     * Returns text, not a time value. Parsing and the meaning of its format are left to whoever
     * reads it.
     */
    public String getTt_reopen_time() {
        return tt_reopen_time;
    }

    public void setTt_reopen_time(String tt_reopen_time) {
        this.tt_reopen_time = tt_reopen_time;
    }

    public String getTt_source() {
        return tt_source;
    }

    public void setTt_source(String tt_source) {
        this.tt_source = tt_source;
    }

    public String getTt_status() {
        return tt_status;
    }

    public void setTt_status(String tt_status) {
        this.tt_status = tt_status;
    }

    public String getTt_description() {
        return tt_description;
    }

    public void setTt_description(String tt_description) {
        this.tt_description = tt_description;
    }

    public String getTt_fault_code() {
        return tt_fault_code;
    }

    public void setTt_fault_code(String tt_fault_code) {
        this.tt_fault_code = tt_fault_code;
    }

    public String getTt_location_id() {
        return tt_location_id;
    }

    public void setTt_location_id(String tt_location_id) {
        this.tt_location_id = tt_location_id;
    }

    public String getTt_problem_found() {
        return tt_problem_found;
    }

    public void setTt_problem_found(String tt_problem_found) {
        this.tt_problem_found = tt_problem_found;
    }

    public String getTt_action_taken_to_resolve() {
        return tt_action_taken_to_resolve;
    }

    public void setTt_action_taken_to_resolve(String tt_action_taken_to_resolve) {
        this.tt_action_taken_to_resolve = tt_action_taken_to_resolve;
    }

    public String getTt_reason() {
        return tt_reason;
    }

    public void setTt_reason(String tt_reason) {
        this.tt_reason = tt_reason;
    }

    public String getTt_re_plan() {
        return tt_re_plan;
    }

    public void setTt_re_plan(String tt_re_plan) {
        this.tt_re_plan = tt_re_plan;
    }

    public String getTt_footage_request() {
        return tt_footage_request;
    }

    public void setTt_footage_request(String tt_footage_request) {
        this.tt_footage_request = tt_footage_request;
    }

    public String getSite_id_adapter() {
        return site_id_adapter;
    }

    public void setSite_id_adapter(String site_id_adapter) {
        this.site_id_adapter = site_id_adapter;
    }

    public String getCategory_adapter() {
        return category_adapter;
    }

    public void setCategory_adapter(String category_adapter) {
        this.category_adapter = category_adapter;
    }

    public String getSub_category_adapter() {
        return sub_category_adapter;
    }

    public void setSub_category_adapter(String sub_category_adapter) {
        this.sub_category_adapter = sub_category_adapter;
    }

    public String getSource_system_adapter() {
        return source_system_adapter;
    }

    public void setSource_system_adapter(String source_system_adapter) {
        this.source_system_adapter = source_system_adapter;
    }

    public String getSource_manual_adapter() {
        return source_manual_adapter;
    }

    public void setSource_manual_adapter(String source_manual_adapter) {
        this.source_manual_adapter = source_manual_adapter;
    }

    /**
     * Despite its name, the empty field holds whatever was last set. It starts as "" like every
     * other String field, but setEmpty can store non-empty text, so do not assume the result is
     * blank.
     */
    public String getEmpty() {
        return empty;
    }

    public void setEmpty(String empty) {
        this.empty = empty;
    }

    public String getTt_number_adapter() {
        return tt_number_adapter;
    }

    public void setTt_number_adapter(String tt_number_adapter) {
        this.tt_number_adapter = tt_number_adapter;
    }

    public String getTt_source_adapter() {
        return tt_source_adapter;
    }

    public void setTt_source_adapter(String tt_source_adapter) {
        this.tt_source_adapter = tt_source_adapter;
    }

    public String getToday_plan_adapter() {
        return today_plan_adapter;
    }

    public void setToday_plan_adapter(String today_plan_adapter) {
        this.today_plan_adapter = today_plan_adapter;
    }

    public String getToday_plan_logo_adapter() {
        return today_plan_logo_adapter;
    }

    public void setToday_plan_logo_adapter(String today_plan_logo_adapter) {
        this.today_plan_logo_adapter = today_plan_logo_adapter;
    }

    public String getClose_date_adapter() {
        return close_date_adapter;
    }

    public void setClose_date_adapter(String close_date_adapter) {
        this.close_date_adapter = close_date_adapter;
    }

    /**
     * Returns a String, not a date object. Any conversion into a date is the caller's job, and the
     * format is whatever was stored.
     */
    public String getUpcoming_plan_date() {
        return upcoming_plan_date;
    }

    public void setUpcoming_plan_date(String upcoming_plan_date) {
        this.upcoming_plan_date = upcoming_plan_date;
    }

    /**
     * Under JavaBeans rules the property is title_PlannedTicketActivity: only the first letter
     * after get changes case, so the inner capitals stay as written.
     */
    public String getTitle_PlannedTicketActivity() {
        return title_PlannedTicketActivity;
    }

    public void setTitle_PlannedTicketActivity(String title_PlannedTicketActivity) {
        this.title_PlannedTicketActivity = title_PlannedTicketActivity;
    }

    public String getTitle_CloseTicketActivity() {
        return title_CloseTicketActivity;
    }

    /**
     * Last of the setters. Adding a new field follows the same pattern, and keeping
     * serialVersionUID unchanged lets older streams still load, with the new field read back as
     * null.
     */
    public void setTitle_CloseTicketActivity(String title_CloseTicketActivity) {
        this.title_CloseTicketActivity = title_CloseTicketActivity;
    }
}
