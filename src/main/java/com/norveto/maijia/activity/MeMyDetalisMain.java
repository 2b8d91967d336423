/*
 * Profile screen: init loads the "Myinfo" record, fills the text rows and loads the avatar with
 * Picasso. Tapping a text row opens MeMyDetalisOneEdit with a label, the current value, a field
 * key and a request code from 55 to 59. onActivityResult writes the returned "back" extra into the
 * matching row. The avatar row opens a popup offering album or camera; both routes end in a system
 * crop that writes to a file. setPicToView then uploads that file to "Files" and posts the
 * returned avatar value to "Myinfo".
 */
package com.norveto.maijia.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.norveto.maijia.BaseActivity;
import com.norveto.maijia.R;
import com.norveto.maijia.domain.DoColleagueBeen;
import com.norveto.maijia.protocol.BaseRequest;
import com.norveto.maijia.protocol.RequestGet;
import com.norveto.maijia.protocol.RequestPost;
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

public class MeMyDetalisMain extends BaseActivity implements  View.OnClickListener {
	private RelativeLayout rl_phone, rl_email, rl_QQ, rl_weixin, rl_gexing,rl_replace_head;
	private TextView tv_phone, tv_email, tv_QQ, tv_weixin, tv_gexing,tv_name,
			tv_account, tv_department, tv_role,check_photograph,tv_check_image,tv_check_cancle;
	/**
	 * Null until the "Myinfo" request succeeds.
	 */
	private DoColleagueBeen myInfoBean;
	/**
	 * A new popup is created each time the avatar row is tapped. Album results and a successful
	 * avatar upload both dismiss it.
	 */
	private PopupWindow mPopupWindow;
	/**
	 * Written only by changeUriToPath.
	 */
	private String currentImagePath;
	/**
	 * File path of the picture chosen from the album, resolved in onActivityResult.
	 */
	private String picPath;
	private CircleImageView iv_avatar;
	/**
	 * Camera output file; its name is fixed in init, so photos taken within one visit to this
	 * screen reuse the same file.
	 */
	private File tempFile;
	/**
	 * Path the crop activity writes to, set in startPhotoZoom. setPicToView decodes it when
	 * reading the returned URI fails.
	 */
	private String cropStr;
	//PHOTO_REQUEST_TAKEPHOTO 收拍照的照片
	private final static int PHOTO_REQUEST_TAKEPHOTO = 10;
	//PHOTO_REQUEST_GALLERY 选择相册
	private static final int PHOTO_REQUEST_GALLERY = 2;
	//PHOTO_REQUEST_CUT 裁剪图片
	private static final int PHOTO_REQUEST_CUT = 3;
	/**
	 * The album request uses the literal code 1, and the edit rows use 55 to 59, so none of the
	 * request codes overlap.
	 */
	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		txt_title.setText("我的资料");
		tv_left.setVisibility(View.INVISIBLE);
		rl_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				// Back returns result code 77 with an empty intent; onActivityResult here also
				// ignores results carrying 77.
				setResult(77, intent);
				finish();
			}
		});
	}

	@Override
	protected void init() {
		setContentView(R.layout.activity_me_mydetalis_main);
		showsfdialog();
		rl_phone = (RelativeLayout) findViewById(R.id.rl_edit_phone);
		rl_email = (RelativeLayout) findViewById(R.id.rl_edit_email);
		rl_QQ = (RelativeLayout) findViewById(R.id.rl_edit_QQ);
		rl_weixin = (RelativeLayout) findViewById(R.id.rl_edit_weixin);
		rl_gexing = (RelativeLayout) findViewById(R.id.rl_edit_gexing);
		tv_phone = (TextView) findViewById(R.id.tv_edit_phone);
		tv_email = (TextView) findViewById(R.id.tv_edit_email);
		tv_QQ = (TextView) findViewById(R.id.tv_edit_QQ);
		tv_weixin = (TextView) findViewById(R.id.tv_edit_weixin);
		tv_gexing = (TextView) findViewById(R.id.tv_edit_gexing);
		iv_avatar=(CircleImageView) findViewById(R.id.im_avatar);
		tv_name=(TextView) findViewById(R.id.tv_name);
		tv_account=(TextView) findViewById(R.id.tv_account);
		tv_department=(TextView) findViewById(R.id.tv_department);
		tv_role=(TextView) findViewById(R.id.tv_role);
		rl_replace_head=(RelativeLayout) findViewById(R.id.rl_replace_head);
		// Timestamped name at the root of external storage, taken once when the screen opens.
		tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
		rl_phone.setOnClickListener(this);
		rl_email.setOnClickListener(this);
		rl_QQ.setOnClickListener(this);
		rl_weixin.setOnClickListener(this);
		rl_gexing.setOnClickListener(this);
        rl_replace_head.setOnClickListener(this);
		RequestGet requestGetMyInfo=new RequestGet("Myinfo");
		requestGetMyInfo.send(new BaseRequest.SendRequestInterface() {
			@Override
			public void requestSuccessAndParseJson(JSONObject dataObj) {
				try {
					// All setters run before any setText. A missing key throws before any row is
					// filled, so the rows stay blank.
					myInfoBean=new DoColleagueBeen(dataObj.getString("realname"));
					myInfoBean.setId(dataObj.getInt("id"));
					myInfoBean.setAccount(dataObj.getString("account"));
					myInfoBean.setDepartment(dataObj.getString("department"));
					myInfoBean.setRole(dataObj.getString("role"));
					myInfoBean.setMobile(dataObj.getString("mobile"));
					myInfoBean.setPhone(dataObj.getString("phone"));
					myInfoBean.setEmail(dataObj.getString("email"));
					myInfoBean.setQq(dataObj.getString("qq"));
					myInfoBean.setWeixin(dataObj.getString("weixin"));
					myInfoBean.setMysign(dataObj.getString("mysign"));
					myInfoBean.setAvatar(dataObj.getString("avatar"));
					tv_email.setText(myInfoBean.getEmail());
					tv_gexing.setText(myInfoBean.getMysign());
					tv_phone.setText(myInfoBean.getMobile());
					tv_QQ.setText(myInfoBean.getQq());
					tv_weixin.setText(myInfoBean.getWeixin());
					tv_name.setText(myInfoBean.getName());
					tv_account.setText(myInfoBean.getAccount());
					tv_department.setText(myInfoBean.getDepartment());
					tv_role.setText(myInfoBean.getRole());
					// With an empty avatar the default background stays. Otherwise the background
					// is cleared, so it does not show around the loaded image. The image is
					// resized to 34 dp square and center-cropped, with circle_head1 used on error.
					if(!myInfoBean.getAvatar().equals("")){
						iv_avatar.setBackgroundResource(0);
						Picasso.with(UIUtils.getContext()).load(
										myInfoBean.getAvatar())
										.resize(Util.dip2px(
												activity, 34),
												Util.dip2px(
														activity,
														34)).centerCrop()
												.error(UIUtils.getResource().getDrawable(R.drawable.circle_head1))
												.into(iv_avatar);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void requestFailureCallBack() {

			}
		});
	}
	@Override
	protected void initView() {
		super.initView();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.rl_replace_head:
				// The popup view is inflated again on each tap, so its three buttons are looked up
				// and wired here every time.
				View popupup_check_image = getLayoutInflater().inflate(R.layout.popup_check_img, null);
				initPopuo(popupup_check_image);
				tv_check_cancle=(TextView) popupup_check_image.findViewById(R.id.tv_check_cancle);
				tv_check_cancle.setOnClickListener(this);
				mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
				mPopupWindow.showAtLocation(new View(MeMyDetalisMain.this), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				// Dims the whole window to half opacity while the popup shows;
				// poponDismissListener sets it back to 1.
				lp.alpha = 0.5f;
				getWindow().setAttributes(lp);
				tv_check_image=(TextView) popupup_check_image.findViewById(R.id.tv_check_image);
				tv_check_image.setOnClickListener(this);
				check_photograph=(TextView) popupup_check_image.findViewById(R.id.tv_check_photograph);
				check_photograph.setOnClickListener(this);
				break;
			case R.id.rl_edit_phone:
				// The last argument is the request code that onActivityResult maps back to this
				// row.
				UIUtils.startActivity(MeMyDetalisOneEdit.class,"联系电话",tv_phone.getText().toString().trim(),"mobile",55);
				break;
			case R.id.rl_edit_email:
				UIUtils.startActivity(MeMyDetalisOneEdit.class,"邮箱",tv_email.getText().toString().trim(),"email",56);
				break;
			case R.id.rl_edit_QQ:
				UIUtils.startActivity(MeMyDetalisOneEdit.class,"QQ",tv_QQ.getText().toString().trim(),"qq",57);
				break;
			case R.id.rl_edit_weixin:
				UIUtils.startActivity(MeMyDetalisOneEdit.class,"微信",tv_weixin.getText().toString().trim(),"weixin",58);
				break;
			case R.id.rl_edit_gexing:
				UIUtils.startActivity(MeMyDetalisOneEdit.class,"个性签名",tv_gexing.getText().toString().trim(),"mysign",59);
				break;
			case R.id.tv_check_image:
				// ACTION_OPEN_DOCUMENT can return document URIs, which is why result case 1 checks
				// DocumentsContract.isDocumentUri.
				Intent getAlbum = new Intent(Intent.ACTION_OPEN_DOCUMENT);
				getAlbum.setType("image/*");
				startActivityForResult(getAlbum, 1);
				break;
			case R.id.tv_check_photograph:
				// 调用系统的拍照功能
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// With EXTRA_OUTPUT the camera writes the full-size image into tempFile, so the
				// result intent is not needed.
				intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(tempFile));
				startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
				break;
			case R.id.tv_check_cancle:
				mPopupWindow.dismiss();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with code 77 skip all handling. Any other code, including cancel, reaches the
		// switch. Cases 55 to 59 read "back" from the extras regardless of the result code.
		if(resultCode!=77){
		switch (requestCode){
			case 1 :
				// The popup is dismissed even when the pick was cancelled and data is null.
				mPopupWindow.dismiss();
				if (data != null) {
					Uri originalUri = data.getData();
					// Document URIs are resolved with GetPicPathTool.getPath and other URIs with
					// selectImage. Either way the path is turned back into a file URI for
					// cropping.
					boolean isDocument =DocumentsContract.isDocumentUri(this,originalUri);
					SuLogUtils.e("sususu",isDocument+"look");
					if (!isDocument) {
						picPath = GetPicPathTool.selectImage(this, data);
					} else {
						picPath = GetPicPathTool.getPath(this, originalUri);
					}
					File tempImg = new File(picPath);
					startPhotoZoom(Uri.fromFile(tempImg), 0);
				}
				break;
			case PHOTO_REQUEST_TAKEPHOTO:
				// data is not read here because the camera already wrote the image to tempFile,
				// unless it was cancelled.
				if (resultCode == RESULT_OK) {
					startPhotoZoom(Uri.fromFile(tempFile), 0);
				}
				break;
			case PHOTO_REQUEST_CUT:
				// The crop result must carry an intent; setPicToView reads both its extras and its
				// data URI.
				if (data != null) {
					setPicToView(data);
				}
				break;
			case 55:
				tv_phone.setText(data.getExtras().getString("back"));

				break;
			case 56:
				tv_email.setText(data.getExtras().getString("back"));
				break;
			case 57:
				tv_QQ.setText(data.getExtras().getString("back"));
				break;
			case 58:
				tv_weixin.setText(data.getExtras().getString("back"));
				break;
			case 59:
				tv_gexing.setText(data.getExtras().getString("back"));
				break;
		}
		}
	}
	private void startPhotoZoom(Uri uri, int size) {
		// Requests a square crop (aspect 1:1) scaled to 300 by 300 pixels. return-data false tells
		// the cropper to write to the EXTRA_OUTPUT file rather than return the bitmap in extras.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true"); // 设置裁剪
		intent.putExtra("aspectX", 1); // aspectX aspectY 是宽高的比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("scale", true);
		intent.putExtra("outputX", 300); // outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data",false);

		// File in the Maijia folder under the external storage root, named by getPhotoFileName.
		cropStr=Environment.getExternalStorageDirectory().getAbsolutePath()+"/Maijia/"+getPhotoFileName();

		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cropStr)));
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	private void setPicToView(Intent picdata) {
		// Nothing happens unless the crop result has an extras bundle.
		Bundle bundle = picdata.getExtras();
		Uri data=picdata.getData();
		if (bundle != null) {
			Bitmap photo = null;
			try {

				// Reads the cropped bitmap from the returned URI. On any exception it falls back
				// to decoding the file at cropStr.
				photo = MediaStore.Images.Media.getBitmap(this.getContentResolver(), data);
			} catch (Exception e) {
				if(cropStr!=null){
					SuLogUtils.e(cropStr);
					photo= BitmapFactory.decodeFile(cropStr);
				}
				e.printStackTrace();
			}
			// The drawable is built from the local bitmap, so after upload the view shows this
			// copy, not one fetched from the server.
			final Drawable drawable = new BitmapDrawable(photo);
			// The bitmap is saved again to a new timestamped file at the external storage root,
			// which is the file that gets uploaded.
			File tempImg= new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
			Util.savebm2File(photo,tempImg);
			final RequestPost requestPostCut=new RequestPost("Files");
			RequestParams  params=new RequestParams();
			// Sent as a multipart body field named "file".
			params.addBodyParameter("file", tempImg);
			requestPostCut.addParamFile(params);
			showsfdialog();
			requestPostCut.send(new BaseRequest.SendRequestInterface() {
				@Override
				public void requestSuccessAndParseJson(JSONObject dataObj) {
					try {
						// The upload response holds the stored avatar under data.avatar. This
						// value is then saved to the profile in a second request.
						final String avatarStr =dataObj.getJSONObject("data").getString("avatar");
						HashMap<String, String> hashMap =new HashMap<String, String>();
						hashMap.put("avatar",avatarStr==null?"":avatarStr);
						RequestPost requestPostAvatar=new RequestPost("Myinfo", hashMap);
						requestPostAvatar.send(new BaseRequest.SendRequestInterface() {
							@Override
							public void requestSuccessAndParseJson(JSONObject dataObj) {
								Util.showToast(UIUtils.getContext(),"上传成功");
								// The view and popup change only after both the upload and the
								// profile update succeed. Both failure callbacks are empty.
								iv_avatar.setBackgroundResource(0);
								iv_avatar.setImageDrawable(drawable);
								mPopupWindow.dismiss();
							}
							@Override
							public void requestFailureCallBack() {
							}
						});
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
	/**
	 * Looks up the MediaStore DATA column for the URI and returns the first row's path, also
	 * storing it in currentImagePath.
	 */
	private String changeUriToPath(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		// 好像是android多媒体数据库的封装接口，具体的看Android文档
		Cursor cursor = managedQuery(uri, proj, null, null, null);
		// 按我个人理解 这个是获得用户选择的图片的索引值
		int actual_image_column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		// 将光标移至开头 ，这个很重要，不小心很容易引起越界
		cursor.moveToFirst();
		// 最后根据索引值获取图片路径
		currentImagePath = cursor.getString(actual_image_column_index);
		return currentImagePath;
	}

	/**
	 * 初始化popuowindow
	 */
	@Override
	public void initPopuo(View popupView) {
		// The fourth argument makes the popup focusable. Outside touches plus a background
		// drawable, even an empty one, let taps outside close it, which runs poponDismissListener.
		mPopupWindow = new PopupWindow(popupView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 触摸可取消窗体
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
				(Bitmap) null));
		mPopupWindow.setOnDismissListener(new poponDismissListener());
	}
	/**
	 * 使用系统当前日期加以调整作为照片的名称
	 */
	private String getPhotoFileName() {
		// Local time to the second, for example a name of the form IMG_ plus an eight-digit date,
		// an underscore, a six-digit time and ".jpg". Two calls within the same second give the
		// same name.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}
	/**
	 * Runs on every dismissal, by a button, an outside tap or code, restoring full window opacity
	 * after the 0.5 dim.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = 1f;
			getWindow().setAttributes(lp);
		}
	}
}
