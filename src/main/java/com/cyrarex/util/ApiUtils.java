/*
 * Helpers for checking login and store state, and for building signed JSON request bodies.
 * purchasing reads the stored user and store data through Utils and reduces it to an int code. The
 * getParamStr overloads put their arguments into a fastjson JSONObject, add an MD5 sign computed
 * over those fields, and return the JSON text, or null if anything throws.
 */
package com.cyrarex.util;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.cyrarex.http.BaseHandler;
import com.cyrarex.model.BaseEntity;
import com.cyrarex.types.MessageType;
import com.cyrarex.types.ResponseCode;
import com.cyrarex.ui.LoginActivity;
import com.cyrarex.view.EgouLoadingDialog;

public class ApiUtils {

    private EgouLoadingDialog loadingDialog;

    /**
     * 进货流程
     */
    public static int purchasing(Activity activity){
        // Returns 1 when the user has a store and a purchase is under way, and 2 when the store
        // exists but no purchase is under way. Returns 3 when the stored store id is -1, and 0
        // when no user is stored (after LoginActivity is started) or when any check throws.
        int type = 0;
        try {
            if(Utils.getUserEntity(activity) != null) {
                if(Utils.getStore_id(activity) != -1){
                    if(Utils.isPurchasing(activity)){
                        //正在进货
                        type = 1;
                    }else {
                        //没有进货
                        type = 2;
                    }
                }else {
                    //没有店铺
                    type = 3;
                }
            }else {
                //没有登录
                activity.startActivity(new Intent(activity, LoginActivity.class));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return type;
    }

    private BaseHandler handler = new BaseHandler() {

        @Override
        protected void handleMessage(MessageType type, BaseEntity messageEntity, Object t) {
            switch (type) {
                // Only FINDMEMBERIDBYNAME replies are matched here; other message types fall
                // through the switch.
                case FINDMEMBERIDBYNAME:
                    if (messageEntity.code == ResponseCode.SUCCESS.codeValue){

                    }
                    break;

            }

        }
    };

    public String getParamStr(String userName) {
        String jsonData = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userName", userName);
            // The sign is added last, so it covers only userName.
            jsonObject.put("sign", SignUtil.MD5(jsonObject));
            jsonData = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonData;
    }

    /**
     * Uses the same signing scheme as the userName overload, over five fields, and returns null if
     * building the JSON fails.
     */
    public String getParamStr(int uid, int storeid, int gid, String dstype, String websitesource) {
        String jsonData = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uid", uid);
            jsonObject.put("storeid", storeid);
            jsonObject.put("gid", gid);
            jsonObject.put("dstype", dstype);
            jsonObject.put("websitesource", websitesource);
            jsonObject.put("sign",SignUtil.MD5(jsonObject));
            jsonData = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonData;
    }


    void setSelect(int index) {
        switch (index) {
        }
    }
}
