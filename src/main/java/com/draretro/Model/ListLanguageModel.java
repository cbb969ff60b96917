package com.draretro.Model;

import java.util.ArrayList;

/**
 * One language with its label sets; stored in the session as Gson JSON and read back.
 */
public class ListLanguageModel {
    public String language_id = "";
    public String language_name = "";
    public ArrayList<LanguageDataModel> dataArrayList = new ArrayList<>();

    public String getLanguage_id() {
        return language_id;
    }

    public void setLanguage_id(String language_id) {
        this.language_id = language_id;
    }

    public void setLanguage_name(String language_name) {
        this.language_name = language_name;
    }

    public ArrayList<LanguageDataModel> getDataArrayList() {
        return dataArrayList;
    }

    public void setDataArrayList(ArrayList<LanguageDataModel> dataArrayList) {
        this.dataArrayList = dataArrayList;
    }
}
