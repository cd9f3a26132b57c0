/*
 * Base class with empty callbacks for the outcome of a data load: a Site, a list, or an error
 * message with or without a LoginResult.
 */
package com.elvavia.livechat.data;

import com.elvavia.livechat.model.LoginResult;
import com.elvavia.livechat.model.Site;

import java.util.Vector;

public class DataListener {

    public void onDataLoaded(Site data) { 

    }

    public void onDataError(String errorMsg) {

    }

    public void onDataErrorWithEvent(String errorMsg, LoginResult result){}

    public void onListLoaded(Vector data) {

    }

}
