/*
 * Shows photos and videos from one named MediaStore album, grouped by year and month, newest
 * first. checkPermission runs when the fragment becomes visible, on pull-to-refresh, and when a
 * detail screen returns "200". It requests camera plus storage or media-read permissions. On
 * grant, loadRecords queries images and videos on a background thread, groups them with
 * groupByYearMonth and passes the nested map to the year adapter on the UI thread. The loading
 * flag stops overlapping loads, and an empty result shows the empty text in place of the list.
 */
package com.belreza.app.daoaifamily.fragment;

import android.Manifest;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.activity.RecordImageDetailActivity;
import com.belreza.app.daoaifamily.activity.RecordVideoDetailActivity;
import com.belreza.app.daoaifamily.adapter.MainRecordYearListAdapter;
import com.belreza.app.daoaifamily.model.MediaFile;
import com.belreza.app.daoaifamily.utils.AppStorePermissionUtils;
import com.belreza.app.daoaifamily.utils.ToastUtils;
import com.pelsalio.sdk.base.controller.MBaseLazyLoadFragment;
import com.pelsalio.sdk.base.http.MBaseICallback;
import com.pelsalio.sdk.base.widget.HeaderView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MainRecordFragment extends MBaseLazyLoadFragment {

    // 记录
    public static final String TAG = "RECORD_FRAGMENT";

    // 头部view
    public HeaderView headerView;

    // 刷新
    public SwipeRefreshLayout refreshLayout;

    // 记录列表
    public RecyclerView recordListView;

    // 数据为空文字
    public TextView emptyText;

    // 是否正在加载
    public boolean loading = false;

    // 列表适配器
    public MainRecordYearListAdapter yearListAdapter;

    // 列表项点击监听
    public MainRecordYearListAdapter.OnItemClickListener itemClickListener = new MainRecordYearListAdapter.OnItemClickListener() {
        // The screen is chosen by MIME prefix: "image/jpeg" opens the image viewer, "video/mp4"
        // the player, and any other type does nothing.
        @Override
        public void OnClick(MediaFile mediaFile) {
            // 文件类型
            String mimeType = mediaFile.getMimeType();
            // 界面跳转
            if (mimeType.startsWith("image")) {
                // 图片 查看
                RecordImageDetailActivity.startActivity(getContext(), mediaFile, new MBaseICallback<Void>() {
                    @Override
                    public void onCallback(String code, String message, Void arg) {
                        // Files are reloaded only when the image screen reports "200", going
                        // through the permission check again.
                        if ("200".equals(code)) {
                            // 重新加载文件
                            checkPermission();
                        }
                    }
                });
            } else if (mimeType.startsWith("video")) {
                // 视频 播放
                RecordVideoDetailActivity.startActivity(getContext(), mediaFile, new MBaseICallback<Void>() {
                    @Override
                    public void onCallback(String code, String message, Void arg) {
                        // Same rule as for images: only a "200" result triggers a reload.
                        if ("200".equals(code)) {
                            // 重新加载文件
                            checkPermission();
                        }
                    }
                });
            }
        }
    };


    public static MainRecordFragment newInstance() {
        return new MainRecordFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_record;
    }

    @Override
    public void initBundle() {
    }

    @Override
    public void initData() {
        // 头部view
        headerView.getHeaderTitle().setTextColor(ColorUtils.getColor(R.color.color_white));
        headerView.showTextTitleHeader(R.string.title_record_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // 设置垂直方向
        recordListView.setLayoutManager(layoutManager);
        // 设置默认动画效果
        recordListView.setItemAnimator(new DefaultItemAnimator());
        yearListAdapter = new MainRecordYearListAdapter(getContext());
        yearListAdapter.setItemClickListener(itemClickListener);
        recordListView.setAdapter(yearListAdapter);
        // 刷新监听
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.bg_theme));
        // A pull refresh also goes through the permission check, so every load path requests
        // permissions first.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 检测权限
                checkPermission();
            }
        });
        // The list starts visible and the empty text hidden until a load finds nothing.
        emptyText.setVisibility(View.GONE);
        recordListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void initView(View view) {
        headerView = view.findViewById(R.id.header_view);
        refreshLayout = view.findViewById(R.id.srl_record_list);
        recordListView = view.findViewById(R.id.rv_record_list);
        emptyText = view.findViewById(R.id.tv_data_empty);
    }


    @Override
    public void onFragmentVisible() {
        // Reloads on every visibility, so files added elsewhere appear when the tab is shown
        // again.
        super.onFragmentVisible();
        // 检测权限
        checkPermission();
    }

    public void checkPermission() {
        String[] permissions;
        // The Android 13 media permissions are used only when the device runs 13 or later and the
        // app also targets 13 or later. A device on 13 with an app targeting 12 takes the
        // WRITE_EXTERNAL_STORAGE branch. CAMERA is requested in both branches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                getContext().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13及以上
            permissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO
            };
        } else {
            // Android 12及以下
            permissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };
        }
        AppStorePermissionUtils.permission(getContext(), R.string.permission_get_storage_title,
                R.string.permission_get_storage_value, permissions, new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        // 加载记录
                        loadRecords();
                    }

                    @Override
                    public void onDenied() {
                        // 不允许
                        ToastUtils.showShort(R.string.error_main_record_not_permission_error);
                    }
                });
    }

    public final void loadRecords() {
        // A call made while a load is in progress returns at once; the running load will update
        // the list.
        if (loading) {
            return;
        }
        // 开始加载
        loading = true;
        refreshLayout.setRefreshing(true);
        // 数据异步加载
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<Map<Integer, Map<Integer, List<MediaFile>>>>() {

            @Override
            public Map<Integer, Map<Integer, List<MediaFile>>> doInBackground() throws Throwable {
                // Queries run off the main thread because MediaStore access uses a
                // ContentResolver.
                List<MediaFile> mediaFiles = getMediaFilesFromAlbum("BelreZaFamily");
                // Returning null for no files is handled in onSuccess in the same way as an empty
                // map.
                if (mediaFiles == null || mediaFiles.isEmpty()) {
                    // 没有数据
                    return null;
                }
                // 集合分组
                return groupByYearMonth(mediaFiles);
            }

            @Override
            public void onSuccess(final Map<Integer, Map<Integer, List<MediaFile>>> result) {
                // 结束加载
                loading = false;
                // 渲染UI
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty result stops the spinner, shows the empty text and hides the
                        // list.
                        if (result == null || result.isEmpty()) {
                            // 没有图片
                            refreshLayout.setRefreshing(false);
                            emptyText.setVisibility(View.VISIBLE);
                            recordListView.setVisibility(View.GONE);
                            return;
                        }
                        emptyText.setVisibility(View.GONE);
                        recordListView.setVisibility(View.VISIBLE);
                        yearListAdapter.refreshData(result);
                        refreshLayout.setRefreshing(false);
                    }
                });
            }
        });
    }


    /**
     * The cursor is closed by try-with-resources. A null cursor yields an empty list, and any
     * exception, such as a missing column from getColumnIndexOrThrow, is printed and the rows read
     * so far are returned. No sort order is passed because ordering happens in groupByYearMonth.
     */
    public final List<MediaFile> queryMediaFiles(Uri uri, String[] projection, String selection, String[] selectionArgs) {
        List<MediaFile> list = new ArrayList<>();

        try (
                Cursor cursor = getContext().getContentResolver().query(uri, projection, selection, selectionArgs, null)
        ) {
            if (cursor != null) {
                // 查找字段名称
                int idIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID);
                int nameIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME);
                int dateIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_ADDED);
                int typeIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE);
                int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                while (cursor.moveToNext()) {
                    // 循环取值
                    long id = cursor.getLong(idIndex);
                    String name = cursor.getString(nameIndex);
                    long dateAdded = cursor.getLong(dateIndex);
                    String type = cursor.getString(typeIndex);
                    String data = cursor.getString(dataIndex);
                    // 实例化对象
                    MediaFile mediaFile = new MediaFile(id, name, dateAdded, type, data, null);
                    list.add(mediaFile);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return list;
    }

    /**
     * Both queries match the bucket display name exactly against albumName. Images are added
     * before videos into one unsorted list.
     */
    public List<MediaFile> getMediaFilesFromAlbum(String albumName) {
        // 集合
        List<MediaFile> list = new ArrayList<>();
        // 查询图片
        list.addAll(queryMediaFiles(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.DATA,
        }, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?", new String[]{albumName}));
        // 查询视频
        list.addAll(queryMediaFiles(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DATA
        }, MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?", new String[]{albumName}));
        return list;
    }

    /**
     * Years and months are keyed in TreeMaps with reversed order, so iteration runs from the
     * newest year and from December down to January.
     */
    public final Map<Integer, Map<Integer, List<MediaFile>>> groupByYearMonth(List<MediaFile> list) {
        // 存储分组结果
        Map<Integer, Map<Integer, List<MediaFile>>> yearMonthMap = new TreeMap<>(Collections.reverseOrder());

        // 遍历集合
        for (MediaFile file : list) {
            // DATE_ADDED is in seconds; multiplying by the long 1000L gives milliseconds without
            // int overflow.
            long timestamp = file.getDateAdded() * 1000L; // 转为毫秒
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timestamp);

            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so January comes out as 1 and December as 12.
            int month = calendar.get(Calendar.MONTH) + 1; // 月份从0开始

            // 获取或创建年份
            if (!yearMonthMap.containsKey(year)) {
                yearMonthMap.put(year, new TreeMap<>(Collections.reverseOrder()));
            }
            Map<Integer, List<MediaFile>> monthMap = yearMonthMap.get(year);

            // 获取或创建月份
            if (!monthMap.containsKey(month)) {
                monthMap.put(month, new ArrayList<>());
            }
            monthMap.get(month).add(file);
        }

        // 每个月的文件按时间倒序排列
        for (Map<Integer, List<MediaFile>> monthMap : yearMonthMap.values()) {
            for (List<MediaFile> mediaFiles : monthMap.values()) {
                // Each month's files are sorted by dateAdded descending; two files with equal
                // timestamps compare as 0 and keep their relative order.
                Collections.sort(mediaFiles, new Comparator<MediaFile>() {
                    @Override
                    public int compare(MediaFile o1, MediaFile o2) {
                        return Long.compare(o2.getDateAdded(), o1.getDateAdded()); // 降序
                    }
                });
            }
        }

        // For a non-empty input list, the map always holds at least one year with one non-empty
        // month.
        return yearMonthMap;
    }


}
