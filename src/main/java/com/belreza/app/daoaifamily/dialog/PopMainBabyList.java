/*
 * A popup that shows a list of babies, which can scroll up to a maximum height, with an add button
 * and a scan-to-add button below it. Taps on a list row and clicks on either button are all passed
 * to one OnItemClickListener. initView has to run before initData, and initData before
 * setBabyList, because each one reads fields that the step before it assigns.
 */
package com.belreza.app.daoaifamily.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.adapter.MainBabyListAdapter;
import com.belreza.app.daoaifamily.model.BabyInfo;
import com.belreza.app.daoaifamily.widget.MaxHeightRecyclerView;
import com.pelsalio.sdk.base.dialog.MBasePopupWindow;

import java.util.List;

/**
 * class: 底部弹框Popup 宝宝列表
 */
public class PopMainBabyList extends MBasePopupWindow {

    /**
     * 其他 控件
     */
    public TextView addBabyButton;
    public TextView scanAddBabyButton;
    /**
     * 宝宝列表 控件
     */
    public MaxHeightRecyclerView recyclerView;
    /**
     * 列表Adapter
     */
    public MainBabyListAdapter adapter;
    /**
     * 按钮点击回调接口
     */
    public OnItemClickListener itemClickListener;

    /**
     * Passes the context to the base popup unchanged.
     */
    public PopMainBabyList(@NonNull Context context) {
        super(context);
    }

    /**
     * Passes enabledTouchabled to the base popup exactly as given.
     */
    public PopMainBabyList(@NonNull Context context, boolean enabledTouchabled) {
        super(context, enabledTouchabled);
    }

    @Override
    public int initLayoutId() {
        return R.layout.popup_main_baby_list;
    }

    @Override
    public void initView(View contentView) {
        recyclerView = contentView.findViewById(R.id.rv_main_baby_list);

        addBabyButton = contentView.findViewById(R.id.tv_add_baby);
        scanAddBabyButton = contentView.findViewById(R.id.tv_scan_add_baby);
    }

    @Override
    public void initData() {
        // The adapter is only created here, so setBabyList must not be called until initData has
        // run.
        adapter = new MainBabyListAdapter(mContext);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // The click is forwarded through the itemClickListener field, which is read at click time.
        // A listener set after initData still gets taps, and while the field is null the tap is
        // dropped.
        adapter.setItemClickListener(new MainBabyListAdapter.OnItemClickListener() {
            @Override
            public void OnClick(BabyInfo info) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(info);
                }
            }
        });

        addBabyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onAdd();
                }
            }
        });

        scanAddBabyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onScan();
                }
            }
        });
    }

    /**
     * 设置宝宝列表
     *
     * @param currentBabyInfo 当前默认宝宝信息
     * @param babyInfoList    宝宝列表
     */
    public void setBabyList(BabyInfo currentBabyInfo, List<BabyInfo> babyInfoList) {
        // A null or empty list returns early without calling refreshData, so this call leaves the
        // adapter showing whatever rows it had before.
        if (babyInfoList == null || babyInfoList.isEmpty()) {
            return;
        }
        // currentBabyInfo is passed to the adapter unchecked, so it may be null.
        adapter.refreshData(currentBabyInfo, babyInfoList);
    }

    /**
     * 点击按钮回调接口，设置事件监听
     */
    public void setItemClickListener(OnItemClickListener mItemClickListener) {
        // Only one listener is kept, and a new one replaces the old. Passing null silences all
        // three callbacks.
        this.itemClickListener = mItemClickListener;
    }

    /**
     * There is one callback for each tappable element: a list row, the add button and the
     * scan-to-add button.
     */
    public interface OnItemClickListener {
        /**
         * 宝宝被点击
         *
         * @param babyInfo 被点击的宝宝信息
         */
        void onClick(BabyInfo babyInfo);

        /**
         * 添加宝宝被点击
         */
        void onAdd();

        /**
         * 扫码添加宝宝被点击
         */
        void onScan();
    }
}
