/*
 * Binds MessageInfo items to full-screen message rows from a single list the adapter owns. A
 * caller loads data with refreshData and may register a listener. RecyclerView then sizes the list
 * with getItemCount, inflates rows through FullscreenMessageListHolder.newInstance and fills each
 * one with configure, passing the row's item and the listener.
 */
package com.belreza.app.daoaifamily.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belreza.app.daoaifamily.adapter.holder.FullscreenMessageListHolder;
import com.belreza.app.daoaifamily.model.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class FullscreenMessageListAdapter extends RecyclerView.Adapter {
    public Context           context;
    /**
     * Owned by the adapter; callers should replace its contents through refreshData so the view is
     * notified.
     */
    public List<MessageInfo> list;
    /**
     * Null until setItemClickListener runs; it is passed on at each bind.
     */
    public OnItemClickListener listener;
    
    public FullscreenMessageListAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }
    
    @Override
    public int getItemCount() {
        return list.size();
    }
    
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders of another type are left unbound.
        if (holder instanceof FullscreenMessageListHolder) {
            MessageInfo data = list.get(position);
            ((FullscreenMessageListHolder) holder).configure(context, data, listener);
        }
    }
    
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return FullscreenMessageListHolder.newInstance(context, parent);
    }
    
    /**
     * Clearing happens first, so a null or empty argument empties the view and stops early. A list
     * of three messages gives three rows in the same order, copied into the internal list rather
     * than kept by reference.
     */
    public void refreshData(List<MessageInfo> array) {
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
     * Single callback that the holder receives for a row and calls with that row's MessageInfo.
     */
    public interface OnItemClickListener {
        
        void OnClick(MessageInfo messageInfo);
        
    }
    
}
