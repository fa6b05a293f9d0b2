/*
 * Binds one family-member row. newInstance inflates the row and finds its name, confirm and delete
 * views. configure fills them from a BabyFamilyInfo and wires both buttons to the adapter's
 * listener. The name shown is the phone number, with the email as a fallback, and the confirm
 * button is hidden once the entry is shared.
 */
package com.belreza.app.daoaifamily.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.adapter.BabyFamilyListAdapter;
import com.belreza.app.daoaifamily.model.BabyFamilyInfo;

public class BabyFamilyListHolder extends RecyclerView.ViewHolder {

    public TextView nameView;

    public TextView confirmView;

    public TextView deleteView;

    /**
     * This constructor looks up no child views, so all three view fields stay null. newInstance
     * uses the two-argument constructor, which finds them.
     */
    public BabyFamilyListHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Keep
    public static BabyFamilyListHolder newInstance(Context context, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.holder_baby_family_list, parent, false);
        return new BabyFamilyListHolder(context, itemView);
    }

    public BabyFamilyListHolder(Context context, @NonNull View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.tv_baby_family_name);
        confirmView = itemView.findViewById(R.id.tv_confirm);
        deleteView = itemView.findViewById(R.id.tv_delete);
    }

    public void configure(Context context, final BabyFamilyInfo info, final BabyFamilyListAdapter.OnItemClickListener itemClickListener) {
        // The phone number wins; the email is read only when the phone is null or empty. If both
        // are empty, setText is skipped and the view keeps whatever text it last held.
        String name = info.getPhone();
        if (TextUtils.isEmpty(name)) {
            name = info.getEmail();
        }
        if (!TextUtils.isEmpty(name)) {
            nameView.setText(name);
        }

        if (info.isShared()) {
            confirmView.setVisibility(View.GONE);
        } else {
            confirmView.setVisibility(View.VISIBLE);
        }
        // Both handlers capture this bind's info, so a recycled row reports its current item. With
        // a null listener, clicks do nothing.
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.OnConfirm(info);
                }
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.OnDelete(info);
                }
            }
        });
    }

}
