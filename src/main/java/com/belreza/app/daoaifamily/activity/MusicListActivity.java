/*
 * Shows the music tracks of a camera device, lets the user play or pause one, and sends seek bar
 * changes to the device as its music volume. initData needs the views and dialog made in initView
 * and the device id read in initBundle. If the device is not connected, a dialog offers cancel or
 * retry; retry calls connectDevice, which on success loads the volume and list just as the
 * connected branch of initData does. Every device call returns through an MBaseICallback in which
 * the code "200" means success. The adapter's list is the shared state that playMusic, pauseMusic
 * and markCurrentMusic change.
 */
package com.belreza.app.daoaifamily.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.adapter.MusicListAdapter;
import com.belreza.app.daoaifamily.base.BelreZaBaseActivity;
import com.belreza.app.daoaifamily.dialog.DialogDefaultAskAffirm;
import com.belreza.app.daoaifamily.handle.CameraDeviceHandler;
import com.belreza.app.daoaifamily.model.MusicInfo;
import com.belreza.app.daoaifamily.utils.ToastUtils;
import com.fenrofen.sdk.bean.DeviceParams;
import com.pelsalio.sdk.base.http.MBaseICallback;
import com.pelsalio.sdk.base.listener.MBaseOnClickListener;
import com.pelsalio.sdk.base.widget.HeaderView;
import com.pelsalio.sdk.base.widget.RecycleViewDivider;

import java.util.List;

/**
 * 音乐列表 Activity
 */
public class MusicListActivity extends BelreZaBaseActivity {
    public SeekBar volumeSeekBar;
    public RecyclerView recyclerView;
    public DialogDefaultAskAffirm askAffirmDialog;
    /**
     * Used for every connection check and for connectDevice; null if the extra was absent or no
     * intent arrived.
     */
    public String deviceId;
    public HeaderView headerView;
    public MusicListAdapter musicListAdapter;

    public static final String BUNDLE_DEVICE_ID = "BUNDLE_DEVICE_ID";

    /**
     * The id goes in under BUNDLE_DEVICE_ID, the same key initBundle reads it back with.
     */
    public static void startActivity(Context context, String deviceId) {
        Intent intent = new Intent(context, MusicListActivity.class);
        intent.putExtra(BUNDLE_DEVICE_ID, deviceId);
        context.startActivity(intent);
    }

    public MBaseOnClickListener headerClickListener = new MBaseOnClickListener() {
        @Override
        public void onMultiClick(View v) {
            // The view id is looked up by name, so only the left header image goes back; other
            // header clicks do nothing.
            if (ResourceUtils.getIdByName("header_iv_left") == v.getId()) onKeyBack();
        }
    };

    /**
     * Left (cancel) dismisses and leaves the screen; right (retry connect) dismisses and tries to
     * connect again.
     */
    public DialogDefaultAskAffirm.DialogListener dialogListener = new DialogDefaultAskAffirm.DialogListener() {
        @Override
        public void left() {
            askAffirmDialog.dismiss();
            onBackPressed();
        }

        @Override
        public void right() {
            askAffirmDialog.dismiss();
            connectDevice();
        }
    };

    //Music item click listener
    public MusicListAdapter.OnItemClickListener itemClickListener = new MusicListAdapter.OnItemClickListener() {
        @Override
        public void onPlayMusic(boolean isPlaying, MusicInfo musicInfo) {
            handlePlayMusic(isPlaying, musicInfo);
        }
    };

    public SeekBar.OnSeekBarChangeListener volumeChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // fromUser is not checked, so a setProgress call from loadDeviceParams also sends a
            // volume command to the device.
            setMusicVolume(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };


    @Override
    public int initLayoutId() {
        return R.layout.activity_music_list;
    }

    @Override
    public void initBundle() {
        Intent intent = getIntent();
        // Without an intent the screen shows an error and backs out, and deviceId stays null.
        if (null == intent) {
            ToastUtils.showShort(R.string.error_unknown);
            onBackPressed();
            return;
        }
        deviceId = intent.getStringExtra(BUNDLE_DEVICE_ID);
    }

    @Override
    public void initView() {
        headerView = findViewById(R.id.header_view);
        volumeSeekBar = findViewById(R.id.sb_music_volume);
        recyclerView = findViewById(R.id.rv_music_list);
        askAffirmDialog = new DialogDefaultAskAffirm(this);
    }

