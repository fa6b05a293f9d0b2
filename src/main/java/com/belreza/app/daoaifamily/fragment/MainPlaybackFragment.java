/*
 * Plays back camera SD-card video for one chosen day and lists that day's alarm messages beside a
 * time ruler. Each time the fragment becomes visible it reloads the user and baby from the host
 * activity and checks the SD card. After that it either resumes an earlier stream or fetches the
 * day's recorded time ranges, which mark the ruler and decide whether playback may start. The
 * fields year through second hold the selected moment, and every device and server request formats
 * it through padTwo. The flags sdCardReady, playing and operationPending carry device state
 * between the asynchronous callbacks.
 */
package com.belreza.app.daoaifamily.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.activity.MainActivity;
import com.belreza.app.daoaifamily.adapter.MainMessageListAdapter;
import com.belreza.app.daoaifamily.dialog.DialogDefaultAskAffirm;
import com.belreza.app.daoaifamily.handle.CameraDeviceHandler;
import com.belreza.app.daoaifamily.handle.MessageSyncHandler;
import com.belreza.app.daoaifamily.http.HttpHelper;
import com.belreza.app.daoaifamily.http.model.request.MessageListRequest;
import com.belreza.app.daoaifamily.http.model.response.MessageItemResponse;
import com.belreza.app.daoaifamily.model.BabyInfo;
import com.belreza.app.daoaifamily.model.MessageInfo;
import com.belreza.app.daoaifamily.model.UserInfo;
import com.belreza.app.daoaifamily.utils.DateSpanUtils;
import com.belreza.app.daoaifamily.utils.ToastUtils;
import com.belreza.app.daoaifamily.widget.TimeRulerView;
import com.github.gzuliyujiang.wheelpicker.DatePicker;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelpicker.impl.UnitDateFormatter;
import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelsalio.sdk.base.controller.MBaseLazyLoadFragment;
import com.pelsalio.sdk.base.http.MBaseICallback;
import com.pelsalio.sdk.base.listener.MBaseOnClickListener;
import com.pelsalio.sdk.base.widget.HeaderView;
import com.pelsalio.sdk.base.widget.RecycleViewDivider;
import com.dormelin.ppsplayer.PPSGLSurfaceView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * initData uses every view that initView looks up, so the base class has to run initView before
 * initData.
 */
public class MainPlaybackFragment extends MBaseLazyLoadFragment {

    public final static String TAG = "PLAYBACK_FRAGMENT";

    public static MainPlaybackFragment newInstance() {
        return new MainPlaybackFragment();
    }

   public HeaderView headerView; //头部
    public TextView dateText; //当前查看回放视频的年月日

    public TimeRulerView timeRulerView; //时间标尺，用于时间轴的选择
    public FrameLayout playbackContainer; //当前播放的容器
    public PPSGLSurfaceView playbackSurface; //当前播放的surface
    public TextView refreshConnectText; //点击重新连接设备
    public TextView tipsText; //提示用语：获取视频列表，加载设备可回放视频。。。。

    public SwipeRefreshLayout messageRefreshLayout;//告警列表
    public RecyclerView messageRecyclerView;
    public TextView emptyText; //数据为空提示语
    public MainMessageListAdapter messageAdapter; //告警列表适配器

   public DialogDefaultAskAffirm disconnectDialog; //断开连接提示


    public UserInfo userInfo; //用户信息
    public BabyInfo babyInfo; //宝宝信息//宝宝详细信息
    /**
     * The month is 1-based here, because both initDateTime and the picker listener store
     * Calendar.MONTH + 1 or the picker's own month. getDateString and getTimeString read these
     * fields when they build request strings.
     */
    public int year, month, day; //当前查看回放视频的年月日
    public int hour, minute, second;//当前查看回放视频的时分秒
    /**
     * This flag is set true only by a successful checkSdCard, and nothing in this class sets it
     * back to false. Until it is set, picked dates, pull-to-refresh and ruler drags are ignored.
     */
    public boolean sdCardReady = false; // sd卡就绪,分页跳转时，判断即可，不需要再往下走

