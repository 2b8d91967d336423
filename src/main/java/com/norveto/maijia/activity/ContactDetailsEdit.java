/*
 * Edits a customer contact that arrives as the serializable intent extra "Customer". init binds
 * the views and reads that bean, and initView then fills the form from it, so init must run first.
 * Replacing the avatar goes through a popup that leads to the gallery or the camera, then to a
 * square crop. setPicToView uploads the crop to "Files" and keeps the returned URL in avatarStr.
 * The done button PUTs every form field plus avatarStr to "Contact" and, on success, hands the
 * same map back to the caller with result code 96.
 */
package com.norveto.maijia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.norveto.maijia.BaseActivity;
import com.norveto.maijia.R;
import com.norveto.maijia.domain.DoCustomerContactBeen;
import com.norveto.maijia.protocol.BaseRequest;
import com.norveto.maijia.protocol.RequestPost;
import com.norveto.maijia.protocol.RequestPut;
import com.norveto.maijia.ui.CircleImageView;
import com.norveto.maijia.ui.GetPicPathTool;
import com.norveto.maijia.utils.SuLogUtils;
import com.norveto.maijia.utils.UIUtils;
import com.norveto.maijia.utils.Util;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactDetailsEdit extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_click_xuanzegongsi,rl_replaceHead;
    private ImageButton ib_delete_phone;
    private RelativeLayout rl_addPhone, rl_visizity_phone;
    private TextView tv_title, tv_desc, tv_customerName, tv_CheckName;
    private EditText tv_phone;
    private TextView tv_department, tv_name, tv_mobile, tv_email, tv_qq, tv_weixin;

    private RadioGroup rg_sex;
    private TextView tv_check_cancle, check_photograph, tv_check_image;

    private DoCustomerContactBeen customerBean;

    /**
     * Request codes that onActivityResult switches on to tell gallery, camera and crop results
     * apart.
     */
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_TAKEPHOTO = 10;// 从相机中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    /**
     * Camera output file, named once in init, so every photo taken on this screen is written to
     * the same path in external storage.
     */
    private File tempFile;
    private CircleImageView iv_head;
    private String picPath;
    /**
     * Avatar URL sent on save: seeded from the bean and replaced only after a successful upload.
     */
    private String avatarStr;
    /**
     * Path the crop activity writes to; setPicToView decodes this file when loading the returned
     * Uri fails.
     */
    private String cropStr;

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        txt_title.setText("详细资料");
        tv_left.setText("取消");
        right_tv.setVisibility(View.VISIBLE);
        right_tv.setText("完成");

        tv_left.setOnClickListener(this);
        right_tv.setOnClickListener(this);

    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_contact_detalis_edit);
        rl_click_xuanzegongsi = (RelativeLayout) findViewById(R.id.rl_click1);
        rl_click_xuanzegongsi.setOnClickListener(this);

        // The name is fixed here from the current time, not per shot.
        tempFile = new File(Environment.getExternalStorageDirectory(),
                getPhotoFileName());

        // Callers must put a serializable DoCustomerContactBeen under "Customer"; getExtras() is
        // dereferenced directly, so starting this screen without extras fails here.
        customerBean = (DoCustomerContactBeen) getIntent().getExtras()
                .getSerializable("Customer");
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        tv_email = (TextView) findViewById(R.id.et_email_1);
        tv_qq = (TextView) findViewById(R.id.et_QQ_1);
        tv_weixin = (TextView) findViewById(R.id.et_weixin_1);
        tv_department = (TextView) findViewById(R.id.et_gongsi_bumen);
        tv_title = (TextView) findViewById(R.id.et_gongsi_zhiwei);
        tv_desc = (TextView) findViewById(R.id.et_gongsi_beizhu);
        tv_customerName = (TextView) findViewById(R.id.tv_gongsi);
        tv_CheckName = (TextView) findViewById(R.id.tv_customername);
        tv_phone = (EditText) findViewById(R.id.et_phone_1);

        rg_sex = (RadioGroup) findViewById(R.id.rg_sex);
        rl_replaceHead = (RelativeLayout) findViewById(R.id.rl_replace_head);
        iv_head = (CircleImageView) findViewById(R.id.ib_headicon);
        rl_replaceHead.setOnClickListener(this);

    }

    @Override
    protected void initView() {
        // Seeding avatarStr means a save without a new upload keeps the existing avatar URL.
        avatarStr = customerBean.getAvatar();
        SuLogUtils.e("接收＝＝" + avatarStr);
        tv_name.setText(customerBean.getRealname());
        tv_mobile.setText(customerBean.getMobile());
        tv_phone.setText(customerBean.getPhone());
        tv_email.setText(customerBean.getEmail());
        tv_qq.setText(customerBean.getQq());
        tv_weixin.setText(customerBean.getWeixin());
        tv_department.setText(customerBean.getDepartment());
        tv_title.setText(customerBean.getTitle());
        tv_desc.setText(customerBean.getDesc());
        // Only "f" selects the woman button; any other gender, including null, shows man.
        rg_sex.check("f".equals(customerBean.getGender()) ? R.id.rb_woman : R.id.rb_man);

        tv_CheckName.setText(customerBean.getName());
        // 回显头像
        if (!TextUtils.isEmpty(avatarStr)) {
            Picasso.with(this)
                    .load(avatarStr)
                    .resize(Util.dip2px(activity, 60), Util.dip2px(activity, 60))
                    .centerCrop()
                    .error(UIUtils.getResource().getDrawable(
                            R.drawable.circle_head_120px)).into(iv_head);
        }
    }


    private void startPhotoZoom(Uri uri, int size) {
        // Asks the system crop activity for a square (1:1) crop scaled to 300x300 pixels.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例,这里设置正方形
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("scale",true);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);

        // With return-data false the crop is written to the EXTRA_OUTPUT file rather than carried
        // in the result extras.
        intent.putExtra("return-data", false);
        // Each crop gets a new timestamped file under Maijia in external storage; its path is
        // remembered for the decode fallback.
        cropStr = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Maijia/" + getPhotoFileName();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cropStr)));
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * 保存裁剪之后的图片数据
     */
    private void setPicToView(Intent picdata) {
        // Work only continues when the result carries extras; otherwise nothing is loaded or
        // uploaded.
        Bundle extras = picdata.getExtras();
        Uri selectedImage = picdata.getData();
        if (extras != null) {
            Bitmap photo = null;
            try {
                // First tries the Uri in the result; on any exception the bitmap is decoded from
                // cropStr instead.
                photo = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImage);
            } catch (Exception e) {
                if (cropStr != null) {
                    SuLogUtils.e(cropStr);
                    photo = BitmapFactory.decodeFile(cropStr);
                }
                e.printStackTrace();
            }
            // The drawable is built now but shown only after the server confirms the upload.
            final Drawable drawable = new BitmapDrawable(photo);
            // The bitmap is re-saved to another timestamped file in the storage root, and that
            // file is what gets uploaded.
            final File tempImg = new File(
                    Environment.getExternalStorageDirectory(),
                    getPhotoFileName());
            Util.savebm2File(photo, tempImg);
            final RequestPost requestPostCut = new RequestPost("Files");
            RequestParams rp = new RequestParams();
            // Sent as the multipart body field "file".
            rp.addBodyParameter("file", tempImg);
            requestPostCut.addParamFile(rp);
            showsfdialog();
            requestPostCut.send(new BaseRequest.SendRequestInterface() {
                @Override
                public void requestSuccessAndParseJson(JSONObject dataObj) {
                    try {
                        // The reply is expected as data.show; storing it in avatarStr makes the
                        // next save send the new URL, while a failed upload leaves both the image
                        // and avatarStr unchanged.
                        JSONObject jsonObject = dataObj.getJSONObject("data");
                        avatarStr = jsonObject.getString("show");
                        Util.showToast(UIUtils.getContext(), "上传成功");
                        // Clears any background resource before showing the cropped picture.
                        iv_head.setBackgroundResource(0);
                        iv_head.setImageDrawable(drawable);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void requestFailureCallBack() {
                }
            });
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker popup is dismissed for every returned request code.
        mPopupWindow.dismiss();
        SuLogUtils.e("请求码==" + requestCode);
        switch (requestCode) {

            // 如果是直接从相册获取
            case PHOTO_REQUEST_GALLERY:
                mPopupWindow.dismiss();
                // A cancelled gallery pick comes back without data and is ignored.
                if (data != null) {
                    Uri originalUri = data.getData();
                    //判断是否为文档 Uri
                    boolean isDocument = DocumentsContract.isDocumentUri(this, originalUri);
                    SuLogUtils.e("sususu", isDocument + "look");
                    if (!isDocument) {
                        picPath = GetPicPathTool.selectImage(this, data);
                    } else {
                        picPath = GetPicPathTool.getPath(this, originalUri);
                    }
                    File file = new File(picPath);
                    // The chosen file is cropped, and that result comes back as PHOTO_REQUEST_CUT.
                    startPhotoZoom(Uri.fromFile(file), 0);

                }
                break;

            // 取得裁剪后的图片
            case PHOTO_REQUEST_CUT:
                // A null result, e.g. from a cancelled crop, skips the upload.
                if (data != null) {
                    setPicToView(data);
                }
                mPopupWindow.dismiss();
                break;

            // 如果是调用相机拍照时
            case PHOTO_REQUEST_TAKEPHOTO:
                // The camera already wrote to tempFile through EXTRA_OUTPUT, unless it was cancelled.
                if (resultCode == RESULT_OK) {
                    // The camera result is not read from data; the crop is started on tempFile,
                    // which the capture intent named as its output.
                    startPhotoZoom(Uri.fromFile(tempFile), 0);
                }
                break;

        }


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_replace_head:
                // A new popup view is inflated on each tap; mPopupWindow is used right after
                // initPopuo receives this view.
                View popupup_check_image = getLayoutInflater().inflate(R.layout.popup_check_img, null);
                initPopuo(popupup_check_image);
                tv_check_cancle = (TextView) popupup_check_image.findViewById(R.id.tv_check_cancle);
                tv_check_cancle.setOnClickListener(this);

                mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
                mPopupWindow.showAtLocation(new View(this), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Dims the activity to half opacity while the popup is shown.
                lp.alpha = 0.5f;
                getWindow().setAttributes(lp);

                tv_check_image = (TextView) popupup_check_image.findViewById(R.id.tv_check_image);
                tv_check_image.setOnClickListener(this);
                check_photograph = (TextView) popupup_check_image.findViewById(R.id.tv_check_photograph);
                check_photograph.setOnClickListener(this);


                break;

            case R.id.front_txt_title:
                finish();
                break;
            case R.id.right_tv:
                // Saving shows a progress dialog and PUTs every field; only phone is left out when
                // it is blank, while other empty fields are sent as empty strings.
                showsfdialog("数据保存中请稍候...");
                final HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("id", "" + customerBean.getId());
                hashMap.put("realname", tv_name.getText().toString().trim());
                // A null avatar is sent as an empty string.
                hashMap.put("avatar",avatarStr == null?"":avatarStr);
                // Any selection other than the man button is sent as "f".
                hashMap.put("gender", rg_sex.getCheckedRadioButtonId() == R.id.rb_man ? "m" : "f");
                hashMap.put("mobile", tv_mobile.getText().toString().trim());
                if (!tv_phone.getText().toString().trim().equals(""))

                    hashMap.put("phone", tv_phone.getText().toString().trim());
                hashMap.put("email", tv_email.getText().toString().trim());
                hashMap.put("qq", tv_qq.getText().toString().trim());
                hashMap.put("weixin", tv_weixin.getText().toString().trim());
                hashMap.put("desc", tv_desc.getText().toString().trim());
                hashMap.put("customerId", "" + customerBean.getCustomeId());
                hashMap.put("dept", tv_department.getText().toString().trim());
                hashMap.put("title", tv_title.getText().toString().trim());

                RequestPut requestPut = new RequestPut("Contact", hashMap);
                requestPut.send(new BaseRequest.SendRequestInterface() {
                    @Override
                    public void requestSuccessAndParseJson(JSONObject dataObj) {

                        // The caller gets the sent map under "dataBack" with result code 96, so it
                        // can update its copy without reloading.
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("dataBack", hashMap);
                        intent.putExtras(bundle);
                        setResult(96, intent);
                        finish();
                    }

                    @Override
                    public void requestFailureCallBack() {

                    }
                });


                break;
            case R.id.tv_check_image:
                // ACTION_OPEN_DOCUMENT usually returns a document Uri, which is why the gallery
                // result checks isDocumentUri.
                Intent getAlbum = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                getAlbum.setType("image/*");
                startActivityForResult(getAlbum, PHOTO_REQUEST_GALLERY);
                break;

            case R.id.tv_check_photograph:
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With EXTRA_OUTPUT the camera writes the full image to tempFile and may return no
                // data, which the camera result branch relies on.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);

                break;

            case R.id.tv_check_cancle:
                mPopupWindow.dismiss();
                break;
        }
    }


    private String getPhotoFileName() {
        // The pattern gives a literal IMG_ prefix, then the date digits, an underscore and the
        // time down to the second, plus .jpg; two calls in the same second get the same name.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }
}
