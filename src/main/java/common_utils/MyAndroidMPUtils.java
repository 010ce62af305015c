/*
 * Releases a MediaPlayer's resources; a null player is ignored.
 */
package common_utils;

import android.media.MediaPlayer;

/** MediaPlayer helpers. */
public class MyAndroidMPUtils {

	public static void releaseMediaPlayer(MediaPlayer mediaPlayer) {
		if (mediaPlayer != null)
			mediaPlayer.release();
	}
}
