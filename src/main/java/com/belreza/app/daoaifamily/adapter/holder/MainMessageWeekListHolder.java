/*
 * Binds one day cell of a week strip. configure picks the pressed or normal background from the
 * WeekInfo's selected flag, shows its day and weekday texts, and reports clicks together with the
 * cell's position.
 */
package com.belreza.app.daoaifamily.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.adapter.MainMessageWeekListAdapter;
import com.belreza.app.daoaifamily.model.WeekInfo;

public class MainMessageWeekListHolder extends RecyclerView.ViewHolder {

    public LinearLayout weekLayout;

    public TextView dateView;

    public TextView weekView;


    /**
     * Leaves weekLayout, dateView and weekView null. Only the two-argument constructor finds them.
     */
    public MainMessageWeekListHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Keep
    public static MainMessageWeekListHolder newInstance(Context context, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.holder_main_message_week_list, parent, false);
        return new MainMessageWeekListHolder(context, itemView);
    }

    public MainMessageWeekListHolder(Context context, @NonNull View itemView) {
        super(itemView);

        weekLayout = itemView.findViewById(R.id.layout_week_date);
        dateView = itemView.findViewById(R.id.tv_date);
        weekView = itemView.findViewById(R.id.tv_week);

    }

    public void configure(Context context, final int position, final WeekInfo weekInfo, final MainMessageWeekListAdapter.OnItemClickListener itemClickListener) {

        // Both branches set the background, so a recycled cell always reflects the current item's
        // selected flag.
        if (weekInfo.isSelected()){
            weekLayout.setBackgroundResource(R.mipmap.bg_week_pressed);
        }else{
            weekLayout.setBackgroundResource(R.mipmap.bg_week_normal);
        }

        String day = weekInfo.getDay();
        // Day and week are set with no empty check, so a null value clears the view instead of
        // keeping old text.
        dateView.setText(day);

        String week = weekInfo.getWeek();
        weekView.setText(week);

        // The position is captured at bind time. The listener therefore receives the position this
        // holder was last bound with, not a value read at click time.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener!=null){
                    itemClickListener.OnClick(position,weekInfo);
                }
            }
        });
    }

}
