/*
 * Binds one month section of the records screen. The constructor builds a nested RecyclerView with
 * its own MainRecordListAdapter, once per holder. Each configure sets the month label, hands that
 * month's files to the inner adapter, and relays thumbnail clicks to the month adapter's listener.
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
import com.belreza.app.daoaifamily.adapter.MainRecordListAdapter;
import com.belreza.app.daoaifamily.adapter.MainRecordMonthListAdapter;
import com.belreza.app.daoaifamily.model.MediaFile;
import com.belreza.app.daoaifamily.widget.NestedGridLayoutManager;
import com.pelsalio.sdk.base.widget.RecycleViewDivider;

import java.util.List;

public class MainRecordMonthListHolder extends RecyclerView.ViewHolder {

    public TextView monthView;

    public RecyclerView recordView;

    public MainRecordListAdapter recordAdapter;


    /**
     * Skips view lookup and inner-list setup, so monthView, recordView and recordAdapter stay
     * null.
     */
    public MainRecordMonthListHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Keep
    public static MainRecordMonthListHolder newInstance(Context context, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.holder_main_record_month_list, parent, false);
        return new MainRecordMonthListHolder(context, itemView);
    }

    public MainRecordMonthListHolder(Context context, @NonNull View itemView) {
        super(itemView);

        monthView = itemView.findViewById(R.id.tv_month);
        recordView = itemView.findViewById(R.id.rv_record);

        // The inner adapter is created once here and reused on every bind; configure only
        // refreshes its data.
        recordAdapter = new MainRecordListAdapter(context);

        recordView.setItemAnimator(new DefaultItemAnimator());
        // Items are laid out by a NestedGridLayoutManager built with 3. They are separated by a
        // transparent divider of 10 dp, converted to pixels by SizeUtils.dp2px.
        recordView.setLayoutManager(new NestedGridLayoutManager(context, 3));
        recordView.addItemDecoration(new RecycleViewDivider(context,
                1, SizeUtils.dp2px(10), android.R.color.transparent));
        recordView.setAdapter(recordAdapter);
    }

    public void configure(Context context, final int month, List<MediaFile> mediaFiles, final MainRecordMonthListAdapter.OnItemClickListener itemClickListener) {
        // The month number is the format argument of label_month, so month 3 fills the label with
        // 3.
        monthView.setText(StringUtils.getString(R.string.label_month,month));

        recordAdapter.refreshData(mediaFiles);
        // The inner listener is replaced on every bind, so a click reaches the outer listener
        // given with the latest bind. If that listener is null, the click is dropped.
        recordAdapter.setItemClickListener(new MainRecordListAdapter.OnItemClickListener() {
            @Override
            public void OnClick(MediaFile mediaFile) {
                if (itemClickListener!=null){
                    itemClickListener.OnClick(mediaFile);
                }
            }
        });
    }
}
