/*
 * Binds one media thumbnail. configure loads the file's data path as a center-cropped bitmap
 * through Glide, shows the play badge only for videos, and forwards clicks with the MediaFile to
 * the adapter's listener.
 */
package com.belreza.app.daoaifamily.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.adapter.MainRecordListAdapter;
import com.belreza.app.daoaifamily.model.MediaFile;

public class MainRecordListHolder extends RecyclerView.ViewHolder {

    public ImageView thumbView;

    public ImageView playView;

    /**
     * With this constructor both image view fields stay null. newInstance uses the two-argument
     * constructor.
     */
    public MainRecordListHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Keep
    public static MainRecordListHolder newInstance(Context context, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.holder_main_record_list, parent, false);
        return new MainRecordListHolder(context, itemView);
    }

    public MainRecordListHolder(Context context, @NonNull View itemView) {
        super(itemView);
        thumbView = itemView.findViewById(R.id.iv_thumb);
        playView = itemView.findViewById(R.id.iv_play);
    }

    public void configure(Context context, final MediaFile mediaFile, final MainRecordListAdapter.OnItemClickListener itemClickListener) {
        String data = mediaFile.getData();
        // A null path shows the error image directly. A non-null path that fails to load gets the
        // same image from Glide's error fallback. Exceptions while starting the request are
        // printed.
        if (data!=null){
            try {
                Glide.with(context).asBitmap()
                        .load(data)
                        .centerCrop()
                        .error(R.mipmap.icon_image_error)
                        .into(thumbView);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            thumbView.setImageResource(R.mipmap.icon_image_error);
        }

        String mimeType = mediaFile.getMimeType();
        // getMimeType must not return null. A type that starts with neither "image" nor "video"
        // changes nothing, so the badge keeps the visibility left from the holder's previous item.
        if (mimeType.startsWith("image")){
            playView.setVisibility(View.GONE);
        }else if (mimeType.startsWith("video")){
            playView.setVisibility(View.VISIBLE);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener!=null){
                    itemClickListener.OnClick(mediaFile);
                }
            }
        });
    }
}
