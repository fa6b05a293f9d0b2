/*
 * Shows BabyFamilyInfo items as RecyclerView rows backed by one internal list. refreshData swaps
 * the list contents and calls notifyDataSetChanged, after which RecyclerView asks getItemCount for
 * the row count, onCreateViewHolder for views and onBindViewHolder to fill them. Each bind hands
 * the context, the row's item and the current listener to BabyFamilyListHolder.configure.
 */
package com.belreza.app.daoaifamily.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belreza.app.daoaifamily.adapter.holder.BabyFamilyListHolder;
import com.belreza.app.daoaifamily.model.BabyFamilyInfo;

import java.util.ArrayList;
import java.util.List;

public class BabyFamilyListAdapter extends RecyclerView.Adapter {
    public Context           context;
    /**
     * Starts empty and is only refilled through refreshData, so the adapter reports zero rows
     * until data is supplied.
     */
    public List<BabyFamilyInfo> list;
    /**
     * Stays null until setItemClickListener is called and is read at bind time, not when holders
     * are created.
     */
    public OnItemClickListener listener;
    
    public BabyFamilyListAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }
    
    @Override
    public int getItemCount() {
        return list.size();
    }
    
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Binding is skipped for any holder that is not a BabyFamilyListHolder.
        if (holder instanceof BabyFamilyListHolder) {
            BabyFamilyInfo data = list.get(position);
            ((BabyFamilyListHolder) holder).configure(context, data, listener);
        }
    }
    
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return BabyFamilyListHolder.newInstance(context, parent);
    }
    
    /**
     * Null and empty input both end with zero rows, because the list is cleared before the check.
     * Otherwise the elements are copied into the adapter's own list, so later changes to the
     * caller's list do not reach the view without another refresh.
     */
    public void refreshData(List<BabyFamilyInfo> array) {
        list.clear();
        if (array == null || array.isEmpty()) {
            notifyDataSetChanged();
            
            return;
        }
        
        list.addAll(array);
        
        notifyDataSetChanged();
    }
    
    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    
    /**
     * Passed to each holder, which decides what triggers OnDelete or OnConfirm.
     */
    public interface OnItemClickListener {
        
        void OnDelete(BabyFamilyInfo familyInfo);
        
        void OnConfirm(BabyFamilyInfo familyInfo);
        
    }
    
}
