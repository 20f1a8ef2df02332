/*
 * Collects a photo and a voice note for an issue report. A photo takes three steps tied together
 * by request codes. The button asks for camera permission with code 100. A granted answer launches
 * the camera, which writes to 1.png in external storage and returns as 100 in onActivityResult. A
 * good capture is cropped in place and comes back as 300, when the file is decoded into the image
 * view. Voice feedback comes through the MeasureView callbacks, which resize and relabel the
 * recording views, while messageHandler starts and stops the recording light.
 */
package com.alvivik.carreport.view.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvivik.carreport.R;
import com.alvivik.carreport.manager.ProgressTracker;
import com.alvivik.carreport.util.BitmapUtils;
import com.alvivik.carreport.view.mvp.MeasureView;

import java.io.File;

/**
 * 填报中 填报发现问题
 */

public class ReportIssureActivity extends BasePermissionActivity implements MeasureView {

    // UI 相关
    private Button takePhotoButton;
    /**
     * Shows the cropped photo, read back from 1.png once request 300 returns.
     */
    private ImageView photoImage;

    private Button recordButton;
    private LinearLayout voiceDisplayLayout;
    private ImageView voicePlayIcon;
    private ProgressBar voiceProgress;           // 播放时的进度，最大为录音的时间
    private TextView voiceTimeText;
    private RelativeLayout voiceRecordLayout;
    private ImageView recordingVolumeView;       // 录音时根据录音时空 获取的音量显示VIEW
    private ImageView recordingLightView;        // 小灯泡

    private Animation lightAnimation;            // 小灯泡呼吸的效果 在录音时才起效果

    /**
     * Shared instance from ProgressTracker.getInstance; messageHandler reads its state, so it must
     * be set before a message 0 is handled.
     */
    private ProgressTracker voiceRecorder;

    /**
     * Created with no Looper argument while the activity is constructed, so it runs on the main
     * thread and may touch views. Message 0 starts the light only when the recorder reports state
     * 1; message 3 undoes it.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (voiceRecorder.getState() == 1) {
                        recordingLightView.setVisibility(View.VISIBLE);
                        lightAnimation = AnimationUtils.loadAnimation(
                                ReportIssureActivity.this, R.anim.voice_anim);
                        //设置灯泡放大缩小动画
                        recordingLightView.setAnimation(lightAnimation);
                        lightAnimation.startNow();    //开始动画
                    }
                    break;
                // Case 3, sent by resetValue, does nothing while lightAnimation is still null,
                // that is before case 0 has ever started the light.
                case 3:
                    //恢复初始状态
                    if (lightAnimation != null) {
                        recordingLightView.clearAnimation();
                        lightAnimation.cancel();
                        recordingLightView.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set right after super.onCreate so that messageHandler and the callbacks can read the
        // recorder.
        voiceRecorder = ProgressTracker.getInstance(ReportIssureActivity.this);
    }

    @Override
    protected void initData() {
        new BaseToolbarActivity.TitleBarBuilder(this)
                .enableBackButton()
                .setTitle(getString(R.string.input_issure_report))
                .apply();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.report_issure;
    }

    @Override
    protected void initViews() {
        takePhotoButton = findViewById(R.id.btn_take_photo);
        photoImage = findViewById(R.id.iv);
        takePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The answer reaches onPermissionResult with request code 100.
                ActivityCompat.requestPermissions(ReportIssureActivity.this,
                        new String[]{Manifest.permission.CAMERA}, 100);
            }
        });

        recordButton = findViewById(R.id.voice_record_btn);
        voiceDisplayLayout =  findViewById(R.id.voice_display_voice_layout);
        voicePlayIcon = findViewById(R.id.voice_display_voice_play);
        voiceProgress = findViewById(R.id.voice_display_voice_progressbar);
        voiceTimeText = findViewById(R.id.voice_display_voice_time);
        voiceRecordLayout = findViewById(R.id.voice_record_layout);
        recordingVolumeView = findViewById(R.id.voice_recording_volume);
        recordingLightView = findViewById(R.id.voice_recordinglight);
    }

    @Override
    protected void onReloginSuccess() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void setProgress(float progress) {
        // Switches from the recording panel to the playback panel. The float length is truncated
        // for both the bar maximum and the label, so 12.7 gives a max of 12 and the text 12″.
        voiceRecordLayout.setVisibility(View.GONE);
        voiceDisplayLayout.setVisibility(View.VISIBLE);
        voicePlayIcon.setImageResource(R.drawable.globle_player_btn_play);
        voiceProgress.setMax((int) progress);       // 设置音频播放的总时间
        voiceProgress.setProgress(0);               // 就是需要开始播发的时候设置MAX 进度设置为0
        voiceTimeText.setText((int) progress + "″");
    }

    @Override
    public void setProgressWithStep(float progress, int step) {
        // Updates the running length and uses step directly as the volume image's pixel height.
        voiceTimeText.setText((int) progress + "″");
        ViewGroup.LayoutParams layoutParams = recordingVolumeView.getLayoutParams();
        layoutParams.height = step;
        recordingVolumeView.setLayoutParams(layoutParams);
    }

    @Override
    public int getValue() {
        // 65 dp converted to pixels for the current screen and truncated: at density 2.0 this is
        // 130, and at 1.5 it is 97.5, which becomes 97.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                65, getResources().getDisplayMetrics());
    }

    @Override
    public int getMaxValue() {
        // 4.5 dp in pixels, truncated: 9 at density 2.0, and 6.75 cut to 6 at density 1.5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                4.5f, getResources().getDisplayMetrics());
    }

    @Override
    public void resetValue() {
        // Goes through messageHandler rather than touching the views here, so the light is cleared
        // on the handler's thread.
        messageHandler.sendEmptyMessage(3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed camera and crop results are ignored, and the previous photo stays in
        // place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // The same path launchCamera passed as EXTRA_OUTPUT, so the camera's file
                    // becomes the crop input.
                    File photoFile=new File(Environment.getExternalStorageDirectory()+"/1.png");
                    // The crop writes back over the photo, and its result returns with code 300.
                    BitmapUtils.cropImage(this, photoFile, photoFile, 300);
                    break;
                //将照片显示到ImageView控件上
                case 300:
                    File file=new File(Environment.getExternalStorageDirectory() + "/1.png");
                    // The cropped image is read from disk again, not taken from data.
                    photoImage.setImageBitmap(BitmapUtils.getBitmapFromUri(ReportIssureActivity.this, Uri.fromFile(file)));
                    break;
            }
        }
    }

    @Override
    protected void onPermissionResult(String permission, int requestCode, boolean granted) {
        // Code 100 is the camera and code 199 is audio recording.
        switch (requestCode) {
            case 100:
                if (granted) {
                    // Only a granted camera permission reaches launchCamera. A denial shows a
                    // toast, and the photo flow stops there.
                    launchCamera();
                } else {
                    Toast.makeText(ReportIssureActivity.this, "很遗憾你把相机权限禁用了，请到设置中打开相机权限功能。", Toast.LENGTH_SHORT).show();
                }
                break;
            case 199:
                if (granted) {

                } else {
                    Toast.makeText(ReportIssureActivity.this, "很遗憾你把录音权限禁用了，请到设置中打开录音权限功能。", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void launchCamera() {
        // Request code 100 is used again here, so case 100 in onActivityResult is the camera's
        // answer, not the permission's.
        Intent takeCameraPhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //将需要将拍摄的照片的保存路径输出到指定文件夹
        takeCameraPhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "1.png")));
        startActivityForResult(takeCameraPhotoIntent, 100);
    }
}
