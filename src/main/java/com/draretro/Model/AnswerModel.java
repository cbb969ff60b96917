/*
 * Carries one answer choice for a question, tied to it by question, language and customer ids,
 * together with a reason flag and a default-selection flag. Every field starts as an empty string
 * rather than null, is public, and is also reachable through a getter and setter. It is
 * Serializable, which serializing a QuestionModel's answer list requires, because that list holds
 * these objects.
 */
package com.draretro.Model;

import java.io.Serializable;

public class AnswerModel implements Serializable {
    public String answer ="";
    public String reason_flag ="";
    public String question_id ="";
    public String language_id ="";
    public String customer_id ="";
    public String default_select ="";

    public AnswerModel() {
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getReason_flag() {
        return reason_flag;
    }

    public void setReason_flag(String reason_flag) {
        this.reason_flag = reason_flag;
    }

    public String getDefault_select() {
        return default_select;
    }

    public void setDefault_select(String default_select) {
        this.default_select = default_select;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getLanguage_id() {
        return language_id;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public void setLanguage_id(String language_id) {
        this.language_id = language_id;
    }
}
