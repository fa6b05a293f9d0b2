/*
 * Displays WeekInfo rows and, unlike a plain list, gives each holder its row position as well as
 * its item. refreshData replaces the internal list and notifies RecyclerView. Binding passes the
 * context, position, item and listener to MainMessageWeekListHolder.configure, which lets the
 * listener report both an index and a WeekInfo.
 */
package com.belreza.app.daoaifamily.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belreza.app.daoaifamily.adapter.holder.MainMessageWeekListHolder;
import com.belreza.app.daoaifamily.model.WeekInfo;

import java.util.ArrayList;
import java.util.List;

public class MainMessageWeekListAdapter extends RecyclerView.Adapter {
    public Context         context;
    /**
     * Only refreshData fills it, and its size is the row count.
     */
    public List<WeekInfo>  list;
    public OnItemClickListener listener;
    
    public MainMessageWeekListAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }
    
    @Override
    public int getItemCount() {
        return list.size();
    }
    
    /**
     * Returns the live internal list, not a copy. Edits made through it are not followed by a
     * notify call, so the view only catches up on the next refresh or notify.
     */
    public List<WeekInfo> getList() {
        return list;
    }
    
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MainMessageWeekListHolder) {
            // The position is forwarded along with the item, so indices match the list order set
            // by refreshData.
            WeekInfo data = list.get(position);
            ((MainMessageWeekListHolder) holder).configure(context, position, data, listener);
        }
    }
    
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return MainMessageWeekListHolder.newInstance(context, parent);
    }
    
    /**
     * The old rows are cleared before the check, so a null or empty argument leaves nothing to
     * show. Otherwise the elements are copied in order, so a list of seven weeks gives indices
     * zero to six.
     */
    public void refreshData(List<WeekInfo> array) {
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
     * Invoked by the holder with the row index and its WeekInfo.
     */
    public interface OnItemClickListener {
        
        void OnClick(int index, WeekInfo weekInfo);
        
    }
    
}
