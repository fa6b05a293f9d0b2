/*
 * Shows a list of BabyInfo rows together with one extra BabyInfo, currentBaby, that is given to
 * every row. refreshData sets both and notifies the RecyclerView. Each bind passes the context,
 * currentBaby, the row's own item and the listener to MainBabyListHolder.configure, so every row
 * sees the same currentBaby value next to its own data.
 */
package com.belreza.app.daoaifamily.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belreza.app.daoaifamily.adapter.holder.MainBabyListHolder;
import com.belreza.app.daoaifamily.model.BabyInfo;

import java.util.ArrayList;
import java.util.List;

public class MainBabyListAdapter extends RecyclerView.Adapter {
    public Context           context;
    /**
     * Changed only by refreshData and only when the new list is non-empty. A null or empty refresh
     * empties the rows but keeps the previous value here.
     */
    public BabyInfo          currentBaby;
    public List<BabyInfo>    list;
    public OnItemClickListener listener;
    
    public MainBabyListAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }
    
    @Override
    public int getItemCount() {
        return list.size();
    }
    
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MainBabyListHolder) {
            // Rows are indexed straight into the list, whose size getItemCount reported.
            BabyInfo data = list.get(position);
            ((MainBabyListHolder) holder).configure(context, currentBaby, data, listener);
        }
    }
    
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return MainBabyListHolder.newInstance(context, parent);
    }
    
    /**
     * The list is cleared before the empty check, but currentBaby is assigned only after it. For
     * example, refreshing with a baby and two items gives two rows that both receive that baby,
     * while refreshing with a baby and an empty list gives no rows and leaves currentBaby
     * unchanged.
     */
    public void refreshData(BabyInfo babyInfo, List<BabyInfo> array) {
        list.clear();
        if (array == null || array.isEmpty()) {
            notifyDataSetChanged();
            
            return;
        }
        
        currentBaby = babyInfo;
        
        list.addAll(array);
        
        notifyDataSetChanged();
    }
    
    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    
    /**
     * Handed to each holder, which calls OnClick with the BabyInfo of its row.
     */
    public interface OnItemClickListener {
        
        void OnClick(BabyInfo babyInfo);
        
    }
    
}
