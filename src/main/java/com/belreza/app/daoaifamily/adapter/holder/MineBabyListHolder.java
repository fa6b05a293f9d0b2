/*
 * Row view holder for a list of babies. newInstance inflates the row layout and binds the avatar,
 * name and sex views, and configure fills them from one BabyInfo and routes row clicks to the
 * adapter's listener. Rows are recycled, so configure runs again for each item bound to the same
 * holder.
 */
package com.belreza.app.daoaifamily.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.adapter.MineBabyListAdapter;
import com.belreza.app.daoaifamily.enums.Sex;
import com.belreza.app.daoaifamily.model.BabyInfo;
import com.pelsalio.sdk.base.widget.CircleImageView;

public class MineBabyListHolder extends RecyclerView.ViewHolder {

    public CircleImageView avatarView;

    public TextView nameView;

    public ImageView sexView;

    /**
     * This constructor leaves every view field null, so configure needs a holder built by
     * newInstance or the two-argument constructor.
     */
    public MineBabyListHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Keep
    public static MineBabyListHolder newInstance(Context context, ViewGroup parent) {
        // attachToRoot is false so RecyclerView attaches the row itself, while the layout params
        // still come from parent.
        View itemView = LayoutInflater.from(context).inflate(R.layout.holder_mine_baby_list, parent, false);
        return new MineBabyListHolder(context, itemView);
    }

    public MineBabyListHolder(Context context, @NonNull View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.civ_baby_avatar);
        nameView = itemView.findViewById(R.id.tv_baby_name);
        sexView = itemView.findViewById(R.id.iv_sex_mark);
    }

    public void configure(Context context, final BabyInfo babyInfo, final MineBabyListAdapter.OnItemClickListener itemClickListener) {
        String name = babyInfo.getName();
        // An empty or null name skips setText, so the view keeps whatever text it already had.
        if (!TextUtils.isEmpty(name)) {
            nameView.setText(name);
        }

        // Only Sex.GIRL gets the girl icon; any other value gets the boy icon.
        if (babyInfo.getGender() == Sex.GIRL) {
            sexView.setImageResource(R.mipmap.icon_girl);
        } else {
            sexView.setImageResource(R.mipmap.icon_boy);
        }

        // Glide shows the default avatar when loading fails. Exceptions thrown by the call itself,
        // such as for a destroyed activity context, are printed and ignored.
        try {
            Glide.with(context)
                    .load(babyInfo.getAvatar())
                    .error(R.mipmap.icon_main_baby_default_avatar)
                    .into(avatarView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The listener is replaced on every bind, so a click reports the BabyInfo from the latest
        // bind. With a null listener, clicks do nothing.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.OnClick(babyInfo);
                }
            }
        });
    }

}
