package ralredor.mode.voice;

import android.content.Context;
import android.media.MediaRecorder;
import android.net.Uri;

import java.io.IOException;

import ralredor.live800sdk.config.LIVConstant;
import ralredor.live800sdk.data.LIVChaterData;
import ralredor.live800sdk.util.FileUtils;

public class MediaRecord {
	private MediaRecorder recorder = null ;
	private Uri mUri = null;
	// 采样率
	private final static int SAMPLE_RATE_IN_HZ = 8000;
	private String filePath = "";
	private boolean isSuccess = false;
	
	public double getAmplitude(){
		if (recorder!=null) {
			 // Peak since the previous call, or 0 when no recorder exists.
			 return (recorder.getMaxAmplitude());
		}else{
			return 0;
		}
	}
	
	public String getFilePath(){
		return filePath; 
	}
	
	public boolean isSuccess(){
		return isSuccess;
	}
	
	public void setFilePath(String path){
		this.filePath = path;
	}
	
	public void setSuccess(boolean _isSuccess){
		this.isSuccess = _isSuccess;
	}

	public void startRecording(Context context) throws IOException{
		isSuccess = false;
		if (!FileUtils.isFileExist(LIVConstant.getCachePath(context))) {
			FileUtils.creatSDDir(LIVConstant.getCachePath(context));
		}
		// The path is the cache dir, then "liv_", then the LIVChaterData time, then ".amr". The
		// recording is AMR narrowband at 8000 Hz.
		filePath = LIVConstant.getCachePath(context)+"liv_"+LIVChaterData.getInstance().getTime()+".amr";
			filePath =FileUtils.creatSDFile(filePath).getAbsolutePath();
			
			// 2.构建对象
			if (recorder == null) {
				recorder = new MediaRecorder();//new出MediaRecorder对象
			}else{
				// A recorder left from an earlier call is stopped and released before a fresh one
				// is built.
				try {
					recorder.stop();
				} catch (RuntimeException e) {

				}
				recorder.release();
				recorder =null;
				recorder = new MediaRecorder();//new出MediaRecorder对象
			}

			// 3.设置MediaRecorder的音频源是麦克风
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			// 4.设置音频文件的格式：
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setAudioSamplingRate(SAMPLE_RATE_IN_HZ);
			recorder.setOutputFile(filePath);
			// 5.准备、开始
			recorder.prepare();// 准备录制

			recorder.start();// 开始录制
			// Set only once prepare and start have not thrown. An IOException leaves it false.
			isSuccess = true;
	}
	public boolean stopRecord(){
		if (recorder != null) {
			recorder.setOnErrorListener(null);
			recorder.setPreviewDisplay(null);

			// stop() throws when nothing usable was recorded. That marks the take failed, and
			// release still runs.
			try {
				recorder.stop();
			} catch (IllegalStateException e) {
				isSuccess = false;
			} catch (RuntimeException e) {
				isSuccess = false;
			} catch (Exception e) {
				isSuccess = false;
			}

			recorder.release();
			recorder = null;
		}
		// False when the last startRecording or this stop failed.
		return isSuccess;
	}
}
