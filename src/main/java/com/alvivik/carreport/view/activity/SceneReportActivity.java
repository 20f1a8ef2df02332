/*
 * Screen for filing an on-site report: the user picks a project and then a company from two
 * spinners, types a description, takes up to three photos and submits them all as one string map.
 * Project and company lists arrive through the view callbacks (showProjectList, showCompanyList,
 * showEmpty), which refill the shared lists in place and refresh the spinners, and each project
 * list that arrives triggers a company request. A photo goes from the add button through a
 * permission check to openCamera, then returns to onActivityResult for cropping and display in the
 * next free slot. picCount and the slot visibilities are shared by openCamera, the close buttons,
 * showNextPicLayout and submit, and must stay in step.
 */
package com.alvivik.carreport.view.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alvivik.carreport.R;
import com.alvivik.carreport.bean.CompanyBean;
import com.alvivik.carreport.bean.IBean;
import com.alvivik.carreport.bean.ProjectBean;
import com.alvivik.carreport.manager.SceneReportManager;
import com.alvivik.carreport.settings.SettingsStore;
import com.alvivik.carreport.util.BitmapUtils;
import com.alvivik.carreport.util.CommonUtils;
import com.alvivik.carreport.util.DateTimeUtil;
import com.alvivik.carreport.util.ReportFileUtil;
import com.alvivik.carreport.view.adapter.ProjectListAdapter;
import com.alvivik.carreport.view.mvp.CompanyListView;
import com.alvivik.carreport.view.widget.LoadingDialogHelper;
import com.alvivik.carreport.view.widget.circleimage.RoundRectImageView;
import com.alvivik.carreport.view.widget.spinner.CustomSpinnerLayout;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SceneReportActivity extends BaseToolbarActivity implements CompanyListView {
    CustomSpinnerLayout projectSpinner;
    CustomSpinnerLayout companySpinner;
    Button submitButton;
    EditText descriptionEdit;
    RelativeLayout pic1Layout;
    RelativeLayout pic2Layout;
    RelativeLayout pic3Layout;
    RelativeLayout addPicLayout;
    RoundRectImageView pic1Image;
    RoundRectImageView pic2Image;
    RoundRectImageView pic3Image;
    ImageView closeButton1;
    ImageView closeButton2;
    ImageView closeButton3;
    ImageView addImage;

    /**
     * Temp file the camera writes into under the report root; set only by openCamera, and kept
     * from the last call when picCount is 3 or more.
     */
    String captureFileName;
    /**
     * Name of the cropped picture for the slot being filled; read by both result branches, so it
     * must not change between capture and crop.
     */
    String currentPicName;
    /**
     * Number of picture slots shown: raised by showNextPicLayout, lowered by the close buttons,
     * and used by openCamera to pick pic_1, pic_2 or pic_3.
     */
    int picCount = 0;

    ProjectBean selectedProject;
    CompanyBean selectedCompany;

    private SceneReportManager presenter;
    private ProjectListAdapter projectAdapter;
    private ProjectListAdapter companyAdapter;
    private LoadingDialogHelper loadingDialog;
    /**
     * Reset on each submit and set only when slot 1 is visible.
     */
    private boolean picUploaded=false;

    /**
     * Backing lists given to the adapters; they are cleared and refilled in place so the adapters
     * keep seeing the same list objects.
     */
    private List<IBean> projectList = new ArrayList<>();
    private List<IBean> companyList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.scene_report;
    }

    @Override
    protected void initViews() {
        projectSpinner = findViewById(R.id.cus_spi_project);
        companySpinner = findViewById(R.id.cus_spi_company);
        submitButton = findViewById(R.id.btn_submit);
        descriptionEdit = findViewById(R.id.edit_description);
        pic1Layout = findViewById(R.id.layout_pic_1);
        pic2Layout = findViewById(R.id.layout_pic_2);
        pic3Layout = findViewById(R.id.layout_pic_3);
        addPicLayout = findViewById(R.id.layout_pic_add);
        pic1Image = findViewById(R.id.iv1);
        pic2Image = findViewById(R.id.iv2);
        pic3Image = findViewById(R.id.iv3);
        addImage = findViewById(R.id.img_add);
        closeButton1 = findViewById(R.id.img_close_1);
        closeButton2 = findViewById(R.id.img_close_2);
        closeButton3 = findViewById(R.id.img_close_3);
    }

    @Override
    protected void initData() {
        new TitleBarBuilder(SceneReportActivity.this).enableBackButton().setTitle(getString(R.string.scene_report)).apply();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initListeners dereferences the spinners and buttons, so the views must already be bound
        // by the time super.onCreate returns.
        super.onCreate(savedInstanceState);
        presenter = SceneReportManager.getInstance(this);
        loadingDialog = new LoadingDialogHelper(context, getString(R.string.loading_msg));
        initListeners();
    }

    private void initListeners() {
        // Adapters are attached before loadProjects so the project callback has a spinner to
        // refresh.
        projectAdapter = new ProjectListAdapter(projectList, context);
        projectSpinner.setAdapter(projectAdapter);
        companyAdapter = new ProjectListAdapter(companyList, context);
        companySpinner.setAdapter(companyAdapter);
        loadProjects();
        projectSpinner.setOnPopupViewItemClickListener(new CustomSpinnerLayout.OnPopupViewItemClickListener() {
            @Override
            public void onPopupItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes projectList directly; choosing a project replaces the
                // company list with that project's companies.
                selectedProject = (ProjectBean) projectList.get(position);
                projectSpinner.setShowText(selectedProject.getProjectName());
                loadCompanies();
            }
        });
        companySpinner.setOnPopupViewItemClickListener(new CustomSpinnerLayout.OnPopupViewItemClickListener() {
            @Override
            public void onPopupItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedCompany = (CompanyBean) companyList.get(position);
                companySpinner.setShowText(selectedCompany.getCompanyName());
            }
        });

        addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both camera and storage permission are needed: the camera writes its file under
                // the report root.
                if (!PermissionsUtil.hasPermission(context,
                        new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"})) {
                    PermissionsUtil.requestPermission(SceneReportActivity.this, new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            openCamera();
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {
                            CommonUtils.showToast(context, "权限被禁用");
                        }
                    }, new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"}, false,
                            null);
                } else openCamera();
            }
        });

        closeButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the newest slot's close button is visible, so closing slot 1 means it was
                // the only picture and picCount drops from 1 to 0.
                picCount--;
                pic1Layout.setVisibility(View.GONE);
            }
        });

        closeButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picCount--;
                // Removing slot 2 makes slot 1 the newest again, so its close button returns.
                closeButton1.setVisibility(View.VISIBLE);
                pic2Layout.setVisibility(View.GONE);
            }
        });

        closeButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picCount--;
                // With three pictures the add tile was hidden; e.g. picCount goes 3 to 2, the add
                // tile and slot 2's close button come back, and the next capture is named
                // pic_3.png.
                addPicLayout.setVisibility(View.VISIBLE);
                closeButton2.setVisibility(View.VISIBLE);
                pic3Layout.setVisibility(View.GONE);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                picUploaded = false;
                // ConcurrentHashMap accepts no null keys or values, so every value put here must
                // be non-null.
                Map<String, String> map = new ConcurrentHashMap<>();
                if (selectedProject!=null)
                    map.put("arg0", selectedProject.getId() + "");
                if (selectedCompany!=null)
                    map.put("arg1", selectedCompany.getId() + "");
                map.put("arg2", DateTimeUtil.nowDateTimeString());
                map.put("arg3", descriptionEdit.getText().toString());
                // Slot visibility, not picCount, decides which cropped files are read and sent as
                // Base64.
                if (pic1Layout.getVisibility() == View.VISIBLE){
                    picUploaded = true;
                    map.put("arg4", "pic_1.png");
                    map.put("arg5", ReportFileUtil.readFileBase64("pic_1.png"));
                }
                if (pic2Layout.getVisibility() == View.VISIBLE){
                    map.put("arg6", "pic_2.png");
                    map.put("arg7", ReportFileUtil.readFileBase64("pic_2.png"));
                }
                if (pic3Layout.getVisibility() == View.VISIBLE){
                    map.put("arg8", "pic_3.png");
                    map.put("arg9", ReportFileUtil.readFileBase64("pic_3.png"));
                }

                // Validation runs after the map is built; on failure the map is simply dropped.
                // Only an exactly empty text is rejected here, so whitespace passes.
                if (descriptionEdit.getText().toString().equals("")){
                    Toast.makeText(context,"请输入文字描述",Toast.LENGTH_SHORT).show();
                    return;
                }

                // Slots fill from slot 1 and slot 1 can only be closed while it is alone, so
                // checking slot 1 covers every case with a picture.
                if (!picUploaded){
                    Toast.makeText(context,"请上传图片",Toast.LENGTH_SHORT).show();
                    return;
                }
                map.put("arg10", SettingsStore.getInstance().getValue(context, "token").toString());
                presenter.uploadReport(map);
            }
        });
    }

    /**
     * Request parameters go by positional keys; the result comes back through showProjectList,
     * showEmpty or showError.
     */
    private void loadProjects() {
        Map<String, String> map = new HashMap<>();
        map.put("arg0", SettingsStore.getInstance().getValue(context, "token").toString());
        map.put("arg1", SettingsStore.getInstance().getValue(context, "userid").toString());
        presenter.loadProjects(map);
    }

    /**
     * Needs selectedProject to be non-null; called from the project click and from
     * showProjectList.
     */
    private void loadCompanies() {
        Map<String, String> map = new HashMap<>();
        map.put("arg0", selectedProject.getId() + "");
        map.put("arg1", SettingsStore.getInstance().getValue(context, "token").toString());
        presenter.loadCompany(map);
    }

    private void openCamera() {
        // The camera always writes to the same temp file; the slot decides the cropped file's name
        switch (picCount) {
            case 0:
                captureFileName = "src.png";
                currentPicName = "pic_1.png";
                break;
            case 1:
                captureFileName = "src.png";
                currentPicName = "pic_2.png";
                break;
            case 2:
                captureFileName = "src.png";
                currentPicName = "pic_3.png";
                break;
            default:
                break;
        }
        // The root directory must exist before the camera is told to write into it.
        ReportFileUtil.ensureRootDir();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File f = new File(ReportFileUtil.getRootPath(), captureFileName);
        Uri photoUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            photoUri = FileProvider.getUriForFile(context.getApplicationContext(), "com.alvivik.carreport.fileprovider", f);
        } else {
            photoUri = Uri.fromFile(f);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        try {
            // Request code 100 is the capture branch of onActivityResult.
            startActivityForResult(intent, 100);
        } catch (ActivityNotFoundException e) {
            CommonUtils.showToast(context, "摄像头尚未准备好");
        }
    }

    @Nullable
    private ImageView showNextPicLayout() {
        if (pic1Layout.getVisibility() == View.GONE) {
            picCount++;
            pic1Layout.setVisibility(View.VISIBLE);
            return pic1Image;
        }
        if (pic2Layout.getVisibility() == View.GONE) {
            picCount++;
            closeButton1.setVisibility(View.GONE);
            pic2Layout.setVisibility(View.VISIBLE);
            return pic2Image;
        }
        if (pic3Layout.getVisibility() == View.GONE) {
            picCount++;
            closeButton2.setVisibility(View.GONE);
            pic3Layout.setVisibility(View.VISIBLE);
            addPicLayout.setVisibility(View.GONE);
            return pic3Image;
        }
        return null;
    }

    @Override
    protected void onReloginSuccess() {
        // Reloading projects also reloads companies, because showProjectList chains to
        // loadCompanies.
        loadProjects();
    }

    @Override
    public void showError(String error) {
        CommonUtils.showToast(context, error);
    }

    @Override
    public void showProjectList(List<ProjectBean> projects) {
        // The spinner's current item becomes the selection, so a fresh list also resets the chosen
        // project and reloads its companies.
        projectList.clear();
        projectList.addAll(projects);
        projectSpinner.refreshData();
        selectedProject = (ProjectBean) projectSpinner.getSelectItem();
        loadCompanies();
    }

    @Override
    public void showCompanyList(List<CompanyBean> companies) {
        companyList.clear();
        companyList.addAll(companies);
        companySpinner.refreshData();
        // Selection follows the spinner after each refill, replacing any earlier company choice.
        selectedCompany = (CompanyBean) companySpinner.getSelectItem();
    }

    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void showEmpty() {
        String empty_hint = getResources().getString(R.string.no_data_hint);
        // An empty project list leaves no company to offer either, so showRetry clears the company
        // spinner too.
        projectList.clear();
        projectAdapter.notifyDataSetChanged();
        projectSpinner.setShowText(empty_hint);
        showRetry();
    }

    @Override
    public void showRetry() {
        String empty_hint = getResources().getString(R.string.no_data_hint);
        // Clears only the company list and shows the no-data hint; the project selection is left
        // as it was.
        companyList.clear();
        companyAdapter.notifyDataSetChanged();
        companySpinner.setShowText(empty_hint);
    }

    @Override
    public void hideSelector() {
        // Called by the presenter through the view interface; it closes the whole screen.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or crop leaves the files of an earlier photo, so it fills nothing.
        if (resultCode != RESULT_OK) return;
        // 100: photo taken, hand it to cropping; 300: cropped picture ready
        switch (requestCode) {
            case 100:
                if (ReportFileUtil.rootExists()) {
                    // The crop reads the shared temp file and writes to the slot's name; e.g. with
                    // picCount 1 the photo in src.png is cropped into pic_2.png and the result
                    // returns with code 300.
                    File src = new File(BitmapUtils.toFilePath(captureFileName));
                    File result = new File(BitmapUtils.toFilePath(currentPicName));
                    if (src.exists()) {
                        BitmapUtils.cropImage(this, src, result, 300);
                    } else {
                        CommonUtils.showToast(context, "图片不存在，可能已经被删除，请重新拍摄");
                    }
                } else CommonUtils.showToast(context, "很遗憾SD卡读取权限被禁用了，请同意该权限");
                break;
            case 300:
                if (ReportFileUtil.rootExists()) {
                    File result = new File(ReportFileUtil.getRootPath() + currentPicName);
                    if (result.exists()) {
                        // Filling in order matches the names: with slot 1 shown, pic_2.png lands
                        // in slot 2. NO_CACHE stops a reused file name from showing the earlier
                        // photo, and RGB_565 at 400 by 400 keeps the bitmap small.
                        Picasso.with(context)
                                .load(result)
                                .memoryPolicy(MemoryPolicy.NO_CACHE)
                                .config(Bitmap.Config.RGB_565)
                                .resize(400, 400)
                                .into(showNextPicLayout());
                    } else {
                        CommonUtils.showToast(context, "图片不存在，可能已经被删除，请重新拍摄");
                    }
                } else {
                    CommonUtils.showToast(context, "很遗憾SD卡读取权限被禁用了，请同意该权限");
                }
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change and makes each tile a square a quarter of the screen wide,
        // e.g. 1080 px gives 270 by 270; the new LinearLayout params replace any earlier ones,
        // margins included.
        int picWidth = CommonUtils.getScreenWidth(this) / 4;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(picWidth, picWidth);
        pic1Layout.setLayoutParams(params);
        pic2Layout.setLayoutParams(params);
        pic3Layout.setLayoutParams(params);
        addPicLayout.setLayoutParams(params);
        // The add icon shows only once the tiles have been sized.
        addImage.setVisibility(View.VISIBLE);
    }
}
