/*
 * Downloads the media file behind a received chat message into the app cache and records where it
 * landed. getMediaFile picks a download type, file suffix and media id from the class of the
 * message content. It then builds a file-server query carrying the session token, or takes a
 * location message's own URL, and passes it to LIVHttpDeal.downFile. The download callbacks write
 * the local path back into the content, set the message status, persist the message through
 * LIVDataManager and notify the listener. For video, getVideoThumbnail and saveFile must first
 * produce a PNG thumbnail before success is reported.
 */
package ralredor.live800sdk.receiver;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import ralredor.live800sdk.config.LIVConstant;
import ralredor.live800sdk.data.LIVChaterData;
import ralredor.live800sdk.db.bean.LIVMessage;
import ralredor.live800sdk.db.dao.LIVDataManager;
import ralredor.live800sdk.error.LIVError;
import ralredor.live800sdk.listener.LIVDownloaderListener;
import ralredor.live800sdk.listener.LIVMediaFileListener;
import ralredor.live800sdk.listener.LIVMediaMessage;
import ralredor.live800sdk.message.LIVMessageContent;
import ralredor.live800sdk.message.chat.LIVChatImageMessage;
import ralredor.live800sdk.message.chat.LIVChatLocationMessage;
import ralredor.live800sdk.message.chat.LIVChatVideoMessage;
import ralredor.live800sdk.message.chat.LIVChatVoiceMessage;
import ralredor.live800sdk.message.chat.LIVchatFileMessage;
import ralredor.live800sdk.network.LIVHttpDeal;
import ralredor.live800sdk.util.FileTypeUitl;
import ralredor.live800sdk.util.FileUtils;

public class LIVMediaUitl {



