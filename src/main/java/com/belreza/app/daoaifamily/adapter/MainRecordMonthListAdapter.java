/*
 * Turns a map from an integer key to a list of MediaFile into one RecyclerView row per key.
 * refreshData flattens the map into two parallel lists, months and monthFiles, and each row is
 * bound with its key and its file list through MainRecordMonthListHolder.configure. The same
 * listener is passed down to every row, so a file click from any group reaches one callback.
 */
package com.belreza.app.daoaifamily.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belreza.app.daoaifamily.adapter.holder.MainRecordMonthListHolder;
import com.belreza.app.daoaifamily.model.MediaFile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainRecordMonthListAdapter extends RecyclerView.Adapter {
    public Context           context;
    /**
     * Kept index-aligned with monthFiles, so entry n here is the key for the file list at index n.
     * Its size is the row count.
     */
    public List<Integer>     months;
    /**
     * Holds the map's value lists by reference, not as copies.
     */
    public List<List<MediaFile>> monthFiles;
    public OnItemClickListener listener;
    
    public MainRecordMonthListAdapter(Context context) {
        this.context = context;
        months = new ArrayList<>();
        monthFiles = new ArrayList<>();
    }
    
    @Override
    public int getItemCount() {
        return months.size();
    }
    
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MainRecordMonthListHolder) {
            // Both lists are read at the same position, which is only valid because refreshData
            // appends to them in lockstep.
            int key = months.get(position);
            List<MediaFile> value = monthFiles.get(position);
            ((MainRecordMonthListHolder) holder).configure(context, key, value, listener);
        }
    }
    
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return MainRecordMonthListHolder.newInstance(context, parent);
    }
    
    /**
     * Both lists are cleared before the empty check so they stay the same length. Row order
     * follows the map's own entry iteration order: a sorted map with keys 3 and 5 gives row 0 for
     * key 3 and row 1 for key 5, while a hash-based map may give any order. A null key would throw
     * when unboxed to int.
     */
    public void refreshData(Map<Integer, List<MediaFile>> array) {
        monthFiles.clear();
        months.clear();
        if (array == null || array.isEmpty()) {
            notifyDataSetChanged();
            
            return;
        }
        
        for (Map.Entry<Integer, List<MediaFile>> m : array.entrySet()) {
            int key = m.getKey();
            List<MediaFile> value = m.getValue();
            
            months.add(key);
            monthFiles.add(value);
        }
        
        notifyDataSetChanged();
    }
    
    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    
    /**
     * Passed to each month row, and the callback receives the clicked MediaFile.
     */
    public interface OnItemClickListener {
        
        void OnClick(MediaFile messageInfo);
        
    }
    
}
