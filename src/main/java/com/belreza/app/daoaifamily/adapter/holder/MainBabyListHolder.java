/*
 * Binds one entry of the baby list. configure highlights the row whose baby ID matches the
 * selected baby, shows the baby's name, and forwards row clicks to the adapter's listener.
 */
package com.belreza.app.daoaifamily.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.adapter.MainBabyListAdapter;
import com.belreza.app.daoaifamily.model.BabyInfo;

public class MainBabyListHolder extends RecyclerView.ViewHolder {



    public TextView nameView;


    /**
     * With this constructor nameView stays null. newInstance uses the two-argument constructor,
     * which finds it.
     */
    public MainBabyListHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Keep
    public static MainBabyListHolder newInstance(Context context, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.holder_main_baby_list, parent, false);
        return new MainBabyListHolder(context, itemView);
    }

    public MainBabyListHolder(Context context, @NonNull View itemView) {
        super(itemView);

        nameView = itemView.findViewById(R.id.tv_baby_name);
    }

    public void configure(Context context, BabyInfo selectedBabyInfo,final BabyInfo babyInfo, final MainBabyListAdapter.OnItemClickListener itemClickListener) {

        // The IDs are compared with equals, so selectedBabyInfo and its baby ID must not be null.
        // Both branches set the background and the text color, so a recycled row never keeps the
        // other state's styling.
        if (selectedBabyInfo.getBabyId().equals(babyInfo.getBabyId())){
            itemView.setBackgroundResource(R.drawable.bg_main_baby_list_item_selected);
            nameView.setTextColor(ColorUtils.getColor(R.color.color_theme_text));
        }else{
            itemView.setBackgroundResource(R.drawable.bg_main_baby_list_item_normal);
            nameView.setTextColor(ColorUtils.getColor(R.color.color_black));
        }

        String name = babyInfo.getName();
        // An empty name leaves the row's previous text in place.
        if (!TextUtils.isEmpty(name)){
            nameView.setText(name);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener!=null){
                    itemClickListener.OnClick(babyInfo);
                }
            }
        });
    }

}
