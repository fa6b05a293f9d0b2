/*
 * Shows a strip of the last seven days ending today and, for the chosen day, loads the current
 * baby's messages from the server, keeps only those flagged for display and lists them newest
 * first. selectedDate is the shared state: initWeekDays sets it to today, a week click changes it,
 * and both pull‑to‑refresh and a detail screen returning "201" reload it. queryMessages needs
 * userInfo, taken from the host MainActivity, and the baby fragment's current baby; with no usable
 * baby it stops the spinner without a request.
 */
package com.belreza.app.daoaifamily.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.activity.MainActivity;
import com.belreza.app.daoaifamily.activity.MessageDetailActivity;
import com.belreza.app.daoaifamily.adapter.MainMessageListAdapter;
import com.belreza.app.daoaifamily.adapter.MainMessageWeekListAdapter;
import com.belreza.app.daoaifamily.http.HttpHelper;
import com.belreza.app.daoaifamily.http.model.request.MessageListRequest;
import com.belreza.app.daoaifamily.http.model.response.MessageItemResponse;
import com.belreza.app.daoaifamily.model.BabyInfo;
import com.belreza.app.daoaifamily.model.MessageInfo;
import com.belreza.app.daoaifamily.model.UserInfo;
import com.belreza.app.daoaifamily.model.WeekInfo;
import com.belreza.app.daoaifamily.utils.ToastUtils;
import com.pelsalio.sdk.base.controller.MBaseLazyLoadFragment;
import com.pelsalio.sdk.base.http.MBaseICallback;
import com.pelsalio.sdk.base.widget.HeaderView;
import com.pelsalio.sdk.base.widget.RecycleViewDivider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 消息
 */
public class MainMessageFragment extends MBaseLazyLoadFragment {

    public static final String TAG = "MESSAGE_FRAGMENT";

    private HeaderView headerView;

    private TextView yearMonthView;

    private RecyclerView weekRecycler;

    private MainMessageWeekListAdapter weekAdapter;
    private MainMessageListAdapter messageAdapter;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView messageRecycler;
    private TextView emptyView;

    private UserInfo userInfo;

    /**
     * Formatted as "yyyyMMdd", the value sent as the request date.
     */
    private String selectedDate;

    public static MainMessageFragment newInstance() {
        return new MainMessageFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_message;
    }

    @Override
    public void initBundle() {

        // May still be null here; onFragmentVisible reads it again in that case.
        userInfo = getMainActivity().getUserInfo();

    }

