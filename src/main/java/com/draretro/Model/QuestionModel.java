/*
 * Holds one question row: its text, image, ids, tool type, service id, validation settings, image
 * flag and answer. It can also carry a list of AnswerModel choices. Most field names match the
 * QUESTION_TABLE column names in SQLite_QueryConstants. String fields are public, default to empty
 * strings, and also have getters and setters.
 */
package com.draretro.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class QuestionModel implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible field changes.
     * Changing the number makes previously serialized objects fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 465434454L;

    /**
     * id and question_id are separate values, stored in QUESTION_TABLE's "id" and "question_id"
     * columns respectively.
     */
    public String id = "";

    public String language_id = "";
    public String customer_id = "";
    public String question = "";
    public String image = "";
    public String question_id = "";
    public String image_flag ="";
    public String answer_type_status ="";
    public String validation_size ="";
    public String validation_special_char ="";

    public String tool_type = "";
    public String answer = "";

    /**
     * Unlike the string fields, this has no initializer, so getAnswerList returns null until
     * setAnswerList is called. The setter keeps the caller's list reference, so later changes to
     * that list show up here.
     */
    private ArrayList<AnswerModel> answer_list;
    public String service_id = "";

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setAnswerList(ArrayList<AnswerModel> list) {
        this.answer_list = list;
    }

    public ArrayList<AnswerModel> getAnswerList() {
        return answer_list;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getImage_flag() {
        return image_flag;
    }

    public void setImage_flag(String image_flag) {
        this.image_flag = image_flag;
    }

    public String getAnswer_type_status() {
        return answer_type_status;
    }

    public void setAnswer_type_status(String answer_type_status) {
        this.answer_type_status = answer_type_status;
    }

    public String getValidation_size() {
        return validation_size;
    }

    public void setValidation_size(String validation_size) {
        this.validation_size = validation_size;
    }

    public String getValidation_special_char() {
        return validation_special_char;
    }

    public void setValidation_special_char(String validation_special_char) {
        this.validation_special_char = validation_special_char;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLanguage_id() {
        return language_id;
    }

    public void setLanguage_id(String language_id) {
        this.language_id = language_id;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getTool_type() {
        return tool_type;
    }

    public void setTool_type(String tool_type) {
        this.tool_type = tool_type;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }
}
