package com.draretro.Model;

/**
 * One answer as sent to the server; Gson uses the field names as the JSON keys, so they must not change.
 */
public class SubmitDataModel {
    public String question_id = "";
    public String question_name = "";
    public String image_name = "";
    public String answer = "";

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public void setQuestion_name(String question_name) {
        this.question_name = question_name;
    }

    public void setImage_name(String image_name) {
        this.image_name = image_name;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
