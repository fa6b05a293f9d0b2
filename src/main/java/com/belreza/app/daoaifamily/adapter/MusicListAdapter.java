/*
 * Shows MusicInfo rows from an internal list that refreshData refills and that getList exposes
 * directly. RecyclerView creates rows through MusicListHolder.newInstance and binds each with the
 * context, its item and the listener. The listener reports a boolean together with the item.
 */
package com.belreza.app.daoaifamily.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belreza.app.daoaifamily.adapter.holder.MusicListHolder;
import com.belreza.app.daoaifamily.model.MusicInfo;

import java.util.ArrayList;
import java.util.List;

public class MusicListAdapter extends RecyclerView.Adapter {
    public Context           context;
    /**
     * Owned by the adapter and filled only by refreshData, and its size is the row count.
     */
    public List<MusicInfo>
                              list;
    public OnItemClickListener
                              listener;
    
    public MusicListAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }
    
    @Override
    public int getItemCount() {
        return list.size();
    }
    
    /**
     * Returns the same list object the adapter renders from. Changes made through it are not
     * announced to RecyclerView until refreshData or a notify call runs.
     */
    public List<MusicInfo> getList() {
        return list;
    }
    
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Binding is skipped for any holder that is not a MusicListHolder.
        if (holder instanceof MusicListHolder) {
            MusicInfo data = list.get(position);
            ((MusicListHolder) holder).configure(context, data, listener);
        }
    }
    
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return MusicListHolder.newInstance(context, parent);
    }
    
    /**
     * Clearing comes first, so null or empty input shows no rows. Otherwise the items are copied
     * in order, so the caller's list can change without affecting the adapter.
     */
    public void refreshData(List<MusicInfo> array) {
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
     * The holder calls onPlayMusic with a play flag and its row's MusicInfo.
     */
    public interface OnItemClickListener {
        
        void onPlayMusic(boolean play, MusicInfo messageInfo);
        
    }
    
}