    /**
     * Set true after a start, resume or seek succeeds. Set false by a stop, by any failure, or
     * when a day has no ranges. It decides resume versus fetch in checkSdCard and start versus
     * seek in seekToTime, and whether stopPlaybackSDCard sends a device command at all.
     */
    public boolean playing = false; //是否正在播放视频

    /**
     * startPlayback and seekPlaybackSDCard raise this flag before they call the device, and their
     * callbacks clear it. If checkSdCard finds it still raised, it stops device playback before it
     * resumes or refetches.
     */
    public boolean operationPending = false;// 当前是否有挂起操作

    /**
     * Each entry is "start-end", with both sides compared as HHmmss strings by isInPlaybackRange.
     * parsePlaybackRanges replaces the list object instead of filling it, so the time ruler is
     * handed the new reference each time.
     */
    public List<String> playbackRanges = new ArrayList<>(); //可播放时间列表


    @Override
    public void initBundle() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_playback;
    }


    @Override
    public void initView(View view) {
        // The playback surface is built in code, not inflated from the layout. It is sized from
        // the container's width and height as they are at this moment, then added to the
        // container.
        headerView = view.findViewById(R.id.header_view);
        dateText = view.findViewById(R.id.tv_date_year_month_day);
        timeRulerView = view.findViewById(R.id.trv_playback);
        //初始化播放容器
        playbackContainer = view.findViewById(R.id.layout_play_back_video);
        //初始化播放SurfaceView
        playbackSurface = new PPSGLSurfaceView(getContext(), playbackContainer.getWidth(), playbackContainer.getHeight());
        playbackContainer.addView(playbackSurface);

        refreshConnectText = view.findViewById(R.id.tv_click_refresh_connect);
        tipsText = view.findViewById(R.id.tv_playback_tips);
        messageRefreshLayout = view.findViewById(R.id.srl_message_list);
        messageRecyclerView = view.findViewById(R.id.rv_message_list);
        emptyText = view.findViewById(R.id.tv_data_empty);
        // One dialog instance is created here and reused by displayDisconnectDialog. initData
        // attaches its button listener.
        disconnectDialog = new DialogDefaultAskAffirm(getContext());

    }

    /**
     * The date text and the reconnect text share this listener, and it tells them apart by view
     * id.
     */
    public MBaseOnClickListener clickListener = new MBaseOnClickListener() {


        @Override
        public void onMultiClick(View v) {
            if (R.id.tv_date_year_month_day == v.getId()) { //选择年月日
                showDatePicker(); //日期选择
            } else if (R.id.tv_click_refresh_connect == v.getId()) { //点击重新连接
                connectDevice(); //重新连接
            }
        }
    };

    // 选择日期
    public final void showDatePicker() {
        // The wheel opens on the stored year, month and day, and its range ends at today.
        DatePicker picker= new DatePicker(getActivity());
        DateWheelLayout wheelLayout = picker.getWheelLayout();
        wheelLayout.setDateMode(0);
        wheelLayout.setDateFormatter(new UnitDateFormatter());//年月日用数字表示，分别用数字+"年"、数字+"月"、数字+"日"表示
        wheelLayout.setRange(DateEntity.target(1900, 1, 1), DateEntity.today(), DateEntity.target(year, month, day)); //保证不能选超过今日的时间
        wheelLayout.setCurtainEnabled(true);
        wheelLayout.setIndicatorSize(ScreenUtils.getScreenDensity() * 2);//设置分隔线的尺寸
        wheelLayout.setTextSize(getResources().getDisplayMetrics().scaledDensity * 14);//设置所有文字的尺寸

        wheelLayout.setSelectedTextColor(0xFF47D1CC);
        // The lambda parameters hide the year, month and day fields, which is why the fields are
        // assigned through this. If the SD card is not ready, the picked date is thrown away and
        // the fields keep their old values.
        picker.setOnDatePickedListener((year, month, day) -> {
            if (!sdCardReady) return;

            Calendar calendar = Calendar.getInstance();
            int currentYear = calendar.get(calendar.YEAR);
            int currentMonth = calendar.get(calendar.MONTH) + 1;
            int currentDay = calendar.get(calendar.DAY_OF_MONTH);
            int currentHour = calendar.get(calendar.HOUR_OF_DAY);
            int currentMinute = calendar.get(calendar.MINUTE);
            int currentSecond = calendar.get(calendar.SECOND);

            this.year = year;
            this.month = month;
            this.day = day;
            //如果选择的是当天
            if (currentYear == year && currentMonth == month && currentDay == day) {
                // Picking today puts the time at now. Any other day starts at 00:00:00. For
                // example, picking yesterday leaves getTimeString ending in "000000", so playback
                // is offered from midnight.
                this.hour = currentHour;
                this.minute = currentMinute;
                this.second = currentSecond;
            } else {
                this.hour = 0; this.minute = 0; this.second = 0;
            }
            dateText.setText(StringUtils.getString(R.string.label_year_week_day, this.year, this.month, day));
            timeRulerView.setCurrentTime(this.hour, this.minute, this.second);
            // Playback stops before the new day's ranges and messages load. Its callback clears
            // playing, so later ruler moves call startPlayback for the new day instead of
            // seekPlaybackSDCard on the old stream.
            stopPlaybackSDCard();
            fetchPlaybackTimes();
            queryMessages();
        });

        picker.getWheelLayout().setResetWhenLinkage(false);
        picker.show();
    }

    @Override
    public void initData() {

        headerView.visibilityContent(false);
        dateText.setOnClickListener(clickListener);
        // Ruler changes reach seekToTime only after the SD card check has passed and ranges have
        // loaded; timeChangeListener enforces both.
        timeRulerView.setOnTimeChangeListener(timeChangeListener); //监听时间线变化
        disconnectDialog.setDialogListener(dialogListener);
        //// 保持屏幕常亮
        playbackSurface.setKeepScreenOn(true);
        refreshConnectText.setOnClickListener(clickListener); //点击重新连接
        //初始化时间
        initDateTime();
        //初始化告警列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        messageRecyclerView.setLayoutManager(layoutManager);
        RecycleViewDivider divider =
                new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL, SizeUtils.dp2px(8), android.R.color.transparent);
        messageRecyclerView.addItemDecoration(divider);
        messageRecyclerView.setItemAnimator(new DefaultItemAnimator());
        messageAdapter = new MainMessageListAdapter(getContext());
        messageAdapter.setItemClickListener(itemClickListener);

        messageRecyclerView.setAdapter(messageAdapter);
        //初始化刷新
        messageRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.bg_theme));
        //下拉监听
        messageRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Pull-to-refresh reloads messages only once checkSdCard has succeeded.
                if (sdCardReady) {
                    queryMessages();
                }
            }
        });

        // The list starts shown with the empty hint hidden. queryMessages switches these two views
        // on each result.
        emptyText.setVisibility(View.GONE);
        messageRecyclerView.setVisibility(View.VISIBLE);

    }


    /**
     * The alarm time string becomes a timestamp, and only its local hour, minute and second are
     * kept. The selected year, month and day stay the same, so the seek lands on that time of the
     * day already shown. A parse failure shows the exception message as a toast. seekToTime's
     * range check decides whether anything plays.
     */
    public MainMessageListAdapter.OnItemClickListener itemClickListener = new MainMessageListAdapter.OnItemClickListener() {
        @Override
        public void OnClick(MessageInfo messageInfo) {
            try {
                long timestamp = DateSpanUtils.convertToTimestamp(messageInfo.getAlarmTime());
                Date date = new Date(timestamp);
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                // 分别获取时、分、秒
                hour = cal.get(Calendar.HOUR_OF_DAY);
                minute = cal.get(Calendar.MINUTE);
                second = cal.get(Calendar.SECOND);
                timeRulerView.setCurrentTime(hour, minute, second); //设置标签当前时间
                //跳转到该时间播放
                 seekToTime(hour, minute, second);
            } catch (ParseException e) {
                ToastUtils.showShort(e.getMessage());
            }

        }
    };

    // 时间变化监听
    public TimeRulerView.OnTimeChangeListener timeChangeListener = new TimeRulerView.OnTimeChangeListener() {

        // Moves are ignored before the SD card is ready or when the day has no ranges. On a day
        // without recordings, dragging therefore does nothing, and no not-playback tip appears.
        @Override
        public void onTimeChanged(int hour, int minute, int second) {

            if (!sdCardReady) return;
            if (playbackRanges == null || playbackRanges.isEmpty()) return;

            seekToTime(hour, minute, second);
        }
    };


    /**
     * Cancel only closes the dialog. Retry closes it and runs connectDevice again.
     */
    public DialogDefaultAskAffirm.DialogListener dialogListener = new DialogDefaultAskAffirm.DialogListener() {
        @Override
        public void left() {
            disconnectDialog.dismiss();
        }

        @Override
        public void right() {
            disconnectDialog.dismiss();
            connectDevice();
        }
    };

    //获取宿主Activity
    public final MainActivity getMainActivity() {
        // getActivity returns null while the fragment is detached, so this can return null. A host
        // that is not a MainActivity throws ClassCastException here.
        return (MainActivity) getActivity();
    }


    /**
     * 检查SD卡
     */
    public final void checkSdCard() {
        // Runs the visible-time sequence. A non-"200" result shows the device message and stops
        // there. Otherwise the card is marked ready and messages load, even if the camera then
        // turns out to be offline.
        CameraDeviceHandler.getInstance().getSdCardInfo(new MBaseICallback<Void>() {

            @Override
            public void onCallback(String code, String msg, Void data) {
                if (!"200".equals(code)) {
                    tipsText.setVisibility(View.VISIBLE);
                    tipsText.setText(msg); return;
                }
                sdCardReady= true;
                queryMessages();
                // With no baby, or with the baby's device not connected, the reconnect dialog is
                // shown and playback is not touched.
                if (babyInfo == null || !CameraDeviceHandler.getInstance().isDeviceConnect(babyInfo.getDeviceId())) {
                    displayDisconnectDialog(); return;
                }
                // If a start or seek never reported back, the device is stopped first. Its
                // callback then clears the flag and resumes or refetches based on the unchanged
                // playing flag.
                if (operationPending) {
                    CameraDeviceHandler.getInstance()
                            .getCameraDeviceOperateHandler()
                            .stopPlaybackSDCard(new MBaseICallback<Void>() {
                                @Override
                                public void onCallback(String code, String message, Void unused) {
                                    // The stop result code is ignored. Only operationPending
                                    // changes here, so a stream that was marked playing is resumed
                                    // rather than restarted.
                                    operationPending = false;
                                    if (playing) {
                                        resumePlaybackSDCard();
                                    } else {
                                        fetchPlaybackTimes();
                                    }
                                }
                            });
                    return;
                }
                if (playing) {
                    resumePlaybackSDCard(); // 播放恢复
                } else {
                    fetchPlaybackTimes(); // 检索可播时
                }

            }
        });
    }


    /**
     * 获取日期字符串
     */
    public final String getDateString() {
        // padTwo leaves a four-digit year unchanged, and month 3 with day 5 adds "0305". The
        // result is an 8-digit yyyyMMdd key used for the message query.
        return padTwo(year) + padTwo(month) + padTwo(day);
    }

    //获取年月日时分秒字符串
    public final String getTimeString() {
        // Appends HHmmss to the date key. For example, hour 9, minute 5 and second 0 add "090500",
        // giving the 14-character time that start and seek send to the device.
        return padTwo(year) + padTwo(month) + padTwo(day) + padTwo(hour) + padTwo(minute) + padTwo(second);
    }

    //用于补全两位数
    public final String padTwo(int value) {
        // Values below 10 get a leading "0", so 7 becomes "07". Values of 10 or more, including a
        // four-digit year, are returned as they are.
        return value < 10 ? "0" + value : String.valueOf(value);
    }


    //获取当天可回放的视频时间段
    public final void fetchPlaybackTimes() {
        // Shows a loading tip and asks the device for the recorded ranges of the stored year,
        // month and day.
        tipsText.setVisibility(View.VISIBLE);
        tipsText.setText(R.string.tips_loading_device_preview);
        CameraDeviceHandler.getInstance().getCameraDeviceOperateHandler()
                .getPlaybackVideoTimesInDay(year, month, day, new MBaseICallback<String>() {

                    @Override
                    public void onCallback(String code, String message, String ret) {
                        // A non-"200" code or an empty reply counts as no recordings: ranges are
                        // cleared, the ruler marks are removed and playing is reset.
                        if (!"200".equals(code)|| TextUtils.isEmpty(ret) ) {
                            tipsText.setText(R.string.tips_no_video_files_today);
                            // Clearing in place keeps the same list object, which is passed
                            // straight back to the ruler.
                            playbackRanges.clear();
                            timeRulerView.setTimeRanges(playbackRanges); //将点取消
                            playing = false;
                            return;
                        }
                        parsePlaybackRanges(ret);

                    }
                });
    }

    //初始化时间
    public final void initDateTime() {

        Calendar calendar = Calendar.getInstance();
        year = calendar.get(calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to store the month as 1 to 12.
        month = calendar.get(calendar.MONTH) + 1;
        day = calendar.get(calendar.DAY_OF_MONTH);
        hour = calendar.get(calendar.HOUR_OF_DAY);
        minute = calendar.get(calendar.MINUTE);
        second = calendar.get(calendar.SECOND);

        dateText.setText(StringUtils.getString(R.string.label_year_week_day, year, month, day));

        // The ruler is set 100 ms later on the UI thread. The task reads hour, minute and second
        // when it runs, so a change made within that delay is the value the ruler shows.
        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                timeRulerView.setCurrentTime(hour, minute, second); //设置标签当前时间
            }
        }, 100);
    }

    /**
     * 判断当前时间是否在播放时间范围内
     */
    public final boolean isInPlaybackRange() {
        // Builds HHmmss from the selected time and checks each range inclusively with string
        // comparison. This works because both sides are zero-padded six-digit strings: "093000"
        // falls inside "090000-100000", and "100001" does not. Entries that do not split into
        // exactly two parts are skipped. Only the time of day is compared.
        String currentTime = padTwo(hour) + padTwo(minute) + padTwo(second);
        if (playbackRanges == null || playbackRanges.isEmpty()) return false;
        for (String range : playbackRanges) {
            String[] times = range.split("-");
            if (times.length != 2) continue;

            String rangeStart = times[0];
            String rangeEnd = times[1];
            if (currentTime.compareTo(rangeStart) >= 0 &&
                    currentTime.compareTo(rangeEnd) <= 0) {
                return true;
            }
        }
        return false;
    }

    //查询告警
    public final void queryMessages() {
        // Without a user or a baby there is nothing to query, so the spinner stops and the empty
        // hint is shown.
        if (userInfo == null || babyInfo == null) {
            messageRefreshLayout.setRefreshing(false);
            emptyText.setVisibility(View.VISIBLE);
            messageRecyclerView.setVisibility(View.GONE);
            return;
        }

        String userId = userInfo.getUserId(), babyId = babyInfo.getBabyId();
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(babyId)) {
            messageRefreshLayout.setRefreshing(false);
            emptyText.setVisibility(View.VISIBLE);
            messageRecyclerView.setVisibility(View.GONE);
            return;
        }
        // The spinner turns on here, and every exit of the callback below turns it off again.
        messageRefreshLayout.setRefreshing(true);
        MessageListRequest request = new MessageListRequest();
        request.setUserId(userId);
        request.setBabyId(babyId);
        // The server is asked for the selected day using the yyyyMMdd key.
        request.setDate(getDateString());

        HttpHelper.getInstance().queryMessageList(getContext(), request, new MBaseICallback<List<MessageItemResponse>>() {


            @Override
            public void onCallback(String code, String message, List<MessageItemResponse> data) {
                // A failed call or a null list shows the server message as a toast, followed by
                // the empty hint.
                if (!"200".equals(code) || data == null) {
                    messageRefreshLayout.setRefreshing(false);
                    ToastUtils.showShort(message);
                    emptyText.setVisibility(View.VISIBLE);
                    messageRecyclerView.setVisibility(View.GONE);
                    return;
                }
                // Only items whose isShow returns true are converted and kept. The rest are
                // dropped before the count check below.
                List<MessageInfo> messages = new ArrayList<>(); //过滤掉已关闭逻辑的告警数据
                for (MessageItemResponse item : data) {
                    if (item.isShow()) {
                        MessageInfo messageInfo = MessageInfo.formatMessageItemResponse(item);
                        messages.add(messageInfo);
                    }
                }

                if (messages.isEmpty()) {
                    messageRefreshLayout.setRefreshing(false);
                    ToastUtils.showShort(R.string.label_message_empty);
                    emptyText.setVisibility(View.VISIBLE);
                    messageRecyclerView.setVisibility(View.GONE);
                    return;
                }

                // Sorts newest first with a string comparison. The order is chronological only
                // when the alarm time strings share one fixed-width, most-significant-first
                // format.
                Collections.sort(messages, new Comparator<MessageInfo>() { //根据时间倒叙
                    @Override
                    public int compare(MessageInfo o1, MessageInfo o2) {
                        return o2.getAlarmTime().compareTo(o1.getAlarmTime());
                    }
                });
                messageRefreshLayout.setRefreshing(false);
                emptyText.setVisibility(View.GONE);
                messageRecyclerView.setVisibility(View.VISIBLE);
                messageAdapter.refreshData(messages);

            }
        });
    }

    //解析时间
    public final void parsePlaybackRanges(String data) {
        // The device reply is read as a JSON array of strings. Any exception, such as malformed
        // JSON, is printed only, leaving the range list empty from the clear above while the ruler
        // and tips keep their old state.
        try {
            playbackRanges.clear();
            Gson gson = new Gson();
            List<String> ranges = gson.fromJson(data, new TypeToken<List<String>>() {
            }.getType());
            // Gson returns null for a "null" document, and an empty list takes its place so later
            // range checks do not see null.
            playbackRanges = ranges == null ? new ArrayList<>() : ranges;

            if (ranges == null || ranges.isEmpty()) {
                tipsText.setVisibility(View.VISIBLE);
                tipsText.setText(R.string.tips_no_video_files_today);
                timeRulerView.setTimeRanges(playbackRanges);
                playing = false;
                return;
            }

            timeRulerView.setTimeRanges(playbackRanges);
            // The ranges are still drawn on the ruler when the selected time falls outside them,
            // but nothing starts until the user picks a time inside one.
            if (!isInPlaybackRange()) {
                tipsText.setVisibility(View.VISIBLE);
                tipsText.setText(R.string.tips_not_playback);
                playing = false;
                return;
            }
            // Starts automatically at the selected time. For example, opening today while the
            // current time lies inside a recorded range begins playback at once.
            startPlayback(getTimeString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 跳转到指定时间播放
    public final void seekToTime(int hour, int minute, int second) {
        // The new time is stored before the range check, so it stays selected even when out of
        // range. resumePlaybackSDCard later uses it to position the ruler.
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        // Out of range only shows a tip. A stream that is already playing keeps running.
        if (!isInPlaybackRange()) {
            tipsText.setVisibility(View.VISIBLE);
            tipsText.setText(R.string.tips_not_playback);
            return;
        }
        if (!playing) {
            startPlayback(getTimeString());
        } else {
            seekPlaybackSDCard(getTimeString());
        }
    }

    /**
     * 开始播放
     **/
    public final void startPlayback(String playbackTime) {
        // operationPending stays raised until the device answers, so checkSdCard can tell when an
        // unanswered start must be stopped.
        tipsText.setVisibility(View.VISIBLE);
        tipsText.setText(R.string.tips_loading_device_playback);
        playbackSurface.setVisibility(View.VISIBLE);
        operationPending = true;
        CameraDeviceHandler.getInstance().getCameraDeviceOperateHandler()
                .startPlaybackSDCard(playbackSurface, playbackTime,new MBaseICallback<Void>() {
                    @Override
                    public void onCallback(String s, String s1, Void unused) {
                        operationPending = false;
                        if (!"200".equals(s)) {
                            tipsText.setText(s1);
                            // stopPlaybackSDCard still sees the old playing value. If an earlier
                            // stream is marked playing, a device stop is sent; otherwise only the
                            // surface is hidden and the tip cleared, and the tip then shows an
                            // empty string in place of the device message.
                            stopPlaybackSDCard();
                            playing = false;
                            return;
                        }
                        tipsText.setVisibility(View.GONE);
                        playing = true;
                    }
                });

    }


    //连接设备
    public final void connectDevice() {
        // Without a baby there is no device id. The user is asked to add a baby, and the reconnect
        // link is hidden.
        if (babyInfo == null) {
            tipsText.setVisibility(View.VISIBLE);
            refreshConnectText.setVisibility(View.GONE);
            tipsText.setText(R.string.tips_please_add_baby_first);
            return;
        }
        //连接设备
        String deviceId = babyInfo.getDeviceId();

        tipsText.setVisibility(View.VISIBLE);
        tipsText.setText(R.string.tips_loading_connecting_device);
        CameraDeviceHandler.getInstance().connectDevice(deviceId, new MBaseICallback<Void>() {

            @Override
            public void onCallback(String s, String s1, Void unused) {

                if ("200".equals(s)) { //成功
                    //开始同步告警消息
                    MessageSyncHandler.getInstance().start(getContext(), false, babyInfo.getUserId(), babyInfo.getBabyId(), babyInfo.getDeviceId());
                    fetchPlaybackTimes();
                } else if ("-30017".equals(s)) {
                    // For code "-30017", a shared baby gets the reconnect link, while an own baby
                    // gets the add-baby tip.
                    if (babyInfo.isShare()) {
                        tipsText.setVisibility(View.GONE);
                        refreshConnectText.setVisibility(View.VISIBLE);
                    } else {
                        tipsText.setText(R.string.tips_please_add_baby_first);
                    }
                } else {
                    // Every other failure code shows the reconnect link and hides the tip.
                    refreshConnectText.setVisibility(View.VISIBLE);
                    tipsText.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * 停止播放
     */
    @Override
    public void onPause() {
        super.onPause();
        // Playback stops whenever the fragment pauses, and playing is cleared in the stop
        // callback.
        stopPlaybackSDCard();
    }
    /**
     * 暂停播放
     */
    public void pausePlaybackSDCard() {

        // The tip is shown with empty text while pausing. playing stays true here, which is what
        // makes checkSdCard resume later instead of refetching.
        tipsText.setVisibility(View.VISIBLE);
        tipsText.setText("");

        CameraDeviceHandler.getInstance().getCameraDeviceOperateHandler()
                .pausePlaybackSDCard(new MBaseICallback<Void>() {
                    @Override
                    public void onCallback(String s, String s1, Void unused) {
                        if (!"200".equals(s)) {
                            tipsText.setText(s1);
                        }
                    }
                });
    }
    /**
     * 恢复播放
     **/
    public void resumePlaybackSDCard() {
        tipsText.setVisibility(View.VISIBLE);
        // On failure the device is told to stop without a callback, and playing is reset. On
        // success the ruler moves back to the stored time.
        tipsText.setText(R.string.tips_loading_device_playback_resume);
        playbackSurface.setVisibility(View.VISIBLE);
        CameraDeviceHandler.getInstance().getCameraDeviceOperateHandler()
                .resumePlaybackSDCard(new MBaseICallback<Void>() {
                    @Override
                    public void onCallback(String s, String s1, Void unused) {
                        if (!"200".equals(s)) {
                            tipsText.setText(s1);
                            CameraDeviceHandler.getInstance()
                                    .getCameraDeviceOperateHandler()
                                    .stopPlaybackSDCard(null);
                            playing = false; return;
                        }
                        timeRulerView.setCurrentTime(hour, minute, second);
                        tipsText.setVisibility(View.GONE);
                        playing = true;
                    }
                });
    }
    /**
     * 跳转播放
     */
    public void seekPlaybackSDCard(String playbackTime) {

        tipsText.setVisibility(View.VISIBLE);
        playbackSurface.setVisibility(View.VISIBLE);
        tipsText.setText(R.string.tips_loading_device_preview);
        // Like startPlayback, this keeps operationPending raised until the device answers. A
        // failed seek leaves the device message visible and does not change playing.
        operationPending = true;
        CameraDeviceHandler.getInstance().getCameraDeviceOperateHandler()
                .seekPlaybackSDCard(playbackTime, new MBaseICallback<Void>() {
                    @Override
                    public void onCallback(String s, String s1, Void unused) {

                        operationPending = false;
                        if (!"200".equals(s)) {
                            tipsText.setText(s1);
                            return;
                        }
                        playing = true;
                        tipsText.setVisibility(View.GONE);

                    }
                });
    }
    /**
     * 停止播放
     **/
    public void stopPlaybackSDCard() {

        // When nothing is playing, no device call is made. The tip is blanked and the surface
        // hidden right away.
        if (!playing) {
            tipsText.setVisibility(View.VISIBLE);
            tipsText.setText("");

            playbackSurface.setVisibility(View.GONE);
            return;
        }
        // The stop result code is ignored, and the fragment always treats itself as stopped once
        // the callback arrives.
        CameraDeviceHandler.getInstance().getCameraDeviceOperateHandler()
                .stopPlaybackSDCard(new MBaseICallback<Void>() {
                    @Override
                    public void onCallback(String s, String s1, Void unused) {

                        playing = false;
                        tipsText.setVisibility(View.GONE);
                        playbackSurface.setVisibility(View.GONE);
                    }
                });
    }
    @Override
    public void onFragmentInVisible() {
        super.onFragmentInVisible();
        // Pauses only an active stream, and playing stays true so the next visible pass resumes
        // it.
        if (playing) {
            pausePlaybackSDCard(); //暂停播放
        }
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        // The user and the current baby are read again on every visit because the selected baby
        // may have changed. checkSdCard then drives connection, messages and playback.
        userInfo = getMainActivity().getUserInfo();
        babyInfo = getMainActivity().getBabyFragment().getCurrentBaby();
        checkSdCard();
    }

    /**
     * 显示断开连接提示
     **/
    public final void displayDisconnectDialog() {

        // Retry in this dialog leads to connectDevice through dialogListener.
        disconnectDialog.show();
        disconnectDialog.setLabel(R.string.tips_disconnected_device);
        disconnectDialog.setBtnLeftAndRight(StringUtils.getString(R.string.btn_cancel),
                StringUtils.getString(R.string.btn_retry_connect));

    }
}
