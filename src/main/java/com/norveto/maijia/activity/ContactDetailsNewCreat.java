/*
 * Creates a new customer contact. The screen collects the contact's fields, lets the user pick the
 * owning company and set an avatar, then posts everything to the "Contact" endpoint and hands the
 * sent map back to the caller. The avatar starts in a popup and goes through the gallery (request
 * 1) or the camera (request 10), then into a square system crop (request 3). setPicToView then
 * uploads the cropped image to "Files" and keeps the returned avatar string in avatarStr, which
 * the final post reads. Company selection goes through ContactCheckCustomer, and its reply
 * overwrites customerId.
 */
package com.norveto.maijia.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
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
import com.norveto.maijia.ui.CircleImageView;
import com.norveto.maijia.ui.GetPicPathTool;
import com.norveto.maijia.utils.SuLogUtils;
import com.norveto.maijia.utils.UIUtils;
import com.norveto.maijia.utils.Util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactDetailsNewCreat extends BaseActivity implements View.OnClickListener {
    private TextView tv_name;
    private TextView tv_mobile;
    private TextView tv_phone;
    private TextView tv_email;
    private TextView tv_qq;
    private TextView tv_weixin;
    private TextView tv_department;
    private TextView tv_title;
    private TextView tv_desc;
    private TextView tv_customerName;
    private TextView tv_checkCustomer;
    private TextView tv_check_cancle;
    private TextView tv_check_image;
    private TextView check_photograph;
    private RadioGroup rg_sex;
    private CircleImageView iv_head;
    private RelativeLayout rl_replaceHead;
    private RelativeLayout rl_addPhone;
    private RelativeLayout rl_visizity_phone;
    private ImageButton ib_delete_phone;
    /**
     * Filesystem path of the image picked from the gallery; onActivityResult resolves it and hands
     * it to the crop.
     */
    private String picPath;
    /**
     * Avatar value returned by the "Files" upload; it stays null until an upload succeeds, and the
     * submit then sends an empty string instead.
     */
    private String avatarStr;

    private String customerId;//当前所属公司的ID
    private String customerName;//当前所属公司
    private RelativeLayout rl_click_xuanzegongsi;
    /**
     * Path the crop activity is told to write to, set afresh on each startPhotoZoom call;
     * setPicToView decodes this file when the returned URI cannot be read.
     */
    private String cropStr;
    private DoCustomerContactBeen customerBean;
    /**
     * Camera output target, named once in init, so every photo taken while this screen lives
     * overwrites the same file.
     */
    private File tempFile;
    /**
     * Compared against "yes" and "no"; any other value, including an absent extra, leaves the
     * company label at the "title" extra and the company row without a click listener.
     */
    private String isNeedCheckCustomer;


    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        txt_title.setText("新建客户联系人");
        tv_left.setText("取消");
        right_tv.setVisibility(View.VISIBLE);
        right_tv.setText("完成");
        tv_left.setOnClickListener(this);
        right_tv.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // The company id, name and flag are read before the layout is inflated because the label
        // setup below depends on them.
        Intent intent = getIntent();
        customerId = intent.getStringExtra("customerId");//当前所属公司
        customerName = intent.getStringExtra("customerName");//当前公司
        isNeedCheckCustomer=intent.getStringExtra("isNeedCheckCustomer");
        setContentView(R.layout.activity_contact_detalis_edit);
        rl_click_xuanzegongsi = (RelativeLayout) findViewById(R.id.rl_click1);
        tempFile=new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        tv_phone = (TextView) findViewById(R.id.et_phone_1);
        tv_email = (TextView) findViewById(R.id.et_email_1);
        tv_qq = (TextView) findViewById(R.id.et_QQ_1);
        tv_weixin = (TextView) findViewById(R.id.et_weixin_1);
        tv_department = (TextView) findViewById(R.id.et_gongsi_bumen);
        tv_title = (TextView) findViewById(R.id.et_gongsi_zhiwei);
        tv_desc = (TextView) findViewById(R.id.et_gongsi_beizhu);
        tv_customerName = (TextView) findViewById(R.id.tv_gongsi);
        tv_checkCustomer = (TextView) findViewById(R.id.tv_customername);
        //初始化intent进来的值，并且在判断进行点击事件的绑定
        tv_checkCustomer.setText(getIntent().getStringExtra("title"));
        // With "no" the caller fixes the company: its name is shown and the row stays inert. With
        // "yes" the label prompts and the row opens the company picker.
        if ("no".equals(isNeedCheckCustomer)) {
            tv_customerName.setVisibility(View.INVISIBLE);
            tv_checkCustomer.setText(customerName);
        } else if ("yes".equals(isNeedCheckCustomer)) {
            tv_checkCustomer.setText("请选择所属公司");
            rl_click_xuanzegongsi.setOnClickListener(this);
        }
        rg_sex = (RadioGroup) findViewById(R.id.rg_sex);
        rl_replaceHead = (RelativeLayout) findViewById(R.id.rl_replace_head);
        iv_head = (CircleImageView) findViewById(R.id.ib_headicon);

        rl_replaceHead.setOnClickListener(this);

    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 22 is treated as a company pick whatever request code it answers; the
        // picked name replaces the label and customerId is overwritten, so the submit sends the
        // new company.
        if (resultCode == 22) {
            tv_checkCustomer.setText(data.getStringExtra("customerName"));
            customerId = data.getStringExtra("customerId");
        } else if (requestCode == 1) {//选择头像的回调
            // The popup is dismissed before the null check, so a cancelled gallery pick still
            // closes it.
            mPopupWindow.dismiss();
            if (data == null) {
                return;
            }
            Uri originalUri = data.getData();
            // Document URIs, which ACTION_OPEN_DOCUMENT returns, are resolved with getPath; other
            // URIs go through selectImage. Either way the path is wrapped in a file URI for the
            // crop.
            boolean isDocument = DocumentsContract.isDocumentUri(this, originalUri);
            SuLogUtils.e("sususu", isDocument + "look");
            if (!isDocument) {
                picPath = GetPicPathTool.selectImage(this, data);
            } else {
                picPath = GetPicPathTool.getPath(this, originalUri);
            }
            File file = new File(picPath);
            startPhotoZoom(Uri.fromFile(file), 0);
        }
        // This switch runs after the branches above too; request codes 1, 3 and 10 differ, so a
        // gallery result only starts the crop and matches no case here.
        switch (requestCode) {
            case PHOTO_REQUEST_CUT:
                // A cancelled crop returns null data, so nothing is uploaded, but the popup is
                // still dismissed.
                if (data != null) {
                    setPicToView(data);
                }
                mPopupWindow.dismiss();
                break;
            case PHOTO_REQUEST_TAKEPHOTO:
                // The camera wrote straight into tempFile through EXTRA_OUTPUT, so the crop starts
                // from that file rather than from the returned intent. A cancelled camera wrote none.
                if (resultCode == RESULT_OK) {
                    startPhotoZoom(Uri.fromFile(tempFile), 0);
                }
                break;
        }

    }

    /**
     * Turns the crop result into the avatar. It decodes the bitmap, writes it to a new timestamped
     * file in external storage and uploads that file to "Files". Only a successful reply stores
     * the returned avatar string and shows the image in iv_head. Nothing happens when the result
     * intent carries no extras bundle.
     */
    private void setPicToView(Intent picdata) {
        Bundle bundle = picdata.getExtras();
        Uri data = picdata.getData();
        if (bundle != null) {
            Bitmap photo = null;
            try {
                // The bitmap is first read from the URI the crop returned; if that throws, the
                // file at cropStr, where startPhotoZoom told the crop to write, is decoded
                // instead.
                photo = MediaStore.Images.Media.getBitmap(getContentResolver(), data);
            } catch (Exception e) {
                if (cropStr != null) {
                    SuLogUtils.e(cropStr);
                    photo = BitmapFactory.decodeFile(cropStr);
                }
                e.printStackTrace();
            }
            // The drawable is built before the upload so the success callback shows the very
            // bitmap that was sent.
            final Drawable drawable = new BitmapDrawable(photo);
            final File tempImg = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
            Util.savebm2File(photo, tempImg);
            RequestPost requestPostCut = new RequestPost("Files");
            RequestParams params = new RequestParams();
            params.addBodyParameter("file", tempImg);
            requestPostCut.addParamFile(params);
            showsfdialog();
            requestPostCut.send(new BaseRequest.SendRequestInterface() {
                @Override
                public void requestSuccessAndParseJson(JSONObject dataObj) {
                    try {
                        JSONObject jsonObject = dataObj.getJSONObject("data");
                        avatarStr = jsonObject.getString("avatar");
                        Util.showToast(UIUtils.getContext(), "上传成功");
                        // Clears the placeholder background so it is not drawn behind the new
                        // image.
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
    protected void initView() {

    }

    /**
     * Launches the system crop on uri with a fixed 1:1 aspect and a 300 by 300 output; size is not
     * read. Because return-data is false, the crop writes its image to the file at cropStr instead
     * of into the intent. The result comes back under PHOTO_REQUEST_CUT.
     */
    private void startPhotoZoom(Uri uri, int size) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        // Recomputed on each call, so each crop gets its own timestamped name under the Maijia
        // folder.
        cropStr = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Maijia/" + getPhotoFileName();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cropStr)));
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_replace_head:
                // A fresh popup view is inflated on every tap, and its gallery, camera and cancel
                // entries are wired back into this same onClick.
                View popupup_check_image = getLayoutInflater().inflate(R.layout.popup_check_img, null);
                initPopuo(popupup_check_image);
                tv_check_cancle = (TextView) popupup_check_image.findViewById(R.id.tv_check_cancle);
                tv_check_cancle.setOnClickListener(this);
                mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
                mPopupWindow.showAtLocation(new View(this), Gravity.BOTTOM
                        | Gravity.RIGHT, 0, 0);
                // Dims the activity window to half opacity while the popup is shown.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.5f;
                getWindow().setAttributes(lp);
                /**
                 *从相册取图
                 */
                tv_check_image = (TextView) popupup_check_image.findViewById(R.id.tv_check_image);
                tv_check_image.setOnClickListener(this);
                /**
                 *从相机取图
                 */
                check_photograph = (TextView) popupup_check_image.findViewById(R.id.tv_check_photograph);
                check_photograph.setOnClickListener(this);
                break;
            case R.id.rl_click1:
                Intent intent = new Intent();
                intent.setClass(this, ContactCheckCustomer.class);
                // Request code 11; onActivityResult recognises the reply by its result code 22,
                // not by this request code.
                startActivityForResult(intent, 11);
                break;
            // Finishes without setting a result, so the caller receives no created contact.
            case R.id.front_txt_title:
                finish();
                break;
            case R.id.right_tv:
                //向服务器发送数据
                final HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("realname", tv_name.getText().toString().trim());
                hashMap.put("avatar", avatarStr == null ? "" : avatarStr);
                // getCheckedRadioButtonId returns -1 when nothing is checked, so no selection maps
                // to "f".
                hashMap.put("gender", rg_sex.getCheckedRadioButtonId() == R.id.rb_man ? "m" : "f");
                hashMap.put("mobile", tv_mobile.getText().toString().trim());
                hashMap.put("phone", tv_phone.getText().toString().trim());
                hashMap.put("email", tv_email.getText().toString().trim());
                hashMap.put("qq", tv_qq.getText().toString().trim());
                hashMap.put("weixin", tv_weixin.getText().toString().trim());
                hashMap.put("desc", tv_desc.getText().toString().trim());
                // Holds the intent's customerId or the last company pick; it is null when neither
                // supplied one.
                hashMap.put("customerId", customerId);
                hashMap.put("dept", tv_department.getText().toString().trim());
                hashMap.put("title", tv_title.getText().toString().trim());
                RequestPost requestPost = new RequestPost("Contact", hashMap);
                requestPost.send(new BaseRequest.SendRequestInterface() {
                    @Override
                    public void requestSuccessAndParseJson(JSONObject dataObj) {

                        Bundle bundle = new Bundle();
                        Intent intent = new Intent();
                        bundle.putSerializable("dataCall", hashMap);
                        intent.putExtras(bundle);
                        SuLogUtils.e("sususu", "准备发送数据");
                        // Result code 97 with the posted map under "dataCall" gives the caller the
                        // new contact's data. On failure nothing is done here, so the screen stays
                        // open with its input.
                        setResult(97, intent);
                        finish();
                    }

                    @Override
                    public void requestFailureCallBack() {

                    }
                });
                break;
            case R.id.tv_check_image:
                // Request code 1 is the literal onActivityResult checks for the gallery path.
                Intent getAlbum = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                getAlbum.setType("image/*");
                startActivityForResult(getAlbum, 1);
                break;
            case R.id.tv_check_photograph:
                // The camera writes its full image to tempFile; the returned intent is not used
                // for the photo.
                Intent takePhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                takePhoto.putExtra(
                        MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                startActivityForResult(takePhoto, PHOTO_REQUEST_TAKEPHOTO);
                break;
            case R.id.tv_check_cancle:
                mPopupWindow.dismiss();
                break;
        }
    }

    private static final int PHOTO_REQUEST_GALLERY = 2;
    private static final int PHOTO_REQUEST_CUT = 3;
    private static final int PHOTO_REQUEST_TAKEPHOTO = 10;

    /**
     * Builds a name from the current time down to the second, as "IMG_" plus date and time plus
     * ".jpg"; two calls within the same second return the same name.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

}
