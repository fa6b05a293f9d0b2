/*
 * Binds one year section of the records screen. The constructor sets up a nested list of month
 * sections backed by a single MainRecordMonthListAdapter. configure sets the year label, passes
 * the year's month-to-files map to that adapter, and relays file clicks to the year adapter's
 * listener. A MediaFile click thus climbs from record holder to month holder to year holder
 * through three listeners.
 */
package com.belreza.app.daoaifamily.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.adapter.MainRecordMonthListAdapter;
import com.belreza.app.daoaifamily.adapter.MainRecordYearListAdapter;
import com.belreza.app.daoaifamily.model.MediaFile;
import com.belreza.app.daoaifamily.widget.NestedLinearLayoutManager;
import com.pelsalio.sdk.base.widget.RecycleViewDivider;

import java.util.List;
import java.util.Map;

public class MainRecordYearListHolder extends RecyclerView.ViewHolder {

    public TextView yearView;

    public RecyclerView monthListView;

    public MainRecordMonthListAdapter monthAdapter;


    /**
     * This path leaves yearView, monthListView and monthAdapter null. newInstance uses the
     * two-argument constructor.
     */
    public MainRecordYearListHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Keep
    public static MainRecordYearListHolder newInstance(Context context, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.holder_main_record_year_list, parent, false);
        return new MainRecordYearListHolder(context, itemView);
    }

    public MainRecordYearListHolder(Context context, @NonNull View itemView) {
        super(itemView);
        yearView = itemView.findViewById(R.id.tv_year);
        monthListView = itemView.findViewById(R.id.rv_record_month);

        // The layout manager, 10 dp divider, animator and adapter are attached once per holder,
        // not per bind, so rebinding never stacks extra dividers.
        NestedLinearLayoutManager linearLayoutManager = new NestedLinearLayoutManager(context);
        monthListView.setLayoutManager(linearLayoutManager);
        monthListView.addItemDecoration(new RecycleViewDivider(context, 1, SizeUtils.dp2px(10), android.R.color.transparent));
        monthAdapter = new MainRecordMonthListAdapter(context);
        monthListView.setItemAnimator(new DefaultItemAnimator());
        monthListView.setAdapter(monthAdapter);
    }

    public void configure(Context context, final int year, Map<Integer, List<MediaFile>> files, final MainRecordYearListAdapter.OnItemClickListener itemClickListener) {

        // The year is the format argument of label_year.
        yearView.setText(StringUtils.getString(R.string.label_year,year));

        // The whole month-to-files map for this year replaces the month adapter's data. The
        // listener set just after is replaced on every bind and drops clicks when the outer
        // listener is null.
        monthAdapter.refreshData(files);
        monthAdapter.setItemClickListener(new MainRecordMonthListAdapter.OnItemClickListener() {
            @Override
            public void OnClick(MediaFile mediaFile) {
                if (itemClickListener!=null){
                    itemClickListener.OnClick(mediaFile);
                }
            }
        });
    }
}
