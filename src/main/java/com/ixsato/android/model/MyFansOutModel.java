/*
 * Pairs a list of MyFansModel entries with one MyFansAccountModel held as count; both start null
 * and are returned as stored, not copied.
 */
package com.ixsato.android.model;

import java.util.ArrayList;

public class MyFansOutModel {
    private ArrayList<MyFansModel> data;
    private MyFansAccountModel count;

    public ArrayList<MyFansModel> getData() {
        return data;
    }

    public void setData(ArrayList<MyFansModel> data) {
        this.data = data;
    }

    public MyFansAccountModel getCount() {
        return count;
    }

    public void setCount(MyFansAccountModel count) {
        this.count = count;
    }
}