    /**
     * Content that is neither a LIVMediaMessage nor a LIVChatLocationMessage is ignored, with no
     * download and no listener call. The context argument only supplies the cache directory;
     * persistence later uses the context held by LIVChaterData.
     */
    public static void getMediaFile(final LIVMessage livChatMessage, final LIVMediaFileListener listener, Context context) {
        final LIVMessageContent livMediaMessage = livChatMessage.getMessageContent();
        String type = "";
        String suffer = "";
        String mediaId = "";
        String uri = "";
        String fileName = "";
        if (livMediaMessage instanceof LIVMediaMessage || livMediaMessage instanceof LIVChatLocationMessage) {
            if (livMediaMessage instanceof LIVChatImageMessage) {
                type = "image";
                suffer = ".jpg";
                mediaId = ((LIVChatImageMessage) livMediaMessage).getMediaId();
            } else if (livMediaMessage instanceof LIVChatVoiceMessage) {
                type = "voice";
                suffer = ".mp3";
                mediaId = ((LIVChatVoiceMessage) livMediaMessage).getMediaId();
            } else if (livMediaMessage instanceof LIVChatLocationMessage) {
                // A location message gets no type or media id, because its whole download URL is
                // read from the message below.
                suffer = ".png";
            } else if (livMediaMessage instanceof LIVchatFileMessage) {
                // The suffix is taken from the file's own name, and the same name is sent to the
                // server as the fna parameter.
                suffer = FileTypeUitl.getExtension(((LIVchatFileMessage) livMediaMessage).getName());
                mediaId = ((LIVchatFileMessage) livMediaMessage).getMediaId();
                fileName = ((LIVchatFileMessage) livMediaMessage).getName();
                type = "file";
            } else if (livMediaMessage instanceof LIVChatVideoMessage) {
                type = "video";
                suffer = ".mp4";
                mediaId = ((LIVChatVideoMessage) livMediaMessage).getMediaId();
            } else {
                if (!TextUtils.isEmpty(uri)) {
                    return;
                }
            }
            // Relies on a connect response already being held by LIVChaterData, since the token is
            // read from its content.
            String token = LIVChaterData.getInstance().getLIVConnectResponse().getContent().getToken();
            if (livMediaMessage instanceof LIVChatLocationMessage) {
                uri = ((LIVChatLocationMessage) livMediaMessage).getLocationUrl();
            } else {
                try {
                    // Only the file name is URL-encoded; token and media id are appended as they
                    // are. Example: token t, type file, media id m and name "a b.pdf" give
                    // "?token=t&type=file&mediaId=m&fna=a+b.pdf". For the other types fna is
                    // empty.
                    uri = "?token=" + token + "&type=" + type + "&mediaId=" + mediaId + "&fna=" + URLEncoder.encode(fileName, "utf-8");
                    uri = LIVChaterData.getInstance().getLIVConnectResponse().getContent().getFileServerUrl() + "/media/get" + uri;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            String path = LIVConstant.getCachePath(context);
            // The local name is "Liv_", then the current time in milliseconds, then the suffix,
            // for example "Liv_<millis>.mp4".
            final String name = "Liv_" + Long.toString(System.currentTimeMillis()) + suffer;
            LIVHttpDeal.downFile(uri, path, name, new LIVDownloaderListener() {
                @Override
                public void onDownProgress(int n) {
                    // Progress is also stored on the message, so anything reading it later sees
                    // the latest percentage.
                    livChatMessage.setProgress(n);
                    listener.onDwonFileProgress(livChatMessage, n);
                }

                @Override
                public void onDownSuccess(String path) {
                    // Each branch stores the local path in the content before persisting, so the
                    // saved row carries the path. Status 1 marks a finished download; onDownError
                    // uses 2.
                    if (livMediaMessage instanceof LIVChatImageMessage) {
                        ((LIVChatImageMessage) livMediaMessage).setFilePath(path);
                        livChatMessage.setSendOrReceivedStatus(1);
                        LIVDataManager.updataMessageForChange(LIVChaterData.getInstance().getContext(), livChatMessage);
                        listener.onDwonFileSucces(livChatMessage);
                    } else if (livMediaMessage instanceof LIVChatVoiceMessage) {
                        ((LIVChatVoiceMessage) livMediaMessage).setFilePath(path);
                        livChatMessage.setSendOrReceivedStatus(1);
                        LIVDataManager.updataMessageForChange(LIVChaterData.getInstance().getContext(), livChatMessage);
                        listener.onDwonFileSucces(livChatMessage);
                    } else if (livMediaMessage instanceof LIVChatLocationMessage) {
                        livChatMessage.setSendOrReceivedStatus(1);
                        ((LIVChatLocationMessage) livMediaMessage).setFilePath(path);
                        LIVDataManager.updataMessageForChange(LIVChaterData.getInstance().getContext(), livChatMessage);
                        listener.onDwonFileSucces(livChatMessage);
                    } else if (livMediaMessage instanceof LIVchatFileMessage) {
                        livChatMessage.setSendOrReceivedStatus(1);
                        ((LIVchatFileMessage) livMediaMessage).setFilePath(path);
                        LIVDataManager.updataMessageForChange(LIVChaterData.getInstance().getContext(), livChatMessage);
                        listener.onDwonFileSucces(livChatMessage);
                    } else if (livMediaMessage instanceof LIVChatVideoMessage) {
                        livChatMessage.setSendOrReceivedStatus(1);
                        // The thumbnail is made from the file just downloaded. If it cannot be
                        // made or saved, or the path is empty, error 19995 is reported and nothing
                        // is persisted, even though status 1 has already been set in memory.
                        Bitmap videoThumbnail = LIVMediaUitl.getVideoThumbnail(path);
                        String thumbnailPath = videoThumbnail == null ? null : LIVMediaUitl.saveFile(videoThumbnail);
                        if (!TextUtils.isEmpty(thumbnailPath) && !TextUtils.isEmpty(path)) {
                            ((LIVChatVideoMessage) livMediaMessage).setFilePath(path);
                            ((LIVChatVideoMessage) livMediaMessage).setThumbnailPath(thumbnailPath);
                            LIVDataManager.updataMessageForChange(LIVChaterData.getInstance().getContext(), livChatMessage);
                            listener.onDwonFileSucces(livChatMessage);
                        } else {
                            LIVError lIVError = new LIVError("19995", "调用了不正确的方法");
                            listener.onDwonFileError(livChatMessage, lIVError);
                        }
                    } else {
                        // A content class not matched above is reported as error 19995 and is not
                        // persisted.
                        LIVError lIVError = new LIVError("19995", "调用了不正确的方法");
                        listener.onDwonFileError(livChatMessage, lIVError);
                    }
                }

                @Override
                public void onDownError() {
                    // The failed status 2 is persisted before the listener hears of the error, so
                    // a listener that reloads the message sees it.
                    livChatMessage.setSendOrReceivedStatus(2);
                    LIVError lIVError = new LIVError("19997", "文件io异常");
                    LIVDataManager.updataMessageForChange(LIVChaterData.getInstance().getContext(), livChatMessage);
                    listener.onDwonFileError(livChatMessage, lIVError);
                }
            });
        }
    }

    /**
     * Takes a MINI_KIND frame through ThumbnailUtils, which returns null when no frame can be
     * extracted from the file.
     */
    public static Bitmap getVideoThumbnail(String filePath) {
        Bitmap bitmap = null;
        bitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.MINI_KIND);
        return bitmap;
    }


    /**
     * Writes the bitmap as a PNG in the cache directory and returns its full path, or null if the
     * file cannot be opened or written.
     */
    public static String saveFile(Bitmap bm) {
        String pathTemp = LIVConstant.getCachePath(LIVChaterData.getInstance().getContext());
        // The directory is created first so that FileOutputStream can open a file inside it.
        if (!FileUtils.isFileExist(pathTemp)) {
            FileUtils.creatSDDir(pathTemp);
        }
        // The returned path is FileUtils.getSDPATH() followed by the cache path and
        // "liv_<millis>.png".
        String pathImage = FileUtils.getSDPATH() + pathTemp + "liv_" + System.currentTimeMillis() + ".png";
        File myCaptureFile = new File(pathImage);
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            bos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        }

        return pathImage;

    }

}
