/*
 * Turns "[name]" tokens in chat text into inline emoticon images. The single instance loads one
 * PNG per entry of NAMES when it is created. It keeps them in a list in NAMES order for the panel
 * and in a map by name for lookup. isEmotionMessage and getShowContent both scan the text with
 * TOKEN and consult only the map, so a bracketed word that is not a loaded name stays plain text.
 */
package ralredor.mode.EmotionManager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ralredor.live800sdk.data.LIVChaterData;
import ralredor.live800sdk.util.DensityUtil;

/**
 * 类： LIVEmotionManager
 * 描述：表情管理，文本中的表情写作 "[name]"
 * The images are assets/liv_emotion/<name>.png; the order of NAMES fills the panel pages, 18 a
 * page.
 */
public class LIVEmotionManager {
    private static final String[] NAMES = { "smile", "laugh", "wink", "cry", "angry", "shy",
            "cool", "sleepy", "surprise", "sad", "kiss", "love", "good", "ok", "clap", "bye",
            "rose", "heart", "sun", "moon" };
    /**
     * Matches a bracketed run with no bracket inside, group 1 being the name: in "a[[smile]]" it
     * finds only "[smile]", and "[]" never matches.
     */
    private static final Pattern TOKEN = Pattern.compile("\\[([^\\[\\]]+)\\]");
    /**
     * Created lazily by getInstance and then reused; the Context it captures is never replaced.
     */
    private static LIVEmotionManager instance = null;

    private Context context = null;
    private ArrayList<Emoticon> emoticonList = new ArrayList<Emoticon>();
    private HashMap<String, Emoticon> emoticonMap = new HashMap<String, Emoticon>();

    private LIVEmotionManager(Context context) {
        this.context = context;
        // A name whose asset fails to open is printed and skipped, so the list and map can hold
        // fewer entries than NAMES and each later emoticon moves one panel slot earlier.
        for (String name : NAMES) {
            try {
                InputStream in = context.getAssets().open("liv_emotion/" + name + ".png");
                Emoticon emoticon = new Emoticon(name, BitmapFactory.decodeStream(in));
                in.close();
                emoticonList.add(emoticon);
                emoticonMap.put(name, emoticon);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** Loads the images once, through the SDK's context that LIVManager.init keeps. */
    public static synchronized LIVEmotionManager getInstance() {
        if (instance == null) {
            instance = new LIVEmotionManager(LIVChaterData.getInstance().getContext());
        }
        return instance;
    }

    public List<Emoticon> getEmoticonList() {
        return emoticonList;
    }

    /** True when the text holds at least one known "[name]". */
    public boolean isEmotionMessage(String content) {
        Matcher matcher = TOKEN.matcher(content);
        while (matcher.find()) {
            if (emoticonMap.containsKey(matcher.group(1))) {
                return true;
            }
        }
        return false;
    }

    /** The text with each known "[name]" shown as its image; other text is left as it is. */
    public SpannableString getShowContent(String content) {
        SpannableString spannableString = new SpannableString(content);
        // Image edge in pixels for 20 dp: at density 2.0 that is (int)(40 + 0.5) = 40 px, at 1.5
        // it is 30.
        int size = DensityUtil.dip2px(context, 20);
        Matcher matcher = TOKEN.matcher(content);
        while (matcher.find()) {
            // An unknown name gives null here, and its text stays as typed.
            Emoticon emoticon = emoticonMap.get(matcher.group(1));
            if (emoticon != null) {
                BitmapDrawable drawable = new BitmapDrawable(context.getResources(),
                        emoticon.getBitmap());
                drawable.setBounds(0, 0, size, size);
                // The span covers the whole token, brackets included: in "hi [smile]" characters 3
                // to 10 become one image.
                spannableString.setSpan(new ImageSpan(drawable), matcher.start(),
                        matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /** One emoticon: the name written between the brackets and its image. */
    public static class Emoticon {
        private String name;
        private Bitmap bitmap;

        Emoticon(String name, Bitmap bitmap) {
            this.name = name;
            this.bitmap = bitmap;
        }

        public String getName() {
            return name;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }
}
