package checker;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

import app.calverel.gps.VideoInfo;

/**
 * Whether this device can decode the loaded video: a video is not playable when the device has
 * H.264 decoders and none of them takes the video's size.
 */
public class PlaybackChecker {

    /** The loaded video's size; reason tells why it can't be played, or stays null. */
    public static VideoInfo getVideoInfo() {
        VideoInfo info = new VideoInfo();
        info.width = GSYVideoManager.instance().getCurrentVideoWidth();
        info.height = GSYVideoManager.instance().getCurrentVideoHeight();
        info.resolution = info.width + "x" + info.height;
        if (info.width > 0 && info.height > 0 && !isSizeSupported(info.width, info.height)) {
            info.reason = "no decoder for " + info.resolution;
        }
        return info;
    }

    public static boolean isPlayable() {
        return getVideoInfo().reason == null;
    }

    public static String getErrorMessage(VideoInfo info) {
        return info.reason == null ? "" : info.reason + " (" + android.os.Build.MODEL + ")";
    }

    private static boolean isSizeSupported(int width, int height) {
        boolean hasDecoder = false;
        for (MediaCodecInfo codec : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (codec.isEncoder()) {
                continue;
            }
            for (String type : codec.getSupportedTypes()) {
                if (!type.equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_AVC)) {
                    continue;
                }
                hasDecoder = true;
                MediaCodecInfo.VideoCapabilities caps = codec.getCapabilitiesForType(type).getVideoCapabilities();
                if (caps != null && caps.isSizeSupported(width, height)) {
                    return true;
                }
            }
        }
        return !hasDecoder;
    }
}
