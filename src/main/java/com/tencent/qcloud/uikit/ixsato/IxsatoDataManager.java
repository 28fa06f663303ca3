/*
 * Persists two lists of LinkBean as Gson JSON strings, under the keys often and quick, in the
 * private YXData preferences file. Each getter parses the stored string back into a list, and each
 * setter serialises the whole list and replaces the stored value.
 */
package com.tencent.qcloud.uikit.ixsato;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.qcloud.uikit.ixsato.bean.LinkBean;

import java.util.ArrayList;

public class IxsatoDataManager {

    private Context context;

    private SharedPreferences spf;

    public IxsatoDataManager(Context context) {
        this.context = context;
        spf = context.getSharedPreferences("YXData", Context.MODE_PRIVATE);
    }

    /**
     * With nothing saved, the empty default string is parsed, and Gson returns null for empty
     * input, so callers get null rather than an empty list.
     */
    public ArrayList<LinkBean> getOften(){
        String oftenString = spf.getString("often","");
        ArrayList<LinkBean> s = new Gson().fromJson(oftenString, new TypeToken<ArrayList<LinkBean>>(){}.getType());
        return s;
    }

    public void setOften(ArrayList<LinkBean> data){
        // apply() updates the in-memory value at once and writes it to disk in the background.
        spf.edit().putString("often",new Gson().toJson(data)).apply();
    }
    public ArrayList<LinkBean> getQuick(){
        String quickString = spf.getString("quick","");
        ArrayList<LinkBean> s = new Gson().fromJson(quickString, new TypeToken<ArrayList<LinkBean>>(){}.getType());
        return s;
    }

    public void setQuick(ArrayList<LinkBean> data){
        spf.edit().putString("quick",new Gson().toJson(data)).apply();
    }
}
