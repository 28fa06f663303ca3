/*
 * Adapts a list of categories to a menu list that leaves out the first category. The row count is
 * one less than the list size, and each row shows the category one past its position. Each row's
 * text view is sized so that all rows together fill the screen height minus 350 pixels. A chosen
 * category gets a visible line, a white background and accent-coloured text.
 */
package com.ixsato.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsato.android.R;
import com.ixsato.android.model.CatModel;
import com.ixsato.android.utils.Util;

import java.util.ArrayList;

public class MainSearchMenuAdapter extends BaseAdapter {

    private ArrayList<CatModel> data = new ArrayList<>();
    private Context context;
    private int height;

    public MainSearchMenuAdapter(ArrayList<CatModel> data, Context context , int height) {
        this.data = data;
        this.context = context;
        this.height  = height;
    }


    @Override
    public int getCount() {
        // With 5 categories this reports 4 rows, positions 0 to 3, which getView maps to list
        // indexes 1 to 4.
        return data.size() -1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.main_search_menu_item ,parent ,false);
        }

        int screenHeight = Util.INSTANCE.getScreenHeight(context);

        TextView nameTV = convertView.findViewById(R.id.name_tv);
        View line  = convertView.findViewById(R.id.line);
        // Each row gets an equal share of the screen height less 350 pixels. On a 1920-pixel
        // screen with 5 categories that is (1920 - 350) / 4 = 392 pixels, and integer division
        // drops any remainder.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT ,(screenHeight - 350)/ (data.size() -1));
        nameTV.setLayoutParams(layoutParams);

        // the first category is not shown in this menu
        CatModel catModel = data.get(position+1);

        // Concatenating with an empty string makes a null name display as the text "null".
        nameTV.setText(catModel.getCname()+"");

        // Rows are recycled through convertView, so both branches set the line, background and
        // text colour; a property set in only one branch would carry over from the previous row.
        if(catModel.isChoosed()){
            line.setVisibility(View.VISIBLE);
            nameTV.setBackgroundResource(R.color.white);
            nameTV.setTextColor(context.getResources().getColor(R.color.colorAccent));
        }else {
            line.setVisibility(View.GONE);
            nameTV.setBackgroundResource(R.color.split);
            nameTV.setTextColor(context.getResources().getColor(R.color.black));
        }
        return convertView;
    }
}