    @Override
    public void initData() {
        headerView.showTextTitleHeader(R.string.title_music_list).showImageLeft(R.mipmap.btn_back, headerClickListener);
        volumeSeekBar.setOnSeekBarChangeListener(volumeChangeListener);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL,
                SizeUtils.dp2px(20), android.R.color.transparent));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        musicListAdapter = new MusicListAdapter(this);
        musicListAdapter.setItemClickListener(itemClickListener);
        recyclerView.setAdapter(musicListAdapter);

        askAffirmDialog.setDialogListener(dialogListener);
        // Connection is checked only once here; when it fails, the list and volume load only after
        // a retry from the dialog succeeds.
        if (!CameraDeviceHandler.getInstance().isDeviceConnect(deviceId)) {
            showDisconnectedDialog();
        } else {
            loadDeviceParams();
            loadMusicList();
        }
    }

    public final void setMusicVolume(int progress) {
        CameraDeviceHandler.getInstance().getCameraDeviceOperateHandler().setMusicVolume(progress, new MBaseICallback<Void>() {
            @Override
            public void onCallback(String code, String msg, Void aVoid) {
                // On failure the device's stored volume is read again, so the seek bar moves back
                // to the value the device reports.
                if (!"200".equals(code)) {
                    ToastUtils.showShort(msg);
                    loadDeviceParams();
                }
            }
        });
    }

    public final void connectDevice() {
        CameraDeviceHandler.getInstance().connectDevice(deviceId, new MBaseICallback<Void>() {
            @Override
            public void onCallback(String code, String msg, Void aVoid) {
                // The message is shown on success as well as on failure.
                if ("200".equals(code)) {
                    ToastUtils.showShort(msg);
                    loadDeviceParams();
                    loadMusicList();
                } else {
                    ToastUtils.showShort(msg);
                }
            }
        });
    }

    public final void loadDeviceParams() {
        CameraDeviceHandler.getInstance().getDeviceParams(new MBaseICallback<DeviceParams>() {
            @Override
            public void onCallback(String code, String msg, DeviceParams deviceParams) {
                // A failed or empty reply is ignored and leaves the seek bar where it was.
                if (!"200".equals(code) || null == deviceParams) return;

                int volume = deviceParams.getMusicVolume();
                volumeSeekBar.setProgress(volume);
            }
        });
    }

    public final void loadMusicList() {
        CameraDeviceHandler.getInstance().getCameraDeviceOperateHandler().getMusicList(new MBaseICallback<List<MusicInfo>>() {

            @Override
            public void onCallback(String code, String msg, List<MusicInfo> musicInfos) {
                // A "200" reply with a null list still shows msg and stops, leaving the adapter
                // unchanged.
                if (!"200".equals(code) || musicInfos == null) {
                    ToastUtils.showShort(msg);
                    return;
                }

                // The adapter is filled only after markCurrentMusic asks the device which track is
                // current.
                markCurrentMusic(musicInfos);
            }
        });
    }

    public final void handlePlayMusic(boolean isPlaying, MusicInfo musicInfo) {
        // Rebinding rows from their playing flags, left unchanged here, redraws what the rows
        // showed before, then reconnecting is offered.
        if (!CameraDeviceHandler.getInstance().isDeviceConnect(deviceId)) {
            musicListAdapter.notifyDataSetChanged();
            showDisconnectedDialog();
            return;
        }

        // isPlaying is the requested state: true asks to play the track, false to pause it.
        if (isPlaying) {
            playMusic(musicInfo.getId());
        } else {
            pauseMusic(musicInfo.getId());
        }
    }

    public final void playMusic(String id) {
        // Flags are set before the device answers and are not reset on failure; for ids A, B, C
        // with B playing, playMusic("C") leaves A false, B false, C true. id must not be null.
        for (MusicInfo tmp : musicListAdapter.getList()) {
            if (id.equals(tmp.getId())) {
                tmp.setPlaying(true);
            } else {
                tmp.setPlaying(false);
            }
        }

        CameraDeviceHandler.getInstance().getCameraDeviceOperateHandler().playMusic(id, new MBaseICallback<Void>() {
            @Override
            public void onCallback(String code, String msg, Void aVoid) {
                if (!"200".equals(code)) {
                    ToastUtils.showShort(msg);
                }
                // Rows are redrawn whether or not the command succeeded, showing the flags set
                // above.
                musicListAdapter.notifyDataSetChanged();
            }
        });
    }

    public final void pauseMusic(String id) {
        // Every flag is cleared, not only the one for id, since at most one track is marked
        // playing.
        for (MusicInfo tmp : musicListAdapter.getList()) {
            tmp.setPlaying(false);
        }

        CameraDeviceHandler.getInstance().getCameraDeviceOperateHandler().pauseMusic(id, new MBaseICallback<Void>() {
            @Override
            public void onCallback(String code, String msg, Void aVoid) {
                if (!"200".equals(code)) {
                    ToastUtils.showShort(msg);
                }
                musicListAdapter.notifyDataSetChanged();
            }
        });
    }

    public final void markCurrentMusic(final List<MusicInfo> musicInfos) {
        // A null or empty list returns without touching the adapter, so its earlier contents stay.
        if (musicInfos == null || musicInfos.isEmpty()) return;

        CameraDeviceHandler.getInstance().getCameraDeviceOperateHandler().getCurrentMusic(new MBaseICallback<MusicInfo>() {
            @Override
            public void onCallback(String code, String msg, MusicInfo musicInfo) {
                // If the current track can't be read, the list is shown with the flags it arrived
                // with.
                if (!"200".equals(code) || null == musicInfo) {
                    musicListAdapter.refreshData(musicInfos);
                    return;
                }

                // Only items whose id matches take the device's playing state; the others keep
                // their received flag. Each item id must be non-null.
                for (MusicInfo item : musicInfos) {
                    if (item.getId().equals(musicInfo.getId())) {
                        item.setPlaying(musicInfo.isPlaying());
                    }
                }

                musicListAdapter.refreshData(musicInfos);
            }
        });
    }

    public final void showDisconnectedDialog() {
        // Label and buttons are set after show(); the two buttons map to left() and right() in
        // dialogListener.
        askAffirmDialog.show();
        askAffirmDialog.setLabel(R.string.tips_disconnected_device);
        askAffirmDialog.setBtnLeftAndRight(StringUtils.getString(R.string.btn_cancel), StringUtils.getString(R.string.btn_retry_connect));
    }

}
