/*
 * Renders a chat bubble for a file message: an icon chosen from the file's type, a shortened file
 * name, a formatted size, a status label and a progress bar, all found in one inflated layout. A
 * click listener installed by fileileViewClick reads the message's send/receive status at tap time
 * and either starts a download or opens the stored file. Download callbacks from LIVMediaUitl only
 * post to a Handler that refreshes the whole chat adapter, so the bubble changes only when the
 * adapter rebinds it from the message.
 */
package ralredor.ui.view.bubbleLayout;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ralredor.R;
import ralredor.live800sdk.data.LIVChaterData;
import ralredor.live800sdk.db.bean.LIVMessage;
import ralredor.live800sdk.error.LIVError;
import ralredor.live800sdk.listener.LIVMediaFileListener;
import ralredor.live800sdk.message.chat.LIVchatFileMessage;
import ralredor.live800sdk.receiver.LIVMediaUitl;
import ralredor.live800sdk.util.FileTypeUitl;
import ralredor.ui.adapter.ChatAdapter;

public class FileMessageLayout extends MessageLayout{

	public  ImageView imageView = null;//图标
	private TextView fileNameTv = null;//文件名
	private TextView fileSizeTv = null;//文件大小
	private TextView  fileType =  null;//文件类型
	
	private ProgressBar progressView = null;//进度条view
	
	/**
	 * Download-state codes accepted by setfileResult; each maps to one status label.
	 */
	public final static int LIV_DOWNLOAD=476;		//下载状态
	public final static int LIV_UNDOWNLOAD=313;   //未下载
	public final static int LIV_SUCCESS=416;		//下载成功
	public final static int LIV_ERROR=806;		//下载失败
	
	
    /**
     * Last state passed to setfileResult; starts as not downloaded.
     */
    private int livDownType = LIV_UNDOWNLOAD; //下载类型，可以在外部设置
    
    private RelativeLayout liv_rl=null;
    
    /**
     * Kept for FileTypeUitl.openFile in the click handler; assigned before initView runs.
     */
    Context context =null;
	public FileMessageLayout(Context context) {
		super(context);
		this.context=context;
		initView();
	}

	
	/**
	 * Set by dwonMessage and read by handler; it is assigned before the download starts, so it is
	 * in place before any callback can post.
	 */
	ChatAdapter  chatAdapter;

	//下载文件，点击后可以下载文件
	final void  dwonMessage( final LIVMessage message,final ChatAdapter  adapter){
		this.chatAdapter=adapter;
		LIVMediaUitl.getMediaFile(message, new LIVMediaFileListener() {
			
			@Override
			public void onDwonFileSucces(LIVMessage lIVMessage) {
				handler.sendMessage(handler.obtainMessage());
			}
			
			@Override
			public void onDwonFileProgress(LIVMessage lIVMessage, int progress) {
				handler.sendMessage(handler.obtainMessage());
			}
			
			@Override
			public void onDwonFileError(LIVMessage lIVMessage, LIVError error) {
				handler.sendMessage(handler.obtainMessage());
			}
		}, LIVChaterData.getInstance().getContext());
	}
	
