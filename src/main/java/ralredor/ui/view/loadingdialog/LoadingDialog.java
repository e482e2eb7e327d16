/*
 * Two static factories for modal dialogs: one shows an animated image with a message and cannot be
 * dismissed by the user, and the other wraps CloseViewDialog.Builder and closes on an outside
 * touch. Callers show and dismiss the returned dialogs themselves.
 */
package ralredor.ui.view.loadingdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ralredor.R;
import ralredor.ui.view.closeviewdialog.CloseViewDialog;

/**
 * 加载框和提示框
 */
public class LoadingDialog {
	/**
	 * 得到自定义的进度dialog
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {

		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.live_chat_loading_dialog, null);// 得到加载view
		LinearLayout layout = (LinearLayout) v
				.findViewById(R.id.dialog_view);// 加载布局
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
		// 加载动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.live_chat_loading_animation);
		// 使用ImageView显示动画
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		tipTextView.setText(msg);// 设置加载信息

		Dialog loadingDialog = new Dialog(context, R.style.NoBackGroundDialog);// 创建自定义样式dialog
		// This also blocks cancelling by an outside touch, so the caller must dismiss the dialog
		// once the work ends.
		loadingDialog.setCancelable(false);// 不可以用“返回键”取消
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
		return loadingDialog;
	}

	public static Dialog createColseViewDialog(Context context,CloseViewDialog.CloseViewDialogListener listener){

		Dialog closeViewDialog = new CloseViewDialog.Builder(context,listener).create();// 创建自定义样式dialog
		// Enabling cancel on outside touch also makes the dialog cancelable, so a tap outside
		// closes it without calling either listener method.
		closeViewDialog.setCanceledOnTouchOutside(true);
		return closeViewDialog;
	}



}
