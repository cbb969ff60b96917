package com.draretro.Model;

/**
 * A selectable language: its id and display name (LANGUAGE_TYPE table). Both start as "".
 */
public class LanguageTypeModel {
    public String id = "";
    public String name = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