    @Override
    public void initData() {
        headerView.showImageTitleHeader(R.mipmap.icon_main_title);


        // The week strip scrolls horizontally, one item per day.
        LinearLayoutManager weekLayoutManager = new LinearLayoutManager(getContext());
        weekLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        weekRecycler.setLayoutManager(weekLayoutManager);
        weekRecycler.setItemAnimator(new DefaultItemAnimator());
        weekAdapter = new MainMessageWeekListAdapter(getContext());
        weekAdapter.setItemClickListener(weekClickListener);
        weekRecycler.setAdapter(weekAdapter);


        LinearLayoutManager messageLayoutManager = new LinearLayoutManager(getContext());
        messageRecycler.setLayoutManager(messageLayoutManager);
        // An 8dp transparent divider acts only as spacing between message cards.
        messageRecycler.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL, SizeUtils.dp2px(8), android.R.color.transparent));
        messageRecycler.setItemAnimator(new DefaultItemAnimator());
        messageAdapter = new MainMessageListAdapter(getContext());
        messageAdapter.setItemClickListener(messageClickListener);
        messageRecycler.setAdapter(messageAdapter);

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.bg_theme));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull‑to‑refresh reloads the currently selected day, not today.
                queryMessages(selectedDate);
            }
        });

        emptyView.setVisibility(View.GONE);
        messageRecycler.setVisibility(View.VISIBLE);


        // Builds the week strip and also issues the first message query.
        initWeekDays();

    }

    @Override
    public void initView(View convertView) {
        headerView = convertView.findViewById(R.id.header_view);
        yearMonthView = convertView.findViewById(R.id.tv_date_year_month);
        weekRecycler = convertView.findViewById(R.id.rv_week);


        refreshLayout = convertView.findViewById(R.id.srl_message_list);
        messageRecycler = convertView.findViewById(R.id.rv_message_list);
        emptyView = convertView.findViewById(R.id.tv_data_empty);

    }


    private MainActivity getMainActivity(){
        return (MainActivity) getActivity();
    }


    private void initWeekDays(){
        Calendar calendar = Calendar.getInstance();
        int yearNum = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives 1–12. Year and month are read before the
        // loop steps back, so the label shows the current month even if the week starts in the
        // previous one.
        int monthNum = calendar.get(Calendar.MONTH) + 1;
        List<WeekInfo> weekInfoList = new ArrayList<>();

        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        for (int i = 0;i < 7;i++){
            WeekInfo weekInfo = new WeekInfo();

            String date = formatter.format(calendar.getTime());

            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

            // Calendar counts Sunday as 1 through Saturday as 7; this maps to Monday 1 through
            // Sunday 7, e.g. Sunday 1→7, Monday 2→1, Saturday 7→6.
            int weekInt = dayOfWeek == 1 ? 7 : (dayOfWeek - 1);

            weekInfo.setDate(date);
            weekInfo.setWeek(WeekInfo.formatDisplayWeek(weekInt));
            weekInfo.setDay(String.valueOf(dayOfMonth));

            // The first pass is today, so today starts selected and becomes selectedDate.
            if (i == 0){
                weekInfo.setSelected(true);

                selectedDate = date;
            }else {
                weekInfo.setSelected(false);
            }
            weekInfoList.add(weekInfo);

            // Steps back one day, so the list is built newest first, and this one calendar is also
            // the formatter's input.
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }

        // 重新排序
        Collections.sort(weekInfoList, new Comparator<WeekInfo>() {
            // Fixed‑width "yyyyMMdd" strings sort the same way as dates, so ascending order puts
            // today last.
            @Override
            public int compare(WeekInfo weekInfo, WeekInfo t1) {
                return weekInfo.getDate().compareTo(t1.getDate());
            }
        });

        yearMonthView.setText(StringUtils.getString(R.string.label_year_week, yearNum, monthNum));

        weekAdapter.refreshData(weekInfoList);
        // Scrolls to the last item, which after sorting is today.
        weekRecycler.scrollToPosition(weekInfoList.size() - 1);

        queryMessages(selectedDate);

    }

    private MainMessageWeekListAdapter.OnItemClickListener weekClickListener = new MainMessageWeekListAdapter.OnItemClickListener() {
        @Override
        public void OnClick(int position, WeekInfo info) {
            // Stops any running refresh spinner; queryMessages turns it back on if a request is
            // sent.
            refreshLayout.setRefreshing(false);

            List<WeekInfo> weekInfoList = weekAdapter.getList();
            for (WeekInfo weekInfo : weekInfoList){
                weekInfo.setSelected(false);
            }

            // Selection uses the adapter position while the date comes from the clicked info, so
            // both must refer to the same item.
            WeekInfo weekInfo = weekInfoList.get(position);
            weekInfo.setSelected(true);

            weekAdapter.notifyDataSetChanged();

            selectedDate = info.getDate();

            queryMessages(selectedDate);
        }
    };

    private void queryMessages(String date){

        String userId = userInfo.getUserId();
        BabyInfo babyInfo = getMainActivity().getBabyFragment().getCurrentBaby();
        // With no current baby or an empty baby id, no request is sent and the list keeps its
        // previous contents.
        if (babyInfo == null){
            refreshLayout.setRefreshing(false);
            return;
        }

        String babyId = babyInfo.getBabyId();
        if (TextUtils.isEmpty(babyId)){
            refreshLayout.setRefreshing(false);
            return;
        }
        refreshLayout.setRefreshing(true);

        MessageListRequest messageListRequest = new MessageListRequest();
        messageListRequest.setUserId(userId);
        messageListRequest.setBabyId(babyId);
        messageListRequest.setDate(date);

        HttpHelper.getInstance().queryMessageList(getContext(), messageListRequest, new MBaseICallback<List<MessageItemResponse>>() {
            @Override
            public void onCallback(String code, String msg, List<MessageItemResponse> messageItemResponseList) {
                refreshLayout.setRefreshing(false);

                // Only code "200" with a non‑null list counts as success; anything else shows the
                // server message and the empty view.
                if ("200".equals(code) && messageItemResponseList != null){
                    List<MessageInfo> messageInfos = new ArrayList<>();
                    for (MessageItemResponse response : messageItemResponseList){
                        // Items not flagged for display are dropped before conversion.
                        if (response.isShow()){
                            messageInfos.add(MessageInfo.formatMessageItemResponse(response));
                        }
                    }

                    Collections.sort(messageInfos, new Comparator<MessageInfo>() {
                        @Override
                        public int compare(MessageInfo o1, MessageInfo o2) {
                            // Arguments are compared as o2 against o1, so the newest alarm time
                            // comes first.
                            return o2.getAlarmTime().compareTo(o1.getAlarmTime());
                        }
                    });

                    // An empty result only swaps in the empty view; the adapter keeps its old
                    // items, just hidden.
                    if (messageInfos.isEmpty()){
                        emptyView.setVisibility(View.VISIBLE);
                        messageRecycler.setVisibility(View.GONE);
                    }else {
                        emptyView.setVisibility(View.GONE);
                        messageRecycler.setVisibility(View.VISIBLE);
                        messageAdapter.refreshData(messageInfos);
                    }
                }else {
                    ToastUtils.showShort(msg);
                    emptyView.setVisibility(View.VISIBLE);
                    messageRecycler.setVisibility(View.GONE);
                }


            }
        });


    }


    @Override
    public void onFragmentVisible() {
        // Becoming visible only fills in a missing userInfo and does not reload messages.
        if (userInfo == null){
            userInfo = getMainActivity().getUserInfo();
        }


    }

    private MainMessageListAdapter.OnItemClickListener messageClickListener = new MainMessageListAdapter.OnItemClickListener() {
        @Override
        public void OnClick(MessageInfo info) {
            MessageDetailActivity.startActivity(getContext(), info, new MBaseICallback<Void>() {
                @Override
                public void onCallback(String code, String msg, Void avoid) {
                    // Only a "201" result from the detail screen triggers a reload of the selected
                    // day.
                    if ("201".equals(code)){
                        queryMessages(selectedDate);
                    }
                }
            });
        }
    };
}
