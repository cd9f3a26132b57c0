/*
 * Base class with empty callbacks that ChatApiClient's reply handlers call; subclasses override
 * the ones for the requests they send.
 */
package com.elvavia.livechat.data;

import com.elvavia.livechat.model.CpanelResult;

public class RegisterListener {
    public void onRegisterResult(boolean result, String msg){
    }

    public void onRegistered( CpanelResult data) { 

    }

    public void onRegisterFailed(String errorMsg) {

    }


}
