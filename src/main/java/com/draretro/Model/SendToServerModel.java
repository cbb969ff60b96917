/*
 * Mutable answer record whose setters store values unchanged; only some fields have getters, but
 * Gson reads and writes the public fields directly, so every field reaches the JSON whatever
 * accessors exist.
 */
package com.draretro.Model;

/**
 * One validated answer; serialized with Gson and read back by the keys "answer" and "reason_flag".
 */
public class SendToServerModel {
    public String question_id = "";
    public String question_name = "";
    public String image_name = "";
    /**
     * The JSON key is the field name, so renaming this field would leave readers that look up
     * "answer" with nothing.
     */
    public String answer = "";
    public String english_answer = "";
    public String reason_flag = "";

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public void setQuestion_name(String question_name) {
        this.question_name = question_name;
    }

    public String getImage_name() {
        return image_name;
    }

    public void setImage_name(String image_name) {
        this.image_name = image_name;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getEnglish_answer() {
        return english_answer;
    }

    public void setEnglish_answer(String english_answer) {
        this.english_answer = english_answer;
    }

    public void setReason_flag(String reason_flag) {
        this.reason_flag = reason_flag;
    }
}
