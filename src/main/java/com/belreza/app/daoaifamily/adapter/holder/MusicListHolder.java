/*
 * Row view holder for a music list. newInstance inflates the row and binds the name, author and
 * play checkbox views. configure shows one MusicInfo and reports each tap on the box to the
 * adapter's listener, together with the box's new checked state.
 */
package com.belreza.app.daoaifamily.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.adapter.MusicListAdapter;
import com.belreza.app.daoaifamily.model.MusicInfo;

public class MusicListHolder extends RecyclerView.ViewHolder {

    public TextView nameView;

    public TextView authorView;

    public CheckBox playBox;

    /**
     * View fields stay null with this constructor; configure needs a holder built by newInstance.
     */
    public MusicListHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Keep
    public static MusicListHolder newInstance(Context context, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.holder_music_list, parent, false);
        return new MusicListHolder(context, itemView);
    }

    public MusicListHolder(Context context, @NonNull View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.tv_music_name);
        authorView = itemView.findViewById(R.id.tv_music_author);
        playBox = itemView.findViewById(R.id.cb_play);
    }

    public void configure(Context context, final MusicInfo musicInfo, final MusicListAdapter.OnItemClickListener itemClickListener) {
        String name = musicInfo.getName();
        if (!TextUtils.isEmpty(name)) {
            nameView.setText(name);
        }
        // The author line is always the same string resource and does not come from MusicInfo.
        authorView.setText(R.string.label_music_author);

        // 只同步播放状态，不触发回调
        playBox.setChecked(musicInfo.isPlaying());

        // 用户点击后 CheckBox 已切换，按新状态播放或暂停
        playBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets true to play or false to pause, along with the item. With no
                // listener the box still toggles, but nothing else happens.
                if (itemClickListener != null) {
                    itemClickListener.onPlayMusic(playBox.isChecked(), musicInfo);
                }
            }
        });
    }

}
