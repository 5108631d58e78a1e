/*
 * Rewinds a media player to position 0 when playback completes, so the next start plays from the
 * beginning.
 */
package unnamed;

import android.media.MediaPlayer;

import com.gartenix.Quick.ui.ScanActivity;

public class ScanPlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	
	final ScanActivity activity;
	
	public ScanPlaybackCompletionListener(ScanActivity activity){
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		mediaPlayer.seekTo(0);
	}

}
