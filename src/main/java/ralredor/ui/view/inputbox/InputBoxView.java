/*
 * Inflates the chat input row into this RelativeLayout and tints both the send button text and the
 * EditText cursor with the theme color from LIVColor. The inputBox and sendBtn fields are public
 * and are set once during construction.
 */
package ralredor.ui.view.inputbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

import ralredor.R;
import ralredor.ui.view.color.LIVColor;

/**
 * 聊天窗内输入框和发送按钮所在的view
 */
public class InputBoxView extends RelativeLayout {
	public EditText inputBox = null;
	public Button sendBtn = null;
	private Context context = null;


	public InputBoxView(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.live_chat_input_box_view, this, true);
		inputBox = (EditText)view.findViewById(R.id.chat_box_text);
		sendBtn = (Button)view.findViewById(R.id.chat_send_text);
		sendBtn.setTextColor(Color.parseColor(LIVColor.getThemeColor(context)));
		setCursorDrawableColor(inputBox, Color.parseColor(LIVColor.getThemeColor(context)));
	}

	// 通过反射替换光标的drawable并着色，失败时忽略
	private void setCursorDrawableColor(EditText editText,int color){
		// Reads the TextView's private cursor resource id, loads that drawable twice, tints both
		// copies with SRC_IN so only the color changes while the shape keeps its alpha, and stores
		// them in the Editor's two-slot mCursorDrawable array. If a private field is missing or
		// inaccessible, or mEditor is null, the exception is swallowed and the cursor keeps its
		// default look.
		try {
			@SuppressLint("PrivateApi")
			Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
			field.setAccessible(true);
			int drawableResId = field.getInt(editText);

			@SuppressLint("PrivateApi")
			Field editorField = TextView.class.getDeclaredField("mEditor");
			editorField.setAccessible(true);
			Object editor = editorField.get(editText);

			Field drawableField = editor.getClass().getDeclaredField("mCursorDrawable");
			drawableField.setAccessible(true);
			Drawable[] drawables = new Drawable[2];
			drawables[0] = editText.getContext().getResources().getDrawable(drawableResId);
			drawables[1] = editText.getContext().getResources().getDrawable(drawableResId);
			drawables[0].setColorFilter(color, PorterDuff.Mode.SRC_IN);
			drawables[1].setColorFilter(color, PorterDuff.Mode.SRC_IN);
			drawableField.set(editor, drawables);
		} catch (Throwable ignored) {
		}
	}

}
