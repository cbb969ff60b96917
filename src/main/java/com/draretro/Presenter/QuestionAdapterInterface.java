/*
 * Callback through which the question lists report a user action on a row.
 */
package com.draretro.Presenter;

public interface QuestionAdapterInterface {

    void clickEvent(int pos,String type,String value);


}
