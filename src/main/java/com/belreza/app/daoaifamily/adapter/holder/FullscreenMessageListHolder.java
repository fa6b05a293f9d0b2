/*
 * Binds one row of the fullscreen message list. newInstance inflates the row and caches its icon,
 * title and time views. configure loads the white icon URL through Glide, shows the title and the
 * alarm time as relative text, and sends row clicks to the adapter's listener. getIconForType
 * separately maps an event type code to a bundled icon resource.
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
import com.belreza.app.daoaifamily.adapter.FullscreenMessageListAdapter;
import com.belreza.app.daoaifamily.model.MessageInfo;
import com.belreza.app.daoaifamily.utils.DateSpanUtils;


public class FullscreenMessageListHolder extends RecyclerView.ViewHolder {

    public ImageView iconView;

    public TextView titleView;

    public TextView valueView;

    /**
     * Leaves iconView, titleView and valueView null. Only the two-argument constructor, used by
     * newInstance, looks them up.
     */
    public FullscreenMessageListHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Keep
    public static FullscreenMessageListHolder newInstance(Context context, ViewGroup parent) {
        // The row takes the parent's layout parameters but is not attached, because RecyclerView
        // attaches item views itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.holder_fullscreen_message_list, parent, false);
        return new FullscreenMessageListHolder(context, itemView);
    }

    public FullscreenMessageListHolder(Context context, @NonNull View itemView) {
        super(itemView);
        iconView = itemView.findViewById(R.id.iv_message_icon);
        titleView = itemView.findViewById(R.id.tv_message_title);
        valueView = itemView.findViewById(R.id.tv_message_value);
    }

    public void configure(Context context, final MessageInfo messageInfo, final FullscreenMessageListAdapter.OnItemClickListener itemClickListener) {

        messageInfo.getEventType();
        String iconWhite = messageInfo.getIconWhite();
        // A null or empty URL skips Glide, leaving the image view with whatever drawable it
        // already had. A failed load shows the type 8 icon instead. Exceptions thrown while
        // starting the request are printed and swallowed, so binding continues.
        if (!TextUtils.isEmpty(iconWhite)) {
            try {
                Glide.with(context).load(iconWhite)
                        .error(R.mipmap.icon_fullscreen_message_type_8)
                        .into(iconView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String title = messageInfo.getTitle();
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        // DateSpanUtils turns the alarm time string into a timestamp and then into relative text.
        // Any exception in either step is printed and leaves the time view unchanged, as does
        // empty relative text.
        try {
            String alarmTime = messageInfo.getAlarmTime();
            long timestamp = DateSpanUtils.convertToTimestamp(alarmTime);
            String relativeTime = DateSpanUtils.getRelativeTime(timestamp);
            if (!TextUtils.isEmpty(relativeTime)) {
                valueView.setText(relativeTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The listener is captured on each bind, so a recycled row reports its current message.
        // With a null listener, clicks are ignored.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.OnClick(messageInfo);
                }
            }
        });
    }

    /**
     * Uses "code".equals, so a null code falls through harmlessly. Codes 1001 and 8 share the type
     * 8 icon. An unlisted code such as "4" returns 0, which Android never assigns as a resource
     * ID.
     */
    public final int getIconForType(String eventType) {
        if ("1".equals(eventType)) {
            return R.mipmap.icon_fullscreen_message_type_1;
        } else if ("2".equals(eventType)) {
            return R.mipmap.icon_fullscreen_message_type_2;
        } else if ("3".equals(eventType)) {
            return R.mipmap.icon_fullscreen_message_type_3;
        } else if ("6".equals(eventType)) {
            return R.mipmap.icon_fullscreen_message_type_6;
        } else if ("7".equals(eventType)) {
            return R.mipmap.icon_fullscreen_message_type_7;
        } else if ("8".equals(eventType)) {
            return R.mipmap.icon_fullscreen_message_type_8;
        } else if ("9".equals(eventType)) {
            return R.mipmap.icon_fullscreen_message_type_9;
        } else if ("10".equals(eventType)) {
            return R.mipmap.icon_fullscreen_message_type_10;
        } else if ("11".equals(eventType)) {
            return R.mipmap.icon_fullscreen_message_type_11;
        } else if ("17".equals(eventType)) {
            return R.mipmap.icon_fullscreen_message_type_17;
        } else if ("18".equals(eventType)) {
            return R.mipmap.icon_fullscreen_message_type_18;
        } else if ("19".equals(eventType)) {
            return R.mipmap.icon_fullscreen_message_type_19;
        } else if ("20".equals(eventType)) {
            return R.mipmap.icon_fullscreen_message_type_20;
        } else if ("1001".equals(eventType)) {
            return R.mipmap.icon_fullscreen_message_type_8;
        }
        return 0;
    }
}
