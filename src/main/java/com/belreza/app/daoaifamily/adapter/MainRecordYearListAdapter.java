/*
 * Shows one RecyclerView row per integer key of a two-level map, where each value is itself a map
 * from an integer key to MediaFile lists. refreshData splits the outer map into the parallel lists
 * years and yearFiles. Each bind passes a key and its whole inner map to
 * MainRecordYearListHolder.configure along with the listener, and the inner map is handled only
 * inside that holder.
 */
package com.belreza.app.daoaifamily.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belreza.app.daoaifamily.adapter.holder.MainRecordYearListHolder;
import com.belreza.app.daoaifamily.model.MediaFile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainRecordYearListAdapter extends RecyclerView.Adapter {
    public Context           context;
    /**
     * Aligned by index with yearFiles, and its size is the row count.
     */
    public List<Integer>                years;
    /**
     * Stores each inner map by reference, so later changes to those maps show up the next time a
     * row is bound.
     */
    public List<Map<Integer, List<MediaFile>>> yearFiles;
    public OnItemClickListener    listener;
    
    public MainRecordYearListAdapter(Context context) {
        this.context = context;
        years = new ArrayList<>();
        yearFiles = new ArrayList<>();
    }
    
    @Override
    public int getItemCount() {
        return years.size();
    }
    
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MainRecordYearListHolder) {
            // Reads both lists at the same index, relying on refreshData having filled them
            // together.
            int key = years.get(position);
            Map<Integer, List<MediaFile>> value = yearFiles.get(position);
            ((MainRecordYearListHolder) holder).configure(context, key, value, listener);
        }
    }
    
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return MainRecordYearListHolder.newInstance(context, parent);
    }
    
    /**
     * Both lists are emptied first, keeping them equal in length even when the argument is null or
     * empty. The rows follow the outer map's entry order: a sorted map with keys 2022 and 2023
     * gives rows 0 and 1 in that order, and a hash-based map gives no fixed order. A null key
     * would throw on unboxing.
     */
    public void refreshData(Map<Integer, Map<Integer, List<MediaFile>>> array) {
        yearFiles.clear();
        years.clear();
        if (array == null || array.isEmpty()) {
            notifyDataSetChanged();
            
            return;
        }
        
        for (Map.Entry<Integer, Map<Integer, List<MediaFile>>> m : array.entrySet()) {
            int key = m.getKey();
            Map<Integer, List<MediaFile>> value = m.getValue();
            
            years.add(key);
            yearFiles.add(value);
        }
        
        notifyDataSetChanged();
    }
    
    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    
    /**
     * Passed through to each year row, and called with a single MediaFile however deep it sits in
     * the nested data.
     */
    public interface OnItemClickListener {
        
        void OnClick(MediaFile messageInfo);
        
    }
    
}