	/**
	 * Created without a looper argument, so it runs on the looper of the thread that built this
	 * view, and the adapter refresh happens there whichever thread the SDK calls back on.
	 */
	Handler handler =new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			chatAdapter.notifyDataSetChanged();
		};
	};
	
	/**
	 * Replaces this view's click listener each time it is called. Statuses 0 and 2 start a
	 * download and at once mark the message 4, so another tap matches no case and does nothing
	 * until the status changes; status 1 opens the local file.
	 */
	public void fileileViewClick(final LIVMessage message,final ChatAdapter adapter){

		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (message.getSendOrReceivedStatus()) {
				case 0:
					dwonMessage(message,adapter);//下载文件
					message.setSendOrReceivedStatus(4);
					break;
				case 1: //打开文件
					// Assumes a status-1 message carries a LIVchatFileMessage as its content.
					String filePath=((LIVchatFileMessage)message.getMessageContent()).getFilePath();
					FileTypeUitl.openFile(filePath, context);
					break;
				case 2:
					dwonMessage(message,adapter);//下载文件
					message.setSendOrReceivedStatus(4);
				default:
					break;
				}
			}
		});
	}
	
	/**
	 * Holder for the measured width and height returned by getParams.
	 */
	public class Paramse{
		int  with=0;
		int hight=0;
		
		public int getHight() {
			return hight;
		}
		public int getWith() {
			return with;
		}
		public void setHight(int hight) {
			this.hight = hight;
		}
		public void setWith(int with) {
			this.with = with;
		}
		
	}
	public Paramse  getParams(){
		 // measure(0, 0) passes UNSPECIFIED with size 0 on both axes, so the view reports its
		 // natural size for the content set so far, ignoring any parent limits.
		 measure(0, 0);  
	     int w = getMeasuredWidth();  
	     int h = getMeasuredHeight();  
		Paramse params =new Paramse();
		params.setWith(w);
		params.setHight(h);
		return params;
	}
	
	@Override
	public void initView() {
		View v = LayoutInflater.from(super.context).inflate(R.layout.liv_include_file_message, this, true);
		imageView = (ImageView) v.findViewById(R.id.Liv_FileView_image);
		fileNameTv = (TextView) v.findViewById(R.id.Liv_FileView_FilName);
		fileSizeTv = (TextView) v.findViewById(R.id.Liv_FileView_FileSize);
		fileType = (TextView) v.findViewById(R.id.Liv_FileView_FileType);
		progressView= (ProgressBar) v.findViewById(R.id.Liv_FileView_prog);
		liv_rl = (RelativeLayout) v.findViewById(R.id.liv_fileMessageLayout_RelativeLayout);
	}
	
	
	/**
	 * 设置图标
	 * @param filePath
	 */
	public void  seFileTypeBitmap(String filePath){

		// Resource used when FileTypeUitl.getType returns a code not listed below; each listed
		// code swaps in its own resource.
		int  res = 2130837703;
		switch (FileTypeUitl.getType(filePath)) {
		case 11:
			res=2130837701;
			break;
		case 24:
			res=2130837700;
			break;
		case 227:
			res=2130837702;
			break;
		case 469:
			res=2130837704;
			break;
		case 620:
			res=2130837705;
			break;
		case 991:
			res=2130837698;
			break;
		default:   //未知文件类型
			break;
		}
		// Applied as the ImageView background, not as its image source.
		imageView.setBackgroundResource(res);
	}
	
	/**
	 * 设置文件名
	 * @param fileName
	 */
	public void  setFileName(String fileName){
		// This local shadows the fileType TextView field and holds the extension. If the part
		// before the extension exceeds 6 characters, the first 3 and last 3 characters of that
		// part frame "...", then the extension: if getExtension gives ".pdf" for
		// "quarterly_report.pdf", the part is 16 long, so the text becomes "qua...ort.pdf". A null
		// name throws at length().
		String  fileType=	FileTypeUitl.getExtension(fileName);
		if((fileName.length()-fileType.length())>6){   		
			int linx=	fileName.length()-fileType.length();						
			fileName=fileName.substring(0, 3)+"..."+fileName.substring(linx-3, fileName.length()-fileType.length())+fileType;
		}
		fileNameTv.setText(fileName);
	}
	/**
	 * 设置文件大小
	 * @param fileLength
	 */
	public void  setFileSize(long  fileLength){
		String  size= FileTypeUitl.convertFileSize(fileLength);
		fileSizeTv.setText(size);
	}
	
	/**
	 * 设置进度条值
	 * @param progress
	 */
	public void  setProgressBar(int  progress){
		progressView.setProgress(progress);
	}
	/**
	 * 设置下载结果状态
	 */
	public void setfileResult(int  livDownType){
		// The state is stored even when it is not one of the four codes; the label is then set to
		// an empty string.
		this.livDownType=livDownType;
		String type ="";
		// Labels read, in order: downloading, downloaded, download again, tap to download.
		switch (this.livDownType) {
		case LIV_DOWNLOAD: //正在下载

			type="正在下载";
			break;
		case LIV_SUCCESS:  //成功
			type="已经下载";
			break;
		case LIV_ERROR:    //下载失败
			type="重新下载";
			break;
		case LIV_UNDOWNLOAD: //未下载
			type="点击下载";
			break;
		default:
			break;
		}
		fileType.setText(type);
	}
}
