/*
 * Builds a styled dialog from an inflated layout with two clickable rows and forwards a tap on
 * either row to a listener the caller supplies. The caller creates a Builder with a context and a
 * listener, then calls create() to get the dialog. Taps only notify the listener and never dismiss
 * the dialog, so closing it is left to the listener.
 */
package ralredor.ui.view.closeviewdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import ralredor.R;

/**
 * 带两个选项（关闭、结束）的对话框
 */
public class CloseViewDialog extends Dialog {

	public CloseViewDialog(Context context) {
		super(context);
	}

	public CloseViewDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context = null;
		CloseViewDialogListener listener = null;

		/**
		 * The listener is stored as given and called on every tap with no null check, so it must
		 * be non-null before either row is clicked.
		 */
		public Builder(Context context,CloseViewDialogListener listener){
			this.context = context;
			this.listener = listener;
		}


		public CloseViewDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CloseViewDialog dialog = new CloseViewDialog(context, R.style.close_view_dialog);
			View pictureLayout = inflater.inflate(R.layout.close_view_dialog, null);
			RelativeLayout rlLeaveMessage = (RelativeLayout) pictureLayout.findViewById(R.id.rlLeaveMessage);
			RelativeLayout rlFinishSession = (RelativeLayout) pictureLayout.findViewById(R.id.rlFinishSession);

			rlLeaveMessage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClose();
				}
			});

			rlFinishSession.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onFinish();
				}
			});
			dialog.addContentView(pictureLayout, new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			dialog.setContentView(pictureLayout);
			return dialog;
		}
	}

	public interface CloseViewDialogListener {
		void onClose();
		void onFinish();
	}

}
