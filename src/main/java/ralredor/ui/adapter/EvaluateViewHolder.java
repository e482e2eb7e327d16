/*
 * Holds the text, star and divider views of one evaluation row, filled once by EvaluateAdapter
 * when the row is inflated and reused for recycled rows.
 */
package ralredor.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/*
 * 
 * @Description:评价列表viewholder 
 *
 */
class EvaluateViewHolder {
	final EvaluateAdapter adapter;
	public TextView content = null ;        //评价列表的文字条款
	public ImageView icon = null ;          //评价列表的小星星
	public View divider = null;             //列表的分割线
	
	EvaluateViewHolder(EvaluateAdapter adapter) {
		this.adapter = adapter;
	}
}
