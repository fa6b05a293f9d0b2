/*
 * Presents MediaFile items as record rows from a list that refreshData replaces as a whole. After
 * each notifyDataSetChanged, RecyclerView builds rows with MainRecordListHolder.newInstance and
 * binds each through configure with the context, the file at that position and the listener.
 */
package com.belreza.app.daoaifamily.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belreza.app.daoaifamily.adapter.holder.MainRecordListHolder;
import com.belreza.app.daoaifamily.model.MediaFile;

import java.util.ArrayList;
import java.util.List;

public class MainRecordListAdapter extends RecyclerView.Adapter {
    public Context           context;
    /**
     * Null until set and passed to each holder as it is bound.
     */
    public OnItemClickListener listener;
    /**
     * Created empty in the constructor, and its size drives getItemCount.
     */
    public List<MediaFile> list;
    
    public MainRecordListAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }
    
    @Override
    public int getItemCount() {
        return list.size();
    }
    
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Binding only happens for MainRecordListHolder instances.
        if (holder instanceof MainRecordListHolder) {
            MediaFile data = list.get(position);
            ((MainRecordListHolder) holder).configure(context, data, listener);
        }
    }
    
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return MainRecordListHolder.newInstance(context, parent);
    }
    
    /**
     * The list is always cleared first, so a null or empty argument shows zero rows. Otherwise the
     * files are copied into the adapter's list in the order given.
     */
    public void refreshData(List<MediaFile> array) {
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
     * Receives the MediaFile of the row whose holder fires it.
     */
    public interface OnItemClickListener {
        
        void OnClick(MediaFile messageInfo);
        
    }
    
}
